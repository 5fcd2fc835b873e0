package com.belmerix.database.dao;

import com.belmerix.database.entity.Configuration;

import java.util.List;

/**
 * Key/value settings grouped by section. Updates match rows by their id, so they take rows that
 * were read back from the table.
 */
public interface ConfigurationDao {
    void insert(Configuration configuration);

    void insert(Configuration... configurations);

    List<Configuration> queryBySection(String section);

    Configuration queryBySectionAndName(String section, String name);

    void updateValue(Configuration configuration);

    void updateValue(Configuration... configurations);

    void nukeTable();
}

/*
 * A Room row holding one section, name and value String, with an id the database assigns.
 */
package com.belmerix.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One key/value setting, grouped by section. Rows are looked up by section and name; value is
 * always stored as text.
 */
@Entity(tableName = "Configuration")
public class Configuration {
    /**
     * The constructor leaves id at 0. With autoGenerate, Room treats 0 as unset and assigns the
     * next rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String section;
    private String name;
    private String value;

    public Configuration(String section, String name, String value) {
        this.section = section;
        this.name = name;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

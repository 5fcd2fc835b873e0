/*
 * Declares the operations a HealthData store must offer. They cover single and batch insert,
 * update, delete and clearing the table. Lookups return all rows, one row by id, the unsynced
 * rows, and one row by create time.
 */
package com.belmerix.database.dao;

import com.belmerix.database.entity.healthData.HealthData;

import java.util.List;

public interface HealthDataDao {

    void insertHealthData(HealthData healthData);

    void insertHealthDataList(List<HealthData> healthDataList);

    void updateHealthData(HealthData healthData);

    void deleteHealthData(HealthData healthData);

    void nukeTable();

    List<HealthData> queryAllHealthData();

    HealthData queryHealthDataByHealthDataId(int healthDataId);

    List<HealthData> queryAllUnSyncHealthData();

    HealthData queryHealthDataByCreateTimeForMinute(String createTime);
}

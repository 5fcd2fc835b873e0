/*
 * Declares accessors for the shared database layer: the settings service, three DAOs handed out
 * directly, and six data-source interfaces. SQLiteDatabaseManager implements it and returns the
 * objects built in its init.
 */
package com.belmerix.gp920beta.database;

import com.belmerix.gp920beta.database.dao.A1cRecordDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource;
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource;
import com.belmerix.gp920beta.database.dataSource.IHbA1cRecordDataSource;
import com.belmerix.gp920beta.database.dataSource.IMeterBatteryDataSource;
import com.belmerix.gp920beta.database.dataSource.IMeterDataSource;
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource;

public interface ISQLiteDatabaseManager {
    ConfigurationService provideConfigurationService();
    GlucoseRecordDAO provideGlucoseRecordDAO();
    PointTransDAO providePointTransDAO();
    A1cRecordDAO provideA1cRecordDAO();


    /**
     * The data-source accessors return interface types, while the DAO accessors above return
     * concrete classes.
     */
    IGlucoseRecordDataSource provideGlucoseRecordDataSource();

    IHbA1cRecordDataSource provideHbA1cRecordDataSource();

    IMeterDataSource provideMeterDataSource();
    IConnectionsDataSource provideConnectionDataSource();
    IMeterBatteryDataSource provideMeterBatteryDataSource();
    IPointTransDataSource providePointTransDataSource();

}

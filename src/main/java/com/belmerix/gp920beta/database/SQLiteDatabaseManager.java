/*
 * Holds one process-wide set of database objects: a settings service, six DAOs and six data-source
 * implementations. Each data source wraps one DAO, and all of them share the single AppExecutors
 * instance. getInstance only creates the empty holder, so init must run before any provide method,
 * which otherwise returns null. Calling init again replaces every object with new ones. The meter,
 * connection and battery DAOs are reachable only through their data sources.
 */
package com.belmerix.gp920beta.database;

import android.content.Context;

import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.database.dao.A1cRecordDAO;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.MeterBatteryDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource;
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource;
import com.belmerix.gp920beta.database.dataSource.IHbA1cRecordDataSource;
import com.belmerix.gp920beta.database.dataSource.IMeterBatteryDataSource;
import com.belmerix.gp920beta.database.dataSource.IMeterDataSource;
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource;
import com.belmerix.gp920beta.database.implement.ConnectionImpl;
import com.belmerix.gp920beta.database.implement.GlucoseRecordImpl;
import com.belmerix.gp920beta.database.implement.HbA1cRecordImpl;
import com.belmerix.gp920beta.database.implement.MeterBatteryImpl;
import com.belmerix.gp920beta.database.implement.MeterImpl;
import com.belmerix.gp920beta.database.implement.PointTransImpl;
import com.belmerix.ui.resource.ResourceService;

public class SQLiteDatabaseManager implements ISQLiteDatabaseManager {
    /**
     * Created lazily by getInstance; init fills the fields separately.
     */
    private static SQLiteDatabaseManager INSTANCE = null;

    /**
     * These three DAOs are returned directly by their provide methods and are also wrapped by data
     * sources.
     */
    private GlucoseRecordDAO glucoseRecordDAO;
    private PointTransDAO pointTransDAO;
    private A1cRecordDAO a1cRecordDAO;
    private ConfigurationService configurationService;

    /**
     * Held only to be passed to their data sources; no accessor returns them.
     */
    private MeterDAO meterDAO;
    private ConnectionsDAO connectionsDAO;
    private MeterBatteryDAO meterBatteryDAO;

    private IGlucoseRecordDataSource glucoseRecordDataSource;
    private IHbA1cRecordDataSource hbA1cRecordDataSource;
    private IMeterDataSource meterDataSource;
    private IConnectionsDataSource connectionsDataSource;
    private IMeterBatteryDataSource meterBatteryDataSource;
    private IPointTransDataSource pointTransDataSource;

    /**
     * Builds every object in dependency order, DAOs first and then the data sources that take
     * them, so each data source gets the DAO created in this same call.
     */
    public void init(Context context, ResourceService resourceService) {
        AppExecutors appExecutors = AppExecutors.getInstance();

        // Its constructor opens the writable database and reads the default goals from
        // resourceService.
        configurationService = new ConfigurationService(context, resourceService);
        glucoseRecordDAO = new GlucoseRecordDAO(context);
        pointTransDAO = new PointTransDAO(context);
        a1cRecordDAO = new A1cRecordDAO(context, resourceService);

        meterDAO = new MeterDAO(context);
        connectionsDAO = new ConnectionsDAO(context);
        meterBatteryDAO = new MeterBatteryDAO(context);

        glucoseRecordDataSource = new GlucoseRecordImpl(appExecutors, glucoseRecordDAO);
        hbA1cRecordDataSource = new HbA1cRecordImpl(appExecutors, a1cRecordDAO);

        meterDataSource = new MeterImpl(appExecutors, meterDAO);
        connectionsDataSource = new ConnectionImpl(appExecutors, connectionsDAO);
        meterBatteryDataSource = new MeterBatteryImpl(appExecutors, meterBatteryDAO);

        pointTransDataSource = new PointTransImpl(appExecutors, pointTransDAO);
    }

    /**
     * Checks INSTANCE before locking to skip the lock once it exists, then checks again inside the
     * lock so a thread that waited does not create a second instance. The returned instance is not
     * initialized here.
     */
    public static SQLiteDatabaseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SQLiteDatabaseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SQLiteDatabaseManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each provide method returns whatever init last stored, with no null check.
     */
    @Override
    public ConfigurationService provideConfigurationService() {
        return configurationService;
    }

    @Override
    public GlucoseRecordDAO provideGlucoseRecordDAO() {
        return glucoseRecordDAO;
    }

    @Override
    public PointTransDAO providePointTransDAO() {
        return pointTransDAO;
    }

    @Override
    public A1cRecordDAO provideA1cRecordDAO() {
        return a1cRecordDAO;
    }

    @Override
    public IGlucoseRecordDataSource provideGlucoseRecordDataSource() {
        return glucoseRecordDataSource;
    }

    @Override
    public IHbA1cRecordDataSource provideHbA1cRecordDataSource() {
        return hbA1cRecordDataSource;
    }

    @Override
    public IMeterDataSource provideMeterDataSource() {
        return meterDataSource;
    }

    @Override
    public IConnectionsDataSource provideConnectionDataSource() {
        return connectionsDataSource;
    }

    @Override
    public IMeterBatteryDataSource provideMeterBatteryDataSource() {
        return meterBatteryDataSource;
    }

    @Override
    public IPointTransDataSource providePointTransDataSource() {
        return pointTransDataSource;
    }
}

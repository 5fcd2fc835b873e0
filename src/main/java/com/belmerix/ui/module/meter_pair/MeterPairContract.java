/*
 * Defines the contract between the meter pairing screen and its presenter. The view reports GPS
 * and Bluetooth power, the account-clean result, the outcome of saving a meter, and the device
 * list once a scan ends. The presenter holds the scan, connect, persistence and logging operations
 * that feed those callbacks.
 */
package com.belmerix.ui.module.meter_pair;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import com.belmerix.ble.bgm.belmerix.model.ErrorData;
import com.belmerix.database.data_source.IErrorRecordDataSource;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.MeterBatteryDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;

import java.util.ArrayList;

public interface MeterPairContract {

    /**
     * Callbacks the presenter invokes. showAccountNotCleanDialog is the negative result of the
     * account check, and onCheckAccountClean is its positive result.
     */
    interface View {
        void onCheckAccountClean();

        void showAccountNotCleanDialog();

        void onCheckGps(boolean power);

        void onCheckBle(boolean power);

        void onMeterInsertSuccessful();

        void onMeterInsertFailed();

        void onScanFinish(ArrayList<BluetoothDevice> devices);
    }

    /**
     * Operations the view drives. In MeterPairPresenter, connect needs startScan to have run
     * first. The meter setters and saveMeterToDB need the connect step to have built the meter
     * info.
     */
    interface Presenter {
        void checkDeviceBonded(BluetoothDevice device);

        void startScan();

        void stopScan();

        void checkBle(BluetoothManager bleManout);

        void checkGPS();

        void checkAccountClean(MeterDAO meterDao, GlucoseRecordDAO glucoseRecordDAO, ConnectionsDAO connectionsDAO);

        void setMeterBrandName(String brandName);

        void setMeterModelName(String modelName);

        void setMeterFirmwareVersion(String firmwareVersion);

        void connect(BluetoothDevice device, int meterUid);

        void disconnect();

        void uploadMeter();

        void saveMeterToDB(Boolean openRepairDataMode);

        boolean saveTenErrorAndBatterVoltage(ArrayList<ErrorData> errorDataArrayList, Float batteryVoltage, MeterBatteryDAO meterBatteryDAO, IErrorRecordDataSource errorRecordDatabaseManager, String meterSN);

        void queryMeterWarranty();

        void compareMeter();

        void onAppendBleLog(String message);

        void onAppendDebugLog(String message);
    }

}

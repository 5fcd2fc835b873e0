/*
 * A timed scan collects nearby devices that pass a name filter and a skip rule for bonded devices
 * that are already stored, then hands the list to the view. Choosing a device starts a second,
 * service-filtered scan that waits for a result with the same name. Only then does it open the
 * connection, building a MeterInfo and picking the BLE manager from the name. Later setter and
 * save calls fill and persist that MeterInfo, so they depend on the connection step having run. A
 * separate chain of database queries decides whether the account is empty before pairing proceeds.
 */
package com.belmerix.ui.module.meter_pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.ble.bgm.BGMBleManagerListener;
import com.belmerix.ble.bgm.BGMBleParameters;
import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.ErrorData;
import com.belmerix.ble.bgm.common.BGMFLow;
import com.belmerix.ble.bgm.common.BGMHoursDisplay;
import com.belmerix.ble.bgm.common.BGMUnit;
import com.belmerix.ble.bgm.mylife.MyLifeBleManager;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.data_source.IErrorRecordDataSource;
import com.belmerix.database.entity.error_record.ErrorRecord;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.authorization.tasks.MeterCompareTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.MeterBatteryDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.MeterBatteryEntity;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MeterDeviceUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Pairs a meter: scans, re-finds the chosen device, connects through one of two BLE managers and
 * persists the result. Belmerix manager log lines arrive through onAppendBleLog because this class
 * is its log listener.
 */
public class MeterPairPresenter implements MeterPairContract.Presenter, BelmerixBleManager.BleLogListener {
    private static final String TAG = "MeterPairPresenter";

    /**
     * Milliseconds before mStopScanRunnable ends a scan started by startScan.
     */
    private static final int SCAN_TIMEOUT = 5000;
    /**
     * Passed as the second argument of meterUpload in uploadMeter.
     */
    private static final int METER_BIND = 1;

    /**
     * Devices accepted by the scan filter, created once in initScanCallback and handed to the view
     * when a timed scan ends. Because it is never recreated, later scans keep earlier finds, and
     * checkDevice skips those as duplicates.
     */
    private ArrayList<BluetoothDevice> mDevices;
    /**
     * Bonded devices collected by checkBle. checkDevice uses it only together with mDBDevices.
     */
    private ArrayList<BluetoothDevice> mPairedDevices;
    /**
     * Set by connect(device, meterUid), then replaced by the instance from the matching scan
     * result before the private connect() runs.
     */
    private BluetoothDevice mConnectDevice;
    private BelmerixBleManager mBleManager;
    private MyLifeBleManager myLifeBleManager;
    private BluetoothLeScannerCompat mScanner;
    private MeterPairContract.View mView;
    private ScanCallback mScanCallback;
    private ScanCallback mConnectCallback;
    /**
     * Guards stopScan and mStopScanRunnable so a scan is stopped once, whichever of them ends it
     * first.
     */
    private boolean isScanning;
    private ConfigurationService mConfigurationService;
    private BGMBleManagerListener bgmBleManagerListener;
    /**
     * Comma-separated names of every named device seen during the current scan, logged and cleared
     * when the timed scan ends.
     */
    private StringBuilder allBleDevices;
    private CountryConfig countryConfig = CountryConfig.getInstance();
    /**
     * True while the connect scan waits for its device. Cleared by the match in mConnectCallback
     * or by stopScan.
     */
    private boolean isConnecting = false;
    private String mModelName, mBrandName;
    /**
     * Stored meter serials, loaded once in the constructor and compared against advertised device
     * names.
     */
    private ArrayList<String> mDBDevices;
    private MeterDAO meterDAO;
    /**
     * Built in the private connect(). The model, firmware and save methods all use it, so they
     * require a matched connect scan to have run.
     */
    private MeterInfo mMeterInfo;
    private IDatabaseManager databaseManager;
    /**
     * Zero means no factory id was given; see the private connect() for how each case is handled.
     */
    private int meterUid;



    /**
     * Loads the stored serials and sets up both scan callbacks. The no-argument Handler binds to
     * the constructing thread's Looper, so the timed scan stop runs on that thread, and
     * construction needs a thread that has a Looper.
     */
    MeterPairPresenter(MeterPairContract.View view, BGMBleManagerListener bgmBleManagerListener, IDatabaseManager databaseManager) {
        mView = view;
        this.bgmBleManagerListener = bgmBleManagerListener;
        this.databaseManager = databaseManager;
        mDBDevices = new ArrayList<>();
        meterDAO = new MeterDAO(GP920Application.getInstance());
        mDBDevices.addAll(meterDAO.getAllMeterSerial());
        scanHandler = new Handler();
        isScanning = false;
        mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        mPairedDevices = new ArrayList<>();
        allBleDevices = new StringBuilder();
        initScanCallback();
    }

    private void initScanCallback() {
        mDevices = new ArrayList<>();

        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice device = result.getDevice();
                // Accepted devices are kept for the view. Every named device, accepted or not,
                // still goes to the allBleDevices log below.
                if (checkDevice(device)) {
                    mDevices.add(device);
                    onAppendBleLog("onScanResult 符合規格： " + device.getName());

                }

                if (device.getName() != null && allBleDevices.indexOf(device.getName()) == -1) {
                    // Puts a separator before each name except the first.
                    if (allBleDevices.length() > 1) {
                        allBleDevices.append(", ");
                    }

                    allBleDevices.append(device.getName());
                }
            }


            // Rejects unnamed devices, names of five characters or fewer, and devices already
            // listed. A bonded device is skipped only when its name is also a stored serial, so a
            // bonded device that is not in the database still passes. For the rest,
            // MeterDeviceUtils decides for the current server type.
            private boolean checkDevice(BluetoothDevice device) {
                if (device.getName() == null || device.getName().length() <= 5) {
                    return false;
                }

                if (mDevices.contains(device)) {
                    return false;
                }


                if (mPairedDevices.contains(device) && mDBDevices.contains(device.getName())) {
                    return false;
                }

                return MeterDeviceUtils.INSTANCE.isBluetoothMeterDevice(device.getName(), CountryConfig.getInstance().getServerType());
            }
        };

        // Used only by connect(device, meterUid). It matches results by name rather than by
        // address, stops its own scan and swaps in the fresh device object before connecting.
        mConnectCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice device = result.getDevice();
                if (mConnectDevice.getName().equals(device.getName())) {
                    // Cleared before connecting so a later stopScan does not try to stop this
                    // finished scan again.
                    isConnecting = false;
                    mScanner.stopScan(this);
                    mConnectDevice = device;
                    onAppendBleLog("開始連線 " + device.getName());
                    connect();
                }
            }
        };
    }

    private Handler scanHandler;
    /**
     * Fires SCAN_TIMEOUT after startScan. The isScanning check makes it do nothing when stopScan
     * already ended the scan, and stopScan also removes this runnable. Only this path reports
     * onScanFinish to the view.
     */
    private Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                onAppendBleLog("BLE 掃描到的裝置： " + allBleDevices);
                // Empties the name log so the next scan starts with a blank list.
                allBleDevices.setLength(0);
                isScanning = false;
                mScanner.stopScan(mScanCallback);
                mView.onScanFinish(mDevices);
                onAppendBleLog("========== 掃描結束並停止掃描 ==========");
            }
        }
    };

    @Override
    public void checkBle(BluetoothManager bleManout) {
        onAppendDebugLog("checkBle");
        BluetoothAdapter mBluetoothAdapter = bleManout.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            mView.onCheckBle(false);
        } else {
            mPairedDevices.addAll(mBluetoothAdapter.getBondedDevices());
            mView.onCheckBle(true);
        }
    }


    @Override
    public void checkGPS() {
        onAppendDebugLog("checkGPS");
        LocationManager locationManager = (LocationManager) GP920Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mView.onCheckGps(true);
        } else {
            mView.onCheckGps(false);
        }
    }

    @Override
    public void startScan() {
        MeterDeviceUtils.INSTANCE.getUserBleSettingList("MeterPairPresenter");

        mScanner = BluetoothLeScannerCompat.getScanner();

        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setUseHardwareFilteringIfSupported(false)
                .build();
        final List<ScanFilter> filters = new ArrayList<>();
        final ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("0000fee0-0000-1000-8000-00805f9b34fb"))
                .build();
        filters.add(scanFilter);

        isScanning = true;
        // Settings and filters are built but the scan runs unfiltered
        mScanner.startScan(mScanCallback);
        scanHandler.postDelayed(mStopScanRunnable, SCAN_TIMEOUT);

        onAppendBleLog("========== 開始掃描附近的藍牙設備 ==========");
    }

    @Override
    public void stopScan() {
        if (isScanning) {
            isScanning = false;
            scanHandler.removeCallbacks(mStopScanRunnable);
            mScanner.stopScan(mScanCallback);
            onAppendBleLog("========== 掃描中停止掃描 ==========");
        }

        if (isConnecting) {
            isConnecting = false;
            mScanner.stopScan(mConnectCallback);
            onAppendBleLog("連線中停止掃描");
        }
    }

    @Override
    public void connect(BluetoothDevice device, int meterUid) {
        mConnectDevice = device;
        this.meterUid = meterUid;
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setUseHardwareFilteringIfSupported(false)
                .build();
        final List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("0000fee0-0000-1000-8000-00805f9b34fb"))
                .build());
        mScanner.startScan(filters, settings, mConnectCallback);
        isConnecting = true;
        onAppendBleLog("========== 開始搜尋並連線裝置 ==========\n" + device.getName());
    }

    @Override
    public void disconnect() {
        // At most one manager is expected to be active; the Belmerix manager is checked first.
        if (mBleManager != null) {
            mBleManager.disconnect();
            // Cleared so a second disconnect does nothing and the next connection creates a fresh
            // manager.
            mBleManager = null;
            onAppendBleLog("取消連線");

        } else if (myLifeBleManager != null) {
            myLifeBleManager.disconnect("");
            myLifeBleManager = null;
            onAppendBleLog("取消連線");

        }

    }

    @Override
    public void setMeterBrandName(String brandName) {
        onAppendDebugLog("setMeterBrandName " + brandName);
        mBrandName = brandName;
    }

    @Override
    public void setMeterModelName(String modelName) {
        onAppendDebugLog("setMeterModelName " + modelName);
        mModelName = modelName;
        mMeterInfo.setMeterModel(modelName);
        getProductName();
    }

    @Override
    public void uploadMeter() {
        onAppendDebugLog("uploadMeter " + mConnectDevice.getName());
        NetworkController.getInstance().meterUpload(mConnectDevice.getName(), METER_BIND, countryConfig.getDialCode());
    }

    @Override
    public void queryMeterWarranty() {
        NetworkController.getInstance().meterWarrantyInfo(mConnectDevice.getName());
    }

    @Override
    public void setMeterFirmwareVersion(String firmwareVersion) {
        onAppendDebugLog("setMeterFirmwareVersion " + firmwareVersion);
        mMeterInfo.setFirmwareVersion(firmwareVersion);
    }

    @Override
    public void saveMeterToDB(Boolean openRepairDataMode) {

        if (openRepairDataMode) {
            mMeterInfo.setRepairDataMode("1");
        }

        onAppendDebugLog("寫入Meter到DB -> Serial Number " + mMeterInfo.getSerialNumber());
        meterDAO.saveMeterInfoByCallback(mMeterInfo, "MeterPairPresenter", () -> {

            if (meterDAO.isMeterExist(mMeterInfo)) {
                onAppendDebugLog("Meter 存在");
                mView.onMeterInsertSuccessful();

            } else {
                onAppendDebugLog("Meter 不存在 on Error !");
                mView.onMeterInsertFailed();
            }
        });
    }

    @Override
    public boolean saveTenErrorAndBatterVoltage(ArrayList<ErrorData> errorDataArrayList, Float batteryVoltage, MeterBatteryDAO meterBatteryDAO, IErrorRecordDataSource errorRecordDatabaseManager, String meterSN) {
        for (int i = 0; i < errorDataArrayList.size(); i++) {
            ErrorData errorData = errorDataArrayList.get(i);
            ErrorRecord errorRecord = new ErrorRecord(
                    meterSN,
                    errorData.getErrorNumber(),
                    errorData.getGlucose(),
                    errorData.getCustomerCode(),
                    errorData.getFormulaCode(),
                    errorData.getCurrent(),
                    errorData.getThermal(),
                    errorData.getDateTime(),
                    0);

            errorRecordDatabaseManager.save(errorRecord);
        }

        MeterBatteryEntity meterBatteryEntity = new MeterBatteryEntity();
        meterBatteryEntity.setVoltage(batteryVoltage);
        meterBatteryDAO.insertMeterBattery(meterBatteryEntity);

        return MeterDeviceUtils.INSTANCE.checkMeterBatteryShowDialog(meterSN, batteryVoltage);

    }

    @Override
    public void compareMeter() {
        onAppendDebugLog("Start compareMeter()");


        new MeterCompareTask(GP920Application.getInstance()).start();
    }

    @Override
    public void checkDeviceBonded(BluetoothDevice device) {
        if(device == null) {
            Log.d(TAG, "checkDeviceBonded: 真的沒有嗎？");
            return;
        }
        onAppendBleLog("刪除藍牙裝置金鑰 " + device.getName());
        try {
            device.getClass().getMethod("removeBond", (Class<?>[]) null).invoke(device, (Object[]) null);

            MeterDeviceUtils.INSTANCE.getUserBleSettingList("MeterPairPresenter");
        } catch (Exception e) {
            SlackTools.getInstance().sendAppMessageFromSlack("MeterPairPresenter", Log.getStackTraceString(e));
        }
    }

    @Override
    public void checkAccountClean(MeterDAO meterDao, GlucoseRecordDAO glucoseRecordDAO, ConnectionsDAO connectionsDAO) {
        boolean isConnectionClean = connectionsDAO.getAuthorized().size() == 0;
        boolean isMeterClean = meterDao.getAllMeters().size() == 0;
        boolean isGlucoseClean = glucoseRecordDAO.getLastGlucoseRecordEntity() == null;

        if (isConnectionClean && isMeterClean && isGlucoseClean) {
            checkHbA1cRecordClean();
        } else {
            AppExecutors.getInstance().mainThread().execute(() -> mView.showAccountNotCleanDialog());
        }
    }

    private void checkHbA1cRecordClean() {
        databaseManager.provideNewHbA1cRecordDataSource().queryAllDataNotDelete(result -> {
            if (result.size() == 0) {
                checkHealthDataClean();
            } else {
                AppExecutors.getInstance().mainThread().execute(() -> mView.showAccountNotCleanDialog());
            }
            // The callback type expects a return value, so null is returned.
            return null;
        });
    }

    private void checkHealthDataClean() {
        // An empty result moves on to the follower check; anything else stops the chain.
        databaseManager.queryAllHealthData(kotlinVoids -> {
            if (kotlinVoids.size() == 0) {
                checkFollowersDataClean();
            } else {
                AppExecutors.getInstance().mainThread().execute(() -> mView.showAccountNotCleanDialog());
            }
        });
    }


    private void checkFollowersDataClean() {
        databaseManager.provideFollowerDataSource().getAllFollowers(result -> {
            if (result.size() == 0) {
                mView.onCheckAccountClean();
            } else {
                AppExecutors.getInstance().mainThread().execute(() -> mView.showAccountNotCleanDialog());
            }
            return null;
        });
    }

    /**
     * Derives the display name from model and brand, and a missing or empty brand defaults to
     * Rightest. For GM572, brand Rightest gives Wiz Plus and any other brand gives GE Wiz Plus. A
     * model not listed leaves the name empty.
     */
    private void getProductName() {
        String productName = "";
        if (mBrandName == null || mBrandName.isEmpty()) {
            mBrandName = "Rightest";
        }

        switch (mModelName) {
            case "GM572":
                productName = mBrandName.equals("Rightest") ? "Wiz Plus" : "GE Wiz Plus";
                break;
            case "GM772":
                productName = mBrandName.equals("Rightest") ? "Max Plus" : "GE Max Plus";
                break;
            case "NM702":
                productName = "Sol Plus";
                break;
            case "NM712":
                productName = "Brisa Plus";
                break;
            case "NM722":
                productName = "Alma Plus";
                break;
            case "GM722":
                productName = "GM722";
                break;
            case "GM236":
            // Both models share one product name.
            case "GM232":
                productName = "GE 333";
                break;
            case "GM233":
                productName = "GE 333D";
                break;
            case "GM282":
                productName = mBrandName.equals("Rightest") ? "GM280B" : "GE182";
                break;
            case "GM782":
                productName = mBrandName.equals("Rightest") ? "GM700SB" : "GE282";
                break;
        }
        mMeterInfo.setName(productName);
        onAppendDebugLog("getProductName " + productName);
    }


    /**
     * Reads the user uid, hour format and glucose unit from configuration. An hour setting of "0",
     * also the default, means twelve-hour, and the unit defaults to MG. With meterUid 0, MeterInfo
     * takes the profile uid and factoryID stays 0. The (int) cast keeps only the low 32 bits of
     * that uid. Otherwise meterUid is used for both; for example, meterUid 7 gives factoryID 7.
     */
    private void connect() {
        onAppendDebugLog("Start connect " + mConnectDevice.getName());
        long uid = Profile.getInstance(GP920Application.getInstance()).getUid();
        String timeType = mConfigurationService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.is_24_hour_view), "0");
        Unit unit = Unit.Companion.getUnit(mConfigurationService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.config_name_glycemic_unit), Unit.MG.toString()));

        boolean isTwelveHour = timeType.equals("0");
        int factoryID = 0;
        if(meterUid == 0){
            mMeterInfo = new MeterInfo(mConnectDevice.getName(), (int) uid);
        }else {
            factoryID = meterUid;
            mMeterInfo = new MeterInfo(mConnectDevice.getName(), meterUid);
        }

        // Names containing both "722" and "(G)" go to MyLifeBleManager with the PAIR flow. Every
        // other name goes to BelmerixBleManager.
        if (mConnectDevice.getName().contains("722") && mConnectDevice.getName().contains("(G)"))
        {
            // Only the uid, PAIR flow, hour display and unit come from the user; the remaining
            // fields are fixed values.
            BGMBleParameters bgmBlePars = new BGMBleParameters (
                    uid,
                    0,
                    false,
                    0,
                    0,
                    0,
                    0,
                    0,
                    BGMFLow.PAIR,
                    isTwelveHour ? BGMHoursDisplay._12 : BGMHoursDisplay._24,
                    unit== Unit.MG ? BGMUnit.MG_DL : BGMUnit.MMOL
            );
            // M722
            myLifeBleManager = new MyLifeBleManager(GP920Application.getInstance(), bgmBleManagerListener);
            myLifeBleManager.connect(bgmBlePars, mConnectDevice);
        }
        else
        {
            BelmerixBleParameters.Unit belmerixUnit = unit == Unit.MG ? BelmerixBleParameters.Unit.MG_DL : BelmerixBleParameters.Unit.MMOL_L;
            BelmerixBleParameters belmerixBlePars = new BelmerixBleParameters.Builder(uid, factoryID, true, isTwelveHour, belmerixUnit).build();
            // Kept in mBleManager so disconnect can release it.
            mBleManager = BelmerixBleManager.getInstance(GP920Application.getInstance(), belmerixBlePars, this);
            mBleManager.connect(mConnectDevice);
        }
    }


    @Override
    public void onAppendBleLog(String message) {
        Logger.appendLog(LoggerType.BLUETOOTH, TAG, message);
    }

    @Override
    public void onAppendDebugLog(String message) {
        Logger.appendLog(LoggerType.Debug, TAG, message);
    }



}

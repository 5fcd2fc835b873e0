/*
 * Presenter for the main screen. It scans over Bluetooth LE for meters registered to the user,
 * connects to the first match, and collects the sync results. Results come from manager callbacks
 * and from the shared SyncGlucoseRecordQueue until getSyncResult can hand them to the view. The
 * scan repeats in timed cycles driven by one Handler. It stops when a meter matches, when a
 * connection is running, or when stopScan cancels the pending callbacks. The presenter also
 * uploads claimed glucose records in batches of fifty, decides which coupon and point dialogs to
 * show, and shows one-shot notice dialogs flagged in the configuration store. It also registers
 * the push notification token.
 */
package com.belmerix.ui.module.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.ble.bgm.BGMBleManagerListener;
import com.belmerix.ble.bgm.BGMBleParameters;
import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.ErrorData;
import com.belmerix.ble.bgm.belmerix.utils.MeterSecurityLevel;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.ble.bgm.common.BGMFLow;
import com.belmerix.ble.bgm.common.BGMHoursDisplay;
import com.belmerix.ble.bgm.common.BGMUnit;
import com.belmerix.ble.bgm.mylife.MyLifeBleManager;
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.dataSource.IErrorRecordDataSource;
import com.belmerix.database.entity.Configuration;
import com.belmerix.database.entity.errorRecord.ErrorRecord;
import com.belmerix.executor.AppExecutors;
import com.belmerix.glucoseEntityParser.MyLifeGlucoseEntityParser;
import com.belmerix.gp920beta.authorization.SyncGlucoseRecordQueue;
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource;
import com.belmerix.gp920beta.database.dataSource.IMeterDataSource;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.models.PointTransEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.ListRecordUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterUploadCallback;
import com.belmerix.gp920beta.utilities.BranchAndVersion;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.BroadcastMessageManager;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.ISilentLogDelegate;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MeterBleLog;
import com.belmerix.utils.MeterDeviceUtils;
import com.belmerix.utils.NewFeatureVersionUtils;
import com.belmerix.utils.NotificationType;
import com.belmerix.utils.SilentLogDelegate;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.model.NewFeatureVersionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.io.InvalidObjectException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.Unit;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class MainActivityPresenter implements MainActivityContract.Presenter,
        BelmerixBleManager.BleLogListener, SyncGlucoseRecordQueue.OnCountGlucoseListener {

    private static final String TAG = "MainActivityPresenter";
    /**
     * Written by checkIsMeterPair, and by checkIsRegister for point, and read by
     * showRegisterMeterHasCoupon. All three start null, so checkIsMeterPair (and, for point,
     * checkIsRegister) must run before showRegisterMeterHasCoupon.
     */
    private String isEvenOnBind;
    private String discountCoupon;
    private String point;
    private static final String NOT_SUPPLEMENTARY_INFO = "0";
    /**
     * Length of one scan window in milliseconds. After it, mStopScanRunnable ends the scan and
     * schedules the next one two seconds later, so an idle presenter scans about five seconds out
     * of every seven.
     */
    private static final int SCAN_TIME_OUT = 5 * 1000;
    /**
     * Configuration values for the coupon bind flag. checkIsMeterPair reads it with METER_HAS_BIND
     * as the default, so an unset flag counts as bound and no coupon dialog is offered.
     */
    private static final String METER_HAS_BIND = "1";
    private static final String METER_HAS_NOT_BIND = "0";
    /**
     * Removes every character other than ASCII letters, digits and parentheses from advertised
     * names. For example "GM722 (G)-x" becomes "GM722(G)x". The stripped name is what onScanResult
     * looks up in mMeterList and what connect passes to MeterDAO.getMeter.
     */
    private final static Pattern DEVICE_NAME_PATTERN = Pattern.compile("[^A-Za-z0-9()]");

    private MainActivityContract.View mView;
    private BluetoothAdapter bluetoothAdapter;
    private BGMBleManagerListener bgmBleManagerListener;
    private ResourceService resourceService;
    private Handler mHandler;
    private ConfigurationService mConfigService;
    /**
     * True from a successful mScanner.startScan until the timeout runnable, a matching scan result
     * or stopScan. startScan uses it to stop a running scan before it starts another.
     */
    private boolean isScanning;
    private ScanCallback mScanCallback;
    private BluetoothLeScannerCompat mScanner;
    private BelmerixBleParameters mBleParameter;
    private long userUid;
    /**
     * Loaded by connect for the meter being synced. setMeterModelName and setMeterFirmwareVersion
     * write into it, so they assume connect has already run.
     */
    private MeterInfo meterInfo;
    /**
     * Set by each startScan call. mStopScanRunnable reads it to decide whether to tell the view
     * nothing was found, and connect passes it into the BLE parameters.
     */
    private boolean isSyncAll;
    private GlucoseRecordDAO mGlucoseDao;
    private KeyDAO mKeyDao;
    /**
     * Per-sync counters, reset to zero in connect and reported by getSyncResult. otherUidDataCount
     * is also folded into the stored meter total by checkRecordCount.
     */
    private int otherUidDataCount;
    /**
     * Newest record id and record total the meter reports. checkRecordCount turns them into the id
     * window [ruid - total + 1, ruid] to count in the database.
     */
    private int ruidFromMeter;
    private int totalFromMeter;
    /**
     * Set in connect and cleared by stopScan or getSyncResult. While it is true, startScan returns
     * at once and scan results are ignored, so only one meter connection runs at a time.
     */
    private boolean isConnecting;
    /**
     * Serials of the user's Bluetooth meters from getUserMeter. The scan callback calls contains
     * on it, so getUserMeter must have run before scan results come in.
     */
    private ArrayList<String> mMeterList;
    private IGlucoseRecordDataSource glucoseRecordDataSource;
    private IMeterDataSource meterDataSource;
    private AppExecutors appExecutors;
    private Profile profile;
    private int invalidTimeDataCount;
    private int errorMeterSnCount;
    /**
     * Set by syncFinish when the shared queue has stored everything. getSyncResult withholds the
     * report while records were queued and this is still false.
     */
    private Boolean isSyncGlucoseQueueDone = false;
    private SyncGlucoseRecordQueue syncGlucoseRecordQueue;
    /**
     * Result lists filled during a sync. connect replaces them with new lists rather than clearing
     * them, so lists already handed to the view in getSyncResult are left as they were.
     */
    private ArrayList<GlucoseRecordEntity> mErrorTimeEntities = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> mCorrectGlucoseEntities = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> correctKetonesEntities = new ArrayList<>();
    /**
     * Advertised "name address" keys and unnamed addresses seen during the current scan window.
     * Scan results are handled on disk I/O threads while the timeout runs on the Handler thread,
     * so both sets are read and written only inside synchronized (allDevices).
     */
    private final HashSet<String> allDevices;
    private final HashSet<String> unknownNameDevices;
    private ISilentLogDelegate silentLogDelegate;
    private SecurityLevel mLevel;
    /**
     * Set when saveQueueRecordToDB queues a record in this sync. With isBleSyncDone and
     * isSyncGlucoseQueueDone it forms the completion check in getSyncResult, and all three are
     * reset there once the report is sent.
     */
    private Boolean syncHasNewRecord = false;
    private Boolean isBleSyncDone = false;
    private String brandName;
    private String modelName;
    /**
     * Timeout path of a scan window: no registered meter was matched within SCAN_TIME_OUT. It logs
     * and clears the devices seen, stops the scanner and, for a user-requested full sync, tells
     * the view nothing was found. It then schedules a new background scan.
     */
    private Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (allDevices) {
                MeterBleLog.INSTANCE.writeBleLog("BLE 掃描到的裝置： " + allDevices, TAG);
                MeterBleLog.INSTANCE.writeBleLog("未知名稱裝置數量： " + unknownNameDevices.size(), TAG);
                MeterDeviceUtils.INSTANCE.getUserBleSettingList(TAG);
                onAppendBleLog("User APP Meter List: " + mMeterList);
                allDevices.clear();
                unknownNameDevices.clear();
            }
            isScanning = false;
            onSaveToStopScanCallback();
            onAppendBleLog("========== 掃描結束並停止掃描 ==========");
            // Only a scan started with isSyncAll true reports a miss. The restart below passes
            // false, so later cycles stay silent.
            if (isSyncAll) {
                mView.onNotFindDevice();
            }
            // The restart goes through mHandler, so stopScan or a later startScan cancels it with
            // removeCallbacksAndMessages(null).
            mHandler.postDelayed(() -> startScan(false), 2 * 1000);
        }
    };

    /**
     * Registers this presenter as the listener of the single SyncGlucoseRecordQueue.INSTANCE, so
     * the queue reports to the most recently built presenter. new Handler() binds to the Looper of
     * the constructing thread, and scan timeouts and restarts run on that thread.
     */
    MainActivityPresenter(MainActivityContract.View view,
                          BGMBleManagerListener listener,
                          BluetoothManager bleManger,
                          AppExecutors appExecutors) {
        this.mView = view;
        this.bgmBleManagerListener = listener;
        this.appExecutors = appExecutors;
        this.mConfigService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        this.mHandler = new Handler();
        this.isScanning = false;
        this.mKeyDao = new KeyDAO(GP920Application.getInstance());
        this.bluetoothAdapter = bleManger.getAdapter();
        this.resourceService = GP920Application.getInstance().getResourceService();
        this.mGlucoseDao = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.glucoseRecordDataSource = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource();
        this.meterDataSource = GP920Application.getSqLiteDatabaseManager().provideMeterDataSource();
        this.syncGlucoseRecordQueue = SyncGlucoseRecordQueue.INSTANCE;
        this.syncGlucoseRecordQueue.setOnCountGlucoseListener(this);
        this.profile = Profile.getInstance(GP920Application.getInstance());
        this.allDevices = new HashSet<>();
        this.unknownNameDevices = new HashSet<>();
        this.silentLogDelegate = new SilentLogDelegate(GP920Application.getInstance(), this.mConfigService);
    }

    /**
     * Counters and result lists fed during a sync. connect resets them before each connection and
     * getSyncResult passes them to the view.
     */
    @Override
    public void addErrorMeterSnCount() {
        errorMeterSnCount++;
    }

    @Override
    public void addOtherUidDataCount() {
        otherUidDataCount++;
    }

    @Override
    public void addErrorTimeEntity(GlucoseRecordEntity glucoseRecordEntity) {
        mErrorTimeEntities.add(glucoseRecordEntity);
    }

    @Override
    public void addCorrectGlucose(GlucoseRecordEntity glucoseRecordEntity) {
        mCorrectGlucoseEntities.add(glucoseRecordEntity);
    }

    @Override
    public void addCorrectKetones(GlucoseRecordEntity glucoseRecordEntity) {
        correctKetonesEntities.add(glucoseRecordEntity);
    }

    @Override
    public void invalidTimeDataCount() {
        invalidTimeDataCount++;
    }

    /**
     * Completion callback from SyncGlucoseRecordQueue. It marks the queue done and retries
     * getSyncResult, which reports only if setBleSyncDone(true) has also happened. Either order of
     * the two events leads to one report.
     */
    @Override
    public void syncFinish() {
        isSyncGlucoseQueueDone = true;
        getSyncResult();
    }

    @Override
    public boolean checkIsConnecting() {
        return this.isConnecting;
    }

    @Override
    public void checkIsNeedToUploadSilentLog() {
        silentLogDelegate.checkSilentLogConfig();
    }

    @Override
    public void getLogSheets() {
        String userId = Profile.getInstance(GP920Application.getInstance()).getUid().toString();
        NetworkController.getInstance().getLogSheets(userId);
    }

    /**
     * A null adapter, as on a device without Bluetooth, is reported the same as Bluetooth being
     * switched off.
     */
    @Override
    public void checkBle() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            mView.onCheckBle(true);
        } else {
            mView.onCheckBle(false);
        }
    }

    @Override
    public void checkGps() {
        // Only the GPS provider is checked; a network-only location setting is reported as off.
        LocationManager manager = (LocationManager) GP920Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mView.onCheckGps(true);
        } else {
            mView.onCheckGps(false);
        }
    }

    @Override
    public void getUserMeter() {
        // Must run before scanning, because onScanResult matches advertised names against this
        // list.
        mMeterList = new MeterDAO(GP920Application.getInstance()).getAllBlueToothMeterSerial();
        mView.onGetUserMeter(mMeterList);
    }

    @Override
    public void checkLifeSchedule() {
        // Any stored value other than "1", including the default resource value, opens the
        // schedule screen instead of moving on to the QR code check.
        String isSchedule = mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.is_set_schedule), GP920Application.getInstance().getString(R.string.is_set_schedule_default));
        if (!isSchedule.equals("1")) {
            mView.showLifeScheduleView();
        } else {
            mView.checkRelationQRCode();
        }
    }

    @Override
    public void checkPrivacyPolicy() {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "checkPrivacyPolicy");
        // When a newer privacy document exists, the need-to-sign value is stored in the
        // configuration before the view is shown.
        if (PrivacyFileVersionHelper.checkNewestDocument(GP920Application.getInstance())) {
            mConfigService.setConfig(resourceService.getString(R.string.config_section_privacy_police), resourceService.getString(R.string.is_set_guideline_sign), resourceService.getString(R.string.is_set_guideline_sign_need_set_guideline));
            mView.showPrivacyPolicyView();
        }
    }

    @Override
    public void checkInitUmengOnlyCN() {
        if (!BuildConfig.IS_CHINA) {
            return;
        }
        // Runs only in China builds. The default "true" means a missing entry counts as agreed, so
        // the crash reporting set-up in the view runs.
        String isCheckAgreedPrivacyPolice = mConfigService.getConfig(resourceService.getString(R.string.config_section_privacy_police), resourceService.getString(R.string.config_check_agreed_privacy_police), "true");
        if (Boolean.parseBoolean(isCheckAgreedPrivacyPolice)) {
            mView.initUmengCrashlytics();
        }
    }

    @Override
    public void deleteGlucoseIncomplete() {
        glucoseRecordDataSource.deleteGlucoseIncomplete();
    }

    @Override
    public void checkGlucoseUndefinedClaimStatus(Boolean isHaveNetwork) {
        // The query answers through a callback. An empty result does nothing; otherwise the view
        // gets a per-meter count to choose which meters' records to claim.
        glucoseRecordDataSource.getGlucoseClaimStatusUndefined((glucoseRecordEntities) -> {
            if (glucoseRecordEntities.size() != 0) {
                getGlucoseChooseMeterClaimList(profile.getUid().toString(), isHaveNetwork, glucoseRecordEntities);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void supplementUploadClaimGlucose(String userId, boolean isHaveNetwork) {
        // Picks up claimed records that were never uploaded and uploads them with no loading
        // dialog, so the user sees nothing on success.
        glucoseRecordDataSource.getGlucoseClaimWithoutUpload(glucoseRecordEntities -> {
            if (glucoseRecordEntities.size() != 0) {
                formatUploadClaimGlucose(userId, isHaveNetwork, glucoseRecordEntities, false);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setGlucoseClaimStatus(List<GlucoseRecordEntity> glucoseRecordEntities, Boolean isClaim) {
        String claim = isClaim ? "1" : "2"; // YES = '1', NO = '2'
        glucoseRecordDataSource.setGlucoseClaimStatus(glucoseRecordEntities, claim);
    }

    /**
     * Zeroes the error code of every record, works out the number of batches and starts the
     * sequential upload. Scanning is stopped first; uploadClaimGlucose restarts it after the final
     * batch succeeds. Without network only a toast is shown and nothing is sent.
     */
    private void formatUploadClaimGlucose(String userId, Boolean isHaveNetwork, List<GlucoseRecordEntity> uploadClaimGlucoses, boolean showLoadingDialog) {
        List<GlucoseRecordEntity> changeErrorCodeGlucoseList = changeErrorCode(uploadClaimGlucoses);
        final int NUM_PER_UPLOAD = 50;
        // Example: 120 records give ceil(120 / 50) = 3 batches of 50, 50 and 20. An empty list
        // gives 0, which uploadClaimGlucose still handles as one empty final batch.
        final int TOTAL_UPLOAD_NUM = (int) Math.ceil((double) changeErrorCodeGlucoseList.size() / NUM_PER_UPLOAD);
        if (isHaveNetwork) {
            if (showLoadingDialog) {
                mView.showLoadingViewDialog();
            }
            stopScan();
            uploadClaimGlucose(userId, TOTAL_UPLOAD_NUM, 0, changeErrorCodeGlucoseList);
        } else {
            mView.showNoNetToast();
        }
    }

    /**
     * Uploads batch number doneUploadNum, then calls itself from the success callback for the next
     * batch. Batches go out one at a time and in order. The first failure ends the chain, and
     * batches sent before it stay sent.
     */
    private void uploadClaimGlucose(String userUid, int totalUploadNum, int doneUploadNum, List<GlucoseRecordEntity> uploadClaimGlucoses) {
        final int NUM_PER_UPLOAD = 50;
        boolean finalUploadDown;
        List<GlucoseRecordEntity> subList;
        // With 3 batches: call 0 sends items 0 to 49, call 1 sends 50 to 99, and call 2 takes the
        // last branch and sends 100 up to the end of the list. Everything left over goes into that
        // final batch.
        if (doneUploadNum < (totalUploadNum - 1)) {
            // subList returns a view over uploadClaimGlucoses, so the list must not change
            // structurally while the chain is running.
            subList = uploadClaimGlucoses.subList(doneUploadNum * NUM_PER_UPLOAD, (doneUploadNum + 1) * NUM_PER_UPLOAD);
            finalUploadDown = false;
        } else {
            subList = uploadClaimGlucoses.subList(doneUploadNum * NUM_PER_UPLOAD, uploadClaimGlucoses.size());
            finalUploadDown = true;
        }
        // The request starts on the network executor. Every view call from the callbacks is posted
        // to the main thread.
        appExecutors.networkIO().execute(() -> NetworkController.getInstance().listRecordUpload(userUid, subList, new ListRecordUploadCallback.Listener() {
            @Override
            public void onSuccess() {
                if (finalUploadDown) {
                    appExecutors.mainThread().execute(() -> {
                        mView.stopLoadingViewDialog();
                        mView.refreshLogbook();
                    });
                    // Resumes background scanning (not sync-all) that formatUploadClaimGlucose
                    // stopped.
                    startScan(false);
                } else {
                    uploadClaimGlucose(userUid, totalUploadNum, doneUploadNum + 1, uploadClaimGlucoses);
                }
            }

            @Override
            public void onFail(String msg) {
                appExecutors.mainThread().execute(() -> {
                    mView.stopLoadingViewDialog();
                    mView.showClaimFailDialog();
                });
            }
        }));
    }

    @Override
    public void getGlucoseChooseMeterClaimList(String userId, boolean isHaveNetwork, List<GlucoseRecordEntity> uploadClaimGlucoses) {
        // Counts records per meter serial. Records from meters A, A and B give {A=2, B=1}, which
        // the dialog shows next to each meter.
        Map<String, Integer> meterSn = new HashMap<>();
        for (GlucoseRecordEntity entity : uploadClaimGlucoses) {
            if (!meterSn.containsKey(entity.getMeterSn())) {
                meterSn.put(entity.getMeterSn(), 1);
            } else {
                Integer count = meterSn.get(entity.getMeterSn());
                meterSn.put(entity.getMeterSn(), count != null ? count + 1 : 1);
            }
        }
        mView.showChooseClaimMeterDialog(uploadClaimGlucoses, meterSn);
    }

    @Override
    public void queryClaimGlucoseByMeterSn(String userUid, boolean isHaveNetwork, List<String> selectedMeterSn) {
        // An empty selection does nothing. Otherwise the matching records are marked as claimed
        // ("1") before the upload, and this path shows the loading dialog.
        if (!selectedMeterSn.isEmpty()) {
            glucoseRecordDataSource.getGlucoseClaimStatusUndefinedWithoutUploadByMeterSn(selectedMeterSn, (uploadClaimGlucoses) -> {
                setGlucoseClaimStatus(uploadClaimGlucoses, true);
                formatUploadClaimGlucose(userUid, isHaveNetwork, uploadClaimGlucoses, true);
                return null;
            });
        }
    }

    /**
     * Sets the error code of the same entity objects to 0 in place. Only the list around them is
     * new, so callers' entities change as well.
     */
    private List<GlucoseRecordEntity> changeErrorCode(List<GlucoseRecordEntity> uploadClaimGlucoses) {
        List<GlucoseRecordEntity> newGlucoseRecords = new ArrayList<>();
        uploadClaimGlucoses.forEach(glucoseRecordEntity -> {
            glucoseRecordEntity.setErrorCode(0);
            newGlucoseRecords.add(glucoseRecordEntity);
        });
        return newGlucoseRecords;
    }

    @Override
    public void checkExpiredLog() {
        Logger.INSTANCE.checkExpiredFile(GP920Application.getInstance());
    }

    @Override
    public void syncAllData(SyncAllDataForMainTask syncAllTask) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, "start syncAllDataForMainTask");
        syncAllTask.start();
    }

    @Override
    public void syncRelation(Boolean isNetwork, NetworkController networkController) {
        if (isNetwork) {
            networkController.relationListSync();
        } else {
            mView.showNoNetToast();
        }
    }

    @Override
    public void startScan(boolean isSyncAll) {
        // Does nothing while a meter connection is active. The callback and scanner are created
        // lazily on the first call.
        if (isConnecting) return;
        if (mScanCallback == null) initScanCallback();
        if (mScanner == null) mScanner = BluetoothLeScannerCompat.getScanner();
        // Restarting over a running scan cancels every pending callback and message posted through
        // mHandler, including the timeout and any scheduled restart, before stopping the scanner.
        if (isScanning) {
            isScanning = false;
            mHandler.removeCallbacksAndMessages(null);
            onSaveToStopScanCallback();
            onAppendBleLog("========== 掃描中停止掃描 ==========");
        }
        this.isSyncAll = isSyncAll;
        // No filters are passed and every advertisement is delivered one at a time, with hardware
        // filtering and batching turned off. Name matching is done in onScanResult instead.
        ScanSettings mScanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setUseHardwareFilteringIfSupported(false)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        // The timeout is posted only after the scan started. If startScan throws, isScanning stays
        // false, nothing is scheduled, and the repeating scan cycle stops until startScan is
        // called again.
        try {
            mScanner.startScan(null, mScanSettings, mScanCallback);
            isScanning = true;
            onAppendBleLog("========== 開始掃描附近的藍牙設備 ==========");
            mHandler.postDelayed(mStopScanRunnable, SCAN_TIME_OUT);
        } catch (Exception e) {
            isScanning = false;
            Log.d(TAG, "startScan: " + e.getMessage());
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, "Meter startScan is Exception " + e.getMessage());
        }
    }

    @Override
    public void stopScan() {
        // Also clears isConnecting and writes the glucose-sync configuration flag as false. With
        // the Handler queue emptied, no further scan cycle starts until startScan is called again.
        isConnecting = false;
        mHandler.removeCallbacksAndMessages(null);
        setSyncMeterConfig(false);
        if (isScanning) {
            isScanning = false;
            onSaveToStopScanCallback();
            onAppendBleLog("========== 掃描中停止掃描 ==========");
        }
        onAppendBleLog("========== 停止掃描 ==========");
    }

    @Override
    public void setMeterBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public void setMeterModelName(String modelName) {
        // Relies on meterInfo loaded by connect. The display name is recomputed from the new model
        // and the brand stored earlier by setMeterBrandName.
        this.modelName = modelName;
        this.meterInfo.setMeterModel(modelName);
        getProductName();
    }

    /**
     * Maps a meter model code to a display name. A null or empty brandName is replaced by the
     * first brand literal, which picks the first variant wherever the name depends on the brand.
     * For example model "GM282" with no brand gives the first of its two names. A model not in the
     * switch leaves the name as an empty string.
     */
    private void getProductName() {
        if (brandName == null || brandName.isEmpty()) brandName = "Rightest";
        String productName = "";
        switch (modelName) {
            case "GM722":
                productName = "GM722";
                break;
            case "GM282":
                productName = brandName.equals("Rightest") ? "GM280B" : "GE182";
                break;
            case "GM782":
                productName = brandName.equals("Rightest") ? "GM700SB" : "GE282";
                break;
            case "GM772":
                productName = brandName.equals("Rightest") ? "Max Plus" : "GE Max Plus";
                break;
            case "GM771":
                productName = "Max Dual";
                break;
            case "GM232":
            case "GM236":
                productName = "GE 333";
                break;
            case "GM233":
                productName = "GE 333D";
                break;
            case "GM572":
                productName = brandName.equals("Rightest") ? "Wiz Plus" : "GE Wiz Plus";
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
        }
        // Only changes the in-memory meterInfo; setMeterFirmwareVersion is where this object is
        // saved through MeterDAO.
        this.meterInfo.setName(productName);
    }

    @Override
    public void setMeterFirmwareVersion(String firmwareVersion) {
        this.meterInfo.setFirmwareVersion(firmwareVersion);
        // Saves meterInfo together with the model and display name set earlier, so the model
        // should be set before the firmware version.
        new MeterDAO(GP920Application.getInstance()).saveMeterInfo(this.meterInfo, TAG);
    }

    @Override
    public void setRuidFromMeter(int ruidFromMeter) {
        this.ruidFromMeter = ruidFromMeter;
        // The queue gets the same id so its own processing uses the meter's latest record id.
        if (syncGlucoseRecordQueue != null) syncGlucoseRecordQueue.setRUID(ruidFromMeter);
    }

    @Override
    public void setTotalFromMeter(int totalFromMeter) {
        this.totalFromMeter = totalFromMeter;
    }

    @Override
    public void saveQueueRecordToDB(BaseSecurityRecord record) {
        // Flags that this sync queued a record. getSyncResult then waits for syncFinish before
        // reporting.
        if (syncGlucoseRecordQueue != null) {
            syncHasNewRecord = true;
            syncGlucoseRecordQueue.saveQueueSyncGlucose(record);
        }
    }

    /**
     * Checks the sync after the meter has sent its records. Meters below full security stop the
     * BLE session at once. Full-security meters update the other-user count and compare the newest
     * stored record id with the meter's. A mismatch while repair mode is on triggers one re-parse;
     * otherwise the sync is marked finished.
     */
    @Override
    public void checkRecordCount(String meterSn) {
        if (mLevel != SecurityLevel.FULL_SECURITY) {
            sendCheckCountBlueToothBroadcast("com.belmerix.android.ble.stop_ble_broadcast");
        } else {
            Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, "Check Record Count");
            // Counts stored records in the meter's reported id window. Example: ruidFromMeter 250
            // and totalFromMeter 100 count ids 151 through 250. The count is only written to the
            // log.
            int recordCount = mGlucoseDao.getRecordCountByMeterSerialAndRuidRange(meterSn, ruidFromMeter - totalFromMeter + 1, ruidFromMeter, true);
            MeterDAO meterDAO = new MeterDAO(GP920Application.getInstance());
            MeterInfo meterInfo = meterDAO.getMeter(meterSn);
            String recordCountLog;
            int sumOtherUid;
            // A full sync re-reads every record, so only this session's count is kept. A partial
            // sync adds it to the total stored on the meter. Example: 3 stored plus 2 now makes 5.
            if (mBleParameter.isSyncAll()) {
                sumOtherUid = otherUidDataCount;
                recordCountLog = String.format(Locale.getDefault(), "Is Sync All ==> %s\nRecord Count In DB == > %d\nOther Uid Count ==> %d\nOther Uid Sum ==> %d\nTotal From Meter ==> %d", mBleParameter.isSyncAll(), recordCount, otherUidDataCount, sumOtherUid, totalFromMeter);
            } else {
                sumOtherUid = otherUidDataCount + meterInfo.getOtherUidCount();
                recordCountLog = String.format(Locale.getDefault(), "Is Sync All ==> %s\nRecord Count In DB == > %d\nOther Uid Count ==> %d\nOther Uid Count In DB ==> %d\nOther Uid Sum ==> %d\nTotal From Meter ==> %d", mBleParameter.isSyncAll(), recordCount, otherUidDataCount, meterInfo.getOtherUidCount(), sumOtherUid, totalFromMeter);
            }
            Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, recordCountLog);
            meterInfo.setOtherUidCount(sumOtherUid);
            meterDAO.updateMeterInfo(meterInfo);
            glucoseRecordDataSource.getLatestRuid(meterSn, ruidFromMeter, latestRuid -> {
                Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, "Meter RUID => " + ruidFromMeter);
                Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, "DB RUID => " + latestRuid);
                Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, "Meter RUID = DB RUID => " + (latestRuid == ruidFromMeter));
                meterDataSource.getMeterInfo(meterSn, meterInfo1 -> {
                    Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, "meter RepairDataMode => " + (meterInfo1.getRepairDataMode().equals("1") ? "open" : "close"));
                    // A retry needs all three: the ids differ, repair mode is not "0", and
                    // something is stored (latestRuid 0 means no record, which finishes instead).
                    if (latestRuid != ruidFromMeter && !meterInfo1.getRepairDataMode().equals("0") && latestRuid != 0) {
                        otherUidDataCount = 0;
                        // Repair mode is saved as "0" before the re-parse broadcast. Once stored,
                        // the next checkRecordCount takes the finish branch even if the ids still
                        // differ, so each enabling of repair mode allows at most one retry.
                        changeCheckMeterRepairMode(meterInfo1, false);
                        sendCheckCountBlueToothBroadcast("com.belmerix.android.ble.retry_parse_record");
                    } else {
                        // Same meter last-updated key that setLastSyncTime writes.
                        mConfigService.setConfig(GP920Application.getInstance().getString(R.string.config_section_meter), GP920Application.getInstance().getString(R.string.config_name_meter_last_updated_time), DateFormatTools.getCurrentUTC());
                        mView.showBleStatusFinish();
                        setSyncMeterConfig(false);
                        sendCheckCountBlueToothBroadcast("com.belmerix.android.ble.stop_ble_broadcast");
                    }
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        }
    }


    @Override
    public void setSyncMeterConfig(boolean isSyncing) {
        // Stored as the string "true" or "false".
        mConfigService.setConfig(resourceService.getString(R.string.config_section_glucose), resourceService.getString(R.string.config_name_glucose_sync), String.valueOf(isSyncing));
    }

    @Override
    public void setBleSyncDone(boolean done) {
        isBleSyncDone = done;
    }

    /**
     * Set through setMeterSyncStatus. While true, getSyncResult leaves the status bar visible, and
     * getSyncResult resets it to false every time it gets past the first check.
     */
    private boolean isSyncing;

    @Override
    public void setMeterSyncStatus(boolean isSyncing) {
        this.isSyncing = isSyncing;
    }

    @Override
    public void checkNewFeature() {
        // The version key is fixed in code; the dialog appears only when NewFeatureVersionUtils
        // says this version's content still needs showing.
        if (NewFeatureVersionUtils.INSTANCE.checkMatchVersionNeedShow("2.0.60.8")) {
            NewFeatureVersionData content = NewFeatureVersionUtils.INSTANCE.getShowContent("2.0.60.8");
            mView.showNewFeatureDialog(content);
        }
    }

    private void sendCheckCountBlueToothBroadcast(String action) {
        // A broadcast with only an action and no target, received by whatever is registered for
        // that action string.
        Intent intent = new Intent();
        intent.setAction(action);
        GP920Application.getInstance().sendBroadcast(intent);
    }

    /**
     * Repair mode is stored as "1" (on) or "0" (off). checkRecordCount treats any value other than
     * "0" as on.
     */
    private void changeCheckMeterRepairMode(MeterInfo meterInfo, boolean isNeedRepair) {
        if (isNeedRepair) {
            meterInfo.setRepairDataMode("1");
        } else {
            meterInfo.setRepairDataMode("0");
        }
        meterDataSource.saveMeterInfo(meterInfo, TAG);
    }

    @Override
    public void getSyncResult() {
        // Result reporting happens only after setBleSyncDone(true). The connection and sync flags
        // are cleared before the queue check. So if records were queued and the queue has not
        // finished, this returns without reporting and keeps isBleSyncDone set for syncFinish.
        if (!isBleSyncDone) return;
        setLastSyncTime();
        // Clearing the connection flag here lets the next startScan run again even if the report
        // below is withheld.
        isConnecting = false;
        setSyncMeterConfig(false);
        if (!isSyncing) {
            mView.hideBleStatusBar();
        }
        setMeterSyncStatus(false);
        // Reached with records queued and the queue not finished: returns, leaving isBleSyncDone
        // true so syncFinish can finish the report.
        if (!isSyncGlucoseQueueDone && syncHasNewRecord) return;
        // The flags are reset before the view call, so a second call for the same sync returns at
        // the first check and the report is sent only once.
        setBleSyncDone(false);
        isSyncGlucoseQueueDone = false;
        syncHasNewRecord = false;
        mView.onGetSyncResult(mErrorTimeEntities, mCorrectGlucoseEntities, correctKetonesEntities, otherUidDataCount, invalidTimeDataCount, errorMeterSnCount);
    }

    private void setLastSyncTime() {
        mConfigService.setConfig(GP920Application.getInstance().getString(R.string.config_section_meter), GP920Application.getInstance().getString(R.string.config_name_meter_last_updated_time), DateFormatTools.getCurrentUTC());
    }

    /**
     * Replaces the stored error history with the list from the meter. The table is cleared only
     * when the first item is handled, so an empty list keeps the old records. The meter's battery
     * level is then stored, and a low-battery dialog is shown when MeterDeviceUtils asks for one.
     */
    @Override
    public void saveTenErrorAndBatterVoltage(ArrayList<ErrorData> errorDataArrayList, float battery, MeterDAO meterDAO, IErrorRecordDataSource errorRecordDatabaseManager, String deviceName) {
        for (int i = 0; i < errorDataArrayList.size(); i++) {
            if (i == 0) {
                errorRecordDatabaseManager.removeAllData();
            }
            ErrorData errorData = errorDataArrayList.get(i);
            int errorCode = errorData.getErrorNumber();
            int glucose = errorData.getGlucose();
            int customerCode = errorData.getCustomerCode();
            int formulaCode = errorData.getFormulaCode();
            int current = errorData.getCurrent();
            float temperature = errorData.getThermal();
            String dateTime = errorData.getDateTime();
            errorRecordDatabaseManager.save(new ErrorRecord(deviceName, errorCode, glucose, customerCode, formulaCode, current, temperature, dateTime, 0));
        }
        // Looks the meter up by deviceName, so the device name must be a meter serial already
        // stored through MeterDAO.
        MeterInfo meterInfo = meterDAO.getMeter(deviceName);
        meterInfo.setBattery(battery);
        meterDAO.updateMeterBattery(meterInfo);
        if (MeterDeviceUtils.INSTANCE.checkMeterBatteryShowDialog(deviceName, battery)) {
            this.mView.showLowBatteryDialog(deviceName);
        }
    }

    /**
     * Decides which sign-up reward dialog to show. Stored points of "0" are replaced by a
     * registration transaction worth "30" (or "300" in Malaysia). Example: stored "0" and one such
     * transaction of "30" show the dialog with "30". Any stored non-zero balance is shown as it
     * is. If several transactions match, the last one wins.
     */
    @Override
    public void checkIsRegister(boolean isRegister) {
        if (isRegister) {
            String points = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_rightest_points), "0");
            List<PointTransEntity> pointTransEntities = SQLiteDatabaseManager.getInstance().providePointTransDAO().getAllPointTrans();
            boolean isShowPointDialog = false;
            String pointTrans = "0";
            for (PointTransEntity entity : pointTransEntities) {
                String description = entity.getPointTransDescription();
                // Descriptions are matched by substring in either the Chinese word or "register",
                // so any text containing them counts.
                if (description.contains("註冊") || description.contains("register")) {
                    if (entity.getPointTransPoint().equals("30") || (CountryConfig.getInstance().getIso2().equals("MY") && entity.getPointTransPoint().equals("300"))) {
                        pointTrans = entity.getPointTransPoint();
                        isShowPointDialog = true;
                    }
                }
            }
            if (points.equals("0")) {
                points = pointTrans;
            } else {
                isShowPointDialog = true;
            }
            // A pending meter-pair coupon takes priority: the points are kept in point and
            // showRegisterMeterHasCoupon builds the combined message. Otherwise only the points
            // dialog is shown.
            if (checkIsMeterPair(true)) {
                this.point = points;
                showRegisterMeterHasCoupon();
            } else if (isShowPointDialog) {
                mView.onCheckRegister(points);
            }
        }
    }

    /**
     * Returns true only when the meter is not yet bound ("0"), a non-zero coupon exists and the
     * pair dialog has not been shown yet. It also stores the flag and coupon in fields for
     * showRegisterMeterHasCoupon. A call with isRegister false resets point to "0", so only the
     * coupon part can appear.
     */
    @Override
    public boolean checkIsMeterPair(boolean isRegister) {
        isEvenOnBind = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(resourceService.getString(R.string.config_section_coupon), resourceService.getString(R.string.config_name_rightest_coupon_is_even_bind), METER_HAS_BIND);
        discountCoupon = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(resourceService.getString(R.string.config_section_coupon), resourceService.getString(R.string.config_name_rightest_coupon_discount_coupon), "0");
        String isShowDialog = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(resourceService.getString(R.string.config_section_point_dialog), resourceService.getString(R.string.config_meter_pair_dialog_status), "true");
        boolean isShowPointDialog = Boolean.parseBoolean(isShowDialog);
        if (!isRegister) {
            this.point = "0";
        }
        return isEvenOnBind.equals(METER_HAS_NOT_BIND) && !discountCoupon.equals("0") && isShowPointDialog;
    }

    @Override
    public void showRegisterMeterHasCoupon() {
        String msg;
        // Three messages in order of priority: coupon with points, coupon only, points only. With
        // none of them there is no dialog.
        if (!point.equals("0") && isEvenOnBind.equals(METER_HAS_NOT_BIND) && !discountCoupon.equals("0")) {
            // The coupon variants mark the pair dialog as shown, so checkIsMeterPair returns false
            // afterwards and the coupon message appears once.
            signDoneDialogForCoupon();
            // The format arguments go coupon first, then points, matching the resource string's
            // placeholders.
            msg = String.format(Locale.getDefault(), resourceService.getString(R.string.coupon_register_coupon_point_dialog), discountCoupon, point);
        } else if (isEvenOnBind.equals(METER_HAS_NOT_BIND) && !discountCoupon.equals("0")) {
            signDoneDialogForCoupon();
            msg = String.format(Locale.getDefault(), resourceService.getString(R.string.coupon_register_coupon_dialog), discountCoupon);
        } else if (!point.equals("0")) {
            msg = String.format(Locale.getDefault(), resourceService.getString(R.string.coupon_register_point_dialog), point);
        } else {
            return;
        }
        mView.showRegisterDialog(msg);
    }

    private void signDoneDialogForCoupon() {
        SQLiteDatabaseManager.getInstance().provideConfigurationService().setConfig(resourceService.getString(R.string.config_section_point_dialog), resourceService.getString(R.string.config_meter_pair_dialog_status), "false");
    }

    @Override
    public void downloadImage(String imageName, String accessToken, String privacyVersion) {
        NetworkController.getInstance().downloadImage(imageName, accessToken, privacyVersion);
    }

    /**
     * Shows dialogs for notices flagged in the configuration store. For each flag whose value
     * parses as true, the flag is written back as false before the dialog is shown, so each notice
     * appears at most once. Several sections share the same show_notify name and differ only by
     * section. The seven queries answer independently and in no set order.
     */
    @Override
    public void checkUnShowBroadcast() {
        Log.d(TAG, "checkUnShowBroadcast: ");
        // Captured once for the fallback in the last query, which reads queued push messages when
        // no marketing notice is pending.
        BroadcastMessageManager instance = BroadcastMessageManager.getInstance();
        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_system_post),
                GP920Application.getInstance().getString(R.string.config_name_system_post_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            GP920Application.getDatabaseManager().queryNewestSystemPost((marketing -> {
                                if (marketing != null) {
                                    String title = marketing.getTitle();
                                    String content = marketing.getContent();
                                    mView.showSystemPostDialog(title, content);
                                }
                            }));
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_delete_account_post),
                GP920Application.getInstance().getString(R.string.config_name_delete_account_post_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            GP920Application.getDatabaseManager().queryDeleteAccountPost((post -> {
                                if (post != null) {
                                    String title = post.getTitle();
                                    String content = post.getContent();
                                    mView.showDeleteAccountDialog(title, content);
                                    // An account-deletion notice also stops any meter sync and all
                                    // pending API calls through the view.
                                    mView.cancelMeterSync();
                                    mView.cancelAllAPI();
                                }
                            }));
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_dms_add_relation),
                GP920Application.getInstance().getString(R.string.config_name_dms_add_relation_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            mView.showDMSAddRelationDialog();
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_bgm_coupon),
                GP920Application.getInstance().getString(R.string.config_name_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            mView.showReceivedBgmCouponDialog();
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_bgm_coupon_expired),
                GP920Application.getInstance().getString(R.string.config_name_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            mView.showReceivedBgmCouponExpiredDialog();
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_new_point),
                GP920Application.getInstance().getString(R.string.config_name_show_notify), (configuration) -> {
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            mView.showReceivedNewPointDialog();
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_new_marketing),
                GP920Application.getInstance().getString(R.string.config_name_show_notify), (configuration) -> {
                    // This notice is skipped while the view is inactive, and its dialog is posted
                    // to the main thread explicitly.
                    if (!mView.isActive()) return;
                    if (configuration != null) {
                        boolean isShow = Boolean.parseBoolean(configuration.getValue());
                        if (isShow) {
                            configuration.setValue(String.valueOf(false));
                            GP920Application.getDatabaseManager().updateConfiguration(configuration);
                            AppExecutors.getInstance().mainThread().execute(() -> mView.showReceivedNewMarketingDialog());
                        }
                    }
                });

        GP920Application.getDatabaseManager().queryConfigBySectionAndName(
                GP920Application.getInstance().getString(R.string.config_section_marketing),
                GP920Application.getInstance().getString(R.string.config_name_marketing_show_notify), (configuration) -> {
                    // The marketing flag is handled only with an active view. In every other case,
                    // including a missing or false flag, the branch below handles a queued push
                    // message instead.
                    if (mView.isActive() && configuration != null && Boolean.parseBoolean(configuration.getValue())) {
                        Log.d(TAG, "checkUnShowBroadcast: " + configuration.getValue());
                        configuration.setValue(String.valueOf(false));
                        GP920Application.getDatabaseManager().updateConfiguration(configuration);
                        GP920Application.getDatabaseManager().queryNewestMarketing((marketing -> {
                            if (marketing != null) {
                                String title = marketing.getTitle();
                                String content = marketing.getContent();
                                // Malaysian campaign titles get a special dialog with a set button
                                // label; any other title uses the general marketing message.
                                if (isSpecialMalaysiaActivityDialogPositiveButtonIsLetIsGo(title)) {
                                    mView.showSpecialMalaysiaMarketingDialog(title, content, R.string.let_go);
                                } else if (isSpecialMalaysiaActivityDialogPositiveButtonIsOk(title)) {
                                    mView.showSpecialMalaysiaMarketingDialog(title, content, R.string.ok);
                                } else {
                                    mView.showMarketingMsg(title, content);
                                }
                            }
                        }));
                        // Refreshes the unread badge after a marketing notice.
                        updateSupportBadge();
                    } else {
                        // Handles one queued message per call, chosen by its numeric "type" field.
                        if (instance.getMessageCount() > 0) {
                            JsonObject jsonObject = instance.getBroadcastMessage();
                            String message = jsonObject.get("message").getAsString();
                            int typeNumber = jsonObject.get("type").getAsInt();
                            NotificationType type = NotificationType.getNotificationType(typeNumber);
                            switch (type) {
                                case NEW_POCT_DATA:
                                case A1C_DATA:
                                    mView.refreshLogbook();
                                    mView.showNotificationMsg(message);
                                    break;
                                case NEW_COMMENT:
                                    NetworkController.getInstance().commentCountNotice(Profile.getInstance(GP920Application.getInstance()).getUid(), DateFormatTools.getCurrentDate(), 120);
                                    mView.showNotificationMsg(message);
                                    break;
                                case CLINIC_RELATIONSHIP:
                                    mView.refreshAboutMe();
                                    mView.showNotificationMsg(message);
                                    break;
                                case THIRD_PARTY_AUTH:
                                    Log.d(TAG, "checkUnShowBroadcast: " + jsonObject.toString());
                                    // Expects a "data" array with at least one object; the
                                    // authorization fields are read from its first element.
                                    JsonObject data = jsonObject.get("data").getAsJsonArray().get(0).getAsJsonObject();
                                    String thirdPartyAuth = JsonUtils.INSTANCE.getString(data, "thirdPartyAuthorization");
                                    String clientId = JsonUtils.INSTANCE.getString(data, "clientId");
                                    String description = JsonUtils.INSTANCE.getString(data, "description");
                                    String account = JsonUtils.INSTANCE.getString(data, "account");
                                    String isUploadData = JsonUtils.INSTANCE.getString(data, "isUploadData");
                                    mView.showThirdPartyAuthorizationConfirmDialog(message, thirdPartyAuth, clientId, description, account, isUploadData);
                                    mView.showNotificationMsg(message);
                                    break;
                                case HEALTH_DATA:
                                    healthDataSync();
                                    mView.showNotificationMsg(message);
                                    break;
                                case NEW_FOLLOWER:
                                    String newFollowerMessage = jsonObject.get("message").getAsString();
                                    mView.showNewFollowerDialog(newFollowerMessage);
                                    break;
                                case DELETE_FOLLOWER:
                                    String deleteFollowerMessage = jsonObject.get("message").getAsString();
                                    mView.showDeleteFollowerDialog(deleteFollowerMessage);
                                    break;
                                // These types have nothing to do here because their dialogs come
                                // from the configuration flags queried above.
                                case DMS_ADD_RELATION:
                                case BGM_COUPON:
                                case BGM_COUPON_EXPIRED:
                                case NEW_POINT:
                                case NEW_MARKETING:

                                    break;
                                default:
                                    mView.showNotificationMsg(message);
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * Each scan result is handled on the disk I/O executor. isConnecting is checked before
     * dispatch and again inside the worker, because an earlier result may have started a
     * connection in the meantime.
     */
    private void initScanCallback() {
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (!isConnecting)
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        BluetoothDevice device = result.getDevice();
                        ScanRecord scanRecord = result.getScanRecord();
                        String deviceName = null;
                        if (scanRecord != null) {
                            if (scanRecord.getDeviceName() != null) {
                                // A missing scan record or advertised name leaves deviceName null.
                                // Such devices are only counted by address and never match
                                // mMeterList.
                                deviceName = DEVICE_NAME_PATTERN.matcher(scanRecord.getDeviceName()).replaceAll("");
                            }
                        }
                        synchronized (allDevices) {
                            if (deviceName != null) {
                                // The key joins name and address, so two meters with the same name
                                // count separately while repeated advertisements from one device
                                // are stored once.
                                String key = deviceName + " " + device.getAddress();
                                allDevices.add(key);
                            } else {
                                unknownNameDevices.add(device.getAddress());
                            }
                        }
                        // A meter not allowed for the current server type ends scanning and any
                        // pending cycle through stopScan and shows a dialog, so scanning does not
                        // resume by itself.
                        if (MeterDeviceUtils.INSTANCE.isBanChinaMeter(deviceName, CountryConfig.getInstance().getServerType())) {
                            stopScan();
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                mView.showChinaNotUseMeterDialog();
                            });
                            return;
                        }
                        // Only a device whose stripped name is one of the user's stored meter
                        // serials starts a connection.
                        if (!isConnecting && mMeterList.contains(deviceName)) {
                            synchronized (allDevices) {
                                MeterBleLog.INSTANCE.writeBleLog("BLE 掃描到的裝置： " + allDevices, TAG);
                                MeterBleLog.INSTANCE.writeBleLog("未知名稱裝置數量： " + unknownNameDevices.size(), TAG);
                            }
                            MeterDeviceUtils.INSTANCE.getUserBleSettingList(TAG);
                            onAppendBleLog("onScanResult 符合規格： " + deviceName);
                            onAppendBleLog("User APP Meter List: " + mMeterList);
                            // Stops the scanner and cancels only the timeout runnable. Without
                            // that, the timeout would later log this window as a miss and start a
                            // new scan. connect then runs on this worker thread.
                            onSaveToStopScanCallback();
                            mHandler.removeCallbacks(mStopScanRunnable);
                            isScanning = false;
                            connect(device, deviceName);
                        }
                    });
            }
        };
    }

    /**
     * Prepares and starts one meter sync. It loads the stored meter, sets isConnecting, resets the
     * per-sync counters and lists, pauses the upload queue and reads the hour format and unit
     * settings. A serial containing both "722" and "(G)" goes through MyLifeBleManager; every
     * other meter goes through BelmerixBleManager with a security level and the newest stored
     * record id.
     */
    private void connect(BluetoothDevice device, String deviceName) {
        meterInfo = new MeterDAO(GP920Application.getInstance()).getMeter(deviceName);
        isConnecting = true;
        otherUidDataCount = 0;
        invalidTimeDataCount = 0;
        errorMeterSnCount = 0;
        mErrorTimeEntities = new ArrayList<>();
        mCorrectGlucoseEntities = new ArrayList<>();
        correctKetonesEntities = new ArrayList<>();
        userUid = Profile.getInstance(GP920Application.getInstance()).getUid();
        UploadGlucoseRecordQueue.Companion.getInstance().stopUpload();
        int negotiateUid = meterInfo.getNegotiateUid();
        // The default "0" means 12-hour display, so an unset preference gives the 12-hour view.
        String is24Hour = mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.is_24_hour_view), "0");
        com.belmerix.utils.Unit unit = com.belmerix.utils.Unit.Companion.getUnit(mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.config_name_glycemic_unit), com.belmerix.utils.Unit.MG.toString()));
        boolean is12HoursView = is24Hour.equals("0");
        // Any unit other than MG is sent to the meter as mmol/L.
        BelmerixBleParameters.Unit unitToBle = (unit == com.belmerix.utils.Unit.MG) ? BelmerixBleParameters.Unit.MG_DL : BelmerixBleParameters.Unit.MMOL_L;

        if (meterInfo.getSerialNumber().contains("722") && meterInfo.getSerialNumber().contains("(G)")) {
            BGMBleParameters bgmBleParameters = new BGMBleParameters(
                    userUid,
                    0L,
                    isSyncAll,
                    0,
                    0,
                    0,
                    0,
                    0,
                    BGMFLow.SYNC,
                    is12HoursView ? BGMHoursDisplay._12 : BGMHoursDisplay._24,
                    unit == com.belmerix.utils.Unit.MG ? BGMUnit.MG_DL : BGMUnit.MMOL
            );
            MyLifeBleManager bleManager = new MyLifeBleManager(GP920Application.getInstance(), bgmBleManagerListener);
            bleManager.connect(bgmBleParameters, device);
        } else {
            // The security level decides the stored-record lookup below and whether target ranges
            // and repair mode are set. checkRecordCount reads it again later.
            mLevel = MeterSecurityLevel.getSecurityLevelFromDevice(GP920Application.getInstance(), meterInfo.getSerialNumber());
            GlucoseRecordEntity dbRecord = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().
                    getNewestRecordByMeterSerial(meterInfo.getSerialNumber(), mLevel == SecurityLevel.FULL_SECURITY);
            // With no stored record the meter is told the last known record id is 0.
            long dbRuid = ((dbRecord == null) ? 0 : dbRecord.getRuid());

            BelmerixBleParameters.Builder builder = new BelmerixBleParameters.Builder(userUid, negotiateUid, false, is12HoursView, unitToBle)
                    .setRuidFromDb((int) dbRuid)
                    .isSyncAll(isSyncAll);
            // Only full-security meters get the target range. A full sync on such a meter turns
            // repair mode on, which lets checkRecordCount retry parsing once.
            if (mLevel == SecurityLevel.FULL_SECURITY) {
                int[] targetRange = getTargetRange();
                builder.setTargetRange(targetRange[0], targetRange[1], targetRange[2], targetRange[3]);
                if (isSyncAll) {
                    changeCheckMeterRepairMode(meterInfo, true);
                }
            }
            mBleParameter = builder.build();
            // The queue gets the same parameters as the manager, so queued records are handled
            // with this sync's settings.
            if (syncGlucoseRecordQueue != null) {
                syncGlucoseRecordQueue.setBleParameter(mBleParameter);
            }
            BelmerixBleManager bleManager = BelmerixBleManager.getInstance(GP920Application.getInstance(), mBleParameter, mHandler, this);
            onAppendBleLog("開始連線 " + meterInfo.getSerialNumber());
            bleManager.connect(device, meterInfo.getSerialNumber());
        }
    }

    /**
     * Reads the before-meal minimum and maximum and the after-meal minimum and maximum, in that
     * index order. Each falls back to the matching entry of getDefaultGoalSetting. Integer.valueOf
     * throws NumberFormatException if a stored value is not a whole number.
     */
    private int[] getTargetRange() {
        String[] defaultGoalSetting = mConfigService.getDefaultGoalSetting();
        int[] targetRange = new int[4];
        targetRange[0] = Integer.valueOf(mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
                GP920Application.getInstance().getString(R.string.config_name_before_meal_minimum), defaultGoalSetting[0]));
        targetRange[1] = Integer.valueOf(mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
                GP920Application.getInstance().getString(R.string.config_name_before_meal_maximum), defaultGoalSetting[1]));
        targetRange[2] = Integer.valueOf(mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
                GP920Application.getInstance().getString(R.string.config_name_after_meal_minimum), defaultGoalSetting[2]));
        targetRange[3] = Integer.valueOf(mConfigService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
                GP920Application.getInstance().getString(R.string.config_name_after_meal_maximum), defaultGoalSetting[3]));
        return targetRange;
    }

    @Override
    public void updateSupportBadge() {
        GP920Application.getDatabaseManager().queryAllUnreadCount((unreadCount) -> {
            Log.d(TAG, "updateSupportBadge: " + unreadCount);
            // The badge shows at most 99. Example: 150 unread shows 99; 0 hides the badge and
            // passes the raw count.
            if (unreadCount > 0 && unreadCount <= 99) {
                mView.showSupportBadge(true, unreadCount);
            } else if (unreadCount > 99) {
                mView.showSupportBadge(true, 99L);
            } else {
                mView.showSupportBadge(false, unreadCount);
            }
        });
    }

    @Override
    public void checkNewPoctData(boolean isNewPocTData) {
        if (isNewPocTData) {
            mView.showGlucoseView();
        }
    }

    @Override
    public void checkNewComment(String recordKey) {
        // Turns the static key from the notification into the local record id the comment view
        // opens.
        int recordId = mKeyDao.getRecordIdByStaticKey(recordKey);
        mView.showGlucoseCommentView(recordId);
    }


    @Override
    public void checkNotificationToken(Context context, NetworkController networkController, IDatabaseManager databaseManager) {
        // Nothing is done once the token-synced preference is true. Only release builds for Taiwan
        // register a token.
        boolean isNeedGetToken = !(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(context.getString(R.string.notification_token_is_synced), false));

        if (isNeedGetToken && BuildConfigUtils.isReleaseTaiwan()) {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String token = pref.getString(context.getString(R.string.notification_token), null);
            // A token already stored in preferences is sent again without asking Firebase for a
            // new one.
            if (token != null) {
                Logger.INSTANCE.appendLog(LoggerType.Debug, "GetFirebaseToken", "Get Exist FCM Token");
                sendSimpleNotificationAPI(databaseManager, token, context, networkController);
            } else if (BuildConfigUtils.isReleaseTaiwan()) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        String token = task.getResult();
                                        Logger.INSTANCE.appendLog(LoggerType.Debug, "GetFirebaseToken", "Fetching FCM Token");
                                        sendSimpleNotificationAPI(databaseManager, token, context, networkController);
                                    } else {
                                        Logger.INSTANCE.appendLog(LoggerType.Debug, "GetFirebaseToken", "Fetching FCM registration token failed ->" + task.getException());
                                        mView.uploadLogToSlack();
                                    }
                                } catch (Exception e) {
                                    Logger.INSTANCE.appendLog(LoggerType.Debug, "GetFirebaseToken", "Get fireBase token wrong ->" + e);
                                    mView.uploadLogToSlack();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Inserts or updates the broadcast-token configuration row with the token, then sends the
     * token to the server with the OS release, device name and installation id. Any exception in
     * this sequence is logged and the view is asked to upload the log.
     */
    private void sendSimpleNotificationAPI(IDatabaseManager databaseManager, String token, Context context, NetworkController networkController) {
        databaseManager.queryConfigBySectionAndName(
                context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_broadcast_token),
                (configuration -> {
                    try {
                        if (configuration == null) {
                            configuration = new Configuration(context.getString(R.string.config_section_profile),
                                    context.getString(R.string.config_name_broadcast_token), token);
                            databaseManager.insertConfiguration(configuration);
                        } else {
                            configuration.setValue(token);
                            databaseManager.updateConfiguration(configuration);
                        }
                        networkController.sendSimpleNotificationServiceInfo(Build.VERSION.RELEASE, BranchAndVersion.getDeviceName(), token, BuildConfigUtils.getInstance().getModifyRandomUUID());

                    } catch (Exception e) {
                        Logger.INSTANCE.appendLog(LoggerType.Debug, "GetFirebaseToken", "can't get fireBase token ->" + e);
                        mView.uploadLogToSlack();
                    }
                }));
    }

    /**
     * Converts the stored last-sync time, parsed as UTC in yyyyMMddHHmmss form, into a text for
     * how long ago that was. When isNotEmpty rejects the input or parsing fails, the view gets an
     * empty string, and it is called in every case.
     */
    @Override
    public void getSyncElapsedTime(ElapsedTime elapsedTime, String lastSyncTimeUTC) {
        String elapsedTimeString = "";
        try {
            if (InputHelper.isNotEmpty(lastSyncTimeUTC)) {
                SimpleDateFormat simpleDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat(
                        "yyyyMMddHHmmss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date lastSyncTime = simpleDateFormat.parse(lastSyncTimeUTC);
                long lastSyncTimeMilliseconds = lastSyncTime.getTime();
                elapsedTimeString = elapsedTime.getElapsedTimeString(lastSyncTimeMilliseconds);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mView.onGetSyncElapsedTime(elapsedTimeString);
    }

    @Override
    public void onAppendBleLog(String log) {
        Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, log);
    }

    /**
     * Stops the scanner only when both the scanner and the callback exist, so calling it before
     * the first startScan does nothing.
     */
    private void onSaveToStopScanCallback() {
        if (mScanner != null) {
            if (mScanCallback != null) {
                mScanner.stopScan(mScanCallback);
            }
        }
    }

    @Override
    public void checkIsSpecialMalaysiaActivity() {
        // Same title rules as the marketing branch of checkUnShowBroadcast, except that a
        // non-campaign title or no marketing at all opens the marketing web view.
        GP920Application.getDatabaseManager().queryNewestMarketing((marketing -> {
            if (marketing != null) {
                String title = marketing.getTitle();
                String content = marketing.getContent();
                if (isSpecialMalaysiaActivityDialogPositiveButtonIsLetIsGo(title)) {
                    mView.showSpecialMalaysiaMarketingDialog(title, content, R.string.let_go);
                } else if (isSpecialMalaysiaActivityDialogPositiveButtonIsOk(title)) {
                    mView.showSpecialMalaysiaMarketingDialog(title, content, R.string.ok);
                } else {
                    mView.showMarkingWebView(null);
                }
            } else {
                mView.showMarkingWebView(null);
            }
        }));
    }

    @Override
    public void healthDataSync() {
        // An unset last-sync time is passed on as an empty string.
        String lastHealthDataSyncTime = mConfigService.getConfig(resourceService.getString(R.string.config_section_profile), resourceService.getString(R.string.config_name_profile_health_data_last_sync_time), "");
        NetworkController.getInstance().healthDataSyncServer(lastHealthDataSyncTime, 0, false);
        Log.d(TAG, "healthData: lastHealthDataSyncTime " + lastHealthDataSyncTime);
    }

    @Override
    public void checkServerTransfer() {
        CountryConfig countryConfig = CountryConfig.getInstance();
        IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
        // During a server transfer, the first check with no stored row stores "0" and asks the
        // user to log out. Any later check finds the row and goes on to the full data sync, so the
        // logout prompt appears once.
        if (countryConfig.isServerTransfer()) {
            databaseManager.queryConfigBySectionAndName(resourceService.getString(R.string.config_server_transfer),
                    resourceService.getString(R.string.config_name_server_transfer_need_logout), (configuration -> {
                        if (configuration == null) {
                            databaseManager.insertConfiguration(new Configuration(resourceService.getString(R.string.config_server_transfer), resourceService.getString(R.string.config_name_server_transfer_need_logout), "0"));
                            mView.showLogoutDialog();
                        } else {
                            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", TAG + " checkServerTransfer isSererTransfer");
                            mView.startSyncAllDataForMainTask();
                        }
                    }));
        } else {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", TAG + " checkServerTransfer");
            mView.startSyncAllDataForMainTask();
        }
    }

    @Override
    public void checkOnBindMeterInfoUpload(Boolean isNetwork, NetworkController networkController) {
        // The trigger time is captured once, so every meter uploaded in this pass gets the same
        // value.
        String triggerTimeString = DateFormatTools.getCurrentUTC();

        if (!isNetwork) return;
        meterDataSource.queryMeterInfoNotSync((meterInfo) -> {
            if (meterInfo.isEmpty()) {
                return Unit.INSTANCE;
            }
            for (MeterInfo info : meterInfo) {
                // A meter is uploaded when its trigger time is "0" or when
                // isLastTimeCountNowMoreFiveMin accepts the stored time. The new trigger time is
                // then saved, so calls soon after skip meters just sent.
                if (info.getTriggerTime().equals("0") || DateFormatCalculationUtils.Companion.isLastTimeCountNowMoreFiveMin(info.getTriggerTime())) {
                    info.setTriggerTime(triggerTimeString);
                    uploadMeterInfo(networkController, info.getSerialNumber());
                    meterDataSource.saveTriggerTimeWithMeterInfo(info, TAG);
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads the meter again on the disk I/O executor and uploads it only if it still exists. A
     * successful response is passed to meterWarrantyInfo; an unbind or a failure is only logged.
     */
    private void uploadMeterInfo(NetworkController networkController, String meterSn) {
        int countryCode = CountryConfig.getInstance().getDialCode();
        AppExecutors.getInstance().diskIO().execute(() -> {
            meterDataSource.getMeterInfo(meterSn, meterInfo -> {
                if (meterInfo != null) {
                    networkController.meterUpload(meterSn, 1, countryCode, String.valueOf(meterInfo.getNegotiateUid()),
                            new MeterUploadCallback.Listener() {
                                @Override
                                public void onSuccess(String s) {
                                    networkController.meterWarrantyInfo(s);
                                }

                                @Override
                                public void onMeterUnbind(String meterSN) {
                                    Log.d(TAG, "onMeterUnbind " + meterSN);
                                }

                                @Override
                                public void onFail() {
                                    Log.d(TAG, "onFail");
                                }

                            });
                }
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * Stores one record from the MyLife path. A record the parser rejects is counted as
     * invalid-time data and dropped. A record already stored (isRecordHadExist not 0) is skipped,
     * so repeated syncs do not duplicate it.
     */
    @Override
    public void saveMyLifeRecord(MyLifeGlucoseRecord myLifeGlucoseRecord) {
        GlucoseRecordEntity glucoseRecordEntity = null;
        try {
            glucoseRecordEntity = MyLifeGlucoseEntityParser.parser(myLifeGlucoseRecord);
        } catch (InvalidObjectException ex) {
            invalidTimeDataCount += 1;
            return;
        }

        if (mGlucoseDao.isRecordHadExist(glucoseRecordEntity) == 0) {
            // The new row id is put on the entity before the static key is saved, because the key
            // is built from this entity.
            int recordId = (int) mGlucoseDao.saveRecordToDatabase(glucoseRecordEntity);
            glucoseRecordEntity.setId(recordId);
            mKeyDao.saveStaticKeybyGREntity(glucoseRecordEntity, glucoseRecordEntity.getUserId());
            // Only records with isCsData 0 are reported. Error code 2 goes to the error-time list
            // and 0 to the correct list; any other code is stored but not reported.
            if (glucoseRecordEntity.getIsCsData() == 0) {
                if (glucoseRecordEntity.getErrorCode() == 2)
                    mErrorTimeEntities.add(glucoseRecordEntity);
                else if (glucoseRecordEntity.getErrorCode() == 0)
                    mCorrectGlucoseEntities.add(glucoseRecordEntity);
            }
        }
    }

    /**
     * True only in Malaysia for a title containing the campaign phrase; the check is an exact,
     * case-sensitive substring match.
     */
    private Boolean isSpecialMalaysiaActivityDialogPositiveButtonIsLetIsGo(String title) {
        return checkIsLetIsGo(title) && CountryConfig.getInstance().getIso2().equals("MY");
    }

    private boolean checkIsLetIsGo(String title) {
        boolean isInside = false;
        if (title.contains("Boosting Your Rightest Point")) {
            isInside = true;
        }
        return isInside;
    }

    /**
     * Same rule as above for the two titles whose dialog uses an OK button; the check is exact and
     * case-sensitive.
     */
    private boolean isSpecialMalaysiaActivityDialogPositiveButtonIsOk(String title) {
        return checkIsOk(title) && CountryConfig.getInstance().getIso2().equals("MY");
    }

    private boolean checkIsOk(String title) {
        boolean isInside = false;
        if (title.contains("LIMITED Time Offer") || title.contains("Every Measure Counts at Caring Pharmacy")) {
            isInside = true;
        }
        return isInside;
    }
}

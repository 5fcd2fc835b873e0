/*
 * Drives the main-screen sync as a chain of steps linked by EventBus NetworkEvent actions. run()
 * starts the pending note upload, removes point transactions that have an empty rowId, and sets
 * the syncing flag in configuration. onNetworkEvent then maps each arriving action to the next
 * request. passStep posts an action itself when a step is skipped. registerEventBus must be called
 * for any action to reach this object. setCompleteEvent ends the chain by posting the complete
 * action, clearing both flags and unregistering.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;
import android.util.Log;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IErrorRecordDataSource;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.ErrorRecordUpload;
import com.belmerix.gp920beta.authorization.HealthDataUpload;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.authorization.SyncNoteInfo;
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.PointCouponCallback;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.ISilentLogDelegate;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.SilentLogDelegate;
import com.belmerix.utils.TermsTargetType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncAllDataForMainTask extends Thread {
    private static final String TAG = "SyncAllDataForMainTask";
    private Context context;
    private ConfigurationService configurationService;
    private boolean isSyncing;
    private ISilentLogDelegate silentLogDelegate;

    private CountryConfig countryConfig;
    private String lastHealthDataSyncTime;
    private String redeemEventChecksum;

    private Profile profile;
    private boolean isLoginOrRegister;
    private NetworkController networkController;
    private PointTransDAO pointTransDAO;
    private IErrorRecordDataSource iErrorRecordDataSource;
    private boolean isArticleRule;

    private boolean hasPoint;
    private boolean needSetGuidelineSign;

    /**
     * Every configuration value is read once here. Changes made to them while the task runs are
     * not seen by this instance.
     */
    public SyncAllDataForMainTask(Context context, boolean isLoginOrRegister) {
        this.context = context;
        this.isSyncing = false;
        this.configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        this.silentLogDelegate = new SilentLogDelegate(context, configurationService);
        this.countryConfig = CountryConfig.getInstance();
        this.redeemEventChecksum = configurationService.getConfig(context.getString(R.string.config_section_point_redeem), context.getString(R.string.config_name_redeem_event_checksum), context.getString(R.string.redeem_event_checksum_default));
        this.profile = Profile.getInstance(context);
        this.isLoginOrRegister = isLoginOrRegister;
        this.networkController = NetworkController.getInstance();
        this.pointTransDAO = SQLiteDatabaseManager.getInstance().providePointTransDAO();
        this.iErrorRecordDataSource = GP920Application.getDatabaseManager().provideErrorRecordDataSource();
        this.isArticleRule = CountryConfig.getInstance().isArticleRule();
        this.hasPoint = CountryConfig.getInstance().isPoint();
        // A guideline signature is needed only when the stored value is exactly "1".
        this.needSetGuidelineSign = configurationService.getConfig(context.getString(R.string.config_section_privacy_police), context.getString(R.string.is_set_guideline_sign), context.getString(R.string.is_set_guideline_sign_do_not_need)).equals("1");
        // The default is "" when no health data sync time has been stored.
        this.lastHealthDataSyncTime = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_health_data_last_sync_time), "");
    }

    @Override
    public void run() {
        super.run();
        // With no connectivity, the task goes straight to completion, which also unregisters from
        // EventBus.
        if (isHaveNetWork()) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "start UploadNonSyncNoteOrInfoTask");
            // This runs on its own thread. run() does not wait for it, and the chain advances only
            // when a start action arrives in onNetworkEvent.
            new UploadNonSyncNoteOrInfoTask(context, true).start();
            pointTransDAO.deleteRowIdisEmptyData(); //清除rowId為空的資料
            setSyncAllConfig(true);
        } else {
            setCompleteEvent();
        }
    }

    public void registerEventBus() {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] registerEventBus HashCode: " + hashCode());
        // The guard stops a repeated call from registering twice, which EventBus rejects with an
        // exception. It also keeps ApiLotUtil.register paired with a single registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] registerEventBus really subscribe");
            EventBus.getDefault().register(this);
            ApiLotUtil.INSTANCE.register();
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] registerEventBus really unsubscribe");
            EventBus.getDefault().unregister(this);
            ApiLotUtil.INSTANCE.unregister();
        }
    }

    /**
     * Posting relation_list sends the chain back into the note option sync after the local glucose
     * records are queued for upload.
     */
    private void setUploadNote() { // after UploadGlucoseRecordQueue uploadLocalEntityList
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.sync_main_all_data_relation_list");
        EventBus.getDefault().post(event);
    }

    private void setCompleteEvent() {
        // This can be reached from many branches, including the no-network check on every event.
        // On a repeated call, the guard in unRegisterEventBus skips unregistering again.
        Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, "All Data Sync Complete");
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.sync_main_all_data_complete");
        EventBus.getDefault().post(event);
        // isSyncing and the stored flag are cleared only after the complete action is posted. No
        // case here handles that action, so this subscriber ignores it.
        isSyncing = false;
        setSyncAllConfig(false);
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] unRegisterEventBus at SyncAllDataForMainTask");
        unRegisterEventBus();
        ApiLotUtil.INSTANCE.checkUploadSilentLogEvent(silentLogDelegate);
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so the network and database calls in
     * the cases below do not run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetworkEvent(NetworkEvent networkEvent) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] receive NetworkEvent in SyncAllDataForMainTask: " + networkEvent.getAction());
        // Connectivity is checked on every event. Losing it at any step ends the whole chain.
        if (!isHaveNetWork()) {
            setCompleteEvent();
            return;
        }

        // Each action names the step just finished and starts the next one. The order is start,
        // relation list, note option, check account, meter warranty, point query, redeem event
        // list, transaction query, article rule, sync list, guideline sign, health data sync,
        // health data upload, notification config, complete.
        switch (networkEvent.getAction()) {
            case "com.belmerix.gp920.sync_main_all_data_start":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "start syncAll, relationListSync");
                isSyncing = true;
                setSyncAllConfig(true);
                networkController.relationListSync();
                break;
            case "com.belmerix.gp920.sync_main_all_data_get_notification_config":
                setCompleteEvent();
                break;
            case "com.belmerix.gp920.sync_main_all_data_relation_list":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "syncNoteOptionList");
                new SyncNoteInfo(context).syncNoteOptionList();
                break;
            case "com.belmerix.gp920.sync_main_all_data_upload_note":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "dataStartSync");
                UploadGlucoseRecordQueue.Companion.getInstance().uploadLocalEntityListHaveNotSync();
                setUploadNote();
                break;
            case "com.belmerix.gp920.sync_main_all_data_note_option":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "checkAccount");
                SyncAccount syncAccount = new SyncAccount(context);
                syncAccount.setFirstLogin(false);
                syncAccount.checkAccount();
                break;
            case "com.belmerix.gp920.sync_main_all_data_check_account":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "syncWarrantyInfoTask & MeterCompareTask");
                // Both threads start in parallel, and this case posts no further action itself.
                new SyncWarrantyInfoTask(context).start();
                new MeterCompareTask(context).start();
                break;
            case "com.belmerix.gp920.sync_main_all_data_meter_error_record":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "errorRecordUpload");
                new ErrorRecordUpload().runUpload(context);
                break;
            case "com.belmerix.gp920.sync_main_all_data_sync_list":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "guidelineSign");
                if (needSetGuidelineSign) {
                    // The request is made only when needSetGuidelineSign was "1" at construction.
                    // Otherwise the step is skipped by posting the action that follows it.
                    networkController.guidelineSign(CountryConfig.getInstance().getPrivacyFileName(), TermsTargetType.USER_TERMS_AND_PRIVACY.getTargetType(), null);
                } else {
                    passStep("com.belmerix.gp920.sync_main_all_data_guide_line_sign");
                }
                break;
            case "com.belmerix.gp920.sync_main_all_data_guide_line_sign":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "healthDataSyncServer");
                // lastHealthDataSyncTime is "" when no sync time was stored.
                networkController.healthDataSyncServer(lastHealthDataSyncTime, 0, false);
                break;
            case "com.belmerix.gp920.sync_main_all_data_get_glucose_article_rule":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "syncList");
                networkController.syncList(profile.getUid().toString(), isLoginOrRegister, null, false, null);
                break;
            case "com.belmerix.gp920.sync_main_all_data_point_query":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "pointRedeemEventList");
                // When points are disabled or the country is Taiwan, the redeem event list and the
                // transaction query are both skipped, because point_trans_query is posted
                // directly.
                if (!hasPoint || countryConfig.isTaiwan()) {
                    passStep("com.belmerix.gp920.sync_main_all_data_point_trans_query");
                } else {
                    networkController.pointRedeemEventList(redeemEventChecksum);
                }
                break;
            case "com.belmerix.gp920.sync_main_all_data_get_point_coupon_num":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "getPointCouponNum");
                // Only Taiwan fetches the coupon count. Every other country ends the sync here.
                if (countryConfig.isTaiwan()) {
                    getPointCouponNum();
                } else {
                    setCompleteEvent();
                }
                break;
            case "com.belmerix.gp920.sync_main_all_data_meter_warranty":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "pointQuery");
                networkController.pointQuery();
                break;
            case "com.belmerix.gp920.sync_main_all_data_point_trans_query":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "getGlucoseArticleRule");
                if (isArticleRule) {
                    // "NONE" is sent as the version when no article rule version is stored.
                    String articleRuleVersion = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.config_name_profile_glucose_article_rule_version), "NONE");
                    networkController.getGlucoseArticleRule(articleRuleVersion);
                } else {
                    passStep("com.belmerix.gp920.sync_main_all_data_get_glucose_article_rule");
                }
                break;
            case "com.belmerix.gp920.sync_main_all_data_point_redeem_event_list":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "pointTransQuery");
                String latestTransRowId = pointTransDAO.getLatestTransRowId();
                // With no stored row id, "0" is sent so the query starts from the beginning.
                // Otherwise it continues from the latest stored row id.
                if (InputHelper.isEmpty(latestTransRowId)) {
                    networkController.pointTransQuery("0"); //first
                } else {
                    networkController.pointTransQuery(latestTransRowId);
                }
                break;
            case "com.belmerix.gp920.sync_main_all_data_health_data_sync_server":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "HealthDataUpload");
                new HealthDataUpload().runUpload();
                // run() is called directly rather than start(), so this work runs on the current
                // event thread after HealthDataUpload.runUpload.
                new HbA1cUploadOrDeleteTask().run();
                break;
            case "com.belmerix.gp920.sync_main_upload_health_data":
                Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "syncMainUploadHealthDataTask");
                // China builds skip the notification config request and go straight to the coupon
                // count step.
                if (BuildConfig.IS_CHINA) {
                    passStep("com.belmerix.gp920.sync_main_all_data_get_point_coupon_num");
                }else{
                    networkController.getUserNotificationConfig(null);
                }
                break;
        }
    }

    private void getPointCouponNum() {
        // Both callbacks end the sync, so it finishes whether the coupon request succeeds or
        // fails.
        networkController.getPointAndCouponNum(new PointCouponCallback.Listener() {
            @Override
            public void onSuccess() {
                setCompleteEvent();
            }

            @Override
            public void onFail() {
                setCompleteEvent();
            }
        });
    }

    /**
     * The posted action is delivered back to onNetworkEvent, which lets a skipped step hand over
     * to the next one as if its request had finished.
     */
    private void passStep(String action) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "[API_LOT] passStep " + action);
        NetworkEvent event = new NetworkEvent();
        event.setAction(action);
        EventBus.getDefault().post(event);
    }

    /**
     * The flag is stored as "1" while syncing and "0" otherwise, in the sync data configuration
     * section.
     */
    public void setSyncAllConfig(boolean isSync) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "setSyncAllConfig " + isSync);
        String value = "0";
        if (isSync) {
            value = "1";
        }
        configurationService.setConfig(context.getString(R.string.config_section_sync_data), context.getString(R.string.config_name_sync_data_syncing), value);
    }

    /**
     * This is true only between the start action and completion. Calling run() alone does not set
     * it.
     */
    public boolean isSyncing() {
        Log.d(TAG, "isSyncing =" + isSyncing);
        return isSyncing;
    }

    private boolean isHaveNetWork() {
        return NetworkUtil.getConnectivityEnable(context);
    }

    /**
     * interrupt only sets this thread's interrupt flag. Unregistering is what stops any further
     * actions from being handled. Any exception is logged instead of thrown.
     */
    public void unregisterSyncAllDataTask() {
        try {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "BodySignFragment unregisterSyncAllDataTask");
            if (!isInterrupted()) {
                interrupt(); //停止同步資料
            }
            unRegisterEventBus();
        } catch (Exception e) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", e.toString());
        }
    }
}

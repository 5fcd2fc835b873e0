/*
 * Declares the two sides of a view–presenter split for one screen as nested interfaces. View lists
 * the callbacks that a screen implementation must supply: dialogs, toasts, status bars and result
 * displays. Presenter lists the operations that screen can ask for, covering meter scanning and
 * sync, record saving and claiming, and a range of account, policy and notification checks.
 * Neither interface has default methods, and no shared state or call order is declared here; those
 * rules live in the implementations.
 */
package com.belmerix.ui.module.main;

import android.content.Context;

import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.ErrorData;
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.dataSource.IErrorRecordDataSource;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.belmerix.utils.model.NewFeatureVersionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MainActivityContract {

    /**
     * Every method here is abstract, so adding, removing or renaming one forces a change in each
     * class that implements View.
     */
    interface View {

        void startSyncAllDataForMainTask();

        void showLoadingViewDialog();

        void stopLoadingViewDialog();

        void onCheckGps(boolean isGpsEnable);

        void onCheckBle(boolean isBleEnable);

        /**
         * The return type is the boxed Boolean, so a caller that unboxes the result directly will
         * throw NullPointerException if an implementation returns null.
         */
        Boolean isActive();

        void onCheckRegister(String meterSn);

        void sendBroadcastStartSyncMeter();

        void showPrivacyPolicyView();

        void onGetUserMeter(ArrayList<String> metersSn);

        /**
         * The three counts are passed separately from the three lists, and nothing in this
         * signature requires them to equal the list sizes; implementations must not assume they
         * do.
         */
        void onGetSyncResult(ArrayList<GlucoseRecordEntity> uploadSuccess,
                             ArrayList<GlucoseRecordEntity> uploadFail,
                             ArrayList<GlucoseRecordEntity> notYetSync,
                             int uploadSuccessCount,
                             int uploadFailCount,
                             int notYetSyncCount);

        void onGetSyncElapsedTime(String time);

        void showDeleteAccountDialog(String title, String content);

        void showClaimFailDialog();

        void showLogoutDialog();

        void showSpecialMalaysiaMarketingDialog(String title, String content, int newFeatureId);

        void showReceivedNewPointDialog();

        void checkRelationQRCode();

        void showRegisterDialog(String meterSn);

        void showReceivedBgmCouponDialog();

        void showReceivedBgmCouponExpiredDialog();

        void showNotificationMsg(String msg);

        void showNewFollowerDialog(String followerName);

        void showDeleteFollowerDialog(String followerName);

        void showReceivedNewMarketingDialog();

        void showMarketingMsg(String title, String content);

        void showNewFeatureDialog(NewFeatureVersionData newFeature);

        void showMarkingWebView(String url);

        void showNoNetToast();

        void showDMSAddRelationDialog();

        void showGlucoseView();

        void refreshLogbook();

        void cancelMeterSync();

        /**
         * The map's String keys and Integer values carry no constraint at this level, so callers
         * and implementers must agree on their meaning elsewhere.
         */
        void showChooseClaimMeterDialog(List<GlucoseRecordEntity> glucoseList, Map<String, Integer> mappingDeviceTypeMap);

        void initUmengCrashlytics();

        void uploadLogToSlack();

        void showGlucoseCommentView(int id);

        void onNotFindDevice();

        /**
         * All six parameters are Strings in a fixed order, so swapping two arguments at a call
         * site still compiles; check the order against this signature when editing callers.
         */
        void showThirdPartyAuthorizationConfirmDialog(String lid, String replaceEmail, String client_id, String response_type, String redirect_url, String cert);

        void showLowBatteryDialog(String meterSn);

        void showLifeScheduleView();

        void cancelAllAPI();

        void refreshAboutMe();

        void showSystemPostDialog(String title, String content);

        void showSupportBadge(boolean isUpdate, long unReadCount);

        void hideBleStatusBar();

        void showBleStatusFinish();

        void showChinaNotUseMeterDialog();
    }

    /**
     * Like View, this interface has only abstract methods, so any signature change here must be
     * mirrored in every implementing presenter.
     */
    interface Presenter {

        void startScan(boolean isRescan);

        void stopScan();

        void getUserMeter();

        void getSyncResult();

        boolean checkIsMeterPair(boolean isOnlyBinded);

        boolean checkIsConnecting();

        void checkIsNeedToUploadSilentLog();

        void checkIsSpecialMalaysiaActivity();

        /**
         * The boxed Boolean parameter admits null; an implementation that unboxes it without a
         * check would throw NullPointerException.
         */
        void checkGlucoseUndefinedClaimStatus(Boolean isLogInCN);

        /**
         * The DAO, the error-record data source and the device id are supplied by the caller on
         * each call rather than held by the presenter, so the presenter writes through whatever
         * instances the caller passes.
         */
        void saveTenErrorAndBatterVoltage(ArrayList<ErrorData> errorList, float voltage, MeterDAO meterDAO, IErrorRecordDataSource mIErrorRecordRepository, String deviceId);

        void setSyncMeterConfig(boolean isLogInCN);

        void setMeterSyncStatus(boolean isClear);

        void setBleSyncDone(boolean isDone);

        void checkNewFeature();

        void checkServerTransfer();

        void checkNewPoctData(boolean isDeviceConnected);

        void setMeterBrandName(String brandName);

        void setMeterModelName(String modelName);

        void getSyncElapsedTime(ElapsedTime elapsedTime, String begin);

        void supplementUploadClaimGlucose(String userId, boolean isIncorrectMeterSetting);

        void syncAllData(SyncAllDataForMainTask mainTask);

        void healthDataSync();

        void queryClaimGlucoseByMeterSn(String deviceSn, boolean isIncorrectMeterSetting, List<String> deviceSnList);

        void getGlucoseChooseMeterClaimList(String deviceSn, boolean isIncorrectMeterSetting, List<GlucoseRecordEntity> jsonArray);

        void checkUnShowBroadcast();

        void setGlucoseClaimStatus(List<GlucoseRecordEntity> glucoseDAOList, Boolean isAbnormal);

        /**
         * The Context, network controller and database manager are passed per call, so the result
         * depends on the collaborators the caller provides at that moment.
         */
        void checkNotificationToken(Context context, NetworkController networkController, IDatabaseManager databaseManager);

        /**
         * The isAbnormal flag is a boxed Boolean, so null is a possible argument that
         * implementations must handle before unboxing.
         */
        void syncRelation(Boolean isAbnormal, NetworkController networkController);

        void checkExpiredLog();

        void getLogSheets();

        void checkInitUmengOnlyCN();

        void checkPrivacyPolicy();

        void checkLifeSchedule();

        /**
         * The isInInternationalMode flag is also boxed and can be null when it arrives.
         */
        void checkOnBindMeterInfoUpload(Boolean isInInternationalMode, NetworkController networkController);

        void setMeterFirmwareVersion(String versionCode);

        void setRuidFromMeter(int ruid);

        void setTotalFromMeter(int total);

        void checkNewComment(String glucoseMeterRecordId);

        void checkRecordCount(String meterSn);

        void checkBle();

        void checkGps();

        void checkIsRegister(boolean isCheckOnly);

        /**
         * The three String arguments share one type and are positional, so the compiler will not
         * catch a swapped argument order.
         */
        void downloadImage(String filePathUrl, String serverPath, String lid);

        void saveMyLifeRecord(MyLifeGlucoseRecord glucoseRecord);

        void saveQueueRecordToDB(BaseSecurityRecord record);

        void showRegisterMeterHasCoupon();

        void deleteGlucoseIncomplete();

        void updateSupportBadge();
    }

}

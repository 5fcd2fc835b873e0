/*
 * Runs the app's main screen: a bottom navigation bar switches fragments inside one container, a
 * toolbar starts manual entry or meter sync, and sliding bars show meter sync progress and in-app
 * notifications. Logic and data access go through MainActivityPresenter, which is built with this
 * activity as its view and answers through the on.../show... callbacks. Meter sync follows a fixed
 * chain: onStart asks for the user's meters, onGetUserMeter checks the Bluetooth permission, then
 * onCheckBle and onCheckGps, then startScanMeter. BLE progress arrives as EventBus BgmEvent posts
 * or as BGMBleManagerListener calls. The shared state is mTabType, mCurrentFragment and the
 * isOpenBle/isOpenGps flags; EventBus and the broadcast receiver are registered in onStart and
 * unregistered in onStop.
 */
package com.belmerix.ui.module.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.ble.bgm.BGMBleManagerListener;
import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord;
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord;
import com.belmerix.customerservice.cs.CustomerServiceManager;
import com.belmerix.customerservice.ui.CustomerServiceActivity;
import com.belmerix.event.BgmEvent;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.event.NetworkEvent;
import com.belmerix.executor.AppExecutors;
import com.belmerix.extensions.TextExtensionKt;
import com.belmerix.gp920beta.LifeScheduleActivity;
import com.belmerix.gp920beta.TermsAndConditionsActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask;
import com.belmerix.gp920beta.ble.SyncCompletedController;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.dialog.PointConfirmDialog;
import com.belmerix.gp920beta.dialog.SyncCompletedDialogCallback;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.bodySign.BodySignFragment;
import com.belmerix.ui.module.careCenterWebView.CouponCareCenterWebViewActivity;
import com.belmerix.ui.module.careCenterWebView.PointCareCenterWebViewActivity;
import com.belmerix.ui.module.entries.EntriesFragment;
import com.belmerix.ui.module.follower.FollowersActivity;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.belmerix.ui.module.inputBloodPressure.InputBloodPressureActivity;
import com.belmerix.ui.module.inputHba1c.InputHbA1cActivity;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.ui.module.logBook.LogBookFragment;
import com.belmerix.ui.module.meFragment.MeFragment;
import com.belmerix.ui.module.newGlucose.NewGlucoseResultActivity;
import com.belmerix.ui.module.overView.beforeOverView.BeforeOverViewFragment;
import com.belmerix.ui.module.relation.RelationActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.ui.module.support.SupportFragment;
import com.belmerix.ui.module.support.supportChannelWebView.SupportChannelWebViewActivity;
import com.belmerix.utils.AlertDialogUtils;
import com.belmerix.utils.AppVersionUtils;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.ClearDB;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.CustomerUtils;
import com.belmerix.utils.EinsteinCustomer;
import com.belmerix.utils.GIFTransnationalUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.NewFeatureIntentTarget;
import com.belmerix.utils.NotificationType;
import com.belmerix.utils.ServerType;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SupportChannel;
import com.belmerix.utils.TabType;
import com.belmerix.utils.UploadLogToSlack;
import com.belmerix.utils.WebViewUrlTarget;
import com.belmerix.utils.WebViewUtils;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.dialog.ClaimMeterDialog;
import com.belmerix.utils.dialog.IOSDialog;
import com.belmerix.utils.dialog.MarketingDialog;
import com.belmerix.utils.dialog.NewFeatureBottomDialog;
import com.belmerix.utils.dialog.NewFeatureBottomDialogCallback;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.utils.dialog.ThaiLabelDialog;
import com.belmerix.utils.mixpanel.MixPanelHelper;
import com.belmerix.utils.model.NewFeatureVersionData;
import com.belmerix.widget.LoadingViewDialog;
import com.belmerix.widget.LoadingWindow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the presenter's view, the click and touch handler, the BLE manager listener, the
 * EasyPermissions callback and the callback for the sync-completed and new-feature dialogs. Every
 * one of these entry points runs on the main thread and changes the same fields.
 */
public class MainActivity extends BaseActivity implements
        MainActivityContract.View, View.OnClickListener, View.OnTouchListener,
        BGMBleManagerListener, EasyPermissions.PermissionCallbacks, SyncCompletedDialogCallback,
        NewFeatureBottomDialogCallback {

    private static final String TAG = "MainActivity";
    /**
     * Intent and saved-state key for a TabType. initParam, onNewIntent and onRestoreInstanceState
     * read it to choose the starting or restored tab.
     */
    public static final String MAIN_TAB_TYPE = "TAB_TYPE";
    /**
     * These three codes tell the permission callbacks apart. Bluetooth and location grants restart
     * the meter chain; a notification denial turns off later prompts.
     */
    private static final int PERMISSION_CODE_BLUETOOTH = 631;
    private static final int PERMISSION_CODE_LOCATION = 632;
    private static final int PERMISSION_CODE_NOTIFICATIONS = 633;

    /**
     * Request codes matched in onActivityResult, next to the literal 9331 and
     * FollowersActivity.REQUEST_CODE_FOLLOWER.
     */
    private static final int BLE_REQUEST_CODE = 426;
    private static final int LIFE_SCHEDULE_REQUEST_CODE = 233;
    private static final int BODY_SIGN_REQUEST_CODE = 31;
    private static final int UPDATE_APP_REQUEST_CODE = 139;
    private static final int INSTALL_PACKAGE_REQUEST_CODE = 939;

    public static final String BEFORE_OVER_VIEW_TAG = "BeforeOverViewFragment";
    /**
     * A static, mutable tag shared by every instance of this class. initFragment and
     * showMainLogBookPage both set it to BEFORE_OVER_VIEW_TAG before they use it to look up the
     * overview fragment.
     */
    public static String OVERVIEW_TAG = "";
    public static final String LOGBOOK_TAG = "LogBookFragment";
    public static final String SUPPORT_TAG = "SupportFragment";
    public static final String ME_TAG = "MeFragment";
    public static final String BODY_SIGN_TAG = "BodySignFragment";

    /**
     * Built in initParam before any other step. Almost every method calls it, so nothing may run
     * before initParam.
     */
    private MainActivityContract.Presenter mPresenter;
    /**
     * The tab that should be on screen. Callers set it first and then call switchFragment, which
     * reads it to pick the page.
     */
    private TabType mTabType;
    private Handler mHandler;
    private FragmentManager mFragmentManger;
    private BroadcastReceiver mReceiver;
    private boolean isOpenBle;
    private boolean isOpenGps;
    private boolean isShowServerMaintenanceToast;
    private boolean isFailConnectSignal;
    private boolean isBroadcastInShow;
    /**
     * Set only by onGetUserMeter. The receiver and startScanMeter read its size to decide whether
     * there is any Bluetooth meter to scan for.
     */
    private ArrayList<String> mMeterList;
    private LoadingViewDialog loadingViewDialog = null;
    /**
     * The fragment currently shown. Every show...Page method hides it before it shows or adds the
     * next one, then stores the new one here.
     */
    private Fragment mCurrentFragment;
    private NotificationType mNotificationType;
    private boolean isShowBleDialog;
    private boolean isShowGpsDialog;
    /**
     * Debounces the sync buttons in onClick. It goes false on a press and back to true 2500 ms
     * later, so taps inside that window start no second scan.
     */
    private boolean meterSyncButtonCanPress;

    private SyncAllDataForMainTask syncAllDataForMainTask;
    private boolean isSyncAll;
    private ImageView imgOverView;
    private ImageView imgLogbook;
    private ImageView imgBodySign;
    private ImageView imgSupport;
    private ImageView imgAboutMe;
    private TextView textOverView;
    private TextView textLogBook;
    private TextView textBodySign;
    private TextView textSupport;
    private TextView textAboutMe;
    private ImageView imgAddConversation;
    private AVLoadingIndicatorView statusLoading;
    private TextView textStatusMsg;
    private ConstraintLayout mStatusBarView;
    private TextView[] mTVBottomNavigation;

    /**
     * Counts pairing errors in the disconnected event. The log upload runs only when the count is
     * already above 2, so errors one to three upload nothing and the fourth and each later one
     * upload.
     */
    private int uploadCount = 0;
    private ThaiLabelDialog thaiLabelDialog = null;
    private ClaimMeterDialog claimMeterDialog = null;
    private TextView textSupportUnread;
    private Group mGroupSupportBadge;

    private MixPanelHelper mixPanelHelper = null;

    private final String[] permsLocation = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final String[] permsBlueTooth = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    private final String[] permsNotification = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    private View addHealthDataView;
    private View syncDataToolBar;
    private View syncHealthDataView;

    /**
     * Polls the support badge. Each run reschedules itself 120000 ms later, so it repeats until
     * onPause removes it; onResume posts it only when countryConfig.isZenDesk().
     */
    private Runnable mCheckCommentRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.updateSupportBadge();
            // 120s
            mHandler.postDelayed(this, 120000);
        }
    };

    /**
     * Slides the notification bar away, then waits 700 ms (the length of the hide animation)
     * before asking for the next broadcast, so the next bar never starts over the one still
     * leaving.
     */
    private Runnable mHideNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            hideNotificationBar();
            mHandler.postDelayed(mCheckNotificationRunnable, 700);
        }
    };

    /**
     * Clears isBroadcastInShow before it asks the presenter for broadcasts not yet shown.
     * showNotificationMsg only displays a bar while that flag is false.
     */
    private Runnable mCheckNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            isBroadcastInShow = false;
            mPresenter.checkUnShowBroadcast();
        }
    };

    private ConstraintLayout mNotificationBarView;
    private TextView textSyncElapsedTime;
    private TextView textNotificationMsg;
    private TextView textProgressPercent;
    private ProgressBar progressBar;
    /**
     * Raw Y positions of the notification-bar drag in onTouch: lastY for the step since the last
     * move, dragStartY for the total distance at release.
     */
    private int lastY;
    private int dragStartY;
    private AppVersionUtils appVersionUtils;
    private boolean isShowErrorServer = false;
    private LoadingWindow tokenErrorLoadingWindow;
    /**
     * Counts for sync progress. The BLE event or onGetTransTotal sets transTotal, each received
     * record or the syncing event sets transCount, and both go to the sync-completed dialog.
     */
    private int transTotal = 0;
    private int transCount = 0;
    private CountryConfig countryConfig;
    private boolean isNeedLogout = false;
    private boolean showBattery;
    private boolean isFromMeterPair;
    private FrameLayout container;
    /**
     * The container's original goneTopMargin, saved in initView. hideSupportTitle puts it back
     * after showAboutMePage or initFragment has set it to 0.
     */
    private int containerGoneMarginTop;
    private AlertDialog progressDialog;
    /**
     * Taken from the launching intent and cleared by any click. While it is true,
     * startSyncAllDataForMainTask skips the full data sync and checkFromMeterPairNotLogin returns
     * early.
     */
    private boolean justLogin;
    /**
     * Set when the new-feature dialog closes with a care-center or default target. showAboutMePage
     * passes it to MeFragment under the argument key "justLogin".
     */
    private boolean fromNewFeature = false;
    private TextView textSupportTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * The order matters. initParam creates the presenter and reads the intent extras, initView
     * finds the views, and initFragment sets mCurrentFragment. Only then can checkFCM call
     * switchFragment, which hides mCurrentFragment and recolors views. initCheckLogout relies on
     * isNeedLogout from initParam.
     */
    private void init() {
        initParam();
        initView();
        initFragment();
        initReceiver();
        checkFCM();
        checkAppVersion();
        checkVersionEliminateDialog();
        initSyncAllDataConfig();
        checkServerTransfer();
        checkShowNewFeature();
        checkShowThaiLabel();
        initCustomerService();
        initCheckLogout();
        initMixPanel();
    }

    @Override
    public void initParam() {
        this.mPresenter = new MainActivityPresenter(this, this, (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE), AppExecutors.getInstance());
        isOpenBle = false;
        isOpenGps = false;
        isShowServerMaintenanceToast = false;
        isFailConnectSignal = false;
        isBroadcastInShow = false;
        isShowBleDialog = false;
        isShowGpsDialog = false;
        meterSyncButtonCanPress = true;
        countryConfig = CountryConfig.getInstance();
        mHandler = new Handler();
        mFragmentManger = getSupportFragmentManager();
        // A missing extra leaves null here, and the next lines replace it with MAIN_LOGBOOK.
        mTabType = (TabType) getIntent().getSerializableExtra(MAIN_TAB_TYPE);
        isNeedLogout = getNeedLogout();
        if (mTabType == null) mTabType = TabType.MAIN_LOGBOOK;
        appVersionUtils = AppVersionUtils.INSTANCE;
        // When "broadcastType" is absent, the DEFAULT value is used, so checkFCM does nothing for
        // a normal launch.
        mNotificationType = NotificationType.getNotificationType(getIntent().getIntExtra("broadcastType", NotificationType.DEFAULT.getValue()));
        String eventCode = getIntent().getStringExtra("EVENT_CODE");
        String eventData = getIntent().getStringExtra("EVENT_DATA");
        justLogin = getIntent().getBooleanExtra("justLogin", false);

        CrashlyticsPackage.INSTANCE.setUserId(Profile.getInstance(this).getUid().toString());

        mPresenter.checkNotificationToken(this, networkController, databaseManager);

        mPresenter.checkLifeSchedule();

        mPresenter.checkPrivacyPolicy();

        mPresenter.checkExpiredLog();

        mPresenter.checkInitUmengOnlyCN();

        checkEvent(eventCode, eventData);

        mPresenter.deleteGlucoseIncomplete();

        // Claim checks run only in countries with UID transfer turned on. The first call is given
        // whether the network is up; the second re-uploads claimed glucose for the current uid.
        if (countryConfig.isOpenUidTransfer()) {
            mPresenter.checkGlucoseUndefinedClaimStatus(checkHaveNetworkToShowToast());
            mPresenter.supplementUploadClaimGlucose(
                    Profile.getInstance(this).getUid().toString(),
                    NetworkUtil.getConnectivityEnable(this));
        }
    }

    @Override
    public Boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void checkRelationQRCode() {
        if(Boolean.parseBoolean(
                configurationService.getConfig(
                        getString(R.string.config_section_from_relation_qrcode),
                        getString(R.string.config_name_from_relation_qrcode_key),
                        "false"
                )
        )){
            goToRelationActivity();
            configurationService.setConfig(getString(R.string.config_section_from_relation_qrcode), getString(R.string.config_name_from_relation_qrcode_key),"false");
        }
    }

    /**
     * Sends the relation data stored as JSON in config to RelationActivity as a Serializable map.
     * CLEAR_TOP reuses an instance that is already in the back stack.
     */
    private void goToRelationActivity(){
        Map authDataMap = getRelationDataFromConfig();
        Logger.INSTANCE.appendLog(LoggerType.Debug, "APP Link", "MainActivity authDataMap =>  "+ authDataMap);
        Intent intent = new Intent(MainActivity.this, RelationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", "Relation");
        intent.putExtra("RELATION_DATA_MAP", (Serializable) authDataMap);
        startActivity(intent);
    }

    private void goToCouponCareCenterWebViewActivity(String internalUrl){
        // An empty internalUrl opens the default care-center coupon page. Any other value is put
        // after the country's web-view domain, and the common query values are added; "/coupon/1"
        // becomes domain + "/coupon/1" plus those values.
        String webViewUrl = internalUrl.isEmpty() ? WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_COUPON) : TextExtensionKt.appendWebCommonValue(CountryConfig.getInstance().getWebViewDomain() +internalUrl);
        startActivity(CouponCareCenterWebViewActivity.Companion.createIntent(MainActivity.this, webViewUrl));
    }

    private void goToPointCareCenterWebViewActivity(String internalUrl){
        // Same rule as the coupon page, but the empty case falls back to the care-center point
        // page.
        String webViewUrl = internalUrl.isEmpty() ? WebViewUtils.getWebUrl(WebViewUrlTarget.CARE_CENTER_POINT) : TextExtensionKt.appendWebCommonValue(CountryConfig.getInstance().getWebViewDomain() +internalUrl);
        startActivity(PointCareCenterWebViewActivity.Companion.createIntent(MainActivity.this, webViewUrl));
    }

    /**
     * Gson turns the stored JSON into an untyped Map. showDMSAddRelationDialog reads its "name"
     * key, and goToRelationActivity forwards the whole map.
     */
    private Map getRelationDataFromConfig(){
        String authData = configurationService.getConfig(
                getString(R.string.config_section_relation_auth),
                getString(R.string.config_name_relation_auth_key),
                "NONE");
        return new Gson().fromJson(authData, Map.class);
    }

    /**
     * Each marketing dialog keeps its JSON under its own config section but always under the same
     * config name. The caller picks the section and reads "title", "message" and similar keys from
     * the map.
     */
    private Map getMarketingDataFromConfig(String configSection){
        String authData = configurationService.getConfig(
                configSection,
                getString(R.string.config_name_marketing_data),
                "NONE");
        return new Gson().fromJson(authData, Map.class);
    }

    /**
     * Only a non-null, non-empty event code opens the rewards page. The event data is passed along
     * unchanged, even when it is null.
     */
    private void checkEvent(String eventCode, String eventData) {
        if(eventCode != null && eventCode.length() > 0) {
            Intent intent = new Intent();
            intent.setClass(this, RightestRewardsActivity.class);
            intent.putExtra("EVENT_CODE", eventCode);
            intent.putExtra("EVENT_DATA", eventData);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        container = findViewById(R.id.frameLayout_Main_Container);
        textSupportTitle = findViewById(R.id.textMainActivityToolBarElapsedSupportTitle);
        imgAddConversation = findViewById(R.id.imgMainActivityToolBarElapsedAddConversation);
        // The support title and the add-conversation icon start hidden; showing the support page
        // is left to other callers through hideSupportTitle.
        hideSupportTitle(true);

        statusLoading = findViewById(R.id.loadingIndicator_Main_Status_Loading);
        textStatusMsg = findViewById(R.id.tv_Main_Status_Message);
        textNotificationMsg = findViewById(R.id.textMainNotificationMessage);
        mStatusBarView = findViewById(R.id.constraint_layout_main_status_root);
        mNotificationBarView = findViewById(R.id.constraintMainNotificationRoot);
        mNotificationBarView.setOnTouchListener(this);

        syncDataToolBar = findViewById(R.id.includeMainActivityToolBar);
        syncDataToolBar.findViewById(R.id.imgMainActivityToolBarManualAdd).setOnClickListener(this);

        syncDataToolBar.findViewById(R.id.imgMainActivityToolBarSyncMeter).setOnClickListener(this);
        textSyncElapsedTime = syncDataToolBar.findViewById(R.id.textMainActivityToolBarElapsedTime);
        // Read before any tab changes it, so this is the layout's own gone margin, which
        // hideSupportTitle restores later.
        containerGoneMarginTop =
                ((ConstraintLayout.LayoutParams) container.getLayoutParams()).goneTopMargin;

        addHealthDataView = findViewById(R.id.includeMainActivityAddHealthData);
        addHealthDataView.setVisibility(View.GONE);
        findViewById(R.id.imgIncludeAddHealthDataClose).setOnClickListener(this);
        findViewById(R.id.imgIncludeAddDataHealthGlucose).setOnClickListener(this);
        findViewById(R.id.textIncludeAddDataHealthGlucose).setOnClickListener(this);
        findViewById(R.id.imgIncludeAddHealthDataBloodPressure).setOnClickListener(this);
        findViewById(R.id.textIncludeAddHealthDataBloodPressure).setOnClickListener(this);

        // Only these four country configurations get the HbA1c entry and its listener. Elsewhere
        // those views keep their layout visibility and do nothing when tapped.
        if (countryConfig.isTaiwan()
                || countryConfig.isAustralia()
                    || countryConfig.isUnitedStates()
                        || countryConfig.isPuertoRico()) {
            AppCompatImageView hbA1cAddIcon = findViewById(R.id.imgIncludeAddHealthDataHbA1c);
            hbA1cAddIcon.setOnClickListener(this);
            hbA1cAddIcon.setVisibility(View.VISIBLE);
            AppCompatTextView hbA1cAddText = findViewById(R.id.textIncludeAddHealthDataHbA1c);
            hbA1cAddText.setOnClickListener(this);
            hbA1cAddText.setVisibility(View.VISIBLE);
        }

        syncHealthDataView = findViewById(R.id.includeMainActivitySyncHealthData);
        syncHealthDataView.setVisibility(View.GONE);
        findViewById(R.id.imgIncludeSyncHealthDataClose).setOnClickListener(this);
        findViewById(R.id.imgIncludeSyncDataHealthGlucose).setOnClickListener(this);
        findViewById(R.id.textIncludeSyncDataHealthGlucose).setOnClickListener(this);
        findViewById(R.id.imgIncludeSyncHealthDataBloodPressure).setOnClickListener(this);
        findViewById(R.id.textIncludeSyncHealthDataBloodPressure).setOnClickListener(this);

        imgOverView = findViewById(R.id.img_Main_Bottom_Navigation_OverView);
        imgLogbook = findViewById(R.id.img_Main_Bottom_Navigation_Logbook);
        imgBodySign = findViewById(R.id.img_Main_Bottom_Navigation_Bodysign);
        imgSupport = findViewById(R.id.img_Main_Bottom_Navigation_Support);
        imgAboutMe = findViewById(R.id.img_Main_Bottom_Navigation_AboutMe);
        textOverView = findViewById(R.id.tv_Main_Bottom_Navigation_OverView);
        textOverView.setOnClickListener(this);
        textLogBook = findViewById(R.id.tv_Main_Bottom_Navigation_LogBook);
        textLogBook.setOnClickListener(this);
        textBodySign = findViewById(R.id.tv_Main_Bottom_Navigation_Bodysign);
        textBodySign.setOnClickListener(this);
        textSupport = findViewById(R.id.tv_Main_Bottom_Navigation_Support);
        textSupport.setOnClickListener(this);
        textAboutMe = findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe);
        textAboutMe.setOnClickListener(this);

        // Used only by initBottomNavigation to turn every label gray, so the order of the array
        // does not matter.
        mTVBottomNavigation = new TextView[]{
                textLogBook, textBodySign,
                textSupport, textAboutMe, textOverView
        };

        textSupportUnread = findViewById(R.id.tv_Main_Bottom_Navigation_Support_Unread);
        mGroupSupportBadge = findViewById(R.id.group_Main_Bottom_Navigation_Support_Unread);

        imgBodySign.setVisibility(countryConfig.isOpenHealthDataPage() ? View.VISIBLE : View.GONE);
        textBodySign.setVisibility(countryConfig.isOpenHealthDataPage() ? View.VISIBLE : View.GONE);

        if(BuildConfigUtils.isChina()) {
            textSupport.setText(R.string.service);
        }
    }

    private void initFragment() {
        // Shows the first page without hiding anything, because nothing is shown yet. ABOUT_ME
        // opens MeFragment with the toolbar gone; every other tab type starts on the overview
        // fragment. A fragment the manager already holds under the tag, for example after
        // recreation, is reused instead of added twice.
        Fragment fragment;
        syncDataToolBar.setVisibility(View.VISIBLE);
        if (mTabType == TabType.ABOUT_ME) {
            ConstraintLayout.LayoutParams params =
                    ((ConstraintLayout.LayoutParams) container.getLayoutParams());
            // With the toolbar GONE, a gone margin of 0 lets the container reach the top of the
            // screen.
            params.goneTopMargin = 0;
            syncDataToolBar.setVisibility(View.GONE);
            textAboutMe.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            imgAboutMe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_me_selected));
            fragment = mFragmentManger.findFragmentByTag(ME_TAG);
            if (fragment == null) {
                fragment = new MeFragment();
                mFragmentManger.beginTransaction().add(R.id.frameLayout_Main_Container, fragment, ME_TAG).commit();
            }
        } else {
            textOverView.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            imgOverView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_overview_selected));
            OVERVIEW_TAG = BEFORE_OVER_VIEW_TAG;
            fragment = mFragmentManger.findFragmentByTag(OVERVIEW_TAG);
            if (fragment == null) {
                fragment = new BeforeOverViewFragment();
                mFragmentManger.beginTransaction().add(R.id.frameLayout_Main_Container, fragment, OVERVIEW_TAG).commit();
            }
        }
        mCurrentFragment = fragment;
    }

    /**
     * Logout is needed when the stored profile flag reads "true" or the intent has "logout" set.
     * Either one is enough.
     */
    private boolean getNeedLogout() {
        boolean isLogOut = Boolean.parseBoolean(
                configurationService.getConfig(
                        getString(R.string.config_section_profile),
                        getString(R.string.config_name_log_out),
                        "false"));
        if (isLogOut || getIntent().getBooleanExtra("logout", false)) {
            return true;
        } else {
            return false;
        }
    }

    private void initReceiver() {
        // Builds the receiver only. onStart registers it with getIntentFilter and onStop
        // unregisters it. Intents without an action are ignored, and so is any action the switch
        // does not list.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action == null || action.isEmpty()) {
                    return;
                }
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing EXTRA_STATE gives 0, which is not STATE_ON, so the adapter is
                        // then treated as off.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        // If Bluetooth starts turning off while it was marked on, the running scan
                        // stops before the flag changes.
                        if (isOpenBle && state == BluetoothAdapter.STATE_TURNING_OFF) {
                            isOpenBle = false;
                            mPresenter.stopScan();
                        }
                        // Only STATE_ON counts as on; TURNING_ON, TURNING_OFF and OFF all set the
                        // flag to false.
                        isOpenBle = state == BluetoothAdapter.STATE_ON;
                        // When Bluetooth comes back on and meters exist, the chain continues
                        // through checkGps, and onCheckGps starts the scan if location is on.
                        if (isOpenBle && mMeterList.size() > 0) {
                            mPresenter.checkGps();
                        }
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        mPresenter.checkGps();
                        break;
                    case "com.belmerix.gp920.pair_glucose_upload_finish":
                        // After a pairing upload ends, the unclaimed-glucose check runs again so
                        // any claim prompt reflects the new records.
                        mPresenter.checkGlucoseUndefinedClaimStatus(checkHaveNetworkToShowToast());
                        break;
                }
            }
        };
    }

    /**
     * Lets the task drop its own registrations, then clears the reference so getIsSyncing returns
     * false and a later startSyncAllDataForMainTask may start a new task.
     */
    public void unregisterSyncAllDataTask() {
        if (syncAllDataForMainTask != null) {
            syncAllDataForMainTask.unregisterSyncAllDataTask();
            syncAllDataForMainTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgmEvent(BgmEvent event) {

        switch (event.getAction()) {
            case "com.belmerix.android.ble.get_firmware_version":
                String meterFirmwareVersion = event.getIntent().getStringExtra("firmware_version");
                mPresenter.setMeterFirmwareVersion(meterFirmwareVersion);
                break;
            case "com.belmerix.android.ble.get_model_name":
                String meterModelName = event.getIntent().getStringExtra("model_name");
                mPresenter.setMeterModelName(meterModelName);
                break;
            case "com.belmerix.android.ble.get_brand_name":
                String meterBrandName = event.getIntent().getStringExtra("brand_name");
                mPresenter.setMeterBrandName(meterBrandName);
                break;
            case "com.belmerix.android.ble.get_ruid_and_total_from_meter":
                int ruidFromMeter = event.getIntent().getIntExtra("ruid_from_meter", 0);
                int totalFromMeter = event.getIntent().getIntExtra("total_from_meter", 0);
                // The transfer total is kept here for the sync-completed dialog. The record id and
                // total go to the presenter.
                transTotal = event.getIntent().getIntExtra("trans_total_from_meter", 0);
                mPresenter.setRuidFromMeter(ruidFromMeter);
                mPresenter.setTotalFromMeter(totalFromMeter);
                break;
            case "com.belmerix.android.ble.check_record_count":
                BluetoothDevice device1 = event.getIntent().getParcelableExtra("bluetooth_device");
                // The event's extras must carry the Bluetooth device, because its name is read
                // without a check.
                mPresenter.checkRecordCount(device1.getName());
                break;
            case "com.belmerix.android.ble.get_glucose":
                BaseSecurityRecord record = event.getIntent().getParcelableExtra("glucose_value");
                mPresenter.saveQueueRecordToDB(record);
                break;
            case "com.belmerix.android.ble.connecting":
                showBleStatusBar();
                // Marks the meter as syncing in config as soon as a connection starts;
                // meter_sync_finish and onStop set it back to false.
                mPresenter.setSyncMeterConfig(true);
                break;
            case "action_start_scan":
                startScanMeter(event.getIntent().getBooleanExtra("com.belmerix.android.ble.get_start_action_sync_all", false));
                break;
            case "com.belmerix.android.ble.syncing":
                // Percent defaults to 0 when absent. transCount is kept for the completion dialog.
                double percent = event.getIntent().getDoubleExtra("percent", 0);
                transCount = event.getIntent().getIntExtra("trans_count_from_meter", 0);
                mPresenter.setMeterSyncStatus(true);
                showBleStatusPercent(percent);
                break;
            case "com.belmerix.android.ble.disconnected":
                boolean hasErrorInPair = event.getIntent().getBooleanExtra("has_error_in_pair", false);
                boolean hasBondingPermission = event.getIntent().getBooleanExtra("bonding_permission", true);
                //系統只允許連線、不能配對時，透過此開關進行提示
                if (!hasBondingPermission) {
                    showPairFailUnClickPermission();
                    hideBleStatusBar();
                    return;
                }
                // After a pairing error the scan starts again in normal (not sync-all) mode. A log
                // upload also runs once more than two errors have been counted in this activity.
                if (hasErrorInPair) {
                    startScanMeter(false);
                    if (uploadCount > 2) {
                        new UploadLogToSlack(this, "藍牙配對異常, Class Tag MainActivity", false).start();
                    }
                    uploadCount++;
                } else {
                    // A clean disconnect marks the BLE sync as done and asks for the sync result,
                    // which comes back through onGetSyncResult.
                    mPresenter.setBleSyncDone(true);
                    mPresenter.getSyncResult();
                }
                break;
            case "com.belmerix.android.ble.meter_sync_finish":
                // Same steps as onMeterSyncFinish: finish animation, both sync flags cleared,
                // overview and logbook told to reload.
                showBleStatusFinish();
                mPresenter.setMeterSyncStatus(false);
                mPresenter.setSyncMeterConfig(false);
                refreshOverview();
                refreshLogbook();
                break;
            case "com.belmerix.android.ble.get_ten_error_code_and_battery_voltage":
                // Stores the meter's ten error codes and battery voltage under the device name.
                // The device extra must be present.
                ArrayList tenErrorCodeList = event.getIntent().getParcelableArrayListExtra("ten_error_code");
                float batteryVoltage = event.getIntent().getFloatExtra("battery_voltage", 0);
                BluetoothDevice device = event.getIntent().getParcelableExtra("bluetooth_device");
                mPresenter.saveTenErrorAndBatterVoltage(
                        tenErrorCodeList,
                        batteryVoltage,
                        new MeterDAO(this),
                        databaseManager.provideErrorRecordDataSource(),
                        device.getName());
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        Log.d(TAG, "onNetworkEvent: " + event.getAction());
        switch (event.getAction()) {
            case "com.belmerix.gp920.check_server_status_wrong":
                Log.d(TAG, "Is Fail Connect Signal: " + isFailConnectSignal);
                // Shows the server error toast at most once in any 2000 ms window. The flag blocks
                // later toasts until the delayed post clears it.
                if (!isFailConnectSignal) {
                    Toast.makeText(this, event.getIntent().getStringExtra("errMsg"), Toast.LENGTH_SHORT).show();
                    isFailConnectSignal = true;
                    mHandler.postDelayed(() -> isFailConnectSignal = false, 2000);
                }
                break;
            case "com.belmerix.gp920.remote_server_in_maintenance":
                // This toast shows only once per activity, because only initParam sets the flag
                // back to false.
                if (!isShowServerMaintenanceToast) {
                    Toast.makeText(getApplicationContext(), getString(R.string.server_maintenance), Toast.LENGTH_SHORT).show();
                    isShowServerMaintenanceToast = true;
                }
                break;
            case "com.belmerix.gp920.send_reincarnation_failed":
                showErrorServerTokenDialog();
                break;
            case "com.belmerix.gp920.discard_token_finish":
                // The logout sequence. Setting isNeedLogout makes onDestroy run cleanDBLogout.
                // Customer services are closed and pending requests cancelled, then the launcher
                // starts with CLEAR_TASK, which finishes this activity.
                isNeedLogout = true;
                EinsteinCustomer.INSTANCE.closeEinstein(this);
                cancelAllAPI();
                CustomerServiceManager.INSTANCE.logout();
                intentToLauncherScreenActivity();
                if (mixPanelHelper != null) {
                    mixPanelHelper.reset();
                }
                break;
            case "com.belmerix.gp920.slack_send_success":
            case "com.belmerix.gp920.slack_send_fail":
                // Slack upload success and failure are handled the same way. Only a dialog-started
                // upload, which created tokenErrorLoadingWindow, dismisses the window and then
                // broadcasts discard_token_finish to go on to logout.
                isShowErrorServer = false;
                if (tokenErrorLoadingWindow != null) {
                    tokenErrorLoadingWindow.onDismissLoadingWindow();
                    tokenErrorLoadingWindow = null;
                    sendBroadcast(new Intent("com.belmerix.gp920.discard_token_finish"));
                }

                break;
            case "com.belmerix.gp920.sync_main_all_data_complete":
                // The full-data sync finished, so the meter list is loaded again and the task
                // reference is cleared, letting getIsSyncing return false.
                mPresenter.getUserMeter();

                if (syncAllDataForMainTask != null) {
                    syncAllDataForMainTask.unRegisterEventBus();
                    syncAllDataForMainTask = null;
                }
                break;
            case "com.belmerix.gp920.action_refresh_overview":
                // The overview refresh event is answered by sending the logbook refresh broadcast.
                refreshLogbook();
                break;
            case "com.belmerix.gp920.action_refresh_logbook":
            case "com.belmerix.gp920.receive_update_result_inside_detail":
            case "com.belmerix.gp920.single_record_upload_success":
            case "com.belmerix.gp920.delete_record_success":
            case "com.belmerix.gp920.sync_glycemic_goal_complete":
                // All of these record and goal changes affect the last-sync label, so each one
                // recomputes it.
                refreshSyncElapsedTime();
                break;
            case "com.belmerix.gp920.receive_notification_inapp":
                // While a bar is showing, the new broadcast waits; mCheckNotificationRunnable asks
                // for it once the current bar has gone.
                if (!isBroadcastInShow) {
                    mPresenter.checkUnShowBroadcast();
                }
                break;
            case "com.belmerix.gp920.delete_record_fail":
                Toast.makeText(this, event.getIntent().getStringExtra("errMsg"), Toast.LENGTH_SHORT).show();
                break;
            case "com.belmerix.gp920.download_comment_finish":
                networkController.commentCountNotice(Profile.getInstance(this).getUid(), DateFormatTools.getCurrentDate(), 120);
                break;
            case "com.belmerix.gp920.redeem_event_image_download_start":
                String get = event.getIntent().getStringExtra("from");
                String to = event.getIntent().getStringExtra("to");
                String filename = event.getIntent().getStringExtra("filename");

                mPresenter.downloadImage(get, to, filename);
                break;
            case "com.belmerix.gp920.find_new_app_version_for_cn":
                String cnVersion = event.getIntent().getStringExtra("VERSION");
                String apkLink = event.getIntent().getStringExtra("APK_LINK");
                // Shows the update prompt. On confirm it first builds the progress dialog, whose
                // views the progress callback updates, and then starts the APK download. Returning
                // null meets the Kotlin Unit signature.
                appVersionUtils.showAppUpdateDialog(this, false, () -> {
                    showDownloadDialog();
                    appVersionUtils.downloadAPK(this, cnVersion, apkLink,
                            this::onDownloadSuccess, this::onDownloadFail, this::onDownloadProgress);
                    return null;
                });
                break;
        }
    }

    /**
     * Does nothing unless logout is needed. Online, the server is asked to discard the token, and
     * its finish event runs the logout. Offline, the finish action is broadcast at once.
     */
    private void initCheckLogout() {
        if (isNeedLogout) {
            if (NetworkUtil.getConnectivityEnable(this)) {
                NetworkController.getInstance().discardToken(BuildConfigUtils.getInstance().getModifyRandomUUID());
            } else {
                sendBroadcast(new Intent("com.belmerix.gp920.discard_token_finish"));
            }
        }
    }

    private void initSyncAllDataConfig() {
        // Resets the stored syncing flag to "0" each time the activity is created, so a value left
        // by an earlier run is not carried over.
        configurationService.setConfig(getString(R.string.config_section_sync_data), getString(R.string.config_name_sync_data_syncing), "0");
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "reset " + getString(R.string.config_name_sync_data_syncing));
    }

    private void initMixPanel() {
        this.mixPanelHelper = MixPanelHelper.Companion.getInstance();
        mixPanelHelper.init();
        mixPanelHelper.setUserProperties();
    }

    /**
     * The dialog cannot be cancelled and starts at 0 %. It stores progressBar, textProgressPercent
     * and progressDialog, which the three download callbacks later update or dismiss, so it must
     * be built before the download starts.
     */
    private void showDownloadDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_progress_dialog, (ViewGroup) getWindow().getDecorView(), false);
        progressBar = view.findViewById(R.id.progressBarProgressDialogProgress);
        progressBar.setProgress(0);
        textProgressPercent = view.findViewById(R.id.textProgressDialogPercent);
        textProgressPercent.setText(getString(R.string.downloading_progress, 0));

        progressDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .create();
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, progressDialog);
    }

    @Override
    public void showChooseClaimMeterDialog(List<GlucoseRecordEntity> listEntities, Map<String, Integer> meterList) {
        if (claimMeterDialog != null && claimMeterDialog.isShowing()) {
            claimMeterDialog.dismiss();
        }

        claimMeterDialog = new ClaimMeterDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(R.string.choose_meter_claim_glucose)
                .setList(meterList)
                .setCancelable(false)
                .setNegativeButton(R.string.give_up_save, (dialog, which) -> {
                    mPresenter.setGlucoseClaimStatus(listEntities, false);
                    return null;
                })
                .setPositiveButton(R.string.confirm_save, (dialog, which, claimMeterList) -> {
                    onLogged("claimMeterList = " + claimMeterList);
                    mPresenter.queryClaimGlucoseByMeterSn(Profile.getInstance(this).getUid().toString(), checkHaveNetworkToShowToast(), claimMeterList);
                    return null;
                })
                .show();
    }

    /**
     * Closes the progress dialog. On Android O and later, installing needs permission to install
     * unknown apps. If that is missing, the permission screen opens with
     * INSTALL_PACKAGE_REQUEST_CODE, and onActivityResult installs or asks again.
     */
    private Unit onDownloadSuccess(File it) {
        progressDialog.dismiss();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (!appVersionUtils.hasInstallPermission(getPackageManager())) {
                appVersionUtils.openInstallPermissionDialog(this, INSTALL_PACKAGE_REQUEST_CODE);
            } else {
                appVersionUtils.installAPK(this);
            }
        } else {
            appVersionUtils.installAPK(this);
        }
        return null;
    }

    private Unit onDownloadFail(int it) {
        // The failure code is only reported to analytics; the user sees the progress dialog close.
        progressDialog.dismiss();
        MobclickAgent.reportError(this, "S3 Download Fail Error Code: " + it);
        return null;
    }

    private Unit onDownloadProgress(int it) {
        // Moves the bar and the percent text to the reported value.
        progressBar.setProgress(it);
        textProgressPercent.setText(getString(R.string.downloading_progress, it));
        return null;
    }

    /**
     * isShowErrorServer lets repeated token failures show one dialog only; the Slack send result
     * clears it. OK opens a full-screen loading window and uploads the log, and that upload's
     * result event finishes the logout.
     */
    private void showErrorServerTokenDialog(){
        if (!isFinishing() && !isShowErrorServer){
            isShowErrorServer = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.re_login)
                    .setMessage(R.string.error_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        tokenErrorLoadingWindow = new LoadingWindow();
                        tokenErrorLoadingWindow.showAsDropDown(getWindow().getDecorView(), 0, 0);

                        new UploadLogToSlack(this,"Token 轉生失敗，讓使用者登出！", true).start();
                    });
            AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatterMostEvent(MatterMostEvent event) {
        switch (event.getAction()) {
            case "com.belmerix.gp920.update_team_unread_count":
                Log.d(TAG, "onMatterMostEvent: ");
                mPresenter.updateSupportBadge();
                break;
        }
    }

    /**
     * While the add or sync panel is open, the bar is kept GONE. Otherwise it gets the connecting
     * text and slides in from 300 px above over 700 ms; fillAfter keeps it at its end position.
     */
    private void showBleStatusBar() {
        if (isMenuViewIsShown()) {
            mStatusBarView.setVisibility(View.GONE);
            return;
        }
        mStatusBarView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.enterprise_blue));
        statusLoading.setVisibility(View.GONE);
        textStatusMsg.setText(R.string.connecting);
        textStatusMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mStatusBarView.setVisibility(View.VISIBLE);
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, -300, 0);
        animation.setDuration(700);
        animation.setFillAfter(true);
        mStatusBarView.startAnimation(animation);
    }

    /**
     * The slide-in runs only when the bar is not yet visible, so repeated progress updates do not
     * restart it. %.0f rounds the percent, so 42.6 shows as 43. The Egypt language uses
     * Locale.ENGLISH, which gives ASCII digits instead of the device locale's digits.
     */
    private void showBleStatusPercent(double percent) {
        if (isMenuViewIsShown()) {
            return;
        }
        if (mStatusBarView.getVisibility() != View.VISIBLE) {
            mStatusBarView.setVisibility(View.VISIBLE);
            TranslateAnimation animation =
                    new TranslateAnimation(0, 0, -300, 0);
            animation.setDuration(700);
            animation.setFillAfter(true);
            mStatusBarView.startAnimation(animation);
        }
        mStatusBarView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.enterprise_blue));
        statusLoading.setVisibility(View.VISIBLE);
        if (InputHelper.isLanguageIsEgypt()) {
            textStatusMsg.setText(String.format(Locale.ENGLISH, "%s %.0f %%", getString(R.string.syncing), percent));
        } else {
            textStatusMsg.setText(String.format(Locale.getDefault(), "%s %.0f %%", getString(R.string.syncing), percent));
        }
    }

    @Override
    public void showBleStatusFinish() {
        if (isMenuViewIsShown()) {
            return;
        }
        if (mStatusBarView.getVisibility() != View.VISIBLE) {
            mStatusBarView.setVisibility(View.VISIBLE);
            TranslateAnimation animation =
                    new TranslateAnimation(0, 0, -300, 0);
            animation.setDuration(700);
            animation.setFillAfter(true);
            mStatusBarView.startAnimation(animation);
        }
        mHandler.postDelayed(() -> {
            mStatusBarView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.enterprise_blue));
            statusLoading.setVisibility(View.GONE);
            textStatusMsg.setText(R.string.complete);
            refreshSyncElapsedTime();
        }, 1000);
        mHandler.postDelayed(this::hideBleStatusBar, 1500);
    }

    @Override
    public void onGetSyncElapsedTime(String elapsedTime) {
        // A null or empty value from the presenter shows the "no data" text in place of an elapsed
        // time.
        if (TextUtils.isEmpty(elapsedTime)) {
            textSyncElapsedTime.setText(R.string.there_is_no_data);
        } else {
            textSyncElapsedTime.setText(elapsedTime);
        }
    }

    @Override
    public void showThirdPartyAuthorizationConfirmDialog(String message, String thirdPartyAuthorization, String clientId, String description, String account, String isUploadData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(MainActivity.this, TermsAndConditionsActivity.class);
                    Map authDataMap = new HashMap();
                    authDataMap.put("Authorization", thirdPartyAuthorization);
                    authDataMap.put("clientId", clientId);
                    authDataMap.put("account", account);
                    authDataMap.put("isUploadData", isUploadData);
                    intent.putExtra("TARGET", TermsAndConditionsActivity.THIRD_PARTY_AUTH);
                    intent.putExtra("DESCRIPTION", description);
                    intent.putExtra("AUTH_DATA_MAP", (Serializable) authDataMap);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                })
                .setCancelable(false);
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    @Override
    public void hideBleStatusBar() {
        Log.d(TAG, "hideBleStatusBar: " + mStatusBarView.getVisibility());
        if (mStatusBarView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation =
                    new TranslateAnimation(0, 0, 0, -300);
            animation.setDuration(700);
            animation.setFillAfter(false);
            mStatusBarView.startAnimation(animation);
            mHandler.postDelayed(() -> {
                mStatusBarView.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mStatusBarView.getLayoutParams();
                params.topMargin = 0;
                mStatusBarView.setLayoutParams(params);
            }, 700);
        }
    }

    @Override
    public void showNewFeatureDialog(NewFeatureVersionData data) {
        String tag = NewFeatureBottomDialog.Companion.getTAG();
        if (mFragmentManger.findFragmentByTag(tag) == null) {
            NewFeatureBottomDialog.Companion.newInstance(data).show(mFragmentManger, tag);
        }
    }

    /**
     * isShown also checks the parent views, so a panel counts as shown only when it is really on
     * screen.
     */
    private boolean isMenuViewIsShown() {
        return addHealthDataView.isShown() || syncHealthDataView.isShown();
    }

    /**
     * While a panel is open the method returns without changing the screen, but the caller has
     * already stored the new mTabType. Otherwise every tab is reset to gray and the page for
     * mTabType is shown.
     */
    private void switchFragment() {
        if (isMenuViewIsShown()) {
            return;
        }
        initBottomNavigation();
        switch (mTabType) {
            case MAIN_LOGBOOK:
                showMainLogBookPage();
                break;
            case LOGBOOK:
                showLogBookPage();
                break;
            case BODYSIGN:
                showBodySignPage();
                break;
            case SUPPORT:
                showSupportPage();
                break;
            case ABOUT_ME:
                showAboutMePage();
                break;
            default:
                break;
        }

        // Each tab change is logged to crash analytics under the tab's name.
        CrashlyticsPackage.INSTANCE.logEvent(this, mTabType.toString(), null);
    }

    /**
     * Turns every label gray and every icon to its normal state, so the show...Page method only
     * has to highlight its own tab.
     */
    private void initBottomNavigation() {
        for (TextView tvBottomNav : mTVBottomNavigation) {
            tvBottomNav.setTextColor(ContextCompat.getColor(this, R.color.enterprise_darkgray));
        }
        imgOverView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_overview_normal));
        imgLogbook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logbook_main_normal));
        imgBodySign.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_body_sign));
        imgSupport.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_support_normal));
        imgAboutMe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_me_normal));
    }

    /**
     * Looks the overview up by OVERVIEW_TAG and adds it if it is missing. commitAllowingStateLoss
     * lets the switch happen even after the state has been saved, as can happen from onNewIntent
     * or onActivityResult.
     */
    public void showMainLogBookPage() {
        syncDataToolBar.setVisibility(View.VISIBLE);
        textOverView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.enterprise_blue));
        imgOverView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_overview_selected));
        Fragment fragment = mFragmentManger.findFragmentByTag(OVERVIEW_TAG);
        if (fragment == null) {
            fragment = new BeforeOverViewFragment();
            OVERVIEW_TAG = BEFORE_OVER_VIEW_TAG;
            mFragmentManger.beginTransaction().hide(mCurrentFragment).add(R.id.frameLayout_Main_Container, fragment, OVERVIEW_TAG).commitAllowingStateLoss();
        } else {
            mFragmentManger.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    public void showLogBookPage() {
        syncDataToolBar.setVisibility(View.VISIBLE);
        textLogBook.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        imgLogbook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logbook_main_selected));
        Fragment fragment = mFragmentManger.findFragmentByTag(LOGBOOK_TAG);
        if (fragment == null) {
            fragment = new LogBookFragment();
            // Adding uses commitNow, so the LogBookFragment is attached before this returns.
            // Callers such as onActivityResult and changeGlucoseFragment can then find it by
            // LOGBOOK_TAG right away.
            mFragmentManger.beginTransaction().hide(mCurrentFragment).add(R.id.frameLayout_Main_Container, fragment, LOGBOOK_TAG).commitNowAllowingStateLoss();
        } else {
            mFragmentManger.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        // For a clinic-chat notification, the STATIC_KEY from the current intent asks the
        // presenter for new comments; an empty key stops here.
        if (mNotificationType == NotificationType.MATTER_MOST_CLINIC) {
            String STATIC_KEY = getIntent().getStringExtra("STATIC_KEY");
            if (TextUtils.isEmpty(STATIC_KEY)) {
                return;
            }
            mPresenter.checkNewComment(STATIC_KEY);
        }
    }

    private void showBodySignPage() {
        syncDataToolBar.setVisibility(View.VISIBLE);
        textBodySign.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        imgBodySign.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_body_sign_selected));
        Fragment fragment = mFragmentManger.findFragmentByTag(BODY_SIGN_TAG);
        if (fragment == null) {
            fragment = new BodySignFragment();
            mFragmentManger.beginTransaction().hide(mCurrentFragment).add(R.id.frameLayout_Main_Container, fragment, BODY_SIGN_TAG).commitAllowingStateLoss();
        } else {
            mFragmentManger.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    /**
     * The support page hides the sync toolbar. Showing an existing SupportFragment uses a plain
     * commit, unlike the other tabs.
     */
    private void showSupportPage() {
        syncDataToolBar.setVisibility(View.GONE);
        textSupport.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        imgSupport.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_support_selected));
        Fragment fragment = mFragmentManger.findFragmentByTag(SUPPORT_TAG);
        if (fragment == null) {
            fragment = new SupportFragment();
            mFragmentManger.beginTransaction().hide(mCurrentFragment).add(R.id.frameLayout_Main_Container, fragment, SUPPORT_TAG)
                    .commitAllowingStateLoss();
        } else {
            mFragmentManger.beginTransaction().hide(mCurrentFragment).show(fragment).commit();
        }
        mCurrentFragment = fragment;
    }

    /**
     * Hiding removes both the title and the add-conversation icon. Showing brings back only the
     * title and restores the container's saved gone margin, which showAboutMePage may have set to
     * 0.
     */
    public void hideSupportTitle(boolean isHide) {
        if (isHide) {
            textSupportTitle.setVisibility(View.GONE);
            imgAddConversation.setVisibility(View.GONE);
        } else {
            textSupportTitle.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) container.getLayoutParams())
                    .goneTopMargin = containerGoneMarginTop;
        }
    }

    public void setAddConversationOnClickListener(View.OnClickListener listener) {
        imgAddConversation.setOnClickListener(listener);
    }

    /**
     * Only toggles the icon's visibility. Its click action comes from
     * setAddConversationOnClickListener.
     */
    public void showAddConversation(boolean isShow) {
        if (isShow) {
            imgAddConversation.setVisibility(View.VISIBLE);
        } else {
            imgAddConversation.setVisibility(View.GONE);
        }
    }

    /**
     * The sync toolbar is hidden and the gone margin set to 0, so the page starts at the top. Each
     * visit sets new arguments carrying fromNewFeature under "justLogin", for both a new and a
     * reused MeFragment.
     */
    private void showAboutMePage() {
        ConstraintLayout.LayoutParams params =
                ((ConstraintLayout.LayoutParams) container.getLayoutParams());
        params.goneTopMargin = 0;
        syncDataToolBar.setVisibility(View.GONE);
        textAboutMe.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        imgAboutMe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_me_selected));

        Fragment fragment = mFragmentManger.findFragmentByTag(ME_TAG);
        if (fragment == null) {
            fragment = new MeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("justLogin", fromNewFeature);
            fragment.setArguments(bundle);
            mFragmentManger.beginTransaction().hide(mCurrentFragment).add(R.id.frameLayout_Main_Container, fragment, ME_TAG).commitAllowingStateLoss();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("justLogin", fromNewFeature);
            fragment.setArguments(bundle);
            mFragmentManger.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        // A clinic-relationship notification is passed to MeFragment once; the type is then reset
        // to DEFAULT so later visits do not repeat it.
        if (mNotificationType == NotificationType.CLINIC_RELATIONSHIP) {
            ((MeFragment) fragment).setNotification(true);
            mNotificationType = NotificationType.DEFAULT;
        }
    }

    /**
     * Maps the notification type that opened the activity to a page or action. Most cases set
     * mTabType and call switchFragment. GLUCOSE_ARTICLE_RULE only sets the tab, and
     * MARKETING_EVENT and DMS_ADD_RELATION start work without changing the tab.
     */
    private void checkFCM() {
        switch (mNotificationType) {
            case DEFAULT:
                // do nothing
                break;
            case CONTROL_CHANNEL:
                SupportChannelWebViewActivity.intent(MainActivity.this, SupportChannel.Status.ControlChannel.getIndex(), false);
                break;
            case MATTER_MOST_CLINIC:
                // A clinic-chat notification with no STATIC_KEY opens the support tab; with a key
                // it opens the logbook, where showLogBookPage checks for new comments.
                if (InputHelper.isEmpty(getIntent().getStringExtra("STATIC_KEY"))) {
                    mTabType = TabType.SUPPORT;
                } else {
                    mTabType = TabType.LOGBOOK;
                }
                switchFragment();
                break;
            case NEW_POCT_DATA:
                mTabType = TabType.LOGBOOK;
                // If the logbook already exists, its entries page is shown and the newest entry
                // history is queried; the presenter is told whether the list was non-empty.
                // Otherwise switchFragment creates the logbook.
                Fragment entriesFragment = mFragmentManger.findFragmentByTag(LOGBOOK_TAG);
                if (entriesFragment != null) {
                    ((LogBookFragment) entriesFragment).switchToEntriesFragment();
                    EntriesAlgorithm.getInstance().queryFirstEntriesHistoryItem(DateFormatTools.getCurrentUTC(), list -> {
                        if (list != null && list.size() > 0) {
                            mPresenter.checkNewPoctData(true);
                        } else {
                            mPresenter.checkNewPoctData(false);
                        }
                    });
                } else {
                    switchFragment();
                }
                break;
            case A1C_DATA:
                mTabType = TabType.LOGBOOK;
                switchFragment();
                break;
            case GLUCOSE_ARTICLE_RULE:
                mTabType = TabType.SUPPORT;
                break;
            case CLINIC_RELATIONSHIP:
                mTabType = TabType.ABOUT_ME;
                switchFragment();
                break;
            case HEALTH_DATA:
                // Health-data sync and the body-sign tab apply only where the health data page is
                // enabled. Elsewhere switchFragment just shows the current mTabType again.
                if(CountryConfig.getInstance().isOpenHealthDataPage()) {
                    mPresenter.healthDataSync();
                    mTabType = TabType.BODYSIGN;
                }
                switchFragment();
                break;
            case MARKETING_EVENT:
                mPresenter.checkIsSpecialMalaysiaActivity();
                break;
            case NEW_FOLLOWER:
                mTabType = TabType.ABOUT_ME;
                switchFragment();
                FollowersActivity.Companion.intentForResult(this);
                break;
            case DMS_ADD_RELATION:
                goToRelationActivity();
        }
    }

    @Override
    public void showMarkingWebView(String internalUrl) {
        SupportChannelWebViewActivity.intent(MainActivity.this, SupportChannel.Status.Marketing.getIndex(), false, internalUrl);
    }

    @Override
    public void startSyncAllDataForMainTask() {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "ready SyncAllDataForMainTask");
        if(justLogin && BuildConfigUtils.isChina()){
            mPresenter.syncRelation(NetworkUtil.getConnectivityEnable(this), networkController);
        }
        if (!justLogin && !getIsSyncing()  && !isNeedLogout  && !checkConfigIsSyncing()) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "start SyncAllDataForMainTask");
            // The task registers on EventBus here; sync_main_all_data_complete or onStop clears it
            // again.
            syncAllDataForMainTask = new SyncAllDataForMainTask(this, false);
            syncAllDataForMainTask.setSyncAllConfig(true);
            syncAllDataForMainTask.registerEventBus();
            mPresenter.syncAllData(syncAllDataForMainTask);
        }else{
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "ing SyncAllDataForMainTask, justLogin = " + justLogin);
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "ing SyncAllDataForMainTask, getIsSyncing = " + getIsSyncing());
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "ing SyncAllDataForMainTask, isNeedLogout = " + isNeedLogout);
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "ing SyncAllDataForMainTask, checkConfigIsSyncing = " + checkConfigIsSyncing());
        }
    }

    @Override
    public void sendBroadcastStartSyncMeter() {
        sendBroadcast(new Intent("com.belmerix.android.ble.connecting"));
    }

    @Override
    public void uploadLogToSlack() {
        // The log upload runs only when checkHaveNetworkToShowToast reports a network.
        if (checkHaveNetworkToShowToast()) {
            new UploadLogToSlack(this, "無法取得 firebase token", false).start();
        }
    }

    @Override
    public void initUmengCrashlytics() {
        CrashlyticsPackage.INSTANCE.initUmengPermission(this);
    }

    @Override
    public void showNoNetToast() {
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "onNewIntent: mTabType " + mTabType);
        setIntent(intent);
        TabType tabTypeTemp = (TabType) getIntent().getSerializableExtra(MAIN_TAB_TYPE);
        isFromMeterPair = getIntent().getBooleanExtra("fromMeterPair",false);
        showBattery =  getIntent().getBooleanExtra("showBattery",false);
        String meterSn = getIntent().getStringExtra("meterSn");

        String notificationTag = intent.getStringExtra("notification_tag");
        if(notificationTag != null && !notificationTag.isEmpty()) {
            EinsteinCustomer.INSTANCE.checkChatBotEinsteinIntent(this, notificationTag);
        }

        if(showBattery){
            showLowBatteryDialog(meterSn);
        }

        if(isFromMeterPair){
            checkFromMeterPairNotLogin();
        }

        // The page changes only when the intent names a tab different from the current one.
        if (tabTypeTemp != null && tabTypeTemp != mTabType){
            mTabType = tabTypeTemp;
            switchFragment();
            Log.d(TAG, "onNewIntent: mTabType " + mTabType);
        }
        mNotificationType = NotificationType.getNotificationType(intent.getIntExtra("broadcastType", NotificationType.DEFAULT.getValue()));
        checkRelationQRCode();
        // A plain re-launch with no notification type ends here, after the relation QR check.
        if (mNotificationType == NotificationType.DEFAULT) {
            return;
        }
        checkFCM();
        switchFragment();
        mPresenter.getUserMeter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");

        EinsteinCustomer.INSTANCE.setActivityStatus(this, true);

        EventBus.getDefault().register(this);
        ContextCompat.registerReceiver(this, mReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        mPresenter.getUserMeter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countryConfig.isZenDesk()) {
            mHandler.post(mCheckCommentRunnable);
        }
        mPresenter.checkUnShowBroadcast();
        mPresenter.updateSupportBadge();
        checkOnBindMeterInfoUpload();

        refreshSyncElapsedTime();

        checkNotificationPermission();
        mPresenter.checkIsNeedToUploadSilentLog();
    }

    /**
     * Asks only on Android 13 or later, only when POST_NOTIFICATIONS is missing, and only while
     * the stored flag, "true" by default, has not been set to "false" by a denial.
     */
    private void checkNotificationPermission(){
        boolean isNeedPermission = Boolean.parseBoolean(configurationService.getConfig(getString(R.string.config_section_request_permission),
                getString(R.string.config_name_notification_permission),
                "true"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !EasyPermissions.hasPermissions(this, permsNotification) && isNeedPermission){
            requestPermission(permsNotification, PERMISSION_CODE_NOTIFICATIONS, getString(R.string.notification_permission));
        }
    }

    private void refreshSyncElapsedTime() {
        // An empty default means no sync time has been stored, and the presenter then reports an
        // empty value that shows as "no data".
        String lastUpdateTime = configurationService.getConfig(getString(R.string.config_section_meter), getString(R.string.config_name_meter_last_updated_time), "");
        mPresenter.getSyncElapsedTime(new ElapsedTime(this), lastUpdateTime);
    }

    /**
     * The actions the receiver listens for. They must match its switch, which handles Bluetooth
     * state, location providers and the pairing upload finish.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("com.belmerix.gp920.discard_token_finish");
        filter.addAction("com.belmerix.gp920.pair_glucose_upload_finish");
        return filter;
    }

    /**
     * True means a request is needed: Android 12 or later without both BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT. On older versions it is always false.
     */
    private boolean checkBlueToothPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !EasyPermissions.hasPermissions(this, permsBlueTooth);
    }

    /**
     * Checks each condition in turn and returns at the first one that fails: not already
     * connecting, China servers only in sync-all mode, at least one meter, Bluetooth permission,
     * location permission, Bluetooth on, location on. Only then does the presenter start the scan.
     */
    public void startScanMeter(boolean _isSyncAll) {

        if (mPresenter.checkIsConnecting()) {
            onLogged("連線中，無法掃描");
            return;
        }

        isSyncAll = _isSyncAll;
        // On both China server types, automatic scans (_isSyncAll false) stop here, so only the
        // sync buttons, which pass true, reach the scan.
        if (!_isSyncAll && countryConfig.getServerType() == ServerType.CHINA) {
            return;
        } else if (!_isSyncAll && countryConfig.getServerType() == ServerType.CHINA_STAGE) {
            return;
        }

        // With no Bluetooth meter in the local database there is nothing to scan for.
        if (mMeterList.size() == 0) {
            onLogged("Local DB 內沒有藍牙 Meter");
            return;
        }

        // On Android 12 and later the scan waits for the Bluetooth permissions; a grant calls
        // getUserMeter, which runs the chain again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !EasyPermissions.hasPermissions(this, permsBlueTooth)) {
            onLogged("使用者藍牙權限是否給予： false");
            onLogged("要求使用者給予藍牙權限");
            requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH, getString(R.string.bluetooth_with_locate_premission));
            return;
        }

        if (!EasyPermissions.hasPermissions(this, permsLocation)) {
            onLogged("使用者 GPS 權限是否給予： false");
            onLogged("要求使用者給予 GPS 權限");
            requestPermission(permsLocation, PERMISSION_CODE_LOCATION, getString(R.string.bluetooth_with_locate_premission));
            return;
        }

        // A switched-off adapter or location service only logs here. The dialogs asking the user
        // to turn them on come from onCheckBle and onCheckGps.
        if (!isOpenBle) {
            onLogged("使用者藍牙開啟狀態： false");
            return;
        }

        if (!isOpenGps) {
            onLogged("使用者 GPS 開啟狀態： false");
            return;
        }

        onLogged("使用者 GPS 權限是否給予： true" +
                "\n使用者藍牙權限是否給予： true");
        onLogged("使用者 GPS 開啟狀態： true \n" +
                "使用者藍牙開啟狀態： true");

        String meterPairFirstTime = configurationService.getConfig(
                getString(R.string.config_section_meter_pair),
                getString(R.string.config_section_meter_pair_first_pair),
                "false");

        // The first scan after pairing a meter is forced into sync-all mode. The flag is then
        // written back to "false", so this happens only once per pairing.
        if(Boolean.parseBoolean(meterPairFirstTime)){
            _isSyncAll = true;
            isSyncAll = true;
            configurationService.setConfig(
                    getString(R.string.config_section_meter_pair),
                    getString(R.string.config_section_meter_pair_first_pair),
                    "false");
        }


        onLogged("========== 首頁 開始掃描裝置 ==========");

        mPresenter.startScan(_isSyncAll);
    }


    /**
     * Builds an EasyPermissions request with the rationale and OK/cancel labels. The outcome comes
     * back through onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied with
     * the same request code.
     */
    private void requestPermission(String[] perms, int requestCode, String rationale) {
        PermissionRequest request = new PermissionRequest.Builder(this, requestCode, perms)
                .setRationale(rationale)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .build();
        EasyPermissions.requestPermissions(request);
    }

    /**
     * The flag stops repeated "turn on Bluetooth" requests from stacking up; onActivityResult
     * clears it for BLE_REQUEST_CODE.
     */
    private void showBleDialog() {
        if (isShowBleDialog) {
            return;
        }
        isShowBleDialog = true;
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which calls the granted or denied callback
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_CODE_BLUETOOTH || requestCode == PERMISSION_CODE_LOCATION) {
            Log.d(TAG, "onPermissionsGranted: PERMISSION_CODE_LOCATION" + requestCode);
            mPresenter.getUserMeter();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        String msg = requestCode == PERMISSION_CODE_NOTIFICATIONS ? getString(R.string.notification_permission) :
                getString(R.string.bluetooth_with_locate_premission);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == PERMISSION_CODE_NOTIFICATIONS){
                setConfigCancelPermissionNotification();
                Logger.INSTANCE.appendLog(LoggerType.Debug, "MainActivity", "Cancel request notification permission");
            }
            moveToSettingOpenPermission(msg);
        } else {
            showPermissionDialog(requestCode, msg);
        }
    }

    private void moveToSettingOpenPermission(String msg) {
        new AppSettingsDialog
                .Builder(this)
                .setTitle(R.string.setting)
                .setRationale(msg)
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "" + requestCode + resultCode);
        if (requestCode == BLE_REQUEST_CODE) {
            isShowBleDialog = false;
        } else if (requestCode == SupportFragment.GET_CARE_TEAM_FROM_CHOOSE_CARE_TEAM) {
            // Only when the support page is current is the chosen team and channel passed on.
            if (resultCode == RESULT_OK && mCurrentFragment.getTag().equals(SUPPORT_TAG)) {
                ((SupportFragment) mCurrentFragment).findCareTeam(data.getStringExtra("TEAM_ID"), data.getStringExtra("CHANNEL_ID"));
            }
        } else if (requestCode == BODY_SIGN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mTabType = TabType.BODYSIGN;
                switchFragment();
            }
        } else if (requestCode == UPDATE_APP_REQUEST_CODE) {
            //系統版本如果是Google Play的，在此結束處理各種Error
            switch (resultCode) {
                case RESULT_OK:
                    break;
                case RESULT_CANCELED:
                    Log.d("RESULT_CANCELED  :", "更新拒絕或取消" + resultCode);
                    break;
                // A result code of 1 means the update flow failed; it is logged and reported.
                case 1:
                    Log.d("RESULT_IN_APP_FAILED:", "更新失敗" + resultCode);
                    SlackTools.getInstance().sendAppMessageFromSlack("MainActivity", "onActivityResult: Update flow failed!");
                    break;
                default:
                    break;
            }
        } else if (requestCode == INSTALL_PACKAGE_REQUEST_CODE) {
            //從S3進行更新，有可能沒有請求安裝權限
            if (resultCode == RESULT_OK) {
                appVersionUtils.installAPK(this);
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    appVersionUtils.openInstallPermissionDialog(this, INSTALL_PACKAGE_REQUEST_CODE);
                }
            }
        } else if (requestCode == 9331) {
            if (resultCode == RESULT_OK) {
                mTabType = TabType.LOGBOOK;
                switchFragment();
                LogBookFragment fragment = (LogBookFragment) mFragmentManger.findFragmentByTag(LOGBOOK_TAG);
                if (fragment != null) {
                    fragment.switchToHbA1cFragment();
                }
            }
        } else if (requestCode == LIFE_SCHEDULE_REQUEST_CODE){
            // After the life schedule is filled in, the registration check runs and any waiting
            // relation QR link is handled.
            if (resultCode == RESULT_OK){
                mPresenter.checkIsRegister(true);
                checkRelationQRCode();
            }
        } else if (resultCode == RESULT_OK && requestCode == FollowersActivity.REQUEST_CODE_FOLLOWER) {
            if (mTabType != TabType.ABOUT_ME) {
                mTabType = TabType.ABOUT_ME;
                switchFragment();
            }
        }
    }

    /**
     * The flag keeps only one location dialog on screen. Both buttons clear it; "setting" also
     * opens the system location settings.
     */
    private void showGpsDialog() {
        if (isShowGpsDialog) {
            return;
        }
        isShowGpsDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(R.string.bluetooth_with_locate_premission)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    isShowGpsDialog = false;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> isShowGpsDialog = false);
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    /**
     * For a non-permanent denial the message is only shown again. Pressing OK after a notification
     * denial turns off future notification prompts.
     */
    private void showPermissionDialog(int requestCode, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (requestCode == PERMISSION_CODE_NOTIFICATIONS){
                        setConfigCancelPermissionNotification();
                        Logger.INSTANCE.appendLog(LoggerType.Debug, "MainActivity", "Cancel request notification permission");
                    }
                });
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    /**
     * Stored as "false", which checkNotificationPermission reads to stop asking.
     */
    private void setConfigCancelPermissionNotification(){
        configurationService.setConfig(getString(R.string.config_section_request_permission), getString(R.string.config_name_notification_permission), "false");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        if (countryConfig.isZenDesk()) {
            mHandler.removeCallbacks(mCheckCommentRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (isOpenBle) {
            mPresenter.stopScan();
        }
        if (mStatusBarView.getVisibility() == View.VISIBLE) {
            hideBleStatusBar();
        }
        mPresenter.setMeterSyncStatus(false);
        mPresenter.setSyncMeterConfig(false);

        EinsteinCustomer.INSTANCE.setActivityStatus(this, false);

        sendBroadcast(new Intent("com.belmerix.android.ble.disconnect"));
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        stopLoadingViewDialog();
        unregisterSyncAllDataTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (isNeedLogout) {
            cleanDBLogout();
        }

        EinsteinCustomer.INSTANCE.closeEinstein(this);
    }

    /**
     * Clears the app's default shared preferences, runs ClearDB, rebuilds AccountStatus with an
     * empty value and finishes every activity in the task.
     */
    public void cleanDBLogout() {
        getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().clear().apply();
        new ClearDB(this);
        AccountStatus.clearInstance();
        AccountStatus.getInstance("");
        finishAffinity();
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the launcher in a fresh task and removes this activity from
     * the back stack.
     */
    private void intentToLauncherScreenActivity() {
        Intent intent = new Intent(MainActivity.this, LauncherScreenActivity.class);
        intent.putExtra("classTag", TAG);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MAIN_TAB_TYPE, mTabType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        TabType savedTabType = (TabType) savedInstanceState.getSerializable(MAIN_TAB_TYPE);
        if (savedTabType != mTabType) {
            mTabType = savedTabType;
            switchFragment();
        }
    }

    @Override
    public void onCheckBle(boolean isOpenBle) {
        this.isOpenBle = isOpenBle;
        if (!isOpenBle) {
            showBleDialog();
        } else {
            mPresenter.checkGps();
        }
    }

    @Override
    public void onCheckGps(boolean isOpenGps) {
        this.isOpenGps = isOpenGps;
        if (!isOpenGps) {
            showGpsDialog();
        } else {
            startScanMeter(false);
        }
    }

    @Override
    public void onGetUserMeter(ArrayList<String> meterList) {
        mMeterList = meterList;
        if (meterList.size() > 0) {
            if (checkBlueToothPermission()){
                requestPermission(permsBlueTooth, PERMISSION_CODE_BLUETOOTH, getString(R.string.bluetooth_with_locate_premission));
            } else {
                //當有權限時 再進行ble的連線
                mPresenter.checkBle();
            }
        }
    }

    private void checkAppVersion() {
        // Update checks run only in release builds with a network. The China build asks the server
        // with a fixed version string; other builds use the in-app update flow, whose result comes
        // back with UPDATE_APP_REQUEST_CODE.
        if (BuildConfigUtils.isRelease()) {
            if (!checkHaveNetworkToShowToast()) {
                return;
            }
            if(BuildConfig.IS_CHINA) {
                appVersionUtils.checkAppVersion(networkController, "2.0.60.8");
            } else {
                appVersionUtils.checkAppVersion(this, UPDATE_APP_REQUEST_CODE);
            }

        }
    }

    @Override
    public void showSupportBadge(boolean isShow, long unreadCount) {
        if (isShow) {
            mGroupSupportBadge.setVisibility(View.VISIBLE);
            textSupportUnread.setText(String.valueOf(unreadCount));
        } else {
            mGroupSupportBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGlucoseView() {
        Fragment fm = mFragmentManger.findFragmentByTag("EntriesFragment");
        if (fm != null) {
            ((EntriesFragment) fm).readingsScrollToTop();
        }
    }

    @Override
    public void showGlucoseCommentView(int rid) {
        if (rid != 0) {
            Intent intent = new Intent();
            intent.putExtra(GlucoseRecord.ID, rid);
            intent.setClass(this, GlucoseResultInformationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showLifeScheduleView() {
        Intent intent = new Intent();
        intent.putExtra("isRegister", true);
        intent.setClass(this, LifeScheduleActivity.class);
        startActivityForResult(intent, LIFE_SCHEDULE_REQUEST_CODE);
    }

    @Override
    public void showPrivacyPolicyView() {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "showPrivacyPolicyView");
        Intent intent = new Intent();
        intent.putExtra("isCheckPrivacy", true);
        intent.putExtra("TARGET", TermsAndConditionsActivity.USER_TERMS_AND_PRIVACY);
        intent.setClass(this, TermsAndConditionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLowBatteryDialog(String meterSn) {
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(R.string.low_battery);
        builder.setMessage(String.format(getString(R.string.device_change_battery),meterSn), Gravity.CENTER);
        builder.setPositiveButton(R.string.i_got_it, null);
        builder.show();
    }

    @Override
    public void onGetSyncResult(ArrayList<GlucoseRecordEntity> errorTimeList,
                                ArrayList<GlucoseRecordEntity> correctGlucoseEntityList,
                                ArrayList<GlucoseRecordEntity> correctKetonesEntityList,
                                int otherUidCount,
                                int invalidTimeDataCount,
                                int errorMeterSnDataCount) {

        if (errorTimeList.size() == 0 && correctGlucoseEntityList.size() == 0 &&
                correctKetonesEntityList.size() == 0 && otherUidCount == 0) {
            if (mStatusBarView.getVisibility() == View.VISIBLE) {
                hideBleStatusBar();
            }
            startScanMeter(false);
        } else {
            SyncCompletedController controller = new SyncCompletedController(this, new SyncCompletedController.SyncCompletedListener() {
                @Override
                public void changeGlucoseFragment() {
                    mTabType = TabType.LOGBOOK;
                    switchFragment();
                    LogBookFragment fragment = (LogBookFragment) mFragmentManger.findFragmentByTag(LOGBOOK_TAG);
                    if (fragment != null) {
                        fragment.switchToEntriesFragment();
                    }
                }

                @Override
                public void changeKetonesFragment() {
                    mTabType = TabType.LOGBOOK;
                    switchFragment();
                    LogBookFragment fragment = (LogBookFragment) mFragmentManger.findFragmentByTag(LOGBOOK_TAG);
                    if (fragment != null) {
                        fragment.switchToKetonesFragment();
                    }
                }
            });
            controller.setErrorTimeEntities(errorTimeList);
            controller.setCorrectGlucoseEntities(correctGlucoseEntityList);
            controller.setCorrectKetonesEntities(correctKetonesEntityList);
            controller.setOtherUidCount(otherUidCount);
            controller.setInvalidTimeDataCount(invalidTimeDataCount);
            controller.setErrorMeterSnDataCount(errorMeterSnDataCount);
            controller.setTransTotal(transTotal);
            controller.setTransCount(transCount);
            controller.showSyncCompletedDialog();
            UploadGlucoseRecordQueue.Companion.getInstance().uploadLocalEntityListHaveNotSync();
            mixPanelHelper.triggerSyncGlucose(
                    MixPanelHelper.MixPanelEvent.SyncGlucose,
                    String.valueOf(correctGlucoseEntityList.size() + errorTimeList.size() + otherUidCount));
        }
        // The logbook and overview refresh in both branches.
        refreshLogbook();
        refreshOverview();
    }

    /**
     * Shown when the system allowed a connection but not pairing. The teaching GIF chosen for the
     * locale shows the user how to allow pairing.
     */
    private void showPairFailUnClickPermission(){
        int teachGif = GIFTransnationalUtils.INSTANCE.getPairPermissionTeachGif();
        new SubTitleDialog.Builder(this,R.style.CareBaseDialogStyle)
                .setTitle(R.string.pair_fail)
                .setSubTitle(R.string.pair_fail_sub_title,Gravity.LEFT)
                .setMessage(R.string.pair_fail_permission_content,Gravity.LEFT)
                .setPositiveButton(R.string.i_got_it,null)
                .setGif(teachGif)
                .show();
    }

    /**
     * A red bar that slides in with the "turn Bluetooth on" message and is hidden 1500 ms later.
     */
    private void showBleIsNotOpen() {
        mStatusBarView.setVisibility(View.VISIBLE);
        mStatusBarView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.enterprise_red));
        statusLoading.setVisibility(View.GONE);
        textStatusMsg.setText(R.string.turn_bluetooth_on_for_meter_syncing);
        textStatusMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, -300, 0);
        animation.setDuration(700);
        animation.setFillAfter(true);
        mStatusBarView.startAnimation(animation);
        mHandler.postDelayed(this::hideBleStatusBar, 1500);
    }

    @Override
    public void onNotFindDevice() {
        mStatusBarView.setVisibility(View.VISIBLE);
        mStatusBarView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.enterprise_red));
        statusLoading.setVisibility(View.GONE);
        textStatusMsg.setText(R.string.keep_the_meter_close_to_your_phone_syncBar);
        textStatusMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mHandler.postDelayed(this::hideBleStatusBar, 2000);
    }

    @Override
    public void onCheckRegister(String outRegisterPointMsg) {
        String confirmMessage = getString(R.string.point_confirm_you_get_reward_points, outRegisterPointMsg);
        if(countryConfig.isPoint()) {
            CrashlyticsPackage.INSTANCE.logEvent(this, "OOBE_生活作息_註冊點數", null);
            new PointConfirmDialog(this, getString(R.string.coupon_register_meter_dialog), confirmMessage, this, PointConfirmDialog.MAIN_POINT)
                    .show();
        }
    }

    @Override
    public void showRegisterDialog(String message) {
        // 僅顯示dialog
        if(countryConfig.isPoint()) {
            new PointConfirmDialog(this, getString(R.string.coupon_register_meter_dialog), message, this, PointConfirmDialog.MAIN_COUPON)
                    .show();
        }
    }

    @Override
    public void showNotificationMsg(String message) {
        Log.d(TAG, "showNotificationMsg: " + message);
        if (!isBroadcastInShow) {
            isBroadcastInShow = true;
            showNotificationBar(message);
            mNotificationBarView.setOnTouchListener(this);
            mHandler.postDelayed(mHideNotificationRunnable, 5700);
        }
    }

    @Override
    public void showSystemPostDialog(String title, String message) {
        Log.d("notificationShow", "main case: ");
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.i_got_it), null);
            AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
        }
    }

    @Override
    public void showSpecialMalaysiaMarketingDialog(String title, String message, int btnMessage) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(btnMessage), null);
            AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
        }
    }

    @Override
    public void showNewFollowerDialog(String name) {
        new IOSDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(getString(R.string.new_follower_notification_title))
                .setMessage(name)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showDeleteFollowerDialog(String name) {
        new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(getString(R.string.delete_follower_notification_title))
                .setMessage(name, Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it, null)
                .show();
    }

    @Override
    public void showMarketingMsg(String title, String message) {
        if (mCurrentFragment instanceof SupportFragment) {
            ((SupportFragment) mCurrentFragment).refreshConversations();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.later, null)
                .setNegativeButton(R.string.go_to_check,
                        (dialog, which) ->
                                showMarkingWebView(null));
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    @Override
    public void showDeleteAccountDialog(String title, String message) {
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message, Gravity.CENTER);
        builder.setPositiveButton(R.string.i_got_it, (dialog, which) -> {
            isNeedLogout = true;
            initCheckLogout();

            CustomerServiceManager.INSTANCE.logout();
            intentToLauncherScreenActivity();
            return null;
        });
        builder.show();
    }

    @Override
    public void  showDMSAddRelationDialog(){
        Map authDataMap = getRelationDataFromConfig();
        String message = String.format(Locale.getDefault(), getString(R.string.care_team_invitation_message), authDataMap.get("name"));
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(getString(R.string.care_team_invitation_title));
        builder.setMessage(message, Gravity.CENTER);
        builder.setPositiveButton(R.string.navigate_to_care_team_now, (dialog, which) -> {
            goToRelationActivity();
            return null;
        });
        builder.setNegativeButton(R.string.not_now, (dialog, which) -> {
            return null;
        });
        builder.show();
    }

    @Override
    public void  showReceivedBgmCouponDialog(){
        Map marketingData = getMarketingDataFromConfig(getString(R.string.config_section_bgm_coupon));
        String title = Objects.toString(marketingData.get("title"), "");
        String message = Objects.toString(marketingData.get("message"), "");
        String internalUrl = Objects.toString(marketingData.get("internalUrl"), "");

        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message, Gravity.CENTER);
        builder.setPositiveButton(R.string.navigate_to_care_team_now, (dialog, which) -> {
            goToCouponCareCenterWebViewActivity(internalUrl);
            return null;
        });
        builder.setNegativeButton(R.string.i_got_it, (dialog, which) -> {
            return null;
        });
        builder.show();
    }

    @Override
    public void  showReceivedBgmCouponExpiredDialog(){
        Map marketingData = getMarketingDataFromConfig(getString(R.string.config_section_bgm_coupon_expired));
        String title = Objects.toString(marketingData.get("title"), "");
        String message = Objects.toString(marketingData.get("message"), "");
        String internalUrl = Objects.toString(marketingData.get("internalUrl"), "");

        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message, Gravity.CENTER);
        builder.setPositiveButton(R.string.navigate_to_care_team_now, (dialog, which) -> {
            goToCouponCareCenterWebViewActivity(internalUrl);
            return null;
        });
        builder.setNegativeButton(R.string.i_got_it, (dialog, which) -> {
            return null;
        });
        builder.show();
    }

    @Override
    public void  showReceivedNewPointDialog(){
        Map marketingData = getMarketingDataFromConfig(getString(R.string.config_section_new_point));
        String title = Objects.toString(marketingData.get("title"), "");
        String message = Objects.toString(marketingData.get("message"), "");
        String internalUrl = Objects.toString(marketingData.get("internalUrl"), "");

        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message, Gravity.CENTER);
        builder.setPositiveButton(R.string.navigate_to_care_team_now, (dialog, which) -> {
            goToPointCareCenterWebViewActivity(internalUrl);
            return null;
        });
        builder.setNegativeButton(R.string.i_got_it, (dialog, which) -> {
            return null;
        });
        builder.show();
    }

    @Override
    public void showReceivedNewMarketingDialog(){
        Map marketingData = getMarketingDataFromConfig(getString(R.string.config_section_new_marketing));
        final String title = Objects.toString(marketingData.get("title"), "");
        final String message = Objects.toString(marketingData.get("message"), "");
        final String internalUrl = Objects.toString(marketingData.get("internalUrl"), "");
        final String externalUrl = Objects.toString(marketingData.get("externalUrl"), "");
        final String activityType = Objects.toString(marketingData.get("activityType"), "1");
        final String imageUrl = Objects.toString(marketingData.get("dialogImage"), "");

        // Type "1" opens the in-app marketing page. Type "2" asks first and then opens the
        // external URL in a browser. Any other type does nothing.
        final Runnable nextActionTarget = () -> {
            switch (activityType) {
                case "1":
                    showMarkingWebView(internalUrl);
                    break;
                case "2":
                    SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
                    builder.setTitle(getString(R.string.externalWebAlert_Title));
                    builder.setMessage(getString(R.string.externalWebAlert_Message), Gravity.CENTER);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
                        return null;
                    });
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {return null ;});
                    builder.show();
                    break;
            }
        };

        final SubTitleDialog.Builder[] noImageDialog =
                {new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)};
        noImageDialog[0].setTitle(title);
        noImageDialog[0].setMessage(message, Gravity.CENTER);
        noImageDialog[0].setCancelable(false);   //開啟不可X掉
        noImageDialog[0].setPositiveButton(R.string.navigate_to_care_team_now, (dialog, which) -> {
            nextActionTarget.run();
            return null;
        });
        noImageDialog[0].setNegativeButton(R.string.i_got_it, (dialog, which) -> {
            return null;
        });

        // The image is loaded only with a non-empty URL and a network. A failed load shows the
        // text dialog, so the user still sees the campaign.
        if (!imageUrl.isEmpty() && NetworkUtil.getConnectivityEnable(this)) {
            Glide.with(this).asDrawable().load(imageUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    MarketingDialog dialog = new MarketingDialog(nextActionTarget);
                    dialog.setDialogImage(resource);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show(getSupportFragmentManager(), MarketingDialog.Companion.getTAG());
                }
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    noImageDialog[0].show();
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });
        } else {
            noImageDialog[0].show();
        }
    }

    @Override
    public void cancelMeterSync() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void cancelAllAPI() {
        NetworkController.getInstance().cancelAllRequest();
    }

    /**
     * Both refreshes go out as broadcasts; onNetworkEvent answers the overview one with a logbook
     * refresh.
     */
    public void refreshOverview() {
        sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_overview"));
    }

    @Override
    public void refreshLogbook() {
        sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_logbook"));
    }

    @Override
    public void refreshAboutMe(){
        sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_clinic_relations"));
    }

    @Override
    public void onClick(View v) {
        isFromMeterPair = false;
        justLogin = false;
        switch (v.getId()) {
            case R.id.imgIncludeAddHealthDataClose:
                addHealthDataView.setVisibility(View.GONE);
                break;
            case R.id.imgIncludeAddDataHealthGlucose:
            case R.id.textIncludeAddDataHealthGlucose:
                Intent intent = new Intent(this, NewGlucoseResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                addHealthDataView.setVisibility(View.GONE);
                break;
            case R.id.imgIncludeAddHealthDataBloodPressure:
            case R.id.textIncludeAddHealthDataBloodPressure:
                InputBloodPressureActivity.Companion.intent(this, false, BODY_SIGN_REQUEST_CODE);
                addHealthDataView.setVisibility(View.GONE);
                break;

            case R.id.imgIncludeAddHealthDataHbA1c:
            case R.id.textIncludeAddHealthDataHbA1c:
                InputHbA1cActivity.Companion.intent(this);
                addHealthDataView.setVisibility(View.GONE);
                break;

            case R.id.imgIncludeSyncHealthDataClose:
                syncHealthDataView.setVisibility(View.GONE);
                break;
            // Syncing from the panel needs at least one Bluetooth meter and Bluetooth on. It sets
            // the query-all flag to "1", then broadcasts connecting and starts a sync-all scan, at
            // most once every 2500 ms.
            case R.id.imgIncludeSyncDataHealthGlucose:
            case R.id.textIncludeSyncDataHealthGlucose:
                MeterDAO meterDAO = new MeterDAO(this);
                if (meterDAO.getAllBlueToothMeterSerial().isEmpty()) {
                    Toast.makeText(this, R.string.please_add_at_least_one_meter, Toast.LENGTH_SHORT).show();
                    return;
                }
                syncHealthDataView.setVisibility(View.GONE);
                if (!isOpenBle) {
                    showBleIsNotOpen();
                    return;
                }
                configurationService.setConfig(getString(R.string.config_section_meter), getString(R.string.config_name_meter_query_all_flag), "1");
                if (meterSyncButtonCanPress) {
                    meterSyncButtonCanPress = false;
                    sendBroadcast(new Intent("com.belmerix.android.ble.connecting"));
                    startScanMeter(true);
                    new Handler().postDelayed(() -> meterSyncButtonCanPress = true, 2500);
                }
                break;
            case R.id.imgIncludeSyncHealthDataBloodPressure:
            case R.id.textIncludeSyncHealthDataBloodPressure:
                InputBloodPressureActivity.Companion.intent(this, true, BODY_SIGN_REQUEST_CODE);
                syncHealthDataView.setVisibility(View.GONE);
                break;

            // Tapping the tab that is already selected does nothing.
            case R.id.tv_Main_Bottom_Navigation_OverView:
                if (mTabType == TabType.MAIN_LOGBOOK) {
                    return;
                }
                mTabType = TabType.MAIN_LOGBOOK;
                switchFragment();
                break;
            case R.id.tv_Main_Bottom_Navigation_LogBook:
                if (mTabType == TabType.LOGBOOK) {
                    return;
                }
                mTabType = TabType.LOGBOOK;
                switchFragment();
                break;
            case R.id.tv_Main_Bottom_Navigation_Bodysign:
                if (mTabType == TabType.BODYSIGN) {
                    return;
                }
                mTabType = TabType.BODYSIGN;
                switchFragment();
                break;
            case R.id.tv_Main_Bottom_Navigation_Support:
                if (mTabType == TabType.SUPPORT) {
                    return;
                }
                mTabType = TabType.SUPPORT;
                switchFragment();
                break;
            // Manual entry is ignored while the status bar shows. With the health data page
            // enabled it opens the add panel; otherwise it goes straight to glucose entry, and
            // NO_HISTORY keeps that page out of the back stack.
            case R.id.imgMainActivityToolBarManualAdd:
                if (isStatusBarViewShowing()) {
                    return;
                }
                if(countryConfig.isOpenHealthDataPage()){
                    addHealthDataView.setVisibility(View.VISIBLE);
                } else {
                    Intent intent1 = new Intent(this, NewGlucoseResultActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_Main_Bottom_Navigation_AboutMe:
                if (mTabType == TabType.ABOUT_ME) {
                    return;
                }
                mTabType = TabType.ABOUT_ME;
                switchFragment();
                break;
            // Where blood-pressure sync over BLE is allowed, the sync button only opens the panel.
            // Elsewhere it runs the glucose sync directly, without the connecting broadcast the
            // panel path sends.
            case R.id.imgMainActivityToolBarSyncMeter:
                if(countryConfig.isAllowSyncBpmWithBle()){
                    syncHealthDataView.setVisibility(View.VISIBLE);
                    break;
                }

                MeterDAO meterDAO1 = new MeterDAO(this);
                if (meterDAO1.getAllBlueToothMeterSerial().isEmpty()) {
                    Toast.makeText(this, R.string.please_add_at_least_one_meter, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isOpenBle) {
                    showBleIsNotOpen();
                    return;
                }
                configurationService.setConfig(getString(R.string.config_section_meter), getString(R.string.config_name_meter_query_all_flag), "1");
                if (meterSyncButtonCanPress) {
                    meterSyncButtonCanPress = false;
                    startScanMeter(true);
                    new Handler().postDelayed(() -> meterSyncButtonCanPress = true, 2500);
                }
                break;
        }
    }

    /**
     * Sets the tab and switches pages in one call.
     */
    public void setTabType(TabType tabType) {
        mTabType = tabType;
        switchFragment();
    }

    /**
     * True only while a task exists and reports itself as syncing; the completion event and
     * unregisterSyncAllDataTask both clear it.
     */
    public boolean getIsSyncing() {
        return syncAllDataForMainTask != null && syncAllDataForMainTask.isSyncing();
    }

    private boolean checkConfigIsSyncing() {
        return configurationService.isSyncAllDating() ? true : false;
    }

    /**
     * Sets the text, makes the bar visible and slides it in from 300 px above over 700 ms.
     */
    private void showNotificationBar(String message) {
        textNotificationMsg.setText(message);
        mNotificationBarView.setVisibility(View.VISIBLE);
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, -300, 0);
        animation.setDuration(700);
        animation.setFillAfter(true);
        mNotificationBarView.startAnimation(animation);
    }

    /**
     * After the 700 ms slide-out, the bar becomes GONE, its drag margin is reset and the touch
     * listener is removed, so a hidden bar takes no touches.
     */
    private void hideNotificationBar() {
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, 0, -300);
        animation.setDuration(700);
        animation.setFillAfter(true);
        mNotificationBarView.startAnimation(animation);
        mHandler.postDelayed(() -> {
            mNotificationBarView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) mNotificationBarView.getLayoutParams();
            params.topMargin = 0;
            mNotificationBarView.setLayoutParams(params);
            mNotificationBarView.setOnTouchListener(null);
        }, 700);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mCheckNotificationRunnable);
                mHandler.removeCallbacks(mHideNotificationRunnable);
                dragStartY = (int) event.getRawY();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with the bar at top 0 and the finger 30 px higher than before, the
                // top margin becomes -30.
                int dy = (int) event.getRawY() - lastY;
                int top = v.getTop() + dy;
                if (top <= 0) {
                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) v.getLayoutParams();
                    params.topMargin = top;
                    v.setLayoutParams(params);
                    lastY = (int) event.getRawY();
                    v.invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A total upward drag of more than 50 px hides the bar now. Anything else snaps it
                // back to 0 and hides it 2700 ms later.
                int delta = (int) event.getRawY() - dragStartY;
                if (delta < -50) {
                    v.setOnTouchListener(null);
                    mHandler.post(mHideNotificationRunnable);
                } else {
                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) v.getLayoutParams();
                    params.topMargin = 0;
                    v.setLayoutParams(params);
                    v.invalidate();
                    mHandler.postDelayed(mHideNotificationRunnable, 2700);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void showLoadingViewDialog() {
        loadingViewDialog = new LoadingViewDialog(R.string.sync_pending);
        loadingViewDialog.setCanceledOnTouchOutside(false);
        loadingViewDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void stopLoadingViewDialog() {
        if (loadingViewDialog != null && loadingViewDialog.isVisible()) {
            loadingViewDialog.dismiss();
        }
    }

    @Override
    public void showClaimFailDialog() {
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
        builder.setMessage(getString(R.string.claim_fail), Gravity.CENTER);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.not_now, (dialog, which) -> {
            mPresenter.startScan(false);
            refreshLogbook();
            return null;
        });
        builder.setPositiveButton(R.string.try_again, (dialog, which) -> {
            mPresenter.supplementUploadClaimGlucose(
                Profile.getInstance(this).getUid().toString(),
                NetworkUtil.getConnectivityEnable(this));
            return null;
        });
        builder.show();
    }

    private void checkVersionEliminateDialog() {
        SharedPreferences preferences = getSharedPreferences("eliminate", Context.MODE_PRIVATE);
        boolean isShowed = preferences.getBoolean("isShowed", false);
    }

    /**
     * Shows the follower invitation once, and only when the version name starts with "2.0.42.".
     * The preference flag is saved right after the dialog opens, so it never shows again.
     */
    private void checkNewVersionGuideDialog() {
        SharedPreferences preferences = getSharedPreferences("versionGuide", Context.MODE_PRIVATE);
        boolean isShowed = preferences.getBoolean("isShowedFollowerGuide", false);
        String version = GP920Application.getInstance().getVersionName();
        if (!isShowed && version.startsWith("2.0.42.")) {
            new IOSDialog.Builder(this, R.style.CareBaseDialogStyle)
                    .setTitle("邀請夥伴一起照護")
                    .setMessage("邀請夥伴一同照護血糖\n讓血糖不波動\n夥伴陪伴安心控糖")
                    .setNegativeButton("等一下", null)
                    .setPositiveButton("馬上邀請", (dialog, which) -> {
                        FollowersActivity.Companion.intentForResult(this);
                        return null;
                    })
                    .setPositiveButtonTextStyle(null, true)
                    .show();
            preferences.edit().putBoolean("isShowedFollowerGuide", true).apply();
        }
    }

    /**
     * Returns the pending type and resets it to DEFAULT, so each notification type is given out
     * only once.
     */
    public NotificationType getNotificationType() {
        NotificationType temp = mNotificationType;
        mNotificationType = NotificationType.DEFAULT;
        return temp;
    }

    private void checkServerTransfer(){
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "checkServerTransfer");
        mPresenter.checkServerTransfer();
    }

    /**
     * The new-feature check runs only in the Taiwan configuration.
     */
    private void checkShowNewFeature() {
        if (countryConfig.isTaiwan()) {
            mPresenter.checkNewFeature();
        }
    }

    /**
     * Only the exact stored string "true" counts as a new user; the default is "false".
     */
    private boolean checkIsNewUser() {
        String isNewUser = configurationService.getConfig(
                getString(R.string.config_section_profile),
                getString(R.string.config_name_is_new_user),
                "false");
        return isNewUser.equals("true");
    }

    /**
     * The label dialog is shown only to new users in the Thailand configuration.
     */
    private void checkShowThaiLabel() {
        if (countryConfig.isThailand() && checkIsNewUser()) {
            // 泰國新安裝客戶端且 isNewUser == true 跳出 dialog
            showThaiLabel();
        }
    }

    /**
     * Closes any label dialog already open so only one shows. Its single button opens customer
     * service.
     */
    private void showThaiLabel() {
        if (thaiLabelDialog != null && thaiLabelDialog.isShowing()) {
            thaiLabelDialog.dismiss();
        }

        thaiLabelDialog = new ThaiLabelDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(R.string.thai_label)
                .setContent(R.string.thai_label_content)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_check, (dialog, which) -> {
                    goToCustomerService();
                    return null;
                })
                .show();
    }

    private void goToCustomerService() {
        // Clears the new-user flag first, so checkShowThaiLabel does not show the label again on a
        // later launch.
        configurationService.setIsNewUser(false);
        CustomerUtils.start(this, TAG, getSupportFragmentManager());
    }

    private void checkOnBindMeterInfoUpload(){
        mPresenter.checkOnBindMeterInfoUpload(NetworkUtil.getConnectivityEnable(this), networkController);
    }

    private void initCustomerService(){
        if(BuildConfig.IS_CHINA) {
            CustomerServiceManager.INSTANCE.login(Profile.getInstance(this).getAccount());
        }
    }

    /**
     * Returns when justLogin is set, so the presenter check below always receives false. A meter
     * paired with a registration coupon shows the coupon dialog.
     */
    private void checkFromMeterPairNotLogin(){
        if(justLogin){
            return;
        }

        // 確認是否有註冊券配對
        if(mPresenter.checkIsMeterPair(justLogin)){
            mPresenter.showRegisterMeterHasCoupon();
        }
    }

    @Override
    public void showLogoutDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.change_server_my_title))
                    .setMessage(getString(R.string.change_server_my_message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        isNeedLogout = true;
                        initCheckLogout();
                    });
            AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
        }
    }

    @Override
    public void showChinaNotUseMeterDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.system_not_support))
                .setMessage(getString(R.string.stop_support_meter_dialog_info))
                .setCancelable(false)
                .setNegativeButton(R.string.online_customer_service, (dialog, which) -> {
                    CustomerServiceActivity.Companion.intent(MainActivity.this, Profile.getInstance(MainActivity.this).getAccount());
                })
                .setPositiveButton(R.string.i_got_it, null);
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    /**
     * isShown also requires the parent views to be shown, so a bar inside a hidden parent does not
     * count.
     */
    private boolean isStatusBarViewShowing() {
        return mStatusBarView.isShown();
    }

    @Override
    public void onGetModelName(String modelName) {
        mPresenter.setMeterModelName(modelName);
    }

    @Override
    public void onGetFirmwareVersion(String firmwareVersion) {
        mPresenter.setMeterFirmwareVersion(firmwareVersion);
    }

    @Override
    public void onMeterSyncFinish() {
        showBleStatusFinish();
        mPresenter.setMeterSyncStatus(false);
        mPresenter.setSyncMeterConfig(false);

        refreshOverview();
        refreshLogbook();
    }

    @Override
    public void onGetTransTotal(int transTotal) {
        transCount = 0;
        this.transTotal = transTotal;
    }

    @Override
    public void onGetGlucoseRecord(MyLifeGlucoseRecord myLifeGlucoseRecord) {
        transCount++;
        double percent = (double)  transCount / transTotal * 100;
        showBleStatusPercent(percent);
        mPresenter.saveMyLifeRecord(myLifeGlucoseRecord);
    }

    @Override
    public void onConnected() {
        showBleStatusBar();
        mPresenter.setMeterSyncStatus(true);
        mPresenter.setSyncMeterConfig(true);
    }

    @Override
    public void onDisconnected(String msg) {
        if (msg.isEmpty()) {
            mPresenter.setBleSyncDone(true);
            mPresenter.getSyncResult();
        } else {
            // Error from SDK
        }
    }

    @Override
    public void onBonded(BluetoothDevice device) {

    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {

    }

    @Override
    public void onPairingRequestReceived(BluetoothDevice device, int variant) {

    }

    @Override
    public void onLogged(String log) {
        Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, "MainActivity", log);
    }

    @Override
    public void onSyncCompletedDialogDismiss() {
        if (!isFinishing()) {
            Intent intent = new Intent("action_start_scan");
            intent.putExtra("com.belmerix.android.ble.get_start_action_sync_all", false);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onNewFeatureBottomDialogDismiss(@NotNull NewFeatureIntentTarget target) {
        switch (target) {
            case DEFAULT:
            case CARE_CENTER:
                fromNewFeature = true;
                mTabType = TabType.ABOUT_ME;
                switchFragment();
                break;
            default:
                break;
        }
    }

}

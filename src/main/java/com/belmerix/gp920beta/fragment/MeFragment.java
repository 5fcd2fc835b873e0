/*
 * Fills a profile screen and keeps it current: profile details with age, height, weight and BMI, a
 * QR code of the account, glycemic goal ranges in mg/dL or mmol/L, a weekly measurement-plan grid,
 * a regular daily schedule, counters for connections, followers, points and coupons, a list of
 * registered meters, and an about-app list. onViewCreated wires the views and then runs every
 * reload once. After that, onHiddenChanged, onActivityResult and EventBus events rerun only the
 * reloads that a change touches. The reloads share mContentValues, a cache of configuration values
 * keyed by the strTag names, so getResource must run before any reload. CountryConfig flags decide
 * which blocks, banner and menu entries exist at all.
 */
package com.belmerix.gp920beta.fragment;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.event.NetworkEvent;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.GlycemicGoalActivity;
import com.belmerix.gp920beta.PreviewWebView;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.RegularDailyScheduleActivity;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.models.RedeemEventEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.ui.adapter.MeAboutAppAdapter;
import com.belmerix.ui.adapter.MyMeterAdapter;
import com.belmerix.ui.module.aboutTerms.AboutTermsActivity;
import com.belmerix.ui.module.coupon.CouponActivity;
import com.belmerix.ui.module.feed_back.FeedbackActivity;
import com.belmerix.ui.module.follower.FollowersActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.measurement_plan.MeasurementPlanActivity;
import com.belmerix.ui.module.meter_deviant_record.MeterDeviantRecordActivity;
import com.belmerix.ui.module.meter_info.MeterInfoActivity;
import com.belmerix.ui.module.meter_pair.MeterPairActivity;
import com.belmerix.ui.module.my_profile.MyProfileActivity;
import com.belmerix.ui.module.relation.RelationActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.ui.module.security_and_certification.SecurityAndCertificationActivity;
import com.belmerix.ui.module.support.web_view.SupportWebViewActivity;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.CustomerUtils;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.InformationSecurityUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MeAboutApp;
import com.belmerix.utils.Unit;
import com.belmerix.utils.UploadLogToSlack;
import com.belmerix.utils.WebViewUrlTarget;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.utils.dialog.WebViewDialog;
import com.belmerix.widget.Banner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for plain views, for the meter adapter, for the about-app
 * adapter and for the banner, so each callback below dispatches on a view id, a meter status or a
 * title tag.
 */
public class MeFragment extends Fragment implements View.OnClickListener,
        MyMeterAdapter.OnMyMeterItemClickListener,
        MeAboutAppAdapter.OnMeAboutAppItemClickListener,
        Banner.OnBannerClickListener {

  /**
   * Log tag; it is also passed as the fragment tag for the web view dialog and as the caller name
   * for CustomerUtils.
   */
  private static final String TAG = "MeFragment";

  /**
   * Request codes for the activities this fragment starts. They must stay distinct, because
   * onActivityResult picks which block to refresh by code alone. Both the points screen and the
   * coupon screen use REQUEST_CODE_POINT, so returning from either one reruns setPoints.
   */
  private static final int REQUEST_CODE_PROFILE = 4001;
  private static final int REQUEST_CODE_GOAL = 4002;
  private static final int REQUEST_CODE_PLAN = 4003;
  private static final int REQUEST_CODE_SCHEDULE = 4004;
  private static final int REQUEST_CODE_CONNECTION = 4005;
  private static final int REQUEST_CODE_POINT = 4006;
  private static final int REQUEST_CODE_FOLLOWER = 4007;

  /**
   * Status value that marks the synthetic deviant-record row appended to the meter list.
   * onMyMeterItemClick compares against it to route a tap, so it must not collide with a status
   * that a real meter can have.
   */
  public static final int METER_DEVIANT_RECORD = 999;

  /**
   * Set in onAttach and cleared in onDetach. Methods that use it, such as toasts, network checks
   * and broadcasts, assume the fragment is attached.
   */
  private Context context;
  private ImageView ivSettingProfile;
  private ImageView ivSettingGoal;
  private ImageView ivSettingPlan;
  private ImageView ivDailySchedule;
  private TextView tvProfileName;
  private TextView tvProfileGender;
  private TextView tvProfileBirthday;
  private TextView tvProfileHeightWeight;
  private TextView tvProfileBmi;
  private ImageView ivQRCode;
  private TextView tvDiabete;
  private TextView tvGlycemicBeforeMeal;
  private TextView tvGlycemicAfterMeal;
  private TextView tvGlycemicBedtime;
  private TextView tvGlycemicA1c;
  private TextView tvUnitBeforeMeal;
  private TextView tvUnitAfterMeal;
  private TextView tvUnitBedtime;
  private AvatarImageView ivMyPhoto;
  private TextView textMyProfileConnectionsCount;
  private TextView textMyProfileFollowerCount;
  private View includeMeFragmentUpdateLog;
  private View includeMeFragmentCustomerService;
  private AppCompatTextView textLogoutPhone;
  private TextView textIncludeFeedBackTitle;
  private TextView textIncludeCustomerServiceViewTitle;
  private TextView textMyProfileCouponCount;
  private TextView textMyProfileConnectionsPoints;
  private RecyclerView recyclerMyMeters;
  private Banner marketingBanner;

  private View view;
  /**
   * Cache of configuration values keyed by the strTag names. The reload methods fill it, and
   * convertUnitOfMeasure and setGlycemicGoalByUnit read it, so it must be filled before those two
   * run.
   */
  private ContentValues mContentValues;
  // Configuration service define
  private ConfigurationService mConfigurationService;
  private Profile mProfile;
  private ResourceService resourceService;

  /**
   * Configuration section and key names, read once from resources in getResource. Every config
   * lookup and every mContentValues key depends on them, so they are null until getResource has
   * run.
   */
  private String strTagSectionProfile;
  private String strTagUnitOfMeasure;
  private String strTagSectionGlycemicGoal;
  private String strTagBeforeMealMin;
  private String strTagBeforeMealMax;
  private String strTagAfterMealMin;
  private String strTagAfterMealMax;
  private String strTagBedtimeMin;
  private String strTagBedtimeMax;
  private String strTagA1c;
  private String strTagGlycemicUnit;

  private String[] bluetoothMeter;

  /**
   * Tap counter shared by the about-app title and the version entry. Each tap schedules a reset to
   * zero three seconds later, so ten taps must land before the earliest pending reset fires.
   */
  private int clickTimes = 0;

  /**
   * When true, the next resume or show of the fragment opens the connections screen instead of
   * refreshing. It is set through setNotification and cleared as soon as it is used.
   */
  private boolean isNotification = false;
  /**
   * Feature flags read once at construction. They decide which profile sub-blocks
   * setProfileSubBlock shows, which tab the points screen opens on, and whether coupons are
   * counted.
   */
  private boolean hasConnections = true;
  private boolean hasFollowers = CountryConfig.getInstance().isFollower();
  private boolean hasPoints = CountryConfig.getInstance().isPoint();
  private boolean hasCoupon = CountryConfig.getInstance().isCoupon();

  /**
   * Keeps the host context for the helpers below; it is dropped again in onDetach.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    context = null;
  }

  /**
   * Marks the host window secure as soon as the view is created. onHiddenChanged clears and
   * restores this mark as the fragment is hidden and shown.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    view = inflater.inflate(R.layout.fragment_my_management, container, false);
    InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(requireActivity());
    return view;
  }

  /**
   * Order matters here. initView must run before setListeners, because the listeners attach to the
   * views it finds. mContentValues and mConfigurationService must exist before getProfile, which
   * writes config. getResource must come before the reloads, which look up config through the
   * strTag names. getProfile must come before the reloads, which read mProfile.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    setListeners();
    mContentValues = new ContentValues();
    mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    getResource();
    getProfile();
    reloadProfile();
    reloadGlycemicGoal();
    reloadMeasurementPlan();
    reloadRegularDailySchedule();
    setConnections();
    setFollowers();
    setPoints();
    setAbout();
  }

  /**
   * Registration is guarded because onHiddenChanged may already have registered this fragment, and
   * EventBus does not allow a subscriber to register twice.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // A pending notification jump opens the connections screen on the next resume. The flag is
    // cleared first so that returning from that screen does not open it again.
    if (isNotification) {
      isNotification = false;
      gotoConnectionsActivity();
    }
    // Rewrites the logout caption with the current name and account, since the profile may have
    // changed while another activity was in front.
    if (mProfile != null) {
      textLogoutPhone.setText(String.format(Locale.getDefault(), getString(R.string.me_fragment_logout_phone),
          mProfile.getName(), mProfile.getAccount()));
    }
    // The meter list is rebuilt on every resume, so meters paired or removed on other screens show
    // up without an event.
    setMyMeters();

    // The banner is only looked up and configured in Taiwan builds, and marketingBanner stays null
    // otherwise, so every start and stop call sits behind this check.
    boolean isTaiwan = CountryConfig.getInstance().isTaiwan();
    if (isTaiwan) {
      marketingBanner.startPlay();
    }
  }

  /**
   * Unregisters so events are not delivered while the fragment is paused, and stops the banner
   * rotation to match the start in onResume.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    boolean isTaiwan = CountryConfig.getInstance().isTaiwan();
    if (isTaiwan) {
      marketingBanner.stopPlay();
    }
  }

  /**
   * Hide and show transactions do not pause or resume a fragment, so this method repeats the
   * onPause and onResume work: unregistering and stopping the banner on hide, and registering,
   * reloading every block and restarting the banner on show.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      boolean registered = EventBus.getDefault().isRegistered(this);
      if (hidden) {
          if (registered) {
              EventBus.getDefault().unregister(this);
          }
          // The secure-window mark is removed while the fragment is hidden, so other screens
          // sharing the activity are not captured-blocked, and it is put back on show.
          InformationSecurityUtils.INSTANCE.clearWindowManagerFlagSecure(getActivity());
          boolean isTaiwan = CountryConfig.getInstance().isTaiwan();
          if (isTaiwan) {
              marketingBanner.stopPlay();
          }
      } else {
          InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(getActivity());

          // On show, a pending notification jump takes priority and returns early. Registration
          // and the reloads are skipped in that case and happen on the next show or resume.
          if (isNotification) {
              isNotification = false;
              gotoConnectionsActivity();
              return;
          }
          if (!registered) {
              EventBus.getDefault().register(this);
          }
          // Reloads every block except the about list, which does not change at runtime.
          // getProfile must stay first because the later reloads read mProfile.
          getProfile();
          reloadProfile();
          reloadGlycemicGoal();
          reloadMeasurementPlan();
          reloadRegularDailySchedule();
          setMyMeters();
          setConnections();
          setFollowers();
          setPoints();

          boolean isTaiwan = CountryConfig.getInstance().isTaiwan();
          if (isTaiwan) {
              marketingBanner.startPlay();
          }
      }

  }

  /**
   * Delivered on the main thread, so each branch may touch views directly. Each action string
   * reruns only the reloads that its data affects.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetworkEvent(NetworkEvent networkEvent) {
    switch (networkEvent.getAction()) {
      case "com.belmerix.gp920.receive_update_me_inside_detail":
      case "com.belmerix.gp920.profile_avatar_download_complete":
        getProfile();
        reloadProfile();
        break;
      case "com.belmerix.gp920.down_measure_plan_finish":
        reloadMeasurementPlan();
        break;
      case "com.belmerix.gp920.sync_relation_list_success":
      case "com.belmerix.gp920.action_refresh_clinic_relations":
        setConnections();
        break;
      // The refresh-all action repeats the same reload set as showing the fragment; setAbout is
      // again left out.
      case "com.belmerix.gp920.action_refresh_about_me":
        getProfile();
        reloadProfile();
        reloadGlycemicGoal();
        reloadMeasurementPlan();
        reloadRegularDailySchedule();
        setMyMeters();
        setConnections();
        setFollowers();
        setPoints();
        break;
      case "com.belmerix.gp920.slack_send_success":
        Toast.makeText(context, "Upload success!", Toast.LENGTH_SHORT).show();
        break;
      // The failure toast shows the errMsg extra as it arrives. A missing extra prints as null.
      case "com.belmerix.gp920.slack_send_fail":
        String errMsg = networkEvent.getIntent().getStringExtra("errMsg");
        Toast.makeText(context, "Upload failed, errMsg = " + errMsg, Toast.LENGTH_SHORT).show();
        break;
      case "com.belmerix.gp920.sync_glycemic_goal_complete":
        reloadGlycemicGoal();
        break;
      case "com.belmerix.gp920.meter_compare_finish":
        setMyMeters();
        break;
      // Rebuilds the list before the toast, so the removed meter is already gone when the message
      // naming its serial number appears.
      case "com.belmerix.gp920.upload_meter_sn_unbind":
        String meterSN = networkEvent.getIntent().getStringExtra("meterSN");
        setMyMeters();
        Toast.makeText(getActivity(), getString(R.string.meter) + ": " + meterSN + " " + getString(R.string.removed), Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  /**
   * Finds all views and sets which blocks are visible from country flags. setProfileSubBlock runs
   * here and reads the fragment's view field, which onCreateView set to this same inflated layout.
   */
  private void initView(View view) {
    ivSettingProfile = view.findViewById(R.id.imgMeFragmentMyProfileSetting);
    ivSettingGoal = view.findViewById(R.id.iv_setting_glycemic_goal);
    ivSettingPlan = view.findViewById(R.id.iv_setting_measure_plan);
    ivDailySchedule = view.findViewById(R.id.iv_regular_daily_schedule);
    tvProfileName = view.findViewById(R.id.textMeFragmentMyProfileName);
    tvProfileGender = view.findViewById(R.id.textMeFragmentMyProfileGender);
    tvProfileBirthday = view.findViewById(R.id.textMeFragmentMyProfileBirthday);
    tvProfileHeightWeight = view.findViewById(R.id.textMeFragmentMyProfileHeightAndWeight);
    tvProfileBmi = view.findViewById(R.id.textMeFragmentMyProfileBmi);
    ivQRCode = view.findViewById(R.id.imgMeFragmentMyProfileQrCode);
    ivMyPhoto = view.findViewById(R.id.avatarImgMeFragmentMyProfileMugShot);
    textMyProfileConnectionsCount = view.findViewById(R.id.textMeFragmentMyProfileConnectionsCount);
    textMyProfileFollowerCount = view.findViewById(R.id.textMeFragmentMyProfileFollowersCount);
    textMyProfileConnectionsPoints = view.findViewById(R.id.textMeFragmentMyProfilePointsCount);
    textMyProfileCouponCount = view.findViewById(R.id.textMeFragmentMyProfileCouponCount);
    setProfileSubBlock();

    // In Taiwan builds the banner gets three fixed drawables and this fragment as its click
    // target. Elsewhere the whole banner container is hidden and marketingBanner is never
    // assigned.
    boolean isTaiwan = CountryConfig.getInstance().isTaiwan(); // marketing banner
    if (isTaiwan) {
      view.findViewById(R.id.constraintMeFragmentMarketingBannerRootView).setVisibility(View.VISIBLE);
      // Clipping to the outline makes the banner images follow the shape of the container's
      // background.
      view.findViewById(R.id.constraintMeFragmentMarketingBannerRootView).setClipToOutline(true);
      marketingBanner = view.findViewById(R.id.bannerMeFragmentMarketingBanner);
      // The anonymous ArrayList subclass with an initializer block fills the list in place; the
      // capacity of 4 is only a sizing hint for the three images added.
      marketingBanner.setImages(new ArrayList<Integer>(4) {{
        add(R.drawable.ic_banner_1);
        add(R.drawable.ic_banner_2);
        add(R.drawable.ic_banner_3);
      }});
      marketingBanner.setOnBannerClickListener(this);
    } else {
      view.findViewById(R.id.constraintMeFragmentMarketingBannerRootView).setVisibility(View.GONE);
    }

    tvDiabete = view.findViewById(R.id.tv_type);
    tvGlycemicBeforeMeal = view.findViewById(R.id.tv_glycemic_before_meal);
    tvGlycemicAfterMeal = view.findViewById(R.id.tv_glycemic_after_meal);
    tvGlycemicBedtime = view.findViewById(R.id.tv_glycemic_bedtime);
    tvGlycemicA1c = view.findViewById(R.id.tv_glycemic_a1c);
    tvUnitBeforeMeal = view.findViewById(R.id.tv_unit_before_meal);
    tvUnitAfterMeal = view.findViewById(R.id.tv_unit_after_meal);
    tvUnitBedtime = view.findViewById(R.id.tv_unit_bedtime);

    // The logout, update-log, customer-service and report entries all route their clicks to
    // onClick. The two included entry views share the same title view id, so each title is looked
    // up inside its own include.
    View includeMeFragmentLogout = view.findViewById(R.id.includeMeFragmentLogout);
    textLogoutPhone = view.findViewById(R.id.textMeFragmentLogoutPhone);
    includeMeFragmentLogout.setOnClickListener(this);
    includeMeFragmentUpdateLog = view.findViewById(R.id.includeMeFragmentUpdateLog);
    includeMeFragmentUpdateLog.setOnClickListener(this);
    // This title field is only assigned here. setUpdateLogView only toggles visibility and leaves
    // the title text alone.
    textIncludeFeedBackTitle = includeMeFragmentUpdateLog.findViewById(R.id.textIncludeEntranceViewTitle);
    setUpdateLogView();
    includeMeFragmentCustomerService = view.findViewById(R.id.includeMeFragmentCustomerService);
    includeMeFragmentCustomerService.setOnClickListener(this);
    textIncludeCustomerServiceViewTitle = includeMeFragmentCustomerService.findViewById(R.id.textIncludeEntranceViewTitle);
    setCustomerServiceView();
    View includeChooseReport = view.findViewById(R.id.includeChooseReport);
    includeChooseReport.setOnClickListener(this);
    // Export CSV 選項
    includeChooseReport.setVisibility(CountryConfig.getInstance().isOpenExportCSV() ? View.VISIBLE : View.GONE);
    // My Register Meter
    recyclerMyMeters = view.findViewById(R.id.recyclerMeFragmentMeter);
    // setHasFixedSize only tells RecyclerView that adapter changes do not resize the list view
    // itself. The adapter is attached later, in setMyMeters.
    recyclerMyMeters.setLayoutManager(new LinearLayoutManager(context));
    recyclerMyMeters.setHasFixedSize(true);
    AppCompatImageView imgMeFragmentMeterAdd = view.findViewById(R.id.imgMeFragmentMeterAdd);
    imgMeFragmentMeterAdd.setOnClickListener(this);


  }

  /**
   * Reads section and key names through the application's ResourceService rather than the
   * fragment's own getString. The reloads use these names both as config keys and as
   * mContentValues keys.
   */
  private void getResource() {
    resourceService = GP920Application.getInstance().getResourceService();
    strTagSectionProfile = resourceService.getString(R.string.config_section_profile);
    strTagUnitOfMeasure = resourceService.getString(R.string.config_name_unit_of_measure);
    strTagSectionGlycemicGoal = resourceService.getString(R.string.config_section_glycemic_goal);
    strTagBeforeMealMin = resourceService.getString(R.string.config_name_before_meal_minimum);
    strTagBeforeMealMax = resourceService.getString(R.string.config_name_before_meal_maximum);
    strTagAfterMealMin = resourceService.getString(R.string.config_name_after_meal_minimum);
    strTagAfterMealMax = resourceService.getString(R.string.config_name_after_meal_maximum);
    strTagBedtimeMin = resourceService.getString(R.string.config_name_bedtime_minimum);
    strTagBedtimeMax = resourceService.getString(R.string.config_name_bedtime_maximum);
    strTagGlycemicUnit = resourceService.getString(R.string.config_name_glycemic_unit);
    strTagA1c = resourceService.getString(R.string.config_name_glycemic_a1c);
  }

  /**
   * Shows the update-log entry only when the country config enables logging.
   */
  private void setUpdateLogView() {
    if (CountryConfig.getInstance().isLog()) {
      includeMeFragmentUpdateLog.setVisibility(View.VISIBLE);
    } else {
      includeMeFragmentUpdateLog.setVisibility(View.GONE);
    }
  }

  /**
   * The customer-service entry exists only in Taiwan builds, where its shared title view gets the
   * service label.
   */
  private void setCustomerServiceView() {

    if (CountryConfig.getInstance().isTaiwan()) {
      textIncludeCustomerServiceViewTitle.setText(R.string.service);
      includeMeFragmentCustomerService.setVisibility(View.VISIBLE);
    } else {
      includeMeFragmentCustomerService.setVisibility(View.GONE);
    }
  }

  /**
   * Clears the cached Profile singleton before reading it, so the next getInstance builds a fresh
   * profile instead of a stale one. The diabetes type is then written into the glycemic-goal
   * config section so other readers of that section see the current value.
   */
  private void getProfile() {
    Profile.clearInstance();
    mProfile = Profile.getInstance(getActivity());

    // 儲存糖尿病類型設定
    mConfigurationService.setConfig(strTagSectionGlycemicGoal,
        getString(R.string.config_name_diabete_type),
        String.valueOf(mProfile.getDiabetesType()));
  }

  /**
   * Fills the name, gender, avatar, QR code and birthday views, and then height, weight and BMI
   * through convertUnitOfMeasure. The unit-of-measure config, where "0" means metric, is cached
   * first because convertUnitOfMeasure reads it from mContentValues.
   */
  private void reloadProfile() {

    Date today = new Date();

    mContentValues.put(strTagUnitOfMeasure, mConfigurationService.getConfig(strTagSectionProfile, strTagUnitOfMeasure, "0"));
    tvProfileName.setText(mProfile.getName() + " ");
    // A gender of "NONE" leaves the previous text in place. "M" shows male, and any other value
    // shows female.
    if (!mProfile.getGender().equals("NONE")) {
      tvProfileGender
          .setText(getString(mProfile.getGender().equals("M") ? R.string.male : R.string.female));
    }

    // One try block covers the avatar, the QR code and the birthday. The first exception skips the
    // remaining steps in the block, but convertUnitOfMeasure below still runs.
    try {
      ivMyPhoto.setScale(1);
      ivMyPhoto.setRadiusScale(0);
      ivMyPhoto.setColor(ContextCompat.getColor(context, R.color.enterprise_white));
      ivMyPhoto.setImageBitmap(getAvatar());
      ivQRCode.setImageBitmap(encodeAsBitmap(mProfile.getAccount()));

      // Birthdays are stored as yyyyMMdd and parsed with an English-locale format, so the stored
      // digits parse the same whatever the device locale.
      SimpleDateFormat sdfYMDLocalFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd");
      if (mProfile.getBirthday() != null && !mProfile.getBirthday().equals("")) {
        Date birth = sdfYMDLocalFormat.parse(mProfile.getBirthday());
        // Age in whole years is the millisecond gap divided by one day and then by 365, both as
        // integer division. For example, a gap of 12000 days gives 12000 / 365 = 32.
        long age = (today.getTime() - birth.getTime()) / DateUtils.DAY_IN_MILLIS / 365;
        tvProfileBirthday.setText(DateFormatTools.getCustomDateFormat(mProfile.getBirthday(), "yyyyMMdd", "yyyy-MM-dd") + " (" + age + ")");
      }

    } catch (Exception e) {
      Log.e(TAG, "reloadProfile, date convert error");
    }
    convertUnitOfMeasure();
  }

  /**
   * Looks the avatar bitmap up by the profile's uid through the Avatars singleton.
   */
  private Bitmap getAvatar() {
    return Avatars.getInstance(getActivity()).getAvatar(mProfile.getUid());
  }

  /**
   * Renders the account string as a 65 by 65 QR bitmap. An empty string returns null, which leaves
   * the image view empty.
   */
  private Bitmap encodeAsBitmap(String content) throws WriterException {
    if (content.length() == 0) {
      return null;
    }
    String encodeType = null;
    // A UTF-8 character-set hint is added only when some character is above 0xFF. Otherwise
    // ZXing's default QR character set is used, which covers Latin-1 text.
    for (int i = 0; i < content.length(); i++) {
      if (content.charAt(i) > 0xFF) {
        encodeType = "UTF-8";
        break;
      }
    }
    Map<EncodeHintType, Object> hint = new EnumMap<>(EncodeHintType.class);
    // A margin of 0 removes ZXing's quiet zone, so the code fills the whole requested size.
    hint.put(EncodeHintType.MARGIN, 0);

    if (encodeType != null) {
      hint.put(EncodeHintType.CHARACTER_SET, encodeType);
    }

    BitMatrix result = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 65, 65, hint);
    int w = result.getWidth();
    int h = result.getHeight();
    // The pixel array is row-major, with offset y * w starting each row. A 65 by 65 matrix gives
    // 4225 entries, with set modules drawn black and the rest white.
    int[] pixels = new int[w * h];
    for (int y = 0; y < h; y++) {
      int offset = y * w;
      for (int x = 0; x < w; x++) {
        pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }

  /**
   * Maps diabetes type codes 1 through 6 to labels, with no-data for any other value. It then
   * caches the six goal bounds, the A1c value and the glycemic unit from config before rendering
   * in the chosen unit.
   */
  private void reloadGlycemicGoal() {

    // setting diabetes type
    switch (mProfile.getDiabetesType()) {
      case 1:
        tvDiabete.setText(getString(R.string.type_1st_long));
        break;
      case 2:
        tvDiabete.setText(getString(R.string.type_2nd_long));
        break;
      case 3:
        tvDiabete.setText(getString(R.string.type_3rd_long));
        break;
      case 4:
        tvDiabete.setText(getString(R.string.type_4th));
        break;
      case 5:
        tvDiabete.setText(getString(R.string.type_5th));
        break;
      case 6:
        tvDiabete.setText(getString(R.string.type_6th_long));
        break;
      default:
        tvDiabete.setText(getString(R.string.no_data));
        break;
    }

    // Defaults apply only when a key is absent from config, for example 80 to 120 before meals.
    // The bounds are stored as mg/dL integers, and setGlycemicGoalByUnit converts them when mmol/L
    // is chosen.
    mContentValues.put(strTagBeforeMealMin, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagBeforeMealMin, "80"));
    mContentValues.put(strTagBeforeMealMax, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagBeforeMealMax, "120"));
    mContentValues.put(strTagAfterMealMin, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagAfterMealMin, "80"));
    mContentValues.put(strTagAfterMealMax, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagAfterMealMax, "140"));
    mContentValues.put(strTagBedtimeMin, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagBedtimeMin, "75"));
    mContentValues.put(strTagBedtimeMax, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagBedtimeMax, "135"));
    mContentValues.put(strTagA1c, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagA1c, "7.0"));
    mContentValues.put(strTagGlycemicUnit, mConfigurationService.getConfig(strTagSectionGlycemicGoal, strTagGlycemicUnit, Unit.MG.toString()));
    // The stored unit text is turned back into a Unit. It falls back to MG when nothing has been
    // saved, because MG's text is the default here.
    setGlycemicGoalByUnit(Unit.Companion.getUnit(mContentValues.get(strTagGlycemicUnit).toString()));
  }

  /**
   * Walks 7 days by 8 measurement slots and shows each icon only when that day's plan flag equals
   * 1. Each icon is first set INVISIBLE, so a slot that was turned off disappears while the grid
   * keeps its spacing.
   */
  private void reloadMeasurementPlan() {
    // tagDay runs from 1 to 7 and slot i from 0 to 7, which matches the row and column ranges of
    // the id table in setMeasurePlanIcon.
    for (int tagDay = 1; tagDay <= 7; tagDay++) {
      MeasurePlanEntity measurePlanEntity = MeasurePlanDAO.getInstance(getActivity()).getMeasurePlanEntity(tagDay);
      for (int i = 0; i <= 7; i++) {
        View view = setMeasurePlanIcon(tagDay, i);
        view.setVisibility(View.INVISIBLE);
        switch (i) {
          case 0:
            if (measurePlanEntity.getWakeup() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 1:
            if (measurePlanEntity.getBreakfast_ac() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 2:
            if (measurePlanEntity.getBreakfast_pc() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 3:
            if (measurePlanEntity.getLunch_ac() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 4:
            if (measurePlanEntity.getLunch_pc() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 5:
            if (measurePlanEntity.getDinner_ac() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 6:
            if (measurePlanEntity.getDinner_pc() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          case 7:
            if (measurePlanEntity.getBed() == 1) {
              view.setVisibility(View.VISIBLE);
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Despite its name, this method only returns the icon view for a slot and a day. Rows are the
   * eight slots from wake-up to bedtime, and columns are Monday to Sunday, so tagDay 1 is Monday.
   * For example, tagDay 3 and type 2 select the Wednesday after-breakfast icon.
   */
  private View setMeasurePlanIcon(int tagDay, int type) {
    Integer[][] id = {{R.id.iv_monday_waketime, R.id.iv_tuesday_waketime, R.id.iv_wednesday_waketime, R.id.iv_thursday_waketime, R.id.iv_friday_waketime, R.id.iv_saturday_waketime, R.id.iv_sunday_waketime},
        {R.id.iv_monday_breakfast_before_meal, R.id.iv_tuesday_breakfast_before_meal, R.id.iv_wednesday_breakfast_before_meal, R.id.iv_thursday_breakfast_before_meal, R.id.iv_friday_breakfast_before_meal, R.id.iv_saturday_breakfast_before_meal, R.id.iv_sunday_breakfast_before_meal},
        {R.id.iv_monday_breakfast_after_meal, R.id.iv_tuesday_breakfast_after_meal, R.id.iv_wednesday_breakfast_after_meal, R.id.iv_thursday_breakfast_after_meal, R.id.iv_friday_breakfast_after_meal, R.id.iv_saturday_breakfast_after_meal, R.id.iv_sunday_breakfast_after_meal},
        {R.id.iv_monday_lunch_before_meal, R.id.iv_tuesday_lunch_before_meal, R.id.iv_wednesday_lunch_before_meal, R.id.iv_thursday_lunch_before_meal, R.id.iv_friday_lunch_before_meal, R.id.iv_saturday_lunch_before_meal, R.id.iv_sunday_lunch_before_meal},
        {R.id.iv_monday_lunch_after_meal, R.id.iv_tuesday_lunch_after_meal, R.id.iv_wednesday_lunch_after_meal, R.id.iv_thursday_lunch_after_meal, R.id.iv_friday_lunch_after_meal, R.id.iv_saturday_lunch_after_meal, R.id.iv_sunday_lunch_after_meal},
        {R.id.iv_monday_dinner_before_meal, R.id.iv_tuesday_dinner_before_meal, R.id.iv_wednesday_dinner_before_meal, R.id.iv_thursday_dinner_before_meal, R.id.iv_friday_dinner_before_meal, R.id.iv_saturday_dinner_before_meal, R.id.iv_sunday_dinner_before_meal},
        {R.id.iv_monday_dinner_after_meal, R.id.iv_tuesday_dinner_after_meal, R.id.iv_wednesday_dinner_after_meal, R.id.iv_thursday_dinner_after_meal, R.id.iv_friday_dinner_after_meal, R.id.iv_saturday_dinner_after_meal, R.id.iv_sunday_dinner_after_meal},
        {R.id.iv_monday_bedtime, R.id.iv_tuesday_bedtime, R.id.iv_wednesday_bedtime, R.id.iv_thursday_bedtime, R.id.iv_friday_bedtime, R.id.iv_saturday_bedtime, R.id.iv_sunday_bedtime}};

    // The lookup uses the fragment's view field, not a parameter, so it needs onCreateView to have
    // run. tagDay - 1 turns the 1-based day into a column index.
    return view.findViewById(id[type][tagDay - 1]);
  }

  /**
   * Shows weekday and weekend times for wake-up, the three meals and bedtime. Meals also get a
   * range of one hour either side. The display follows the 24-hour setting, where the value "1"
   * means 24-hour.
   */
  private void reloadRegularDailySchedule() {
    RegularDailySchedule regularDailySchedule = new RegularDailySchedule();
    String config_is_24_hour = mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
        getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default));

    // All ten down-arrow views are hidden on every reload, whichever format is chosen.
    view.findViewById(R.id.schedule_downarrow1).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow2).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow3).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow4).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow5).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow6).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow7).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow8).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow9).setVisibility(View.GONE);
    view.findViewById(R.id.schedule_downarrow10).setVisibility(View.GONE);

    // In 24-hour mode the AM/PM mark views are hidden, and the stored times are shown as they are
    // and passed straight to getTimeRange.
    if (config_is_24_hour.equals("1")) {
      view.findViewById(R.id.tv_wd_wakeup_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_we_wakeup_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_wd_breakfast_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_we_breakfast_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_wd_lunch_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_we_lunch_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_wd_dinner_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_we_dinner_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_wd_bedtime_mark).setVisibility(View.GONE);
      view.findViewById(R.id.tv_we_bedtime_mark).setVisibility(View.GONE);

      ((TextView) view.findViewById(R.id.tv_wd_wakeup)).setText(regularDailySchedule.getWakeup());
      ((TextView) view.findViewById(R.id.tv_we_wakeup)).setText(regularDailySchedule.getWakeup_weekend());
      ((TextView) view.findViewById(R.id.tv_wd_breakfast)).setText(regularDailySchedule.getBreakfast());
      ((TextView) view.findViewById(R.id.tv_we_breakfast)).setText(regularDailySchedule.getBreakfast_weekend());
      ((TextView) view.findViewById(R.id.tv_wd_lunch)).setText(regularDailySchedule.getLunch());
      ((TextView) view.findViewById(R.id.tv_we_lunch)).setText(regularDailySchedule.getLunch_weekend());
      ((TextView) view.findViewById(R.id.tv_wd_dinner)).setText(regularDailySchedule.getDinner());
      ((TextView) view.findViewById(R.id.tv_we_dinner)).setText(regularDailySchedule.getDinner_weekend());
      ((TextView) view.findViewById(R.id.tv_wd_bedtime)).setText(regularDailySchedule.getBedtime());
      ((TextView) view.findViewById(R.id.tv_we_bedtime)).setText(regularDailySchedule.getBedtime_weekend());

      ((TextView) view.findViewById(R.id.tv_wd_breakfast_range)).setText(getTimeRange(regularDailySchedule.getBreakfast()));
      ((TextView) view.findViewById(R.id.tv_we_breakfast_range)).setText(getTimeRange(regularDailySchedule.getBreakfast_weekend()));
      ((TextView) view.findViewById(R.id.tv_wd_lunch_range)).setText(getTimeRange(regularDailySchedule.getLunch()));
      ((TextView) view.findViewById(R.id.tv_we_lunch_range)).setText(getTimeRange(regularDailySchedule.getLunch_weekend()));
      ((TextView) view.findViewById(R.id.tv_wd_dinner_range)).setText(getTimeRange(regularDailySchedule.getDinner()));
      ((TextView) view.findViewById(R.id.tv_we_dinner_range)).setText(getTimeRange(regularDailySchedule.getDinner_weekend()));

    } else {
      // In 12-hour mode, DateFormatTools splits each time into a clock part at index 0 and a mark
      // at index 1. The meal ranges are built from the clock part, and wake-up and bedtime get no
      // range.
      view.findViewById(R.id.tv_wd_wakeup_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_we_wakeup_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_wd_breakfast_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_we_breakfast_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_wd_lunch_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_we_lunch_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_wd_dinner_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_we_dinner_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_wd_bedtime_mark).setVisibility(View.VISIBLE);
      view.findViewById(R.id.tv_we_bedtime_mark).setVisibility(View.VISIBLE);

      // 平日起床時間
      String[] wakeup_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getWakeup());
      ((TextView) view.findViewById(R.id.tv_wd_wakeup_mark)).setText(wakeup_SA[1]);
      ((TextView) view.findViewById(R.id.tv_wd_wakeup)).setText(wakeup_SA[0]);
      // 假日起床時間
      String[] wakeup_weekend_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getWakeup_weekend());
      ((TextView) view.findViewById(R.id.tv_we_wakeup_mark)).setText(wakeup_weekend_SA[1]);
      ((TextView) view.findViewById(R.id.tv_we_wakeup)).setText(wakeup_weekend_SA[0]);
      // 平日早飯時間
      String[] breakfast_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBreakfast());
      ((TextView) view.findViewById(R.id.tv_wd_breakfast_mark)).setText(breakfast_SA[1]);
      ((TextView) view.findViewById(R.id.tv_wd_breakfast)).setText(breakfast_SA[0]);
      ((TextView) view.findViewById(R.id.tv_wd_breakfast_range)).setText(getTimeRange(breakfast_SA[0]));
      // 假日早飯時間
      String[] breakfast_weekend_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBreakfast_weekend());
      ((TextView) view.findViewById(R.id.tv_we_breakfast_mark)).setText(breakfast_weekend_SA[1]);
      ((TextView) view.findViewById(R.id.tv_we_breakfast)).setText(breakfast_weekend_SA[0]);
      ((TextView) view.findViewById(R.id.tv_we_breakfast_range)).setText(getTimeRange(breakfast_weekend_SA[0]));
      // 平日午飯時間
      String[] lunch_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getLunch());
      ((TextView) view.findViewById(R.id.tv_wd_lunch_mark)).setText(lunch_SA[1]);
      ((TextView) view.findViewById(R.id.tv_wd_lunch)).setText(lunch_SA[0]);
      ((TextView) view.findViewById(R.id.tv_wd_lunch_range)).setText(getTimeRange(lunch_SA[0]));
      // 假日午飯時間
      String[] lunch_weekend_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getLunch_weekend());
      ((TextView) view.findViewById(R.id.tv_we_lunch_mark)).setText(lunch_weekend_SA[1]);
      ((TextView) view.findViewById(R.id.tv_we_lunch)).setText(lunch_weekend_SA[0]);
      ((TextView) view.findViewById(R.id.tv_we_lunch_range)).setText(getTimeRange(lunch_weekend_SA[0]));
      // 平日晚飯時間
      String[] dinner_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getDinner());
      ((TextView) view.findViewById(R.id.tv_wd_dinner_mark)).setText(dinner_SA[1]);
      ((TextView) view.findViewById(R.id.tv_wd_dinner)).setText(dinner_SA[0]);
      ((TextView) view.findViewById(R.id.tv_wd_dinner_range)).setText(getTimeRange(dinner_SA[0]));
      // 假日晚飯時間
      String[] dinner_weekend_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getDinner_weekend());
      ((TextView) view.findViewById(R.id.tv_we_dinner_mark)).setText(dinner_weekend_SA[1]);
      ((TextView) view.findViewById(R.id.tv_we_dinner)).setText(dinner_weekend_SA[0]);
      ((TextView) view.findViewById(R.id.tv_we_dinner_range)).setText(getTimeRange(dinner_weekend_SA[0]));
      // 平日睡覺時間
      String[] bedtime_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBedtime());
      ((TextView) view.findViewById(R.id.tv_wd_bedtime_mark)).setText(bedtime_SA[1]);
      ((TextView) view.findViewById(R.id.tv_wd_bedtime)).setText(bedtime_SA[0]);
      // 假日睡覺時間
      String[] bedtime_weekend_SA = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBedtime_weekend());
      ((TextView) view.findViewById(R.id.tv_we_bedtime_mark)).setText(bedtime_weekend_SA[1]);
      ((TextView) view.findViewById(R.id.tv_we_bedtime)).setText(bedtime_weekend_SA[0]);

    }
  }

  /**
   * Builds the "height / weight" text in metric or imperial according to the cached unit, where
   * "0" means metric. The BMI is always computed from centimetres and kilograms.
   */
  private void convertUnitOfMeasure() {
    String height_weight = "";
    Double heightDouble = 0.0;
    Double weightDouble = 0.0;
    // A missing height prints as zero in the chosen unit and leaves heightDouble at 0, which later
    // skips the BMI.
    if (mProfile.getHeight() == null) {
      height_weight = (mContentValues.get(strTagUnitOfMeasure).equals("0")) ? String.format(Locale.getDefault(), "%.1f", heightDouble) + " " + getString(R.string.cm) + " / " : "0 " + getString(R.string.ft) + " 0 " + getString(R.string.in) + " / ";
    } else {
      heightDouble = (double) mProfile.getHeight();
      if (mContentValues.get(strTagUnitOfMeasure).equals("0")) {
        height_weight = String.format(Locale.getDefault(), "%.1f", heightDouble) + " " + getString(R.string.cm) + " / ";
      } else {
        // height 由公分換算為 (ft)(in)
        Double doubleFT = heightDouble / 2.54;
        // doubleFT holds total inches, not feet. Example: 170 cm / 2.54 = 66.93, which rounds
        // half-up to 67; 67 / 12 = 5 ft and 67 % 12 = 7 in, giving "5 ft 7 in".
        BigDecimal IN = new BigDecimal(doubleFT).setScale(0, BigDecimal.ROUND_HALF_UP);
        Integer FT = IN.intValue() / 12;
        height_weight = FT + " " + getString(R.string.ft) + " " + (IN.intValue() % 12) + " " + getString(R.string.in) + " / ";
      }
    }
    // Weight works the same way. In imperial the kilograms are multiplied by 2.2 and rounded
    // half-up, so 70 kg gives 154 lbs. The null imperial case appends "0" without a space before
    // the unit.
    if (mProfile.getWeight() == null) {
      height_weight += (mContentValues.get(strTagUnitOfMeasure).equals("0")) ? String.format(Locale.getDefault(), "%.1f", weightDouble) + getString(R.string.kg) : "0" + getString(R.string.lbs);
    } else {
      weightDouble = (double) mProfile.getWeight();
      if (mContentValues.get(strTagUnitOfMeasure).equals("0")) {
        height_weight += String.format(Locale.getDefault(), "%.1f", weightDouble) + " " + getString(R.string.kg);
      } else {
        height_weight += new BigDecimal(weightDouble * 2.2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + " " + getString(R.string.lbs);
      }
    }
    tvProfileHeightWeight.setText(height_weight);

    // BMI is kg divided by metres squared, rounded to one decimal, so 70 kg at 170 cm gives 70 /
    // 2.89 = 24.22, shown as 24.2. When either value is missing, the previous BMI text stays as it
    // was.
    if (heightDouble > 0 && weightDouble > 0) {
      BigDecimal bmiResult = new BigDecimal(weightDouble / ((heightDouble * 0.01) * (heightDouble * 0.01))).setScale(1, BigDecimal.ROUND_HALF_UP);
      String bmiValue = getString(R.string.bmi) + " " + String.format(Locale.getDefault(), "%.1f", bmiResult);
      tvProfileBmi.setText(bmiValue);
    }
  }

  /**
   * Renders the before-meal, after-meal and bedtime ranges from the cached mg/dL values, either as
   * they are or divided by 18.0 for mmol/L. The A1c value follows in both cases.
   */
  private void setGlycemicGoalByUnit(Unit unit) {
    if (unit == Unit.MG) {
      tvUnitBeforeMeal.setText(getString(R.string.mg_dL));
      tvUnitAfterMeal.setText(getString(R.string.mg_dL));
      tvUnitBedtime.setText(getString(R.string.mg_dL));
      tvGlycemicBeforeMeal.setText(mContentValues.get(strTagBeforeMealMin).toString() + "~" + mContentValues.get(strTagBeforeMealMax).toString());
      tvGlycemicAfterMeal.setText(mContentValues.get(strTagAfterMealMin).toString() + "~" + mContentValues.get(strTagAfterMealMax).toString());
      tvGlycemicBedtime.setText(mContentValues.get(strTagBedtimeMin).toString() + "~" + mContentValues.get(strTagBedtimeMax).toString());
    } else {
      // These parses require the cached bounds to be integer strings. A non-integer value throws
      // here, outside any try. An example: 80 / 18.0 = 4.44, shown as 4.4, and 120 / 18.0 = 6.67,
      // shown as 6.7.
      double beforeMealMin = Integer.parseInt(mContentValues.get(strTagBeforeMealMin).toString()) / 18.0;
      double beforeMealMax = Integer.parseInt(mContentValues.get(strTagBeforeMealMax).toString()) / 18.0;
      double afterMealMin = Integer.parseInt(mContentValues.get(strTagAfterMealMin).toString()) / 18.0;
      double afterMealMax = Integer.parseInt(mContentValues.get(strTagAfterMealMax).toString()) / 18.0;
      double bedtimeMin = Integer.parseInt(mContentValues.get(strTagBedtimeMin).toString()) / 18.0;
      // The bedtime maximum stays an int here and is divided by 18.0 when formatted below, so 135
      // shows as 7.5, just like the other bounds.
      int bedtimeMax = Integer.parseInt(mContentValues.get(strTagBedtimeMax).toString());

      tvUnitBeforeMeal.setText(getString(R.string.mmol_L));
      tvUnitAfterMeal.setText(getString(R.string.mmol_L));
      tvUnitBedtime.setText(getString(R.string.mmol_L));
      tvGlycemicBeforeMeal.setText(String.format(Locale.getDefault(), "%.1f", beforeMealMin) + "~" + String.format(Locale.getDefault(), "%.1f", beforeMealMax));
      tvGlycemicAfterMeal.setText(String.format(Locale.getDefault(), "%.1f", afterMealMin) + "~" + String.format(Locale.getDefault(), "%.1f", afterMealMax));
      tvGlycemicBedtime.setText(String.format(Locale.getDefault(), "%.1f", bedtimeMin) + "~" + String.format(Locale.getDefault(), "%.1f", bedtimeMax / 18.0));
    }

    try {
      // A1c shows as "<" plus one decimal, so the default "7.0" shows as "<7.0". When InputHelper
      // reports the Egypt language, an English locale is used so the digits are Western. A value
      // that does not parse is only logged, and the old text stays.
      String value = InputHelper.isLanguageIsEgypt() ? "<" + String.format(Locale.ENGLISH, "%.1f", Double.valueOf(mContentValues.get(strTagA1c).toString())) : "<" + String.format(Locale.getDefault(), "%.1f", Double.valueOf(mContentValues.get(strTagA1c).toString()));
      tvGlycemicA1c.setText(value);
    } catch (Exception e) {
      Log.d(TAG, "setGlycemicGoalByUnit: " + Log.getStackTraceString(e));
    }
  }

  /**
   * Each settings icon opens its editor with a distinct request code, so onActivityResult can
   * refresh only that block when the editor returns.
   */
  private void setListeners() {
    ivSettingProfile.setOnClickListener(view -> {
      Intent intent = new Intent(getActivity(), MyProfileActivity.class);
      // Casts the host to MainActivity, so this fragment must be hosted there. The terminated
      // extra is true only when the host reports that no sync is running.
      intent.putExtra("terminated", !((MainActivity) getActivity()).getIsSyncing());
      startActivityForResult(intent, REQUEST_CODE_PROFILE, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle());
    });
    ivSettingGoal.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), GlycemicGoalActivity.class), REQUEST_CODE_GOAL, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle()));
    ivSettingPlan.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), MeasurementPlanActivity.class),
        REQUEST_CODE_PLAN, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle()));
    ivDailySchedule.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), RegularDailyScheduleActivity.class),
        REQUEST_CODE_SCHEDULE, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle()));
  }

  /**
   * Attaches clicks to the four profile sub-blocks and shows only the enabled ones. Each pair's
   * divider appears only when both blocks of the pair are shown. The separator is hidden only when
   * neither connections nor followers is shown.
   */
  private void setProfileSubBlock() {
    View connections = view.findViewById(R.id.constraintMeFragmentMyProfileConnections);
    View followers = view.findViewById(R.id.constraintMeFragmentMyProfileFollowers);
    View points = view.findViewById(R.id.constraintMeFragmentMyProfilePoint);
    View coupon = view.findViewById(R.id.constraintMeFragmentMyProfileCoupon);

    connections.setOnClickListener(this);
    followers.setOnClickListener(this);
    points.setOnClickListener(this);
    coupon.setOnClickListener(this);
    // With the current flags, hasConnections starts true and is never changed in this class, so
    // the separator is visible and the connections block is always shown.
    if (!hasConnections && !hasFollowers) {
      view.findViewById(R.id.viewMeFragmentMyProfileSeparator).setVisibility(View.GONE);
    } else {
      view.findViewById(R.id.viewMeFragmentMyProfileSeparator).setVisibility(View.VISIBLE);
    }
    if (hasConnections && hasFollowers) {
      connections.setVisibility(View.VISIBLE);
      followers.setVisibility(View.VISIBLE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections).setVisibility(View.VISIBLE);
    } else if (hasConnections) {
      connections.setVisibility(View.VISIBLE);
      followers.setVisibility(View.GONE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections).setVisibility(View.GONE);
    } else if (hasFollowers) {
      connections.setVisibility(View.GONE);
      followers.setVisibility(View.VISIBLE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections).setVisibility(View.GONE);
    } else {
      connections.setVisibility(View.GONE);
      followers.setVisibility(View.GONE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections).setVisibility(View.GONE);
    }

    // Points and coupon follow the same four-way rule. For example, points on and coupon off shows
    // points alone with its divider hidden.
    if (hasPoints && hasCoupon) {
      points.setVisibility(View.VISIBLE);
      coupon.setVisibility(View.VISIBLE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections2).setVisibility(View.VISIBLE);
    } else if (hasPoints) {
      points.setVisibility(View.VISIBLE);
      coupon.setVisibility(View.GONE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections2).setVisibility(View.GONE);
    } else if (hasCoupon) {
      points.setVisibility(View.GONE);
      coupon.setVisibility(View.VISIBLE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections2).setVisibility(View.GONE);
    } else {
      points.setVisibility(View.GONE);
      coupon.setVisibility(View.GONE);
      view.findViewById(R.id.dividerMeFragmentMyProfileConnections2).setVisibility(View.GONE);
    }
  }

  private void goToFollowersActivity() {
    startActivityForResult(new Intent(getActivity(), FollowersActivity.class), REQUEST_CODE_FOLLOWER, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle());
  }

  private void goToCouponActivity() {
    startActivityForResult(new Intent(getActivity(), CouponActivity.class), REQUEST_CODE_POINT, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle());
  }

  /**
   * The position extra is passed as the string "1", not an int, so the receiving activity must
   * read it as a string.
   */
  private void gotoConnectionsActivity() {
    Intent intent = new Intent(getActivity(), RelationActivity.class);
    intent.putExtra("position", "1");
    startActivityForResult(intent, REQUEST_CODE_CONNECTION, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle());
  }
  /**
   * useType tells AboutTermsActivity which content to show. The report entry passes 1 and the
   * terms item passes 2.
   */
  private void goToAboutTermsActivity(int useType) {
    Intent intent = new Intent(getActivity(), AboutTermsActivity.class);
    intent.putExtra("useType", useType);
    startActivity(intent);
  }

  /**
   * Opens the deviant-record screen through that activity's own launch helper. No request code is
   * used, so nothing is refreshed on return.
   */
  private void goToMeterDeviantRecordActivity() {
    MeterDeviantRecordActivity.intent(requireActivity());
  }

  /**
   * Refreshes by request code only; resultCode and data are ignored, so backing out of an editor
   * also triggers a reload.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_PROFILE:
        getProfile();
        reloadProfile();
        break;
      // getProfile runs before reloadGlycemicGoal because the diabetes-type label is read from
      // mProfile.
      case REQUEST_CODE_GOAL:
        getProfile();
        reloadGlycemicGoal();
        break;
      case REQUEST_CODE_PLAN:
        reloadMeasurementPlan();
        break;
      case REQUEST_CODE_SCHEDULE:
        reloadRegularDailySchedule();
        break;
      case REQUEST_CODE_CONNECTION:
        setConnections();
        break;
      case REQUEST_CODE_POINT:
        setPoints();
        break;
      case REQUEST_CODE_FOLLOWER:
        setFollowers();
        break;
      default:
        break;
    }
  }

  /**
   * The connections counter is the number of entries that ConnectionsDAO returns as authorized.
   */
  private void setConnections() {
    ArrayList<ConnectionsEntity> connectionsEntities = ConnectionsDAO.getInstance(getActivity()).getAuthorized();
    textMyProfileConnectionsCount.setText(String.valueOf(connectionsEntities.size()));
  }

  /**
   * The follower count arrives through a callback. The view update is posted to the main-thread
   * executor, so it is applied on the UI thread whatever thread the callback runs on.
   */
  public void setFollowers() {
    GP920Application.getDatabaseManager().provideFollowerDataSource().getFollowerNumber((number) -> {
      AppExecutors.getInstance().mainThread().execute(() -> textMyProfileFollowerCount.setText(number.toString()));
      return null;
    });
  }

  /**
   * The points figure is shown exactly as stored in profile config, with "0" when it is absent.
   * The coupon counter is filled only when coupons are enabled, so its view is otherwise never
   * updated.
   */
  private void setPoints() {
    String tempHighestPoint = SQLiteDatabaseManager.getInstance()
            .provideConfigurationService()
            .getConfig(getString(R.string.config_section_profile), getString(R.string.config_name_rightest_points), "0");
    textMyProfileConnectionsPoints.setText(tempHighestPoint);
    if (hasCoupon) {
      Integer couponSize = getCouponSize();
      String couponSizeString =  String.valueOf(couponSize);
      textMyProfileCouponCount.setText(couponSizeString);
    }
  }

  /**
   * Counts the redeem events that are enabled and have a coupon state of 1. The events come from a
   * JSON list stored in config, with a default taken from resources.
   */
  private Integer getCouponSize() {
    String discountCouponInfo = SQLiteDatabaseManager.getInstance()
        .provideConfigurationService()
        .getConfig(resourceService.getString(R.string.config_section_point_redeem),
            resourceService.getString(R.string.config_name_point_redeem_event_list),
            resourceService.getString(R.string.point_redeem_event_default));
    Integer couponSize = 0;
    Type listType = new TypeToken<List<RedeemEventEntity>>(){}.getType();
    // Gson fills the list from the stored text through the TypeToken, which keeps the element type
    // List<RedeemEventEntity> at runtime.
    List<RedeemEventEntity> listRedeemEventEntity = new Gson().fromJson(discountCouponInfo, listType);

    // The loop sits in a try block. If the parsed list is null or an entry fails, the count
    // gathered so far is returned, and diagnostics are logged and sent instead of crashing.
    try {
      for (int i = 0; i < listRedeemEventEntity.size(); i++) {
        if (listRedeemEventEntity.get(i).getEnable() &&
            listRedeemEventEntity.get(i).getDiscountCouponState() == 1) {
          couponSize++;
        }

      }
    } catch (Exception e) {
      Logger.appendLog(LoggerType.Debug,
          "MeFragmentCouponSize", "exception -> " + e);
      // Passes 0 as the count when the list is null, so the diagnostic method never calls size()
      // on null.
      sendLogAboutCouponNumber(listRedeemEventEntity,
          listRedeemEventEntity == null ? 0 : listRedeemEventEntity.size());
    }

    return couponSize;
  }

  /**
   * Logs connectivity, fragment visibility and each event's fields under one debug tag. It then
   * starts an UploadLogToSlack with a fixed description, so this needs an attached context.
   */
  private void sendLogAboutCouponNumber(List<RedeemEventEntity> listRedeemEventEntity, Integer couponNumbers) {
    Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
        "hasNetWork -> " + NetworkUtil.getConnectivityEnable(context));
    Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
        "view -> " + isVisible());
    if (listRedeemEventEntity != null) {
      // couponNumbers is logged once per event, and a divider line separates the events in the
      // log.
      listRedeemEventEntity.forEach(it -> {
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "Coupon Number -> " + couponNumbers);
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "Coupon EventName -> " + it.getEventName());
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "Coupon EventEndDate -> " + it.getEventEndDate());
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "Coupon DiscountCouponType -> " + it.getDiscountCouponType());
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "Coupon DiscountCouponState -> " + it.getDiscountCouponState());
        Logger.appendLog(LoggerType.Debug, "MeFragmentCouponSize",
            "========================");
      });
    }

    new UploadLogToSlack(requireContext(), "入口折價券數量異常", false).start();
  }

  /**
   * Builds the about-app list. Each MeAboutApp carries a tag that onMeAboutAppItemClick dispatches
   * on: 0 terms, 1 privacy, 2 member terms, 3 security, 4 version and 5 electronic manual. The
   * order of the adds is the display order.
   */
  private void setAbout() {

    RecyclerView recyclerView = view.findViewById(R.id.recyclerMeFragmentAboutApp);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));

    List<MeAboutApp> aboutAppTitle = new ArrayList<>();
    // China builds list privacy policy and member terms. Other builds list a single terms entry.
    if (BuildConfigUtils.isChina()) {
      aboutAppTitle.add(new MeAboutApp(1, resourceService.getString(R.string.privacy_policy)));
      aboutAppTitle.add(new MeAboutApp(2, resourceService.getString(R.string.member_terms)));
    } else {
      aboutAppTitle.add(new MeAboutApp(0, resourceService.getString(R.string.terms_and_conditions_title)));
    }
    aboutAppTitle.add(new MeAboutApp(3, resourceService.getString(R.string.security_and_certification_title)));
    boolean isTaiwan = CountryConfig.getInstance().isTaiwan(); // Electronic Manual
    if (isTaiwan) {
      aboutAppTitle.add(new MeAboutApp(5, resourceService.getString(R.string.electronic_manual_title)));
    }
    // The version entry is always added last. Tapping it feeds the hidden tap counter in
    // setLogFileToSlack.
    aboutAppTitle.add(new MeAboutApp(4, resourceService.getString(R.string.current_version)));
    String versionName = "";
    // If the package lookup fails, versionName stays empty and the adapter receives an empty
    // version text.
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    MeAboutAppAdapter aboutAppAdapter = new MeAboutAppAdapter(versionName, aboutAppTitle);
    aboutAppAdapter.setOnItemClickListener(this);
    recyclerView.setAdapter(aboutAppAdapter);

    // The about title also takes clicks; onClick counts them to reveal the server domains.
    View about_app = view.findViewById(R.id.textMeFragmentAboutAppTitle);
    about_app.setOnClickListener(this);
  }

  /**
   * 設定後，下次顯示此頁面時會帶至 Connection 頁面。
   */
  public void setNotification(boolean notification) {
    isNotification = notification;
  }

  /**
   * Builds the slide-in animation bundle on every click, even for branches that do not use it, and
   * then dispatches on the clicked view's id.
   */
  @Override
  public void onClick(View view) {
    Bundle option = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle();
    switch (view.getId()) {
      case R.id.constraintMeFragmentMyProfileConnections:
        gotoConnectionsActivity();
        break;
      case R.id.constraintMeFragmentMyProfileFollowers:
        goToFollowersActivity();
        break;
      case R.id.constraintMeFragmentMyProfilePoint:
        {
          Intent intent = new Intent(getActivity(), RightestRewardsActivity.class);
          // The points screen opens on tab 1 when coupons are enabled and on tab 0 otherwise.
          if (hasCoupon) {
            intent.putExtra("currentTab", 1);
          } else {
            intent.putExtra("currentTab", 0);
          }
          startActivityForResult(intent, REQUEST_CODE_POINT, option);
        }
        break;
      case R.id.constraintMeFragmentMyProfileCoupon:
        goToCouponActivity();
        break;
      case R.id.includeMeFragmentLogout:
        // The logout dialog names the current profile, so mProfile must already be loaded.
        showLogOutDialog(mProfile.getName());
        break;
      case R.id.includeMeFragmentUpdateLog:
        FeedbackActivity.Companion.intent(requireActivity());
        break;
      case R.id.imgMeFragmentMeterAdd:
        // 「我的」頁面 > 我的資訊 > 我的血糖機加號進入配對頁
        recordBLELog("========== 我的資訊頁點選加號進入血糖機配對頁 ==========");
        // Sends the scan-temporary-stop broadcast action before opening pairing. The
        // sendFromSetting extra tells MeterPairActivity it was opened from here.
        context.sendBroadcast(new Intent("com.belmerix.gp920.service_scan_temporary_stop"));
        Intent intent = new Intent(getActivity(), MeterPairActivity.class);
        intent.putExtra("sendFromSetting", true);
        startActivity(intent, option);
        break;
      case R.id.includeChooseReport:
        goToAboutTermsActivity(1);
        break;
      case R.id.includeMeFragmentCustomerService:
        CustomerUtils.INSTANCE.start(requireActivity(), TAG);
        break;
      case R.id.textMeFragmentAboutAppTitle:
        // Every tap schedules a reset to zero after three seconds. The dialog appears only on
        // exactly the tenth tap: 10 taps within three seconds of the first one show the API host
        // and web-view domain, and an eleventh tap does nothing.
        new Handler().postDelayed(() -> clickTimes = 0, 3000);
        ++clickTimes;
        if (clickTimes == 10) {
          String domain = CountryConfig.getInstance().getWebViewDomain();
          String host = CountryConfig.getInstance().getApiDomain();
          new AlertDialog.Builder(getActivity())
                  .setMessage(host + "\n\n" + domain)
                  .setPositiveButton(getString(R.string.ok), null)
                  .show();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Writes pairing-related messages to the BLUETOOTH log type under this fragment's tag.
   */
  private void recordBLELog(String content) {
      Logger.appendLog(LoggerType.BLUETOOTH, TAG, content);
  }

  /**
   * Asks for confirmation before logging out. While MainActivity reports a sync in progress it
   * only shows a toast.
   */
  private void showLogOutDialog(String memberName) {

    new SubTitleDialog.Builder(requireContext(), R.style.CareBaseDialogStyle)
        .setTitle(R.string.me_fragment_logout)
        .setMessage(
            String.format(Locale.getDefault(), getString(R.string.me_fragment_logout_dialog_message), memberName),
            Gravity.CENTER
        )
        .setPositiveButton(R.string.me_fragment_logout, (dialog, which) -> {
          if (((MainActivity) getActivity()).getIsSyncing()) {
            Toast.makeText(getContext(), getString(R.string.there_are_processes_in_background), Toast.LENGTH_SHORT).show();
          } else {
            // Online, the token is discarded through NetworkController. Offline, the
            // discard-token-finish action is broadcast directly, without any network call.
            if (NetworkUtil.getConnectivityEnable(context)) {
              NetworkController.getInstance().discardToken(BuildConfigUtils.getInstance().getModifyRandomUUID());
            } else {
              context.sendBroadcast(new Intent("com.belmerix.gp920.discard_token_finish"));
            }
          }
          return null;
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  /**
   * Taps on the synthetic row, whose status is METER_DEVIANT_RECORD, open the deviant-record
   * screen. Any other row opens meter details with its serial number and the adapter's pairing and
   * ban flags.
   */
  @Override
  public void onMyMeterItemClick(MeterInfo meterInfo, boolean isPairedByBluetooth, boolean isMeterBannedInChina) {
    if (meterInfo.getStatus() == METER_DEVIANT_RECORD) {
      goToMeterDeviantRecordActivity();
    } else {
      MeterInfoActivity.intent(requireActivity(), meterInfo.getSerialNumber(), isPairedByBluetooth, isMeterBannedInChina);
    }
  }

  /**
   * Dispatches on the tag assigned in setAbout. Tag 4, the version entry, does not navigate; it
   * feeds the hidden log-upload counter.
   */
  @Override
  public void onMeAboutAppItemClick(MeAboutApp meAboutApp) {
    switch (meAboutApp.getTitleTag()) {
      case 0:
        goToAboutTermsActivity(2);
        break;
      case 1:
        showWebViewConditionDialog(WebViewUrlTarget.PRIVACY_CONDITION.getUrl(), R.string.privacy_policy);
        break;
      case 2:
        showWebViewConditionDialog(WebViewUrlTarget.MEMBER_CONDITION.getUrl(), R.string.member_terms);
        break;
      case 4:
        setLogFileToSlack();
        break;
      case 3:
        SecurityAndCertificationActivity.intent(getActivity());
        break;
      case 5:
        intentWebViewPreview(WebViewUrlTarget.ELECTRONIC_MANUAL.getUrl());
        break;
      default:
        break;
    }
  }

  /**
   * Needs a connection. When offline, isHaveNetWork shows a toast and nothing opens.
   */
  private void intentWebViewPreview(String url) {
    if (!isHaveNetWork()) {
      return;
    }
    PreviewWebView.Companion.intent(requireActivity(), url);
  }

  /**
   * Shows the terms page in a dialog titled from a resource id, attached to the parent fragment
   * manager. Like the preview, it opens only when a connection is present.
   */
  private void showWebViewConditionDialog(String url, int titleResId) {
    if (!isHaveNetWork()) {
      return;
    }
    WebViewDialog webViewDialog = new WebViewDialog(context, url, resourceService.getString(titleResId));
    webViewDialog.show(getParentFragmentManager(), TAG);
  }

  /**
   * Shares clickTimes and its three-second reset with the about title. The tenth tap within that
   * window opens a non-cancelable dialog that asks for a description before the upload.
   */
  private void setLogFileToSlack() {

    new Handler().postDelayed(() -> clickTimes = 0, 3000);
    ++clickTimes;
    if (clickTimes == 10) {
      // The EditText is wrapped in a FrameLayout so that its 16 dp side margins take effect inside
      // the dialog.
      FrameLayout container = new FrameLayout(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(AppUtils.dp2px(GP920Application.getInstance(), 16f), 0, AppUtils.dp2px(GP920Application.getInstance(), 16f), 0);
      EditText uploadText = new EditText(context);
      uploadText.setHint("Please describe your question");
      uploadText.setLayoutParams(params);
      container.addView(uploadText);
      AlertDialog dialog = new AlertDialog.Builder(requireActivity())
        .setTitle("Upload Log")
        .setMessage("Do you want to upload log files?\n (Need network connection)")
        .setView(container)
        .setPositiveButton("Upload", (dialog1, which) -> {
          // Connectivity is checked again when Upload is pressed, since it may have dropped while
          // the dialog was open. The text typed by the user becomes the description given to
          // UploadLogToSlack.
          if (!NetworkUtil.getConnectivityEnable(requireActivity())) {
            Toast.makeText(getActivity(), getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show();
            return;
          }
          new UploadLogToSlack(requireContext(), uploadText.getText().toString(), false).start();
        })
        .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss())
        .setCancelable(false)
        .create();

      dialog.show();
    }
  }

  /**
   * The position is ignored, so every banner image opens the same support web page with a fixed
   * title and URL, after the network check.
   */
  @Override
  public void onBannerClick(int position) {
    if (!isHaveNetWork()) {
      return;
    }
    Intent intent = new Intent(getActivity(), SupportWebViewActivity.class);
    intent.putExtra("WEB_TITLE", "範例官方網站");
    intent.putExtra("WEB_URL", "https://marketing.example/MarketingAd");
    startActivity(intent);
  }

  /**
   * Returns true when a connection is available. Otherwise it shows a long toast and returns
   * false, so callers can return at once.
   */
  private boolean isHaveNetWork() {
    if (NetworkUtil.getConnectivityEnable(context)) {
      return true;
    } else {
      Toast.makeText(context, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show();
      return false;
    }
  }

  // 回傳指定時間前後一小時的範圍
  private String getTimeRange(String t) {
    // Returns "start - end", one hour either side of an HH:mm time. If parsing fails, both parts
    // stay empty and the result is " - ".
    String regularDailySchedule_threshold_start = "";
    String regularDailySchedule_threshold_end = "";
    String config_is_24_hour = mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
        getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default));

    // Parsing and formatting use the same English-locale HH:mm pattern. Adding or subtracting
    // 3600000 ms, one hour, therefore wraps around midnight, so "07:30" gives "06:30 - 08:30".
    SimpleDateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
    try {
      Date date = dateFormat.parse(t);
      regularDailySchedule_threshold_start = dateFormat.format(date.getTime() - 3600000);
      regularDailySchedule_threshold_end = dateFormat.format(date.getTime() + 3600000);
      // In 12-hour mode the input is the clock part from DateFormatTools. A start hour of 00 is
      // rewritten as 12, so an input of "01:15" gives a start of "12:15".
      if (!config_is_24_hour.equals("1")) {
        if (regularDailySchedule_threshold_start.substring(0, 2).equals("00")) {
          regularDailySchedule_threshold_start = "12" + regularDailySchedule_threshold_start.substring(2, 5);
        }
        if (regularDailySchedule_threshold_end.substring(0, 2).equals("13")) {
          regularDailySchedule_threshold_end = "01" + regularDailySchedule_threshold_start.substring(2, 5);
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return (regularDailySchedule_threshold_start + " - " + regularDailySchedule_threshold_end);
  }

  /**
   * Creates a new adapter on every call instead of updating the old one, so the list always
   * mirrors MeterDAO's current meters plus the trailing deviant-record row.
   */
  private void setMyMeters() {
    MeterDAO meterDAO = new MeterDAO(context);
    ArrayList<MeterInfo> meterDAOAllMeters = meterDAO.getAllMeters();
    MyMeterAdapter myMeterAdapter = new MyMeterAdapter(AddDeviantRecordEntrance(meterDAOAllMeters), this);
    recyclerMyMeters.setAdapter(myMeterAdapter);
  }

  /**
   * Appends one row titled with the deviant-record label and marked with METER_DEVIANT_RECORD to
   * the given list. It changes the list passed in and returns that same list, so the row is always
   * last.
   */
  private List<MeterInfo> AddDeviantRecordEntrance(List<MeterInfo> meterList) {
    MeterInfo meterInfo = new MeterInfo(getString(R.string.meter_deviant_record));
    meterInfo.setStatus(METER_DEVIANT_RECORD);
    meterList.add(meterInfo);
    return meterList;
  }

}

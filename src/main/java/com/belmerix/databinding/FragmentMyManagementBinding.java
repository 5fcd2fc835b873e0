/*
 * Binds the views of the fragment_my_management layout to typed fields, so callers reach each row
 * and the scroll container without their own id lookups. Both inflate overloads create the layout
 * and pass its root to bind. bind looks up fourteen include roots and one ScrollView in a fixed
 * order and wraps each include root in its own nested binding. It calls the private constructor
 * only once every lookup has succeeded. The first lookup that finds nothing ends bind with a
 * NullPointerException naming that id, so a returned instance never holds a null field, and all
 * fields are final.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Each public field is set only by the constructor, and bind is its only caller, so every
 * reference points into the one view tree passed to bind.
 */
public final class FragmentMyManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeCareCenterBinding includeCareCenter;

  @NonNull
  public final MeExportCsvBinding includeChooseReport;

  @NonNull
  public final MeFragmentMarketingBannerBinding includeMarketingBanner;

  @NonNull
  public final MeFragmentAboutAppBinding includeMeFragmentAboutApp;

  /**
   * CustomerService, FontSize, Notification and UpdateLog all use
   * MeFragmentEntranceBackgroundBinding, but bind gives each one a different include root, so the
   * four rows are bound separately.
   */
  @NonNull
  public final MeFragmentEntranceBackgroundBinding includeMeFragmentCustomerService;

  @NonNull
  public final MeFragmentEntranceBackgroundBinding includeMeFragmentFontSize;

  @NonNull
  public final MeFragmentGlycemicGoalBinding includeMeFragmentGlycemicGoal;

  @NonNull
  public final MeFragmentLogoutBinding includeMeFragmentLogout;

  @NonNull
  public final MeFragmentMeasurementPlanBinding includeMeFragmentMeasurementPlan;

  @NonNull
  public final MeFragmentMyMeterBinding includeMeFragmentMyMeter;

  @NonNull
  public final MeFragmentMyProfileBinding includeMeFragmentMyProfile;

  @NonNull
  public final MeFragmentEntranceBackgroundBinding includeMeFragmentNotification;

  @NonNull
  public final MeFragmentRegularDailyScheduleBinding includeMeFragmentRegularDailySchedule;

  @NonNull
  public final MeFragmentEntranceBackgroundBinding includeMeFragmentUpdateLog;

  /**
   * A plain view reference rather than a nested binding: bind stores the ScrollView lookup result
   * directly.
   */
  @NonNull
  public final ScrollView scrollMeFragmentView;

  private FragmentMyManagementBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeCareCenterBinding includeCareCenter,
      @NonNull MeExportCsvBinding includeChooseReport,
      @NonNull MeFragmentMarketingBannerBinding includeMarketingBanner,
      @NonNull MeFragmentAboutAppBinding includeMeFragmentAboutApp,
      @NonNull MeFragmentEntranceBackgroundBinding includeMeFragmentCustomerService,
      @NonNull MeFragmentEntranceBackgroundBinding includeMeFragmentFontSize,
      @NonNull MeFragmentGlycemicGoalBinding includeMeFragmentGlycemicGoal,
      @NonNull MeFragmentLogoutBinding includeMeFragmentLogout,
      @NonNull MeFragmentMeasurementPlanBinding includeMeFragmentMeasurementPlan,
      @NonNull MeFragmentMyMeterBinding includeMeFragmentMyMeter,
      @NonNull MeFragmentMyProfileBinding includeMeFragmentMyProfile,
      @NonNull MeFragmentEntranceBackgroundBinding includeMeFragmentNotification,
      @NonNull MeFragmentRegularDailyScheduleBinding includeMeFragmentRegularDailySchedule,
      @NonNull MeFragmentEntranceBackgroundBinding includeMeFragmentUpdateLog,
      @NonNull ScrollView scrollMeFragmentView) {
    this.rootView = rootView;
    this.includeCareCenter = includeCareCenter;
    this.includeChooseReport = includeChooseReport;
    this.includeMarketingBanner = includeMarketingBanner;
    this.includeMeFragmentAboutApp = includeMeFragmentAboutApp;
    this.includeMeFragmentCustomerService = includeMeFragmentCustomerService;
    this.includeMeFragmentFontSize = includeMeFragmentFontSize;
    this.includeMeFragmentGlycemicGoal = includeMeFragmentGlycemicGoal;
    this.includeMeFragmentLogout = includeMeFragmentLogout;
    this.includeMeFragmentMeasurementPlan = includeMeFragmentMeasurementPlan;
    this.includeMeFragmentMyMeter = includeMeFragmentMyMeter;
    this.includeMeFragmentMyProfile = includeMeFragmentMyProfile;
    this.includeMeFragmentNotification = includeMeFragmentNotification;
    this.includeMeFragmentRegularDailySchedule = includeMeFragmentRegularDailySchedule;
    this.includeMeFragmentUpdateLog = includeMeFragmentUpdateLog;
    this.scrollMeFragmentView = scrollMeFragmentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind received, typed as LinearLayout as the ViewBinding contract
    // allows.
    return rootView;
  }

  @NonNull
  public static FragmentMyManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to build LayoutParams for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent, while parent, if given, still supplies the root's LayoutParams. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only below root, so attaching it first does not change what bind finds.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all fifteen ids and whose own class is LinearLayout,
   * including a tree inflated elsewhere. ViewBindings.findChildViewById checks the children of
   * rootView and their descendants, never rootView itself, and returns null when rootView is not a
   * ViewGroup, which makes the first lookup fail.
   */
  @NonNull
  public static FragmentMyManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    // Every break leaves this block with id still holding the id of the lookup that failed; only
    // the return at the end leaves it any other way.
    missingId: {
      id = R.id.includeCareCenter;
      View includeCareCenter = ViewBindings.findChildViewById(rootView, id);
      if (includeCareCenter == null) {
        break missingId;
      }
      // The found include root goes straight to the nested binding, whose fields then point into
      // the same tree. If that nested bind throws, the remaining ids are never looked up.
      IncludeCareCenterBinding binding_includeCareCenter = IncludeCareCenterBinding.bind(includeCareCenter);

      id = R.id.includeChooseReport;
      View includeChooseReport = ViewBindings.findChildViewById(rootView, id);
      if (includeChooseReport == null) {
        break missingId;
      }
      MeExportCsvBinding binding_includeChooseReport = MeExportCsvBinding.bind(includeChooseReport);

      id = R.id.includeMarketingBanner;
      View includeMarketingBanner = ViewBindings.findChildViewById(rootView, id);
      if (includeMarketingBanner == null) {
        break missingId;
      }
      MeFragmentMarketingBannerBinding binding_includeMarketingBanner = MeFragmentMarketingBannerBinding.bind(includeMarketingBanner);

      id = R.id.includeMeFragmentAboutApp;
      View includeMeFragmentAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentAboutApp == null) {
        break missingId;
      }
      MeFragmentAboutAppBinding binding_includeMeFragmentAboutApp = MeFragmentAboutAppBinding.bind(includeMeFragmentAboutApp);

      id = R.id.includeMeFragmentCustomerService;
      View includeMeFragmentCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentCustomerService == null) {
        break missingId;
      }
      MeFragmentEntranceBackgroundBinding binding_includeMeFragmentCustomerService = MeFragmentEntranceBackgroundBinding.bind(includeMeFragmentCustomerService);

      id = R.id.includeMeFragmentFontSize;
      View includeMeFragmentFontSize = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentFontSize == null) {
        break missingId;
      }
      MeFragmentEntranceBackgroundBinding binding_includeMeFragmentFontSize = MeFragmentEntranceBackgroundBinding.bind(includeMeFragmentFontSize);

      id = R.id.includeMeFragmentGlycemicGoal;
      View includeMeFragmentGlycemicGoal = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentGlycemicGoal == null) {
        break missingId;
      }
      MeFragmentGlycemicGoalBinding binding_includeMeFragmentGlycemicGoal = MeFragmentGlycemicGoalBinding.bind(includeMeFragmentGlycemicGoal);

      id = R.id.includeMeFragmentLogout;
      View includeMeFragmentLogout = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentLogout == null) {
        break missingId;
      }
      MeFragmentLogoutBinding binding_includeMeFragmentLogout = MeFragmentLogoutBinding.bind(includeMeFragmentLogout);

      id = R.id.includeMeFragmentMeasurementPlan;
      View includeMeFragmentMeasurementPlan = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentMeasurementPlan == null) {
        break missingId;
      }
      MeFragmentMeasurementPlanBinding binding_includeMeFragmentMeasurementPlan = MeFragmentMeasurementPlanBinding.bind(includeMeFragmentMeasurementPlan);

      id = R.id.includeMeFragmentMyMeter;
      View includeMeFragmentMyMeter = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentMyMeter == null) {
        break missingId;
      }
      MeFragmentMyMeterBinding binding_includeMeFragmentMyMeter = MeFragmentMyMeterBinding.bind(includeMeFragmentMyMeter);

      id = R.id.includeMeFragmentMyProfile;
      View includeMeFragmentMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentMyProfile == null) {
        break missingId;
      }
      MeFragmentMyProfileBinding binding_includeMeFragmentMyProfile = MeFragmentMyProfileBinding.bind(includeMeFragmentMyProfile);

      id = R.id.includeMeFragmentNotification;
      View includeMeFragmentNotification = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentNotification == null) {
        break missingId;
      }
      MeFragmentEntranceBackgroundBinding binding_includeMeFragmentNotification = MeFragmentEntranceBackgroundBinding.bind(includeMeFragmentNotification);

      id = R.id.includeMeFragmentRegularDailySchedule;
      View includeMeFragmentRegularDailySchedule = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentRegularDailySchedule == null) {
        break missingId;
      }
      MeFragmentRegularDailyScheduleBinding binding_includeMeFragmentRegularDailySchedule = MeFragmentRegularDailyScheduleBinding.bind(includeMeFragmentRegularDailySchedule);

      id = R.id.includeMeFragmentUpdateLog;
      View includeMeFragmentUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (includeMeFragmentUpdateLog == null) {
        break missingId;
      }
      MeFragmentEntranceBackgroundBinding binding_includeMeFragmentUpdateLog = MeFragmentEntranceBackgroundBinding.bind(includeMeFragmentUpdateLog);

      id = R.id.scrollMeFragmentView;
      // Assigned as ScrollView; if the view under this id is another class, the assignment throws
      // ClassCastException instead of taking the missing-id path.
      ScrollView scrollMeFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (scrollMeFragmentView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The LinearLayout cast still
      // throws ClassCastException if rootView is some other type, even though every child was
      // found.
      return new FragmentMyManagementBinding((LinearLayout) rootView, binding_includeCareCenter,
          binding_includeChooseReport, binding_includeMarketingBanner, binding_includeMeFragmentAboutApp,
          binding_includeMeFragmentCustomerService, binding_includeMeFragmentFontSize,
          binding_includeMeFragmentGlycemicGoal, binding_includeMeFragmentLogout,
          binding_includeMeFragmentMeasurementPlan, binding_includeMeFragmentMyMeter,
          binding_includeMeFragmentMyProfile, binding_includeMeFragmentNotification,
          binding_includeMeFragmentRegularDailySchedule, binding_includeMeFragmentUpdateLog,
          scrollMeFragmentView);
    }
    // Example: with includeCareCenter present but includeChooseReport absent, the second break
    // fires, id is R.id.includeChooseReport, and the message ends with a resource name of the form
    // package:id/includeChooseReport. getResourceName throws Resources.NotFoundException for an id
    // these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

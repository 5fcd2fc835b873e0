/*
 * Gives typed, final references to the views of one inflated chart layout, so callers need no
 * repeated id lookups. The inflate overloads build the view tree from the layout resource,
 * optionally add it to a parent, and pass the root to bind. bind finds each required child by id,
 * in field order, and either builds the binding through the private constructor or throws on the
 * first view that is absent. The root must be a LinearLayout, since bind casts it to that type.
 * After a successful bind, every field holds a view from that tree and none is null.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.customize.FluctuationChartBackGround;
import com.belmerix.gp920beta.customize.FluctuationChartValueBar;

/**
 * Each required view has one reference here. The constructor is private, so instances come only
 * from bind, and each field was checked against null before it was stored.
 */
public final class FragmentFluctuationChartBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind. getRoot returns it unchanged, so it is the top
   * of the tree that every other field points into.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearAchievementChartAVGGlucose;

  @NonNull
  public final FluctuationChartBackGround columnFluctuationChartBackground;

  @NonNull
  public final FluctuationChartValueBar columnFluctuationChartBar;

  @NonNull
  public final ConstraintLayout constrainFluctuationChartCustomerRange;

  @NonNull
  public final ImageView imageView30;

  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imgAchievementChartAfterMealDinner;

  @NonNull
  public final ImageView imgFluctuationChartBeforeBreakFast;

  @NonNull
  public final ImageView imgFluctuationChartBeforeMeal;

  @NonNull
  public final ImageView imgFluctuationChartHeader;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final TextView textFluctuationChartBreakFast;

  @NonNull
  public final TextView textFluctuationChartDinner;

  @NonNull
  public final TextView textFluctuationChartEndDay;

  /**
   * The four average-value views are declared as AppCompatTextView rather than TextView, so bind
   * requires those ids to resolve to that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView textFluctuationChartGlucoseAverageTitle;

  @NonNull
  public final AppCompatTextView textFluctuationChartGlucoseAverageTotal;

  @NonNull
  public final AppCompatTextView textFluctuationChartGlucoseAverageUnit;

  @NonNull
  public final AppCompatTextView textFluctuationChartGlucoseAverageValue;

  @NonNull
  public final TextView textFluctuationChartHeaderSpace;

  @NonNull
  public final TextView textFluctuationChartLunch;

  @NonNull
  public final TextView textFluctuationChartNoData;

  @NonNull
  public final TextView textFluctuationChartNoDataSub;

  @NonNull
  public final TextView textFluctuationChartRangeDay;

  @NonNull
  public final TextView textFluctuationChartStartDay;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View viewFluctuationChartHeader;

  /**
   * Only stores its arguments and does no null checks, because bind rejects missing views before
   * it calls this.
   */
  private FragmentFluctuationChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearAchievementChartAVGGlucose,
      @NonNull FluctuationChartBackGround columnFluctuationChartBackground,
      @NonNull FluctuationChartValueBar columnFluctuationChartBar,
      @NonNull ConstraintLayout constrainFluctuationChartCustomerRange,
      @NonNull ImageView imageView30, @NonNull ImageView imageView32, @NonNull ImageView imageView8,
      @NonNull ImageView imgAchievementChartAfterMealDinner,
      @NonNull ImageView imgFluctuationChartBeforeBreakFast,
      @NonNull ImageView imgFluctuationChartBeforeMeal,
      @NonNull ImageView imgFluctuationChartHeader, @NonNull LinearLayout llNoData,
      @NonNull TextView textFluctuationChartBreakFast, @NonNull TextView textFluctuationChartDinner,
      @NonNull TextView textFluctuationChartEndDay,
      @NonNull AppCompatTextView textFluctuationChartGlucoseAverageTitle,
      @NonNull AppCompatTextView textFluctuationChartGlucoseAverageTotal,
      @NonNull AppCompatTextView textFluctuationChartGlucoseAverageUnit,
      @NonNull AppCompatTextView textFluctuationChartGlucoseAverageValue,
      @NonNull TextView textFluctuationChartHeaderSpace,
      @NonNull TextView textFluctuationChartLunch, @NonNull TextView textFluctuationChartNoData,
      @NonNull TextView textFluctuationChartNoDataSub,
      @NonNull TextView textFluctuationChartRangeDay,
      @NonNull TextView textFluctuationChartStartDay, @NonNull View viewFluctuationChartHeader) {
    this.rootView = rootView;
    this.LinearAchievementChartAVGGlucose = LinearAchievementChartAVGGlucose;
    this.columnFluctuationChartBackground = columnFluctuationChartBackground;
    this.columnFluctuationChartBar = columnFluctuationChartBar;
    this.constrainFluctuationChartCustomerRange = constrainFluctuationChartCustomerRange;
    this.imageView30 = imageView30;
    this.imageView32 = imageView32;
    this.imageView8 = imageView8;
    this.imgAchievementChartAfterMealDinner = imgAchievementChartAfterMealDinner;
    this.imgFluctuationChartBeforeBreakFast = imgFluctuationChartBeforeBreakFast;
    this.imgFluctuationChartBeforeMeal = imgFluctuationChartBeforeMeal;
    this.imgFluctuationChartHeader = imgFluctuationChartHeader;
    this.llNoData = llNoData;
    this.textFluctuationChartBreakFast = textFluctuationChartBreakFast;
    this.textFluctuationChartDinner = textFluctuationChartDinner;
    this.textFluctuationChartEndDay = textFluctuationChartEndDay;
    this.textFluctuationChartGlucoseAverageTitle = textFluctuationChartGlucoseAverageTitle;
    this.textFluctuationChartGlucoseAverageTotal = textFluctuationChartGlucoseAverageTotal;
    this.textFluctuationChartGlucoseAverageUnit = textFluctuationChartGlucoseAverageUnit;
    this.textFluctuationChartGlucoseAverageValue = textFluctuationChartGlucoseAverageValue;
    this.textFluctuationChartHeaderSpace = textFluctuationChartHeaderSpace;
    this.textFluctuationChartLunch = textFluctuationChartLunch;
    this.textFluctuationChartNoData = textFluctuationChartNoData;
    this.textFluctuationChartNoDataSub = textFluctuationChartNoDataSub;
    this.textFluctuationChartRangeDay = textFluctuationChartRangeDay;
    this.textFluctuationChartStartDay = textFluctuationChartStartDay;
    this.viewFluctuationChartHeader = viewFluctuationChartHeader;
  }

  /**
   * The return type is narrowed from View to LinearLayout, which the ViewBinding interface allows
   * as a covariant return, so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add it where it is needed.
   */
  @NonNull
  public static FragmentFluctuationChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFluctuationChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true. With a parent given, the parent is
    // still used to build layout params for the root. The call then returns the inflated layout
    // itself rather than the parent, which bind needs so it can cast the root to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_fluctuation_chart, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFluctuationChartBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error below.
    int id;
    // Checks run in field order and stop at the first null. For example, if the first four views
    // exist but imageView30 does not, id holds the imageView30 id at the break. Only that name
    // appears in the message, even if later views are also missing.
    missingId: {
      id = R.id.LinearAchievementChartAVGGlucose;
      // findChildViewById is generic, so the found view is cast to the declared local type on
      // assignment. A view of a different class under this id throws ClassCastException instead of
      // breaking out.
      LinearLayout LinearAchievementChartAVGGlucose = ViewBindings.findChildViewById(rootView, id);
      if (LinearAchievementChartAVGGlucose == null) {
        break missingId;
      }

      id = R.id.columnFluctuationChartBackground;
      // The declared type is an app class, so the view under this id must be a
      // FluctuationChartBackGround or a subclass for the lookup to pass.
      FluctuationChartBackGround columnFluctuationChartBackground = ViewBindings.findChildViewById(rootView, id);
      if (columnFluctuationChartBackground == null) {
        break missingId;
      }

      id = R.id.columnFluctuationChartBar;
      FluctuationChartValueBar columnFluctuationChartBar = ViewBindings.findChildViewById(rootView, id);
      if (columnFluctuationChartBar == null) {
        break missingId;
      }

      id = R.id.constrainFluctuationChartCustomerRange;
      ConstraintLayout constrainFluctuationChartCustomerRange = ViewBindings.findChildViewById(rootView, id);
      if (constrainFluctuationChartCustomerRange == null) {
        break missingId;
      }

      id = R.id.imageView30;
      ImageView imageView30 = ViewBindings.findChildViewById(rootView, id);
      if (imageView30 == null) {
        break missingId;
      }

      id = R.id.imageView32;
      ImageView imageView32 = ViewBindings.findChildViewById(rootView, id);
      if (imageView32 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imgAchievementChartAfterMealDinner;
      ImageView imgAchievementChartAfterMealDinner = ViewBindings.findChildViewById(rootView, id);
      if (imgAchievementChartAfterMealDinner == null) {
        break missingId;
      }

      id = R.id.imgFluctuationChartBeforeBreakFast;
      ImageView imgFluctuationChartBeforeBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (imgFluctuationChartBeforeBreakFast == null) {
        break missingId;
      }

      id = R.id.imgFluctuationChartBeforeMeal;
      ImageView imgFluctuationChartBeforeMeal = ViewBindings.findChildViewById(rootView, id);
      if (imgFluctuationChartBeforeMeal == null) {
        break missingId;
      }

      id = R.id.imgFluctuationChartHeader;
      ImageView imgFluctuationChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgFluctuationChartHeader == null) {
        break missingId;
      }

      // The id here is ll_no_data, so the lookup key and the field name llNoData differ; searching
      // for one will not find the other.
      id = R.id.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartBreakFast;
      TextView textFluctuationChartBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartBreakFast == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartDinner;
      TextView textFluctuationChartDinner = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartDinner == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartEndDay;
      TextView textFluctuationChartEndDay = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartEndDay == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartGlucoseAverageTitle;
      AppCompatTextView textFluctuationChartGlucoseAverageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartGlucoseAverageTitle == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartGlucoseAverageTotal;
      AppCompatTextView textFluctuationChartGlucoseAverageTotal = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartGlucoseAverageTotal == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartGlucoseAverageUnit;
      AppCompatTextView textFluctuationChartGlucoseAverageUnit = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartGlucoseAverageUnit == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartGlucoseAverageValue;
      AppCompatTextView textFluctuationChartGlucoseAverageValue = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartGlucoseAverageValue == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartHeaderSpace;
      TextView textFluctuationChartHeaderSpace = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartHeaderSpace == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartLunch;
      TextView textFluctuationChartLunch = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartLunch == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartNoData;
      TextView textFluctuationChartNoData = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartNoData == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartNoDataSub;
      TextView textFluctuationChartNoDataSub = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartNoDataSub == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartRangeDay;
      TextView textFluctuationChartRangeDay = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartRangeDay == null) {
        break missingId;
      }

      id = R.id.textFluctuationChartStartDay;
      TextView textFluctuationChartStartDay = ViewBindings.findChildViewById(rootView, id);
      if (textFluctuationChartStartDay == null) {
        break missingId;
      }

      id = R.id.viewFluctuationChartHeader;
      // Because the local is a plain View, this lookup can fail only when the view is absent,
      // never because of its type.
      View viewFluctuationChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewFluctuationChartHeader == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The cast requires the bound root itself
      // to be a LinearLayout; otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new FragmentFluctuationChartBinding((LinearLayout) rootView,
          LinearAchievementChartAVGGlucose, columnFluctuationChartBackground,
          columnFluctuationChartBar, constrainFluctuationChartCustomerRange, imageView30,
          imageView32, imageView8, imgAchievementChartAfterMealDinner,
          imgFluctuationChartBeforeBreakFast, imgFluctuationChartBeforeMeal,
          imgFluctuationChartHeader, llNoData, textFluctuationChartBreakFast,
          textFluctuationChartDinner, textFluctuationChartEndDay,
          textFluctuationChartGlucoseAverageTitle, textFluctuationChartGlucoseAverageTotal,
          textFluctuationChartGlucoseAverageUnit, textFluctuationChartGlucoseAverageValue,
          textFluctuationChartHeaderSpace, textFluctuationChartLunch, textFluctuationChartNoData,
          textFluctuationChartNoDataSub, textFluctuationChartRangeDay, textFluctuationChartStartDay,
          viewFluctuationChartHeader);
    }
    // Only reached through a break, so id holds the id of the first missing view. getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed bind throws rather than returning null, so callers never receive a binding with
    // some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

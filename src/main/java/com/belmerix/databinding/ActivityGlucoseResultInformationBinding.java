/*
 * Collects the views of the activity_glucose_result_information layout into one object, including
 * a view pager with its Indicator and two included sub-layouts exposed as their own binding
 * objects. inflate creates the layout and hands its root to bind. bind reads the root itself as
 * one of the bound views, then finds the remaining children by ID in a fixed order, binding each
 * include through its own class's bind as soon as it is found. Construction happens only when
 * every lookup succeeds; otherwise bind throws naming the first ID that could not be found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.R;
import com.belmerix.gp920beta.customize.Indicator;

public final class ActivityGlucoseResultInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintGlucoseResultRootView;

  @NonNull
  public final AppCompatImageView imgGlucoseResultInformationBackPressed;

  /**
   * Binding for the included comment-post sub-layout rather than the raw view, so its children are
   * reached through this object's fields.
   */
  @NonNull
  public final IncludeGlucoseCommentPostBinding includeGlucoseCommentPost;

  @NonNull
  public final IncludeInformationMessageBinding includeInformationMessage;

  @NonNull
  public final Indicator indicatorGlucoseResultInformation;

  @NonNull
  public final LinearLayoutCompat linearGlucoseResultInformationMsgGlucose;

  @NonNull
  public final AppCompatTextView textGlucoseResultInformationDone;

  @NonNull
  public final AppCompatTextView textGlucoseResultInformationMsgGlucose;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewGlucoseResultInformationTitle;

  @NonNull
  public final ViewPager viewPagerGlucoseResultInformation;

  private ActivityGlucoseResultInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintGlucoseResultRootView,
      @NonNull AppCompatImageView imgGlucoseResultInformationBackPressed,
      @NonNull IncludeGlucoseCommentPostBinding includeGlucoseCommentPost,
      @NonNull IncludeInformationMessageBinding includeInformationMessage,
      @NonNull Indicator indicatorGlucoseResultInformation,
      @NonNull LinearLayoutCompat linearGlucoseResultInformationMsgGlucose,
      @NonNull AppCompatTextView textGlucoseResultInformationDone,
      @NonNull AppCompatTextView textGlucoseResultInformationMsgGlucose,
      @NonNull View viewGlucoseResultInformationTitle,
      @NonNull ViewPager viewPagerGlucoseResultInformation) {
    this.rootView = rootView;
    this.constraintGlucoseResultRootView = constraintGlucoseResultRootView;
    this.imgGlucoseResultInformationBackPressed = imgGlucoseResultInformationBackPressed;
    this.includeGlucoseCommentPost = includeGlucoseCommentPost;
    this.includeInformationMessage = includeInformationMessage;
    this.indicatorGlucoseResultInformation = indicatorGlucoseResultInformation;
    this.linearGlucoseResultInformationMsgGlucose = linearGlucoseResultInformationMsgGlucose;
    this.textGlucoseResultInformationDone = textGlucoseResultInformationDone;
    this.textGlucoseResultInformationMsgGlucose = textGlucoseResultInformationMsgGlucose;
    this.viewGlucoseResultInformationTitle = viewGlucoseResultInformationTitle;
    this.viewPagerGlucoseResultInformation = viewPagerGlucoseResultInformation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlucoseResultInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlucoseResultInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params, and attachment follows attachToParent. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_glucose_result_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlucoseResultInformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is used as this view, so no ID lookup happens for it. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child is searched.
      ConstraintLayout constraintGlucoseResultRootView = (ConstraintLayout) rootView;

      id = R.id.imgGlucoseResultInformationBackPressed;
      AppCompatImageView imgGlucoseResultInformationBackPressed = ViewBindings.findChildViewById(rootView, id);
      if (imgGlucoseResultInformationBackPressed == null) {
        break missingId;
      }

      id = R.id.includeGlucoseCommentPost;
      // The include's root view is found by ID and then handed to
      // IncludeGlucoseCommentPostBinding.bind. Whatever that call throws propagates out of this
      // bind unchanged, since only null lookups here lead to the missing-ID message below.
      View includeGlucoseCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (includeGlucoseCommentPost == null) {
        break missingId;
      }
      IncludeGlucoseCommentPostBinding binding_includeGlucoseCommentPost = IncludeGlucoseCommentPostBinding.bind(includeGlucoseCommentPost);

      id = R.id.includeInformationMessage;
      View includeInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (includeInformationMessage == null) {
        break missingId;
      }
      IncludeInformationMessageBinding binding_includeInformationMessage = IncludeInformationMessageBinding.bind(includeInformationMessage);

      id = R.id.indicatorGlucoseResultInformation;
      Indicator indicatorGlucoseResultInformation = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGlucoseResultInformation == null) {
        break missingId;
      }

      id = R.id.linearGlucoseResultInformationMsgGlucose;
      // Stored under the shorter local name linearGlucose but passed to the
      // linearGlucoseResultInformationMsgGlucose field.
      LinearLayoutCompat linearGlucose = ViewBindings.findChildViewById(rootView, id);
      if (linearGlucose == null) {
        break missingId;
      }

      id = R.id.textGlucoseResultInformationDone;
      AppCompatTextView textGlucoseResultInformationDone = ViewBindings.findChildViewById(rootView, id);
      if (textGlucoseResultInformationDone == null) {
        break missingId;
      }

      id = R.id.textGlucoseResultInformationMsgGlucose;
      AppCompatTextView textGlucoseResultInformationMsgGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textGlucoseResultInformationMsgGlucose == null) {
        break missingId;
      }

      id = R.id.viewGlucoseResultInformationTitle;
      View viewGlucoseResultInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewGlucoseResultInformationTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerGlucoseResultInformation;
      ViewPager viewPagerGlucoseResultInformation = ViewBindings.findChildViewById(rootView, id);
      // If the pager is absent, id was last set to viewPagerGlucoseResultInformation, so the
      // message names that view even though all earlier lookups and both nested binds already ran.
      if (viewPagerGlucoseResultInformation == null) {
        break missingId;
      }

      return new ActivityGlucoseResultInformationBinding((ConstraintLayout) rootView,
          constraintGlucoseResultRootView, imgGlucoseResultInformationBackPressed,
          binding_includeGlucoseCommentPost, binding_includeInformationMessage,
          indicatorGlucoseResultInformation, linearGlucose, textGlucoseResultInformationDone,
          textGlucoseResultInformationMsgGlucose, viewGlucoseResultInformationTitle,
          viewPagerGlucoseResultInformation);
    }
    // getResourceName turns id into its full resource name, so the message identifies the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

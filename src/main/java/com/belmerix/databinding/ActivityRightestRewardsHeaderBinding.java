/*
 * Gives typed access to the activity_rightest_rewards_header layout: one Group, three image views,
 * three text views and a plain divider View under a ConstraintLayout root. The layout can be
 * inflated on its own through either inflate overload, and ActivityRightestRewardsBinding also
 * calls bind directly on an included copy of it. bind looks up all eight children in a fixed order
 * and stops at the first one missing, throwing with its id. Otherwise it passes them with the root
 * to the private constructor, so a returned instance never holds a null field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityRightestRewardsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to each view it references in the
   * layout, not only to itself.
   */
  @NonNull
  public final Group groupRightestRewardsHeaderMalaysiaView;

  @NonNull
  public final AppCompatImageView imgRightestRewardsHeaderBack;

  @NonNull
  public final AppCompatImageView imgRightestRewardsHeaderPointOut;

  @NonNull
  public final AppCompatImageView imgRightestRewardsHeaderSpecialEvent;

  @NonNull
  public final AppCompatTextView textRightestRewardsHeaderPoint;

  @NonNull
  public final AppCompatTextView textRightestRewardsHeaderPointOut;

  @NonNull
  public final AppCompatTextView textRightestRewardsHeaderSpecialEvent;

  /**
   * Typed only as View, so callers wanting subclass methods must cast it.
   */
  @NonNull
  public final View viewRightestRewardsHeaderDivider;

  private ActivityRightestRewardsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupRightestRewardsHeaderMalaysiaView,
      @NonNull AppCompatImageView imgRightestRewardsHeaderBack,
      @NonNull AppCompatImageView imgRightestRewardsHeaderPointOut,
      @NonNull AppCompatImageView imgRightestRewardsHeaderSpecialEvent,
      @NonNull AppCompatTextView textRightestRewardsHeaderPoint,
      @NonNull AppCompatTextView textRightestRewardsHeaderPointOut,
      @NonNull AppCompatTextView textRightestRewardsHeaderSpecialEvent,
      @NonNull View viewRightestRewardsHeaderDivider) {
    this.rootView = rootView;
    this.groupRightestRewardsHeaderMalaysiaView = groupRightestRewardsHeaderMalaysiaView;
    this.imgRightestRewardsHeaderBack = imgRightestRewardsHeaderBack;
    this.imgRightestRewardsHeaderPointOut = imgRightestRewardsHeaderPointOut;
    this.imgRightestRewardsHeaderSpecialEvent = imgRightestRewardsHeaderSpecialEvent;
    this.textRightestRewardsHeaderPoint = textRightestRewardsHeaderPoint;
    this.textRightestRewardsHeaderPointOut = textRightestRewardsHeaderPointOut;
    this.textRightestRewardsHeaderSpecialEvent = textRightestRewardsHeaderSpecialEvent;
    this.viewRightestRewardsHeaderDivider = viewRightestRewardsHeaderDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRightestRewardsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent layout params; the caller must attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRightestRewardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns the layout root, not the parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rightest_rewards_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRightestRewardsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Lookups break out of this labeled block on the first null; only a full pass returns from
    // inside it.
    missingId: {
      id = R.id.groupRightestRewardsHeaderMalaysiaView;
      Group groupRightestRewardsHeaderMalaysiaView = ViewBindings.findChildViewById(rootView, id);
      if (groupRightestRewardsHeaderMalaysiaView == null) {
        break missingId;
      }

      id = R.id.imgRightestRewardsHeaderBack;
      AppCompatImageView imgRightestRewardsHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (imgRightestRewardsHeaderBack == null) {
        break missingId;
      }

      id = R.id.imgRightestRewardsHeaderPointOut;
      AppCompatImageView imgRightestRewardsHeaderPointOut = ViewBindings.findChildViewById(rootView, id);
      if (imgRightestRewardsHeaderPointOut == null) {
        break missingId;
      }

      id = R.id.imgRightestRewardsHeaderSpecialEvent;
      AppCompatImageView imgRightestRewardsHeaderSpecialEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgRightestRewardsHeaderSpecialEvent == null) {
        break missingId;
      }

      id = R.id.textRightestRewardsHeaderPoint;
      AppCompatTextView textRightestRewardsHeaderPoint = ViewBindings.findChildViewById(rootView, id);
      if (textRightestRewardsHeaderPoint == null) {
        break missingId;
      }

      id = R.id.textRightestRewardsHeaderPointOut;
      AppCompatTextView textRightestRewardsHeaderPointOut = ViewBindings.findChildViewById(rootView, id);
      if (textRightestRewardsHeaderPointOut == null) {
        break missingId;
      }

      id = R.id.textRightestRewardsHeaderSpecialEvent;
      AppCompatTextView textRightestRewardsHeaderSpecialEvent = ViewBindings.findChildViewById(rootView, id);
      if (textRightestRewardsHeaderSpecialEvent == null) {
        break missingId;
      }

      id = R.id.viewRightestRewardsHeaderDivider;
      // Required like the others even though it is a plain View, so a layout without this divider
      // id makes bind throw.
      View viewRightestRewardsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRightestRewardsHeaderDivider == null) {
        break missingId;
      }

      // Requires the root passed in to be a ConstraintLayout; when reached from
      // ActivityRightestRewardsBinding this is the view found under the include's id.
      return new ActivityRightestRewardsHeaderBinding((ConstraintLayout) rootView,
          groupRightestRewardsHeaderMalaysiaView, imgRightestRewardsHeaderBack,
          imgRightestRewardsHeaderPointOut, imgRightestRewardsHeaderSpecialEvent,
          textRightestRewardsHeaderPoint, textRightestRewardsHeaderPointOut,
          textRightestRewardsHeaderSpecialEvent, viewRightestRewardsHeaderDivider);
    }
    // Example: if imgRightestRewardsHeaderPointOut (third lookup) and
    // textRightestRewardsHeaderPoint (fifth) are both missing, id still holds the third one's id
    // when the break happens, so only it is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

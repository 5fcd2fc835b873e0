/*
 * Holds typed references to the views of the me_fragment_my_profile layout, so callers reach them
 * through fields instead of repeated ID lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each of the 24 child views by ID, in the same order as the
 * fields, and only then calls the private constructor. A caller that already has an inflated tree
 * can call bind directly. If any one ID is absent, bind throws instead of returning a partly
 * filled object, so every public field of a returned instance is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

/**
 * Final, with a private constructor, so every instance comes out of bind and the all-views-found
 * guarantee holds for each object a caller can get.
 */
public final class MeFragmentMyProfileBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot. bind casts the passed view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the lookup result straight to this field's type. A view with this ID but of
   * another class therefore fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AvatarImageView avatarImgMeFragmentMyProfileMugShot;

  /**
   * The four constraint fields are containers inside the root, not the root itself. They are
   * looked up like any other child, so each must carry its own ID in the layout.
   */
  @NonNull
  public final ConstraintLayout constraintMeFragmentMyProfileConnections;

  @NonNull
  public final ConstraintLayout constraintMeFragmentMyProfileCoupon;

  @NonNull
  public final ConstraintLayout constraintMeFragmentMyProfileFollowers;

  @NonNull
  public final ConstraintLayout constraintMeFragmentMyProfilePoint;

  /**
   * The two dividers, and the two separators further down, are typed as plain View. bind only
   * checks that they exist, so their concrete class in the layout can be anything.
   */
  @NonNull
  public final View dividerMeFragmentMyProfileConnections;

  @NonNull
  public final View dividerMeFragmentMyProfileConnections2;

  /**
   * The six image fields must be AppCompatImageView or a subclass in the layout, or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfileConnections;

  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfileCouponIcon;

  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfileFollowers;

  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfilePointsCountIcon;

  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfileQrCode;

  @NonNull
  public final AppCompatImageView imgMeFragmentMyProfileSetting;

  /**
   * The nine text fields must be declared as AppCompatTextView or a subclass under these IDs.
   * Otherwise the typed assignment in bind fails even though the view exists.
   */
  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileBirthday;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileBmi;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileConnectionsCount;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileCouponCount;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileFollowersCount;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileGender;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileHeightAndWeight;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfileName;

  @NonNull
  public final AppCompatTextView textMeFragmentMyProfilePointsCount;

  @NonNull
  public final View viewMeFragmentMyProfileSeparator;

  @NonNull
  public final View viewMeFragmentMyProfileSeparator2;

  /**
   * Takes every view already resolved and does no checks of its own. It relies on bind having
   * rejected nulls, which is why it stays private.
   */
  private MeFragmentMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView avatarImgMeFragmentMyProfileMugShot,
      @NonNull ConstraintLayout constraintMeFragmentMyProfileConnections,
      @NonNull ConstraintLayout constraintMeFragmentMyProfileCoupon,
      @NonNull ConstraintLayout constraintMeFragmentMyProfileFollowers,
      @NonNull ConstraintLayout constraintMeFragmentMyProfilePoint,
      @NonNull View dividerMeFragmentMyProfileConnections,
      @NonNull View dividerMeFragmentMyProfileConnections2,
      @NonNull AppCompatImageView imgMeFragmentMyProfileConnections,
      @NonNull AppCompatImageView imgMeFragmentMyProfileCouponIcon,
      @NonNull AppCompatImageView imgMeFragmentMyProfileFollowers,
      @NonNull AppCompatImageView imgMeFragmentMyProfilePointsCountIcon,
      @NonNull AppCompatImageView imgMeFragmentMyProfileQrCode,
      @NonNull AppCompatImageView imgMeFragmentMyProfileSetting,
      @NonNull AppCompatTextView textMeFragmentMyProfileBirthday,
      @NonNull AppCompatTextView textMeFragmentMyProfileBmi,
      @NonNull AppCompatTextView textMeFragmentMyProfileConnectionsCount,
      @NonNull AppCompatTextView textMeFragmentMyProfileCouponCount,
      @NonNull AppCompatTextView textMeFragmentMyProfileFollowersCount,
      @NonNull AppCompatTextView textMeFragmentMyProfileGender,
      @NonNull AppCompatTextView textMeFragmentMyProfileHeightAndWeight,
      @NonNull AppCompatTextView textMeFragmentMyProfileName,
      @NonNull AppCompatTextView textMeFragmentMyProfilePointsCount,
      @NonNull View viewMeFragmentMyProfileSeparator, @NonNull View viewMeFragmentMyProfileSeparator2) {
    this.rootView = rootView;
    this.avatarImgMeFragmentMyProfileMugShot = avatarImgMeFragmentMyProfileMugShot;
    this.constraintMeFragmentMyProfileConnections = constraintMeFragmentMyProfileConnections;
    this.constraintMeFragmentMyProfileCoupon = constraintMeFragmentMyProfileCoupon;
    this.constraintMeFragmentMyProfileFollowers = constraintMeFragmentMyProfileFollowers;
    this.constraintMeFragmentMyProfilePoint = constraintMeFragmentMyProfilePoint;
    this.dividerMeFragmentMyProfileConnections = dividerMeFragmentMyProfileConnections;
    this.dividerMeFragmentMyProfileConnections2 = dividerMeFragmentMyProfileConnections2;
    this.imgMeFragmentMyProfileConnections = imgMeFragmentMyProfileConnections;
    this.imgMeFragmentMyProfileCouponIcon = imgMeFragmentMyProfileCouponIcon;
    this.imgMeFragmentMyProfileFollowers = imgMeFragmentMyProfileFollowers;
    this.imgMeFragmentMyProfilePointsCountIcon = imgMeFragmentMyProfilePointsCountIcon;
    this.imgMeFragmentMyProfileQrCode = imgMeFragmentMyProfileQrCode;
    this.imgMeFragmentMyProfileSetting = imgMeFragmentMyProfileSetting;
    this.textMeFragmentMyProfileBirthday = textMeFragmentMyProfileBirthday;
    this.textMeFragmentMyProfileBmi = textMeFragmentMyProfileBmi;
    this.textMeFragmentMyProfileConnectionsCount = textMeFragmentMyProfileConnectionsCount;
    this.textMeFragmentMyProfileCouponCount = textMeFragmentMyProfileCouponCount;
    this.textMeFragmentMyProfileFollowersCount = textMeFragmentMyProfileFollowersCount;
    this.textMeFragmentMyProfileGender = textMeFragmentMyProfileGender;
    this.textMeFragmentMyProfileHeightAndWeight = textMeFragmentMyProfileHeightAndWeight;
    this.textMeFragmentMyProfileName = textMeFragmentMyProfileName;
    this.textMeFragmentMyProfilePointsCount = textMeFragmentMyProfilePointsCount;
    this.viewMeFragmentMyProfileSeparator = viewMeFragmentMyProfileSeparator;
    this.viewMeFragmentMyProfileSeparator2 = viewMeFragmentMyProfileSeparator2;
  }

  /**
   * Returns the same object that was passed to bind. It is typed as ConstraintLayout rather than
   * the interface's View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument overload when the view will go into a ViewGroup.
   */
  @NonNull
  public static MeFragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view. Because of this, the call returns the inflated root
    // rather than the parent, and bind is given the right view.
    View root = inflater.inflate(R.layout.me_fragment_my_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the exception comes after the new
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree that contains the layout's views, including one inflated elsewhere. The
   * first failed lookup decides the exception, and later views are not checked.
   */
  @NonNull
  public static MeFragmentMyProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the only exit path for a failed lookup. Each break jumps past the
    // return to the throw, and id still holds the ID that was just tried.
    missingId: {
      // Each step stores the ID before the lookup, so that on failure the throw below can name
      // exactly this view.
      id = R.id.avatarImgMeFragmentMyProfileMugShot;
      AvatarImageView avatarImgMeFragmentMyProfileMugShot = ViewBindings.findChildViewById(rootView, id);
      if (avatarImgMeFragmentMyProfileMugShot == null) {
        break missingId;
      }

      id = R.id.constraintMeFragmentMyProfileConnections;
      ConstraintLayout constraintMeFragmentMyProfileConnections = ViewBindings.findChildViewById(rootView, id);
      if (constraintMeFragmentMyProfileConnections == null) {
        break missingId;
      }

      id = R.id.constraintMeFragmentMyProfileCoupon;
      ConstraintLayout constraintMeFragmentMyProfileCoupon = ViewBindings.findChildViewById(rootView, id);
      if (constraintMeFragmentMyProfileCoupon == null) {
        break missingId;
      }

      id = R.id.constraintMeFragmentMyProfileFollowers;
      ConstraintLayout constraintMeFragmentMyProfileFollowers = ViewBindings.findChildViewById(rootView, id);
      if (constraintMeFragmentMyProfileFollowers == null) {
        break missingId;
      }

      id = R.id.constraintMeFragmentMyProfilePoint;
      ConstraintLayout constraintMeFragmentMyProfilePoint = ViewBindings.findChildViewById(rootView, id);
      if (constraintMeFragmentMyProfilePoint == null) {
        break missingId;
      }

      id = R.id.dividerMeFragmentMyProfileConnections;
      View dividerMeFragmentMyProfileConnections = ViewBindings.findChildViewById(rootView, id);
      if (dividerMeFragmentMyProfileConnections == null) {
        break missingId;
      }

      id = R.id.dividerMeFragmentMyProfileConnections2;
      View dividerMeFragmentMyProfileConnections2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerMeFragmentMyProfileConnections2 == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfileConnections;
      AppCompatImageView imgMeFragmentMyProfileConnections = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfileConnections == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfileCouponIcon;
      AppCompatImageView imgMeFragmentMyProfileCouponIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfileCouponIcon == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfileFollowers;
      AppCompatImageView imgMeFragmentMyProfileFollowers = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfileFollowers == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfilePointsCountIcon;
      AppCompatImageView imgMeFragmentMyProfilePointsCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfilePointsCountIcon == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfileQrCode;
      AppCompatImageView imgMeFragmentMyProfileQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfileQrCode == null) {
        break missingId;
      }

      id = R.id.imgMeFragmentMyProfileSetting;
      AppCompatImageView imgMeFragmentMyProfileSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMyProfileSetting == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileBirthday;
      AppCompatTextView textMeFragmentMyProfileBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileBirthday == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileBmi;
      AppCompatTextView textMeFragmentMyProfileBmi = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileBmi == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileConnectionsCount;
      AppCompatTextView textMeFragmentMyProfileConnectionsCount = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileConnectionsCount == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileCouponCount;
      AppCompatTextView textMeFragmentMyProfileCouponCount = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileCouponCount == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileFollowersCount;
      AppCompatTextView textMeFragmentMyProfileFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileFollowersCount == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileGender;
      AppCompatTextView textMeFragmentMyProfileGender = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileGender == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileHeightAndWeight;
      AppCompatTextView textMeFragmentMyProfileHeightAndWeight = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileHeightAndWeight == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfileName;
      AppCompatTextView textMeFragmentMyProfileName = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfileName == null) {
        break missingId;
      }

      id = R.id.textMeFragmentMyProfilePointsCount;
      AppCompatTextView textMeFragmentMyProfilePointsCount = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentMyProfilePointsCount == null) {
        break missingId;
      }

      id = R.id.viewMeFragmentMyProfileSeparator;
      View viewMeFragmentMyProfileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewMeFragmentMyProfileSeparator == null) {
        break missingId;
      }

      id = R.id.viewMeFragmentMyProfileSeparator2;
      View viewMeFragmentMyProfileSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (viewMeFragmentMyProfileSeparator2 == null) {
        break missingId;
      }

      // Reached only after all 24 lookups returned non-null. The cast requires the layout's root
      // element to be a ConstraintLayout.
      return new MeFragmentMyProfileBinding((ConstraintLayout) rootView,
          avatarImgMeFragmentMyProfileMugShot, constraintMeFragmentMyProfileConnections,
          constraintMeFragmentMyProfileCoupon, constraintMeFragmentMyProfileFollowers,
          constraintMeFragmentMyProfilePoint, dividerMeFragmentMyProfileConnections,
          dividerMeFragmentMyProfileConnections2, imgMeFragmentMyProfileConnections,
          imgMeFragmentMyProfileCouponIcon, imgMeFragmentMyProfileFollowers,
          imgMeFragmentMyProfilePointsCountIcon, imgMeFragmentMyProfileQrCode,
          imgMeFragmentMyProfileSetting, textMeFragmentMyProfileBirthday,
          textMeFragmentMyProfileBmi, textMeFragmentMyProfileConnectionsCount,
          textMeFragmentMyProfileCouponCount, textMeFragmentMyProfileFollowersCount,
          textMeFragmentMyProfileGender, textMeFragmentMyProfileHeightAndWeight,
          textMeFragmentMyProfileName, textMeFragmentMyProfilePointsCount,
          viewMeFragmentMyProfileSeparator, viewMeFragmentMyProfileSeparator2);
    }
    // Turns the numeric ID into its resource name. For example, a failure at the BMI lookup
    // reports the name for textMeFragmentMyProfileBmi. Since lookups go in field order, the name
    // is that of the first missing view, not a list of all missing ones.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches only other exception types will not
    // intercept a layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

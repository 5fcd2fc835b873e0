/*
 * Binds the activity_login_or_register layout to typed fields: an AvatarImageView next to a
 * default ImageView, two buttons, a title and two text views. inflate builds the tree and calls
 * bind. bind searches for the eight children in a fixed order under a LinearLayout root. It either
 * returns one holder with all of them or throws a NullPointerException naming the first id it
 * could not find. Fields are final and set once in the constructor.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ActivityLoginOrRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AvatarImageView, so the view under avatar_custom must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final AvatarImageView avatarCustom;

  @NonNull
  public final ImageView avatarDefault;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivRightestLogo;

  @NonNull
  public final Button notNow;

  @NonNull
  public final AppCompatTextView textRightestTitle;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView welcomeMsg;

  private ActivityLoginOrRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView avatarCustom, @NonNull ImageView avatarDefault,
      @NonNull Button btnContinue, @NonNull ImageView ivRightestLogo, @NonNull Button notNow,
      @NonNull AppCompatTextView textRightestTitle, @NonNull TextView userName,
      @NonNull TextView welcomeMsg) {
    this.rootView = rootView;
    this.avatarCustom = avatarCustom;
    this.avatarDefault = avatarDefault;
    this.btnContinue = btnContinue;
    this.ivRightestLogo = ivRightestLogo;
    this.notNow = notNow;
    this.textRightestTitle = textRightestTitle;
    this.userName = userName;
    this.welcomeMsg = welcomeMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_login_or_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginOrRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The eight lookups run in this order, and one failure stops the rest. When several views are
    // absent, only the earliest in this sequence is named. For example, with both not_now and
    // welcome_msg missing, the message names not_now.
    missingId: {
      id = R.id.avatar_custom;
      // findChildViewById has a generic result. A view of another class under avatar_custom fails
      // here with ClassCastException rather than with the missing-view error.
      AvatarImageView avatarCustom = ViewBindings.findChildViewById(rootView, id);
      if (avatarCustom == null) {
        break missingId;
      }

      id = R.id.avatar_default;
      ImageView avatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (avatarDefault == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iv_rightest_logo;
      ImageView ivRightestLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRightestLogo == null) {
        break missingId;
      }

      id = R.id.not_now;
      Button notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.textRightestTitle;
      // The same generic assignment applies: the view under textRightestTitle must be an
      // AppCompatTextView, or the assignment throws ClassCastException.
      AppCompatTextView textRightestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRightestTitle == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.welcome_msg;
      TextView welcomeMsg = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLoginOrRegisterBinding((LinearLayout) rootView, avatarCustom, avatarDefault,
          btnContinue, ivRightestLogo, notNow, textRightestTitle, userName, welcomeMsg);
    }
    // Reached only through a break, so id holds the id of the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

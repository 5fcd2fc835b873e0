/*
 * Holds typed references to the three AppCompatTextViews of the activity_account_choose_login
 * layout under a ConstraintLayout root. inflate builds the view tree and hands it to bind. bind
 * finds each text view by id and either returns a fully populated instance or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityAccountChooseLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textAccountChooseLoginOr;

  @NonNull
  public final AppCompatTextView textAccountChooseLoginPhoneLogin;

  @NonNull
  public final AppCompatTextView textAccountChooseLoginQRCodeLogin;

  /**
   * Takes the views as given; bind is its only caller and null-checks each one first.
   */
  private ActivityAccountChooseLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textAccountChooseLoginOr,
      @NonNull AppCompatTextView textAccountChooseLoginPhoneLogin,
      @NonNull AppCompatTextView textAccountChooseLoginQRCodeLogin) {
    this.rootView = rootView;
    this.textAccountChooseLoginOr = textAccountChooseLoginOr;
    this.textAccountChooseLoginPhoneLogin = textAccountChooseLoginPhoneLogin;
    this.textAccountChooseLoginQRCodeLogin = textAccountChooseLoginQRCodeLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountChooseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountChooseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third inflater argument is always false. When attachToParent is true, the root is
    // attached afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_account_choose_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountChooseLoginBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block, which skips construction and falls through to the
    // throw with id set to that view's id.
    missingId: {
      id = R.id.textAccountChooseLoginOr;
      AppCompatTextView textAccountChooseLoginOr = ViewBindings.findChildViewById(rootView, id);
      if (textAccountChooseLoginOr == null) {
        break missingId;
      }

      id = R.id.textAccountChooseLoginPhoneLogin;
      AppCompatTextView textAccountChooseLoginPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (textAccountChooseLoginPhoneLogin == null) {
        break missingId;
      }

      id = R.id.textAccountChooseLoginQRCodeLogin;
      AppCompatTextView textAccountChooseLoginQRCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (textAccountChooseLoginQRCodeLogin == null) {
        break missingId;
      }

      // Reached only if all three lookups found their view; a root that is not a ConstraintLayout
      // would fail this cast.
      return new ActivityAccountChooseLoginBinding((ConstraintLayout) rootView,
          textAccountChooseLoginOr, textAccountChooseLoginPhoneLogin,
          textAccountChooseLoginQRCodeLogin);
    }
    // For example, a missing textAccountChooseLoginOr yields a message ending in
    // id/textAccountChooseLoginOr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

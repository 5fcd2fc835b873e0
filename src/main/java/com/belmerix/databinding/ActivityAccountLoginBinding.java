/*
 * Holds typed references to six required views of the activity_account_login layout under a
 * RelativeLayout root: a Button, two EditTexts, two ImageViews and a LinearLayout. inflate creates
 * the view tree and passes it to bind. bind finds each view by id and builds the instance only
 * after all six are found; otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityAccountLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are camelCase forms of the snake_case layout ids, so btn_account_login becomes
   * btnAccountLogin, while linearLayout keeps its id unchanged.
   */
  @NonNull
  public final Button btnAccountLogin;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtYourAccount;

  @NonNull
  public final ImageView ivCopyrightRightest;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView welcomeLogoIc;

  /**
   * Only bind calls this, after confirming that every argument is non-null.
   */
  private ActivityAccountLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAccountLogin, @NonNull EditText edtPassword,
      @NonNull EditText edtYourAccount, @NonNull ImageView ivCopyrightRightest,
      @NonNull LinearLayout linearLayout, @NonNull ImageView welcomeLogoIc) {
    this.rootView = rootView;
    this.btnAccountLogin = btnAccountLogin;
    this.edtPassword = edtPassword;
    this.edtYourAccount = edtYourAccount;
    this.ivCopyrightRightest = ivCopyrightRightest;
    this.linearLayout = linearLayout;
    this.welcomeLogoIc = welcomeLogoIc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but a real parent keeps the parent's layout params. The
    // optional attach happens through addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it identifies the missing one.
    int id;
    missingId: {
      // Lookups go in this order and stop at the first absent view. For example, if edt_password
      // is missing, edt_your_account is never checked and the message ends with id/edt_password.
      id = R.id.btn_account_login;
      Button btnAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountLogin == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_your_account;
      EditText edtYourAccount = ViewBindings.findChildViewById(rootView, id);
      if (edtYourAccount == null) {
        break missingId;
      }

      id = R.id.iv_copyright_rightest;
      ImageView ivCopyrightRightest = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyrightRightest == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.welcome_logo_ic;
      ImageView welcomeLogoIc = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLogoIc == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityAccountLoginBinding((RelativeLayout) rootView, btnAccountLogin,
          edtPassword, edtYourAccount, ivCopyrightRightest, linearLayout, welcomeLogoIc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

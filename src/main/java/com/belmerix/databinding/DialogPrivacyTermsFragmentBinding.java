/*
 * Binds dialog_privacy_terms_fragment, mixing plain views with nested bindings under a
 * ConstraintLayout root. Two IncludeTermsCheckBoxWhiteBinding instances cover the member-terms and
 * privacy-policy checkboxes, and one IncludeBaseDialogTwoButtonBinding covers the buttons; two
 * images and two texts sit alongside them. bind finds the root of each included layout by ID and
 * passes it to that binding's own bind, so the nested bindings are built from views inside this
 * tree. Both checkbox fields share one binding class, and each gets its own instance over its own
 * subtree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogPrivacyTermsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate instance from checkboxPrivacyDialogPrivacyPolicy: the same binding type, bound to
   * the subtree found under a different ID.
   */
  @NonNull
  public final IncludeTermsCheckBoxWhiteBinding checkboxPrivacyDialogMemberTerms;

  @NonNull
  public final IncludeTermsCheckBoxWhiteBinding checkboxPrivacyDialogPrivacyPolicy;

  @NonNull
  public final AppCompatImageView imgPrivacyDialogLogo;

  @NonNull
  public final AppCompatImageView imgPrivacyDialogRightest;

  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includePrivacyDialogPrivacyBtn;

  @NonNull
  public final TextView textPrivacyDialogContent;

  @NonNull
  public final TextView textPrivacyDialogSubTitle;

  private DialogPrivacyTermsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTermsCheckBoxWhiteBinding checkboxPrivacyDialogMemberTerms,
      @NonNull IncludeTermsCheckBoxWhiteBinding checkboxPrivacyDialogPrivacyPolicy,
      @NonNull AppCompatImageView imgPrivacyDialogLogo,
      @NonNull AppCompatImageView imgPrivacyDialogRightest,
      @NonNull IncludeBaseDialogTwoButtonBinding includePrivacyDialogPrivacyBtn,
      @NonNull TextView textPrivacyDialogContent, @NonNull TextView textPrivacyDialogSubTitle) {
    this.rootView = rootView;
    this.checkboxPrivacyDialogMemberTerms = checkboxPrivacyDialogMemberTerms;
    this.checkboxPrivacyDialogPrivacyPolicy = checkboxPrivacyDialogPrivacyPolicy;
    this.imgPrivacyDialogLogo = imgPrivacyDialogLogo;
    this.imgPrivacyDialogRightest = imgPrivacyDialogRightest;
    this.includePrivacyDialogPrivacyBtn = includePrivacyDialogPrivacyBtn;
    this.textPrivacyDialogContent = textPrivacyDialogContent;
    this.textPrivacyDialogSubTitle = textPrivacyDialogSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyTermsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyTermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so afterwards when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_privacy_terms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyTermsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.checkboxPrivacyDialogMemberTerms;
      // Looked up as a plain View because this ID marks the included layout's root. Its inner
      // views are resolved by IncludeTermsCheckBoxWhiteBinding.bind, not here.
      View checkboxPrivacyDialogMemberTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPrivacyDialogMemberTerms == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any exception it throws propagates at
      // once and the remaining views here are never searched.
      IncludeTermsCheckBoxWhiteBinding binding_checkboxPrivacyDialogMemberTerms = IncludeTermsCheckBoxWhiteBinding.bind(checkboxPrivacyDialogMemberTerms);

      id = R.id.checkboxPrivacyDialogPrivacyPolicy;
      View checkboxPrivacyDialogPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPrivacyDialogPrivacyPolicy == null) {
        break missingId;
      }
      // Same class as the first checkbox, applied to a different subtree, so the two bindings hold
      // distinct views.
      IncludeTermsCheckBoxWhiteBinding binding_checkboxPrivacyDialogPrivacyPolicy = IncludeTermsCheckBoxWhiteBinding.bind(checkboxPrivacyDialogPrivacyPolicy);

      id = R.id.imgPrivacyDialogLogo;
      AppCompatImageView imgPrivacyDialogLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacyDialogLogo == null) {
        break missingId;
      }

      id = R.id.imgPrivacyDialogRightest;
      AppCompatImageView imgPrivacyDialogRightest = ViewBindings.findChildViewById(rootView, id);
      if (imgPrivacyDialogRightest == null) {
        break missingId;
      }

      id = R.id.includePrivacyDialogPrivacyBtn;
      // The included two-button layout is found as a plain View and then wrapped by
      // IncludeBaseDialogTwoButtonBinding.bind below.
      View includePrivacyDialogPrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (includePrivacyDialogPrivacyBtn == null) {
        break missingId;
      }
      IncludeBaseDialogTwoButtonBinding binding_includePrivacyDialogPrivacyBtn = IncludeBaseDialogTwoButtonBinding.bind(includePrivacyDialogPrivacyBtn);

      id = R.id.textPrivacyDialogContent;
      TextView textPrivacyDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyDialogContent == null) {
        break missingId;
      }

      id = R.id.textPrivacyDialogSubTitle;
      TextView textPrivacyDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyDialogSubTitle == null) {
        break missingId;
      }

      // The constructor receives the nested binding objects, not the raw include views, so callers
      // reach the included views through those bindings.
      return new DialogPrivacyTermsFragmentBinding((ConstraintLayout) rootView,
          binding_checkboxPrivacyDialogMemberTerms, binding_checkboxPrivacyDialogPrivacyPolicy,
          imgPrivacyDialogLogo, imgPrivacyDialogRightest, binding_includePrivacyDialogPrivacyBtn,
          textPrivacyDialogContent, textPrivacyDialogSubTitle);
    }
    // id holds the last ID tried. If the logo image is missing, the message names
    // imgPrivacyDialogLogo even though both checkbox bindings were already built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

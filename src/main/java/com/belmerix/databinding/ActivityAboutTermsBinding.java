/*
 * Holds typed references to the thirteen required child views of the activity_about_terms layout,
 * whose root is a LinearLayout. inflate inflates that layout and passes the root to bind. bind
 * resolves the children by id in a fixed order and calls the private constructor only once every
 * lookup has succeeded, so no field of a returned instance is null. A missing child makes bind
 * throw a NullPointerException carrying that child's resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityAboutTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bottomLineAboutTerms;

  /**
   * Declared as a LinearLayout container rather than a Button, so any click handling has to be
   * attached to the layout itself.
   */
  @NonNull
  public final LinearLayout btnAgreeAboutTerms;

  @NonNull
  public final LinearLayout btnDisagreeAboutTerms;

  @NonNull
  public final LinearLayout btnViewAboutTerms;

  @NonNull
  public final LinearLayout checkAboutTerms;

  /**
   * Typed as CheckBox, so isChecked() and setOnCheckedChangeListener are available without
   * casting.
   */
  @NonNull
  public final CheckBox checkBoxAgree;

  @NonNull
  public final ImageView closeAboutTerms;

  @NonNull
  public final TextView textAboutTermsSubTitle;

  @NonNull
  public final TextView textAboutTermsTitle;

  @NonNull
  public final TextView textAgreeAboutTerms;

  @NonNull
  public final TextView textFileAboutTerms;

  @NonNull
  public final View titleLineAboutTerms;

  @NonNull
  public final View topCheckLineAboutTerms;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityAboutTermsBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomLineAboutTerms, @NonNull LinearLayout btnAgreeAboutTerms,
      @NonNull LinearLayout btnDisagreeAboutTerms, @NonNull LinearLayout btnViewAboutTerms,
      @NonNull LinearLayout checkAboutTerms, @NonNull CheckBox checkBoxAgree,
      @NonNull ImageView closeAboutTerms, @NonNull TextView textAboutTermsSubTitle,
      @NonNull TextView textAboutTermsTitle, @NonNull TextView textAgreeAboutTerms,
      @NonNull TextView textFileAboutTerms, @NonNull View titleLineAboutTerms,
      @NonNull View topCheckLineAboutTerms) {
    this.rootView = rootView;
    this.bottomLineAboutTerms = bottomLineAboutTerms;
    this.btnAgreeAboutTerms = btnAgreeAboutTerms;
    this.btnDisagreeAboutTerms = btnDisagreeAboutTerms;
    this.btnViewAboutTerms = btnViewAboutTerms;
    this.checkAboutTerms = checkAboutTerms;
    this.checkBoxAgree = checkBoxAgree;
    this.closeAboutTerms = closeAboutTerms;
    this.textAboutTermsSubTitle = textAboutTermsSubTitle;
    this.textAboutTermsTitle = textAboutTermsTitle;
    this.textAgreeAboutTerms = textAgreeAboutTerms;
    this.textFileAboutTerms = textFileAboutTerms;
    this.titleLineAboutTerms = titleLineAboutTerms;
    this.topCheckLineAboutTerms = topCheckLineAboutTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; use the three-argument overload to get
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added with addView instead,
    // which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_about_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutTermsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, when a lookup fails, it names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so only the first absent view is
      // reported. For example, if both checkBoxAgree and textFileAboutTerms are absent, the
      // message ends with id/checkBoxAgree.
      id = R.id.bottomLineAboutTerms;
      View bottomLineAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineAboutTerms == null) {
        break missingId;
      }

      id = R.id.btnAgreeAboutTerms;
      LinearLayout btnAgreeAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeAboutTerms == null) {
        break missingId;
      }

      id = R.id.btnDisagreeAboutTerms;
      LinearLayout btnDisagreeAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagreeAboutTerms == null) {
        break missingId;
      }

      id = R.id.btnViewAboutTerms;
      LinearLayout btnViewAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAboutTerms == null) {
        break missingId;
      }

      id = R.id.checkAboutTerms;
      LinearLayout checkAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkAboutTerms == null) {
        break missingId;
      }

      id = R.id.checkBoxAgree;
      CheckBox checkBoxAgree = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAgree == null) {
        break missingId;
      }

      id = R.id.closeAboutTerms;
      ImageView closeAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (closeAboutTerms == null) {
        break missingId;
      }

      id = R.id.textAboutTermsSubTitle;
      TextView textAboutTermsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAboutTermsSubTitle == null) {
        break missingId;
      }

      id = R.id.textAboutTermsTitle;
      TextView textAboutTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAboutTermsTitle == null) {
        break missingId;
      }

      id = R.id.textAgreeAboutTerms;
      TextView textAgreeAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (textAgreeAboutTerms == null) {
        break missingId;
      }

      id = R.id.textFileAboutTerms;
      TextView textFileAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (textFileAboutTerms == null) {
        break missingId;
      }

      id = R.id.titleLineAboutTerms;
      View titleLineAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (titleLineAboutTerms == null) {
        break missingId;
      }

      id = R.id.topCheckLineAboutTerms;
      View topCheckLineAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (topCheckLineAboutTerms == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout root to be
      // a LinearLayout.
      return new ActivityAboutTermsBinding((LinearLayout) rootView, bottomLineAboutTerms,
          btnAgreeAboutTerms, btnDisagreeAboutTerms, btnViewAboutTerms, checkAboutTerms,
          checkBoxAgree, closeAboutTerms, textAboutTermsSubTitle, textAboutTermsTitle,
          textAgreeAboutTerms, textFileAboutTerms, titleLineAboutTerms, topCheckLineAboutTerms);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

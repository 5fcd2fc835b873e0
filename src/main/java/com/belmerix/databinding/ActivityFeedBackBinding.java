/*
 * Holds typed references to the views of the activity_feed_back layout: a button, a checkbox with
 * its label, an edit field inside a content container, two info texts and a toolbar. Callers can
 * inflate the layout through inflate, which hands the new root to bind, or they can pass an
 * existing root straight to bind. bind looks up each child by ID and builds the object only when
 * all of them are found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final CheckBox checkboxFeedback;

  @NonNull
  public final ConstraintLayout constrainFeedbackContent;

  @NonNull
  public final AppCompatEditText editFeedbackContent;

  @NonNull
  public final TextView textFeedbackCheckbox;

  @NonNull
  public final AppCompatTextView textFeedbackInfo;

  @NonNull
  public final AppCompatTextView textFeedbackTitleInfo;

  @NonNull
  public final BaseToolbar toolbarFeedback;

  private ActivityFeedBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSend, @NonNull CheckBox checkboxFeedback,
      @NonNull ConstraintLayout constrainFeedbackContent,
      @NonNull AppCompatEditText editFeedbackContent, @NonNull TextView textFeedbackCheckbox,
      @NonNull AppCompatTextView textFeedbackInfo, @NonNull AppCompatTextView textFeedbackTitleInfo,
      @NonNull BaseToolbar toolbarFeedback) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.checkboxFeedback = checkboxFeedback;
    this.constrainFeedbackContent = constrainFeedbackContent;
    this.editFeedbackContent = editFeedbackContent;
    this.textFeedbackCheckbox = textFeedbackCheckbox;
    this.textFeedbackInfo = textFeedbackInfo;
    this.textFeedbackTitleInfo = textFeedbackTitleInfo;
    this.toolbarFeedback = toolbarFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps attachment under this method's control,
    // while the parent still supplies layout params. A true attachToParent with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is absent the break leaves
    // id holding the first missing one in this order. For example, if btnSend is found but
    // checkboxFeedback is not, the exception names checkboxFeedback and the later views are never
    // searched.
    missingId: {
      id = R.id.btnSend;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.checkboxFeedback;
      CheckBox checkboxFeedback = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFeedback == null) {
        break missingId;
      }

      id = R.id.constrainFeedbackContent;
      ConstraintLayout constrainFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (constrainFeedbackContent == null) {
        break missingId;
      }

      id = R.id.editFeedbackContent;
      AppCompatEditText editFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (editFeedbackContent == null) {
        break missingId;
      }

      id = R.id.textFeedbackCheckbox;
      TextView textFeedbackCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackCheckbox == null) {
        break missingId;
      }

      id = R.id.textFeedbackInfo;
      AppCompatTextView textFeedbackInfo = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackInfo == null) {
        break missingId;
      }

      id = R.id.textFeedbackTitleInfo;
      AppCompatTextView textFeedbackTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackTitleInfo == null) {
        break missingId;
      }

      id = R.id.toolbarFeedback;
      BaseToolbar toolbarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFeedback == null) {
        break missingId;
      }

      return new ActivityFeedBackBinding((ConstraintLayout) rootView, btnSend, checkboxFeedback,
          constrainFeedbackContent, editFeedbackContent, textFeedbackCheckbox, textFeedbackInfo,
          textFeedbackTitleInfo, toolbarFeedback);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // The NullPointerException signals a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

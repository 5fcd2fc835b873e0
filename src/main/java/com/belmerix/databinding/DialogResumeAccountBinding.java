/*
 * Binds dialog_resume_account: a nested IncludeBaseDialogTwoButtonBinding for an included button
 * layout, plus a message text, a tips text and an AppCompatTextView title, all under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind resolves the include first
 * and wraps it in its own binding, then looks up the three texts. It builds the binding only when
 * all of them are present.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogResumeAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The included layout is exposed through its own binding, so its inner views are reached through
   * this field's members, not directly on this class.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeResumeAccountDialogButton;

  @NonNull
  public final TextView textResumeAccountDialogMsg;

  @NonNull
  public final TextView textResumeAccountDialogTips;

  @NonNull
  public final AppCompatTextView textResumeAccountDialogTitle;

  private DialogResumeAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeResumeAccountDialogButton,
      @NonNull TextView textResumeAccountDialogMsg, @NonNull TextView textResumeAccountDialogTips,
      @NonNull AppCompatTextView textResumeAccountDialogTitle) {
    this.rootView = rootView;
    this.includeResumeAccountDialogButton = includeResumeAccountDialogButton;
    this.textResumeAccountDialogMsg = textResumeAccountDialogMsg;
    this.textResumeAccountDialogTips = textResumeAccountDialogTips;
    this.textResumeAccountDialogTitle = textResumeAccountDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResumeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not the inflater, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_resume_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumeAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.includeResumeAccountDialogButton;
      // The include is found as a plain View. If it exists, IncludeBaseDialogTwoButtonBinding.bind
      // resolves its contents, and any exception from that call propagates before the text views
      // are searched.
      View includeResumeAccountDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeResumeAccountDialogButton == null) {
        break missingId;
      }
      IncludeBaseDialogTwoButtonBinding binding_includeResumeAccountDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeResumeAccountDialogButton);

      id = R.id.textResumeAccountDialogMsg;
      // findChildViewById casts to the declared type, so the message and tips lookups accept any
      // TextView, while the title must be an AppCompatTextView or a ClassCastException follows.
      TextView textResumeAccountDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (textResumeAccountDialogMsg == null) {
        break missingId;
      }

      id = R.id.textResumeAccountDialogTips;
      TextView textResumeAccountDialogTips = ViewBindings.findChildViewById(rootView, id);
      if (textResumeAccountDialogTips == null) {
        break missingId;
      }

      id = R.id.textResumeAccountDialogTitle;
      AppCompatTextView textResumeAccountDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textResumeAccountDialogTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new DialogResumeAccountBinding((ConstraintLayout) rootView,
          binding_includeResumeAccountDialogButton, textResumeAccountDialogMsg,
          textResumeAccountDialogTips, textResumeAccountDialogTitle);
    }
    // If the include and message are present but the tips text is missing, id is
    // R.id.textResumeAccountDialogTips and the title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

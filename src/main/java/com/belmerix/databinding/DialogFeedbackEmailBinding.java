/*
 * Binds the dialog_feedback_email layout. It holds two separate email input includes, each wrapped
 * in its own IncludeInputEmailBinding, plus a two-button include and a title TextView. inflate
 * creates the tree and hands its root to bind. bind looks up each id in order, building nested
 * bindings as it goes, and returns an instance only when all four are present. The first absent id
 * is reported in a NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogFeedbackEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and editFeedbackEmailAgain share a binding type but come from different include
   * ids. Each wraps its own subtree, so their inner views are distinct objects.
   */
  @NonNull
  public final IncludeInputEmailBinding editFeedbackEmail;

  @NonNull
  public final IncludeInputEmailBinding editFeedbackEmailAgain;

  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeBtnFeedbackEmail;

  @NonNull
  public final TextView textFeedbackEmailTitle;

  private DialogFeedbackEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeInputEmailBinding editFeedbackEmail,
      @NonNull IncludeInputEmailBinding editFeedbackEmailAgain,
      @NonNull IncludeBaseDialogTwoButtonBinding includeBtnFeedbackEmail,
      @NonNull TextView textFeedbackEmailTitle) {
    this.rootView = rootView;
    this.editFeedbackEmail = editFeedbackEmail;
    this.editFeedbackEmailAgain = editFeedbackEmailAgain;
    this.includeBtnFeedbackEmail = includeBtnFeedbackEmail;
    this.textFeedbackEmailTitle = textFeedbackEmailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. addView attaches it once when asked to, and
    // that case requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feedback_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is set before each lookup, so a break reports whichever of the four ids was not found
      // first.
      id = R.id.editFeedbackEmail;
      View editFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (editFeedbackEmail == null) {
        break missingId;
      }
      // The first email include is bound immediately after it is found, before the second include
      // is searched for.
      IncludeInputEmailBinding binding_editFeedbackEmail = IncludeInputEmailBinding.bind(editFeedbackEmail);
      id = R.id.editFeedbackEmailAgain;
      View editFeedbackEmailAgain = ViewBindings.findChildViewById(rootView, id);
      if (editFeedbackEmailAgain == null) {
        break missingId;
      }
      // The second include gets its own nested binding. If this include were missing, the first
      // email include would already have been bound before the break.
      IncludeInputEmailBinding binding_editFeedbackEmailAgain = IncludeInputEmailBinding.bind(editFeedbackEmailAgain);
      id = R.id.includeBtnFeedbackEmail;
      View includeBtnFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (includeBtnFeedbackEmail == null) {
        break missingId;
      }
      // The button include is bound with a different binding class from the two email includes.
      IncludeBaseDialogTwoButtonBinding binding_includeBtnFeedbackEmail = IncludeBaseDialogTwoButtonBinding.bind(includeBtnFeedbackEmail);
      id = R.id.textFeedbackEmailTitle;
      TextView textFeedbackEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackEmailTitle == null) {
        break missingId;
      }
      // All four lookups succeeded. The root must be a ConstraintLayout for this cast.
      return new DialogFeedbackEmailBinding((ConstraintLayout) rootView, binding_editFeedbackEmail,
          binding_editFeedbackEmailAgain, binding_includeBtnFeedbackEmail, textFeedbackEmailTitle);
    }
    // Only a break reaches this line. For example, if only textFeedbackEmailTitle is absent, id
    // holds that id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

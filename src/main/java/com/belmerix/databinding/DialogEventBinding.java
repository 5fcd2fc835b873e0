/*
 * Holds the views of the dialog_event layout: an OK button, title and content text views, and a
 * divider. inflate builds the tree and forwards its root to bind. bind finds each id in turn and
 * constructs the instance privately. The first id it cannot find ends binding with a
 * NullPointerException naming that id. Because there is no nested include binding, every field is
 * a direct child lookup under the root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDialogEventOK;

  @NonNull
  public final AppCompatTextView textDialogEventContent;

  @NonNull
  public final AppCompatTextView textDialogEventTitle;

  /**
   * The divider is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDialogEventDivider;

  private DialogEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDialogEventOK,
      @NonNull AppCompatTextView textDialogEventContent,
      @NonNull AppCompatTextView textDialogEventTitle, @NonNull View viewDialogEventDivider) {
    this.rootView = rootView;
    this.btnDialogEventOK = btnDialogEventOK;
    this.textDialogEventContent = textDialogEventContent;
    this.textDialogEventTitle = textDialogEventTitle;
    this.viewDialogEventDivider = viewDialogEventDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is ConstraintLayout rather than View, which matches the cast in bind.
    return rootView;
  }

  @NonNull
  public static DialogEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container, and
    // attachment is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens at most once, through addView. A true attachToParent with a null parent
    // cannot reach that call successfully.
    View root = inflater.inflate(R.layout.dialog_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Lookups run in the order button, content, title, divider. The first one that returns null
      // fixes which id the exception reports.
      id = R.id.btnDialogEventOK;
      AppCompatButton btnDialogEventOK = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogEventOK == null) {
        break missingId;
      }
      id = R.id.textDialogEventContent;
      AppCompatTextView textDialogEventContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogEventContent == null) {
        break missingId;
      }
      id = R.id.textDialogEventTitle;
      AppCompatTextView textDialogEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogEventTitle == null) {
        break missingId;
      }
      // The divider is required just like the text views: if it is absent, the break carries its
      // id even though every other view was found.
      id = R.id.viewDialogEventDivider;
      View viewDialogEventDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogEventDivider == null) {
        break missingId;
      }
      // Reached only when all four views exist. The root view must be a ConstraintLayout.
      return new DialogEventBinding((ConstraintLayout) rootView, btnDialogEventOK,
          textDialogEventContent, textDialogEventTitle, viewDialogEventDivider);
    }
    // The id left by the failed lookup is resolved to its resource name and appended to the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

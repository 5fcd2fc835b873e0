/*
 * Binds the dialog_sync_completed_error layout, a LinearLayout root holding a title text view, a
 * content text view and one AppCompatButton. Both inflate overloads build the layout and pass its
 * root to bind. bind resolves the three children in order and throws a NullPointerException naming
 * the first id it cannot find; otherwise it returns a binding with every field set.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogSyncCompletedErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDialogSyncCompletedErrorOk;

  /**
   * Same object as rootView, taken from the cast root in bind because child lookups skip the root
   * itself.
   */
  @NonNull
  public final LinearLayout dialogSyncCompletedErrorRootView;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedErrorContent;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedErrorTitle;

  private DialogSyncCompletedErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDialogSyncCompletedErrorOk,
      @NonNull LinearLayout dialogSyncCompletedErrorRootView,
      @NonNull AppCompatTextView textDialogSyncCompletedErrorContent,
      @NonNull AppCompatTextView textDialogSyncCompletedErrorTitle) {
    this.rootView = rootView;
    this.btnDialogSyncCompletedErrorOk = btnDialogSyncCompletedErrorOk;
    this.dialogSyncCompletedErrorRootView = dialogSyncCompletedErrorRootView;
    this.textDialogSyncCompletedErrorContent = textDialogSyncCompletedErrorContent;
    this.textDialogSyncCompletedErrorTitle = textDialogSyncCompletedErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSyncCompletedErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncCompletedErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by hand below so the returned
    // root is the layout's top view, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sync_completed_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncCompletedErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Breaking out of this block carries the failing id to the exception below; for example, a
    // missing title leaves id at R.id.textDialogSyncCompletedErrorTitle.
    missingId: {
      id = R.id.btnDialogSyncCompletedErrorOk;
      AppCompatButton btnDialogSyncCompletedErrorOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSyncCompletedErrorOk == null) {
        break missingId;
      }

      // The cast runs only after the button lookup succeeds, so a root of another type that also
      // lacks the button still reports the button's id rather than a ClassCastException.
      LinearLayout dialogSyncCompletedErrorRootView = (LinearLayout) rootView;

      id = R.id.textDialogSyncCompletedErrorContent;
      AppCompatTextView textDialogSyncCompletedErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedErrorContent == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedErrorTitle;
      AppCompatTextView textDialogSyncCompletedErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedErrorTitle == null) {
        break missingId;
      }

      // The root is cast a second time here, so rootView and dialogSyncCompletedErrorRootView end
      // up as the same object.
      return new DialogSyncCompletedErrorBinding((LinearLayout) rootView,
          btnDialogSyncCompletedErrorOk, dialogSyncCompletedErrorRootView,
          textDialogSyncCompletedErrorContent, textDialogSyncCompletedErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

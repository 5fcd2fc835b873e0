/*
 * Binds dialog_point_confirm: two AppCompatButtons and two AppCompatTextViews under a LinearLayout
 * root. inflate turns the layout into views and calls bind. bind looks up each child by ID and
 * throws NullPointerException naming the first one absent. Otherwise it builds a holder of final
 * fields whose getRoot returns the LinearLayout.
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

public final class DialogPointConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDialogPointConfirmCheckIt;

  @NonNull
  public final AppCompatButton btnDialogPointConfirmOk;

  @NonNull
  public final AppCompatTextView textDialogPointConfirmContent;

  @NonNull
  public final AppCompatTextView textDialogPointConfirmTitle;

  private DialogPointConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDialogPointConfirmCheckIt,
      @NonNull AppCompatButton btnDialogPointConfirmOk,
      @NonNull AppCompatTextView textDialogPointConfirmContent,
      @NonNull AppCompatTextView textDialogPointConfirmTitle) {
    this.rootView = rootView;
    this.btnDialogPointConfirmCheckIt = btnDialogPointConfirmCheckIt;
    this.btnDialogPointConfirmOk = btnDialogPointConfirmOk;
    this.textDialogPointConfirmContent = textDialogPointConfirmContent;
    this.textDialogPointConfirmTitle = textDialogPointConfirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPointConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPointConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_point_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPointConfirmBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run check-it button, OK button, content, then title. If the content text is
      // missing, the block breaks after both buttons were found, the title is never searched, and
      // id is R.id.textDialogPointConfirmContent.
      id = R.id.btnDialogPointConfirmCheckIt;
      AppCompatButton btnDialogPointConfirmCheckIt = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPointConfirmCheckIt == null) {
        break missingId;
      }

      id = R.id.btnDialogPointConfirmOk;
      AppCompatButton btnDialogPointConfirmOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPointConfirmOk == null) {
        break missingId;
      }

      id = R.id.textDialogPointConfirmContent;
      // findChildViewById walks the root's children in order and returns the first match, so if
      // this ID occurs more than once, only that first view is bound.
      AppCompatTextView textDialogPointConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogPointConfirmContent == null) {
        break missingId;
      }

      id = R.id.textDialogPointConfirmTitle;
      AppCompatTextView textDialogPointConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogPointConfirmTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogPointConfirmBinding((LinearLayout) rootView, btnDialogPointConfirmCheckIt,
          btnDialogPointConfirmOk, textDialogPointConfirmContent, textDialogPointConfirmTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

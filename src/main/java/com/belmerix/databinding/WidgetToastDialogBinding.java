/*
 * Holds typed references into the widget_toast_dialog layout: a ConstraintLayout root with two
 * Guideline views, a LinearLayout and a text view named textMsg. inflate builds the tree and
 * delegates to bind. bind checks all four ids in order and constructs the binding only when each
 * is present. Callers reach the root through getRoot and the children through the public final
 * fields.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class WidgetToastDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both guidelines are required, like the other children, so a layout without either one cannot
   * be bound.
   */
  @NonNull
  public final Guideline guideJuBaoFragmentSuccessViewEnd;

  @NonNull
  public final Guideline guideJuBaoFragmentSuccessViewStart;

  @NonNull
  public final LinearLayout linearToastDialogSuccessView;

  @NonNull
  public final AppCompatTextView textMsg;

  private WidgetToastDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideJuBaoFragmentSuccessViewEnd,
      @NonNull Guideline guideJuBaoFragmentSuccessViewStart,
      @NonNull LinearLayout linearToastDialogSuccessView, @NonNull AppCompatTextView textMsg) {
    this.rootView = rootView;
    this.guideJuBaoFragmentSuccessViewEnd = guideJuBaoFragmentSuccessViewEnd;
    this.guideJuBaoFragmentSuccessViewStart = guideJuBaoFragmentSuccessViewStart;
    this.linearToastDialogSuccessView = linearToastDialogSuccessView;
    this.textMsg = textMsg;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToastDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller decides where getRoot
    // ends up.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToastDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned here is the layout root, not parent, because attachToRoot is false. If
    // parent is null the layout still inflates, but attachToParent must then be false or addView
    // cannot run.
    View root = inflater.inflate(R.layout.widget_toast_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToastDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The guidelines are checked first, so a tree missing both an end guideline and textMsg
    // reports only guideJuBaoFragmentSuccessViewEnd.
    missingId: {
      id = R.id.guideJuBaoFragmentSuccessViewEnd;
      Guideline guideJuBaoFragmentSuccessViewEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideJuBaoFragmentSuccessViewEnd == null) {
        break missingId;
      }

      id = R.id.guideJuBaoFragmentSuccessViewStart;
      Guideline guideJuBaoFragmentSuccessViewStart = ViewBindings.findChildViewById(rootView, id);
      if (guideJuBaoFragmentSuccessViewStart == null) {
        break missingId;
      }

      id = R.id.linearToastDialogSuccessView;
      LinearLayout linearToastDialogSuccessView = ViewBindings.findChildViewById(rootView, id);
      if (linearToastDialogSuccessView == null) {
        break missingId;
      }

      id = R.id.textMsg;
      AppCompatTextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which keeps the NonNull annotations on the
      // fields true for any binding this method returns.
      return new WidgetToastDialogBinding((ConstraintLayout) rootView,
          guideJuBaoFragmentSuccessViewEnd, guideJuBaoFragmentSuccessViewStart,
          linearToastDialogSuccessView, textMsg);
    }
    // The message joins the fixed prefix with the resource name of the first missing id, such as
    // one ending in id/textMsg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the view_holder_text_user layout: a ConstraintLayout root
 * holding a Guideline and a TextView. Callers inflate through either inflate overload or wrap an
 * existing tree with bind; both paths reach the private constructor only after each child has been
 * found.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewHolderTextUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineItemUserEnd;

  @NonNull
  public final TextView textItemUser;

  private ViewHolderTextUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineItemUserEnd, @NonNull TextView textItemUser) {
    this.rootView = rootView;
    this.guidelineItemUserEnd = guidelineItemUserEnd;
    this.textItemUser = textItemUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTextUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTextUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value equal to the layout root, which is what bind
    // expects; attaching afterwards through addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_holder_text_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTextUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guidelineItemUserEnd;
      Guideline guidelineItemUserEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineItemUserEnd == null) {
        break missingId;
      }

      // Reached only when guidelineItemUserEnd was found; if textItemUser is then missing, id
      // holds R.id.textItemUser and the message names it.
      id = R.id.textItemUser;
      TextView textItemUser = ViewBindings.findChildViewById(rootView, id);
      if (textItemUser == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ViewHolderTextUserBinding((ConstraintLayout) rootView, guidelineItemUserEnd,
          textItemUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

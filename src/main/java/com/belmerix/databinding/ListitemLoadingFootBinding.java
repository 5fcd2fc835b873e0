/*
 * Binds the listitem_loading_foot layout: a ConstraintLayout root with a ProgressBar child and a
 * TextView child, both found by id. inflate builds the tree and hands it to bind, which either
 * returns a binding with every field set or throws naming the missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemLoadingFootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by a cast, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout constrainFooterView;

  @NonNull
  public final ProgressBar progressItemLoadingFoot;

  @NonNull
  public final TextView textItemLoadingFoot;

  private ListitemLoadingFootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainFooterView,
      @NonNull ProgressBar progressItemLoadingFoot, @NonNull TextView textItemLoadingFoot) {
    this.rootView = rootView;
    this.constrainFooterView = constrainFooterView;
    this.progressItemLoadingFoot = progressItemLoadingFoot;
    this.textItemLoadingFoot = textItemLoadingFoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLoadingFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; when attachToParent is true it must be
   * non-null, because the root is added to it directly.
   */
  @NonNull
  public static ListitemLoadingFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_loading_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLoadingFootBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so the failing id can be reported.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException, before any child
      // id is checked.
      ConstraintLayout constrainFooterView = (ConstraintLayout) rootView;

      id = R.id.progressItemLoadingFoot;
      ProgressBar progressItemLoadingFoot = ViewBindings.findChildViewById(rootView, id);
      if (progressItemLoadingFoot == null) {
        break missingId;
      }

      // If both children are missing, the message names progressItemLoadingFoot, because it is
      // looked up first.
      id = R.id.textItemLoadingFoot;
      TextView textItemLoadingFoot = ViewBindings.findChildViewById(rootView, id);
      if (textItemLoadingFoot == null) {
        break missingId;
      }

      return new ListitemLoadingFootBinding((ConstraintLayout) rootView, constrainFooterView,
          progressItemLoadingFoot, textItemLoadingFoot);
    }
    // id holds the lookup that failed; getResourceName expands it into the full resource name
    // carried by the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

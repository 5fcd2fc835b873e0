/*
 * Wraps the layout_pair_ready view tree: a ConstraintLayout root holding one image and two text
 * views. Callers get an instance from inflate, which builds the tree and hands it to bind, or from
 * bind alone on a tree inflated elsewhere. bind resolves each child by id once and throws a
 * NullPointerException naming the first id it cannot find, so a built instance has every public
 * field non-null and fixed.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class LayoutPairReadyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgReadyMeterPairFace;

  @NonNull
  public final TextView textReadyMeterPairSubTitle;

  @NonNull
  public final TextView textReadyMeterPairTitle;

  private LayoutPairReadyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgReadyMeterPairFace, @NonNull TextView textReadyMeterPairSubTitle,
      @NonNull TextView textReadyMeterPairTitle) {
    this.rootView = rootView;
    this.imgReadyMeterPairFace = imgReadyMeterPairFace;
    this.textReadyMeterPairSubTitle = textReadyMeterPairSubTitle;
    this.textReadyMeterPairTitle = textReadyMeterPairTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no parent layout params and is left unattached.
   */
  @NonNull
  public static LayoutPairReadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply; attaching is done separately
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pair_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairReadyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imgReadyMeterPairFace;
      ImageView imgReadyMeterPairFace = ViewBindings.findChildViewById(rootView, id);
      if (imgReadyMeterPairFace == null) {
        break missingId;
      }

      id = R.id.textReadyMeterPairSubTitle;
      TextView textReadyMeterPairSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReadyMeterPairSubTitle == null) {
        break missingId;
      }

      id = R.id.textReadyMeterPairTitle;
      TextView textReadyMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReadyMeterPairTitle == null) {
        break missingId;
      }

      // The cast needs the passed view to be a ConstraintLayout; any other root type ends in a
      // ClassCastException.
      return new LayoutPairReadyBinding((ConstraintLayout) rootView, imgReadyMeterPairFace,
          textReadyMeterPairSubTitle, textReadyMeterPairTitle);
    }
    // id still holds the last id tried, so if only the subtitle is missing, the message names
    // textReadyMeterPairSubTitle in resource-name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_pair_syncing tree, a ConstraintLayout root with two image views and two text
 * views, to typed fields. inflate builds the tree from that layout and hands it to bind, and bind
 * may also be given a tree that is already inflated. bind checks the four ids in declaration order
 * and builds the instance only when every lookup returns a view. Otherwise it throws a
 * NullPointerException that names the missing id.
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

public final class LayoutPairSyncingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned once in the constructor from the view that bind found for this id.
   */
  @NonNull
  public final ImageView imgSyncingMeterPairRadar;

  @NonNull
  public final ImageView imgSyncingMeterPairRadarMeter;

  @NonNull
  public final TextView textSyncingMeterPairSubTitle;

  @NonNull
  public final TextView textSyncingMeterPairTitle;

  /**
   * Private, so instances come only through bind, which has already checked every argument for
   * null.
   */
  private LayoutPairSyncingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSyncingMeterPairRadar, @NonNull ImageView imgSyncingMeterPairRadarMeter,
      @NonNull TextView textSyncingMeterPairSubTitle,
      @NonNull TextView textSyncingMeterPairTitle) {
    this.rootView = rootView;
    this.imgSyncingMeterPairRadar = imgSyncingMeterPairRadar;
    this.imgSyncingMeterPairRadarMeter = imgSyncingMeterPairRadarMeter;
    this.textSyncingMeterPairSubTitle = textSyncingMeterPairSubTitle;
    this.textSyncingMeterPairTitle = textSyncingMeterPairTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairSyncingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairSyncingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; attaching happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_pair_syncing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairSyncingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw only when some
    // lookup came back null.
    missingId: {
      id = R.id.imgSyncingMeterPairRadar;
      ImageView imgSyncingMeterPairRadar = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncingMeterPairRadar == null) {
        break missingId;
      }

      id = R.id.imgSyncingMeterPairRadarMeter;
      ImageView imgSyncingMeterPairRadarMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncingMeterPairRadarMeter == null) {
        break missingId;
      }

      id = R.id.textSyncingMeterPairSubTitle;
      TextView textSyncingMeterPairSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSyncingMeterPairSubTitle == null) {
        break missingId;
      }

      id = R.id.textSyncingMeterPairTitle;
      TextView textSyncingMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSyncingMeterPairTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; each child has already been
      // checked.
      return new LayoutPairSyncingBinding((ConstraintLayout) rootView, imgSyncingMeterPairRadar,
          imgSyncingMeterPairRadarMeter, textSyncingMeterPairSubTitle, textSyncingMeterPairTitle);
    }
    // id names the lookup that failed; for example, a missing title reports
    // textSyncingMeterPairTitle as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

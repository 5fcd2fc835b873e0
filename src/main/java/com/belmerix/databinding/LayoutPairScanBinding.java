/*
 * Holds the two images and three text views of the layout_pair_scan layout, along with its
 * ConstraintLayout root. inflate creates the tree from that layout and passes it to bind, and bind
 * can also be called directly on an existing tree. Each view is looked up once by id in a fixed
 * order, and the private constructor runs only when all five are found, so the public fields are
 * non-null and never reassigned.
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

public final class LayoutPairScanBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgScanMeterPairRadar;

  @NonNull
  public final ImageView imgScanMeterPairRadarMeter;

  @NonNull
  public final TextView textScanMeterPairFooter;

  @NonNull
  public final TextView textScanMeterPairSubTitle;

  @NonNull
  public final TextView textScanMeterPairTitle;

  private LayoutPairScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgScanMeterPairRadar, @NonNull ImageView imgScanMeterPairRadarMeter,
      @NonNull TextView textScanMeterPairFooter, @NonNull TextView textScanMeterPairSubTitle,
      @NonNull TextView textScanMeterPairTitle) {
    this.rootView = rootView;
    this.imgScanMeterPairRadar = imgScanMeterPairRadar;
    this.imgScanMeterPairRadarMeter = imgScanMeterPairRadarMeter;
    this.textScanMeterPairFooter = textScanMeterPairFooter;
    this.textScanMeterPairSubTitle = textScanMeterPairSubTitle;
    this.textScanMeterPairTitle = textScanMeterPairTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a container; the result is not attached and has no parent
   * layout params.
   */
  @NonNull
  public static LayoutPairScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the tree is added to parent by hand
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pair_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairScanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labelled block lets each failed lookup skip the constructor call and fall through to the
    // throw with id already set.
    missingId: {
      id = R.id.imgScanMeterPairRadar;
      ImageView imgScanMeterPairRadar = ViewBindings.findChildViewById(rootView, id);
      if (imgScanMeterPairRadar == null) {
        break missingId;
      }

      id = R.id.imgScanMeterPairRadarMeter;
      ImageView imgScanMeterPairRadarMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgScanMeterPairRadarMeter == null) {
        break missingId;
      }

      id = R.id.textScanMeterPairFooter;
      TextView textScanMeterPairFooter = ViewBindings.findChildViewById(rootView, id);
      if (textScanMeterPairFooter == null) {
        break missingId;
      }

      id = R.id.textScanMeterPairSubTitle;
      TextView textScanMeterPairSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScanMeterPairSubTitle == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all five lookups succeeded.
      id = R.id.textScanMeterPairTitle;
      TextView textScanMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScanMeterPairTitle == null) {
        break missingId;
      }

      return new LayoutPairScanBinding((ConstraintLayout) rootView, imgScanMeterPairRadar,
          imgScanMeterPairRadarMeter, textScanMeterPairFooter, textScanMeterPairSubTitle,
          textScanMeterPairTitle);
    }
    // getResourceName turns the numeric id into the resource's name, in package:type/entry form,
    // to make the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

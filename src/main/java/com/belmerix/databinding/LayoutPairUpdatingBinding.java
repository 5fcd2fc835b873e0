/*
 * Binds the layout_pair_updating tree to six typed fields: one image view, four text views and a
 * ProgressWheel from the app's widget package, all under a ConstraintLayout root. inflate builds
 * the tree from that layout and passes it to bind, or callers may pass an inflated tree straight
 * to bind. bind resolves the six ids one after another and constructs the instance only when all
 * are present, so each field refers to a live child view from then on. The first id that fails is
 * reported in a NullPointerException.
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
import com.belmerix.widget.ProgressWheel;

public final class LayoutPairUpdatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgUpdatingMeterPairRadarMeter;

  /**
   * Holds a TextView, found in bind under R.id.imgUpdatingMeterPairSubTitle with the TextView
   * type.
   */
  @NonNull
  public final TextView imgUpdatingMeterPairSubTitle;

  @NonNull
  public final TextView imgUpdatingMeterPairTitle;

  /**
   * findChildViewById returns its generic type unchecked, so the view under this id must really be
   * a ProgressWheel or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressWheel pwUpdatingMeterPair;

  @NonNull
  public final TextView textUpdatingMeterPairPercentage;

  @NonNull
  public final TextView textUpdatingMeterPairUpdating;

  private LayoutPairUpdatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgUpdatingMeterPairRadarMeter,
      @NonNull TextView imgUpdatingMeterPairSubTitle, @NonNull TextView imgUpdatingMeterPairTitle,
      @NonNull ProgressWheel pwUpdatingMeterPair,
      @NonNull TextView textUpdatingMeterPairPercentage,
      @NonNull TextView textUpdatingMeterPairUpdating) {
    this.rootView = rootView;
    this.imgUpdatingMeterPairRadarMeter = imgUpdatingMeterPairRadarMeter;
    this.imgUpdatingMeterPairSubTitle = imgUpdatingMeterPairSubTitle;
    this.imgUpdatingMeterPairTitle = imgUpdatingMeterPairTitle;
    this.pwUpdatingMeterPair = pwUpdatingMeterPair;
    this.textUpdatingMeterPairPercentage = textUpdatingMeterPairPercentage;
    this.textUpdatingMeterPairUpdating = textUpdatingMeterPairUpdating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairUpdatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding the view is a separate step, and with
    // attachToParent true a null parent cannot be used.
    View root = inflater.inflate(R.layout.layout_pair_updating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairUpdatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Six lookups run in the listed order; if several views are missing, only the earliest in this
    // order is reported.
    missingId: {
      id = R.id.imgUpdatingMeterPairRadarMeter;
      ImageView imgUpdatingMeterPairRadarMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdatingMeterPairRadarMeter == null) {
        break missingId;
      }

      id = R.id.imgUpdatingMeterPairSubTitle;
      TextView imgUpdatingMeterPairSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdatingMeterPairSubTitle == null) {
        break missingId;
      }

      id = R.id.imgUpdatingMeterPairTitle;
      TextView imgUpdatingMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdatingMeterPairTitle == null) {
        break missingId;
      }

      // Any view found under this id must be assignable to ProgressWheel, not merely to View.
      id = R.id.pwUpdatingMeterPair;
      ProgressWheel pwUpdatingMeterPair = ViewBindings.findChildViewById(rootView, id);
      if (pwUpdatingMeterPair == null) {
        break missingId;
      }

      id = R.id.textUpdatingMeterPairPercentage;
      TextView textUpdatingMeterPairPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textUpdatingMeterPairPercentage == null) {
        break missingId;
      }

      id = R.id.textUpdatingMeterPairUpdating;
      TextView textUpdatingMeterPairUpdating = ViewBindings.findChildViewById(rootView, id);
      if (textUpdatingMeterPairUpdating == null) {
        break missingId;
      }

      // Every argument is non-null at this point, which is what the @NonNull fields rely on.
      return new LayoutPairUpdatingBinding((ConstraintLayout) rootView,
          imgUpdatingMeterPairRadarMeter, imgUpdatingMeterPairSubTitle, imgUpdatingMeterPairTitle,
          pwUpdatingMeterPair, textUpdatingMeterPairPercentage, textUpdatingMeterPairUpdating);
    }
    // id is the one whose lookup just failed; getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

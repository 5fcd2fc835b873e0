/*
 * Wraps an inflated me_fragment_my_meter view so callers reach the add-meter image and the meter
 * list through typed fields instead of their own lookups. Both inflate overloads inflate the
 * layout and pass the root to bind, which finds each child by id and builds the binding, or throws
 * naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds me_fragment_my_meter: the add-meter button and the list of paired meters.
 */
public final class MeFragmentMyMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgMeFragmentMeterAdd;

  @NonNull
  public final RecyclerView recyclerMeFragmentMeter;

  private MeFragmentMyMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMeFragmentMeterAdd,
      @NonNull RecyclerView recyclerMeFragmentMeter) {
    this.rootView = rootView;
    this.imgMeFragmentMeterAdd = imgMeFragmentMeterAdd;
    this.recyclerMeFragmentMeter = recyclerMeFragmentMeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentMyMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentMyMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.me_fragment_my_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentMyMeterBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the
    // shared throw with id still set to the missing view. For example, if the add image is found
    // but the list is not, id is R.id.recyclerMeFragmentMeter.
    missingId: {
      id = R.id.imgMeFragmentMeterAdd;
      AppCompatImageView imgMeFragmentMeterAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgMeFragmentMeterAdd == null) {
        break missingId;
      }

      id = R.id.recyclerMeFragmentMeter;
      RecyclerView recyclerMeFragmentMeter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeFragmentMeter == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MeFragmentMyMeterBinding((ConstraintLayout) rootView,
          imgMeFragmentMeterAdd,
          recyclerMeFragmentMeter);
    }
    // getResourceName gives the full package:type/entry name, which makes the error message
    // identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

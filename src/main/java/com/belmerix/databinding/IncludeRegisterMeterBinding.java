/*
 * Holds direct references to the views of the include_register_meter layout, so callers reach them
 * without repeating findViewById. An instance comes either from inflate, whose two overloads build
 * the view tree and hand it to bind, or from bind on a root inflated elsewhere. bind resolves five
 * AppCompatTextView children and one plain View by id and throws at the first one absent. Every
 * field is final and set once.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * The constructor is private, so bind is the only way in, and every instance it returns has all
 * six child fields filled.
 */
public final class IncludeRegisterMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textIncludeRegisterMeterBtn;

  @NonNull
  public final AppCompatTextView textIncludeRegisterMeterLearn;

  @NonNull
  public final AppCompatTextView textIncludeRegisterMeterNotNow;

  @NonNull
  public final AppCompatTextView textIncludeRegisterMeterProduct;

  @NonNull
  public final AppCompatTextView textIncludeRegisterMeterRegister;

  /**
   * Typed as plain View, so anything beyond View methods needs a cast to whatever type the layout
   * declares.
   */
  @NonNull
  public final View viewIncludeRegisterMeter;

  private IncludeRegisterMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textIncludeRegisterMeterBtn,
      @NonNull AppCompatTextView textIncludeRegisterMeterLearn,
      @NonNull AppCompatTextView textIncludeRegisterMeterNotNow,
      @NonNull AppCompatTextView textIncludeRegisterMeterProduct,
      @NonNull AppCompatTextView textIncludeRegisterMeterRegister,
      @NonNull View viewIncludeRegisterMeter) {
    this.rootView = rootView;
    this.textIncludeRegisterMeterBtn = textIncludeRegisterMeterBtn;
    this.textIncludeRegisterMeterLearn = textIncludeRegisterMeterLearn;
    this.textIncludeRegisterMeterNotNow = textIncludeRegisterMeterNotNow;
    this.textIncludeRegisterMeterProduct = textIncludeRegisterMeterProduct;
    this.textIncludeRegisterMeterRegister = textIncludeRegisterMeterRegister;
    this.viewIncludeRegisterMeter = viewIncludeRegisterMeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegisterMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegisterMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // returned root is the layout's own root, not the parent; attaching, if requested, is done
    // just below.
    View root = inflater.inflate(R.layout.include_register_meter, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegisterMeterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and leave at the first miss; if both the Learn and Product
    // views were absent, only the Learn id would reach the message.
    missingId: {
      id = R.id.textIncludeRegisterMeterBtn;
      AppCompatTextView textIncludeRegisterMeterBtn = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeRegisterMeterBtn == null) {
        break missingId;
      }

      id = R.id.textIncludeRegisterMeterLearn;
      AppCompatTextView textIncludeRegisterMeterLearn = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeRegisterMeterLearn == null) {
        break missingId;
      }

      id = R.id.textIncludeRegisterMeterNotNow;
      AppCompatTextView textIncludeRegisterMeterNotNow = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeRegisterMeterNotNow == null) {
        break missingId;
      }

      id = R.id.textIncludeRegisterMeterProduct;
      AppCompatTextView textIncludeRegisterMeterProduct = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeRegisterMeterProduct == null) {
        break missingId;
      }

      id = R.id.textIncludeRegisterMeterRegister;
      AppCompatTextView textIncludeRegisterMeterRegister = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeRegisterMeterRegister == null) {
        break missingId;
      }

      id = R.id.viewIncludeRegisterMeter;
      View viewIncludeRegisterMeter = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeRegisterMeter == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new IncludeRegisterMeterBinding((ConstraintLayout) rootView,
          textIncludeRegisterMeterBtn, textIncludeRegisterMeterLearn, textIncludeRegisterMeterNotNow,
          textIncludeRegisterMeterProduct, textIncludeRegisterMeterRegister,
          viewIncludeRegisterMeter);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName renders it
    // in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

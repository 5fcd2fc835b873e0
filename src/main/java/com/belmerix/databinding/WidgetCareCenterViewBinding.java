/*
 * Inflates or wraps the widget_care_center_view layout and exposes its ConstraintLayout root and
 * four children, two image views and two text views, as typed fields. Both inflate overloads end
 * in bind, which looks up each child by id and builds the instance through the private
 * constructor. A caller can also call bind directly on a view tree that was inflated elsewhere.
 * Instances share no state, and each field is set once in the constructor and never reassigned.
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

public final class WidgetCareCenterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgWidgetCareCenter;

  @NonNull
  public final ImageView imgWidgetCareCenterPlus;

  @NonNull
  public final TextView textWidgetCareCenterNum;

  @NonNull
  public final TextView textWidgetCareCenterTitle;

  private WidgetCareCenterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgWidgetCareCenter, @NonNull ImageView imgWidgetCareCenterPlus,
      @NonNull TextView textWidgetCareCenterNum, @NonNull TextView textWidgetCareCenterTitle) {
    this.rootView = rootView;
    this.imgWidgetCareCenter = imgWidgetCareCenter;
    this.imgWidgetCareCenterPlus = imgWidgetCareCenterPlus;
    this.textWidgetCareCenterNum = textWidgetCareCenterNum;
    this.textWidgetCareCenterTitle = textWidgetCareCenterTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCareCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCareCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root, which bind needs. Attaching happens separately
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_care_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCareCenterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. Lookups run in field order and stop at the first gap: if imgWidgetCareCenterPlus is
    // absent, the two text views are never searched.
    missingId: {
      id = R.id.imgWidgetCareCenter;
      ImageView imgWidgetCareCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetCareCenter == null) {
        break missingId;
      }

      id = R.id.imgWidgetCareCenterPlus;
      ImageView imgWidgetCareCenterPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetCareCenterPlus == null) {
        break missingId;
      }

      id = R.id.textWidgetCareCenterNum;
      TextView textWidgetCareCenterNum = ViewBindings.findChildViewById(rootView, id);
      if (textWidgetCareCenterNum == null) {
        break missingId;
      }

      id = R.id.textWidgetCareCenterTitle;
      TextView textWidgetCareCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWidgetCareCenterTitle == null) {
        break missingId;
      }

      return new WidgetCareCenterViewBinding((ConstraintLayout) rootView, imgWidgetCareCenter,
          imgWidgetCareCenterPlus, textWidgetCareCenterNum, textWidgetCareCenterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_pressrue_chart layout to typed fields. The ConstraintLayout root holds an
 * AppCompatImageView, a HorizontalScrollView and one view each of PulseChartBackground,
 * PulseBarLineChart, PulseLegend, PulseChartXAxis and PulseChartYAxis. Callers either inflate
 * through one of the two overloads or call bind on an existing tree. bind resolves all seven
 * children in field order and builds the instance only after every lookup succeeds, so a returned
 * binding never holds a missing reference. The binding only finds and stores these views and sets
 * nothing on them.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.pulseChart.render.PulseBarLineChart;
import com.belmerix.widget.pulseChart.render.PulseChartBackground;
import com.belmerix.widget.pulseChart.render.PulseChartXAxis;
import com.belmerix.widget.pulseChart.render.PulseChartYAxis;
import com.belmerix.widget.pulseChart.render.PulseLegend;

public final class WidgetPressrueChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imagePressureScrollToNewestRecord;

  @NonNull
  public final HorizontalScrollView scrollPressureChartHorizontalScrollView;

  @NonNull
  public final PulseChartBackground widgetPressureChartBackground;

  @NonNull
  public final PulseBarLineChart widgetPressureChartBarLineChart;

  @NonNull
  public final PulseLegend widgetPressureChartLegend;

  @NonNull
  public final PulseChartXAxis widgetPressureChartXAxis;

  @NonNull
  public final PulseChartYAxis widgetPressureChartYAxis;

  /**
   * Private, so instances come only from bind, which has already checked all seven views. Each
   * field keeps the exact object passed in for the life of the binding.
   */
  private WidgetPressrueChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imagePressureScrollToNewestRecord,
      @NonNull HorizontalScrollView scrollPressureChartHorizontalScrollView,
      @NonNull PulseChartBackground widgetPressureChartBackground,
      @NonNull PulseBarLineChart widgetPressureChartBarLineChart,
      @NonNull PulseLegend widgetPressureChartLegend, @NonNull PulseChartXAxis widgetPressureChartXAxis,
      @NonNull PulseChartYAxis widgetPressureChartYAxis) {
    this.rootView = rootView;
    this.imagePressureScrollToNewestRecord = imagePressureScrollToNewestRecord;
    this.scrollPressureChartHorizontalScrollView = scrollPressureChartHorizontalScrollView;
    this.widgetPressureChartBackground = widgetPressureChartBackground;
    this.widgetPressureChartBarLineChart = widgetPressureChartBarLineChart;
    this.widgetPressureChartLegend = widgetPressureChartLegend;
    this.widgetPressureChartXAxis = widgetPressureChartXAxis;
    this.widgetPressureChartYAxis = widgetPressureChartYAxis;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPressrueChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the overload below never reaches addView and the root
    // starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPressrueChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params suited to parent while
    // keeping the returned view equal to the layout root, which the cast in bind requires.
    View root = inflater.inflate(R.layout.widget_pressrue_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPressrueChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run strictly in field order, and the first null ends the search. For
    // example, if the legend id is missing, the x and y axis views are never looked up and id
    // holds R.id.widgetPressureChartLegend for the message.
    missingId: {
      id = R.id.imagePressureScrollToNewestRecord;
      AppCompatImageView imagePressureScrollToNewestRecord = ViewBindings.findChildViewById(rootView, id);
      if (imagePressureScrollToNewestRecord == null) {
        break missingId;
      }

      id = R.id.scrollPressureChartHorizontalScrollView;
      HorizontalScrollView scrollPressureChartHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollPressureChartHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.widgetPressureChartBackground;
      PulseChartBackground widgetPressureChartBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetPressureChartBackground == null) {
        break missingId;
      }

      // A tree can pass the first three checks and still fail here. The exception then names
      // widgetPressureChartBarLineChart, even if later views are also absent.
      id = R.id.widgetPressureChartBarLineChart;
      PulseBarLineChart widgetPressureChartBarLineChart = ViewBindings.findChildViewById(rootView, id);
      if (widgetPressureChartBarLineChart == null) {
        break missingId;
      }

      id = R.id.widgetPressureChartLegend;
      PulseLegend widgetPressureChartLegend = ViewBindings.findChildViewById(rootView, id);
      if (widgetPressureChartLegend == null) {
        break missingId;
      }

      id = R.id.widgetPressureChartXAxis;
      PulseChartXAxis widgetPressureChartXAxis = ViewBindings.findChildViewById(rootView, id);
      if (widgetPressureChartXAxis == null) {
        break missingId;
      }

      id = R.id.widgetPressureChartYAxis;
      PulseChartYAxis widgetPressureChartYAxis = ViewBindings.findChildViewById(rootView, id);
      if (widgetPressureChartYAxis == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root is cast to
      // ConstraintLayout, so binding a tree whose root has another type throws a
      // ClassCastException here.
      return new WidgetPressrueChartBinding((ConstraintLayout) rootView,
          imagePressureScrollToNewestRecord, scrollPressureChartHorizontalScrollView,
          widgetPressureChartBackground, widgetPressureChartBarLineChart, widgetPressureChartLegend,
          widgetPressureChartXAxis, widgetPressureChartYAxis);
    }
    // id still holds the failing lookup's value at this point, because every branch that reaches
    // here broke out right after assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

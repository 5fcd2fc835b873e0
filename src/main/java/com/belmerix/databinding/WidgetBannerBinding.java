/*
 * Binds the widget_banner layout, a ConstraintLayout root with one ViewPager2. Both inflate
 * overloads lead to bind, which finds the pager once and returns a holder. If the pager is absent,
 * bind throws a NullPointerException naming its id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmerix.R;

public final class WidgetBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager2WidgetBanner;

  private WidgetBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPager2WidgetBanner) {
    this.rootView = rootView;
    this.viewPager2WidgetBanner = viewPager2WidgetBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params but the inflater does not attach. The conditional addView below
    // does that, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBannerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break leaves id equal to R.id.viewPager2WidgetBanner, so that is
    // the only name the message can report.
    missingId: {
      id = R.id.viewPager2WidgetBanner;
      ViewPager2 viewPager2WidgetBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2WidgetBanner == null) {
        break missingId;
      }

      // The root cast comes after the lookup. A non-ConstraintLayout root that still contains the
      // pager throws ClassCastException here.
      return new WidgetBannerBinding((ConstraintLayout) rootView, viewPager2WidgetBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.Banner;

/**
 * Binds me_fragment_marketing_banner. The root is the banner card itself (its visibility shows or
 * hides the whole entry); the Banner widget inside pages through the marketing images.
 */
public final class MeFragmentMarketingBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintMeFragmentMarketingBannerRootView;

  @NonNull
  public final Banner bannerMeFragmentMarketingBanner;

  private MeFragmentMarketingBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMeFragmentMarketingBannerRootView,
      @NonNull Banner bannerMeFragmentMarketingBanner) {
    this.rootView = rootView;
    this.constraintMeFragmentMarketingBannerRootView = constraintMeFragmentMarketingBannerRootView;
    this.bannerMeFragmentMarketingBanner = bannerMeFragmentMarketingBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentMarketingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentMarketingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.me_fragment_marketing_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentMarketingBannerBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // The root itself carries constraintMeFragmentMarketingBannerRootView, so it is not looked up.
      ConstraintLayout constraintMeFragmentMarketingBannerRootView = (ConstraintLayout) rootView;

      id = R.id.bannerMeFragmentMarketingBanner;
      Banner bannerMeFragmentMarketingBanner = ViewBindings.findChildViewById(rootView, id);
      if (bannerMeFragmentMarketingBanner == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new MeFragmentMarketingBannerBinding((ConstraintLayout) rootView,
          constraintMeFragmentMarketingBannerRootView,
          bannerMeFragmentMarketingBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

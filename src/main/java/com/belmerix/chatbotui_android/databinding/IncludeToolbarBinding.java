/*
 * Binds the include_toolbar layout: two guidelines, three images, a title text and a background
 * container. The background container is the layout's root itself. bind takes that root first by
 * casting it, then looks up the other six ids in a fixed order. It throws with the resource name
 * of the first one missing. getRoot and backgroundToolBarBack therefore return the same object,
 * and anything set on one is seen through the other.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind fills it by casting the root instead of searching for an id.
   */
  @NonNull
  public final ConstraintLayout backgroundToolBarBack;

  /**
   * The two guidelines are required children; bind fails if either is absent, even though they
   * hold no content.
   */
  @NonNull
  public final Guideline guideLineToolBarTitleEnd;

  @NonNull
  public final Guideline guideLineToolBarTitleStart;

  @NonNull
  public final ImageView imgToolBarBack;

  @NonNull
  public final ImageView imgToolBarTitle;

  @NonNull
  public final ImageView imgToolBarZoom;

  @NonNull
  public final TextView textToolBarTitle;

  private IncludeToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundToolBarBack,
      @NonNull Guideline guideLineToolBarTitleEnd,
      @NonNull Guideline guideLineToolBarTitleStart, @NonNull ImageView imgToolBarBack,
      @NonNull ImageView imgToolBarTitle, @NonNull ImageView imgToolBarZoom,
      @NonNull TextView textToolBarTitle) {
    this.rootView = rootView;
    this.backgroundToolBarBack = backgroundToolBarBack;
    this.guideLineToolBarTitleEnd = guideLineToolBarTitleEnd;
    this.guideLineToolBarTitleStart = guideLineToolBarTitleStart;
    this.imgToolBarBack = imgToolBarBack;
    this.imgToolBarTitle = imgToolBarTitle;
    this.imgToolBarZoom = imgToolBarZoom;
    this.textToolBarTitle = textToolBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The root is cast before any lookup and has no id check, so a root of the wrong type throws
      // ClassCastException before any missing-id error can be reported.
      ConstraintLayout backgroundToolBarBack = (ConstraintLayout) rootView;

      // Lookups run end guideline, start guideline, back, title image, zoom, title text. With both
      // imgToolBarBack and textToolBarTitle missing, the error names imgToolBarBack.
      id = R.id.guideLineToolBarTitleEnd;
      Guideline guideLineToolBarTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineToolBarTitleEnd == null) {
        break missingId;
      }

      id = R.id.guideLineToolBarTitleStart;
      Guideline guideLineToolBarTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guideLineToolBarTitleStart == null) {
        break missingId;
      }

      id = R.id.imgToolBarBack;
      ImageView imgToolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolBarBack == null) {
        break missingId;
      }

      id = R.id.imgToolBarTitle;
      ImageView imgToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgToolBarTitle == null) {
        break missingId;
      }

      id = R.id.imgToolBarZoom;
      ImageView imgToolBarZoom = ViewBindings.findChildViewById(rootView, id);
      if (imgToolBarZoom == null) {
        break missingId;
      }

      id = R.id.textToolBarTitle;
      TextView textToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolBarTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument, so both the private root and
      // backgroundToolBarBack refer to this one view.
      return new IncludeToolbarBinding((ConstraintLayout) rootView, backgroundToolBarBack,
          guideLineToolBarTitleEnd, guideLineToolBarTitleStart, imgToolBarBack, imgToolBarTitle,
          imgToolBarZoom, textToolBarTitle);
    }
    // id still holds the last id assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

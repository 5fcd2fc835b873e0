/*
 * Binds the widget_base_tool_bar layout, a ConstraintLayout root with two Guidelines, two image
 * views and an AppCompat title. The inflate overloads create the tree and pass it to bind. bind
 * casts the root, then resolves the five children in a fixed order and stops at the first absent
 * one. A returned holder has every field non-null and all of them point into the same view tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class WidgetBaseToolBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root once and passes it to the constructor
   * in both slots.
   */
  @NonNull
  public final ConstraintLayout backgroundToolBarBack;

  /**
   * Guidelines are zero-size helper views inside ConstraintLayout. Holding them lets callers read
   * or change their positions at runtime.
   */
  @NonNull
  public final Guideline guideLineWidgetToolBarTitleEnd;

  @NonNull
  public final Guideline guideLineWidgetToolBarTitleStart;

  @NonNull
  public final AppCompatImageView imgWidgetToolBarBack;

  /**
   * This is typed as a plain ImageView, unlike imgWidgetToolBarBack, so any ImageView subclass
   * under this id is accepted.
   */
  @NonNull
  public final ImageView imgWidgetToolBarClose;

  @NonNull
  public final AppCompatTextView textWidgetToolBarTitle;

  private WidgetBaseToolBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundToolBarBack,
      @NonNull Guideline guideLineWidgetToolBarTitleEnd,
      @NonNull Guideline guideLineWidgetToolBarTitleStart,
      @NonNull AppCompatImageView imgWidgetToolBarBack, @NonNull ImageView imgWidgetToolBarClose,
      @NonNull AppCompatTextView textWidgetToolBarTitle) {
    this.rootView = rootView;
    this.backgroundToolBarBack = backgroundToolBarBack;
    this.guideLineWidgetToolBarTitleEnd = guideLineWidgetToolBarTitleEnd;
    this.guideLineWidgetToolBarTitleStart = guideLineWidgetToolBarTitleStart;
    this.imgWidgetToolBarBack = imgWidgetToolBarBack;
    this.imgWidgetToolBarClose = imgWidgetToolBarClose;
    this.textWidgetToolBarTitle = textWidgetToolBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBaseToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBaseToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because parent is used directly
    // there.
    View root = inflater.inflate(R.layout.widget_base_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBaseToolBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id check, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child could be reported.
      ConstraintLayout backgroundToolBarBack = (ConstraintLayout) rootView;

      // Lookups go end guideline, start guideline, back image, close image, title. If the back
      // image and title were both missing, the message would name imgWidgetToolBarBack, since its
      // break fires first.
      id = R.id.guideLineWidgetToolBarTitleEnd;
      Guideline guideLineWidgetToolBarTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineWidgetToolBarTitleEnd == null) {
        break missingId;
      }

      id = R.id.guideLineWidgetToolBarTitleStart;
      Guideline guideLineWidgetToolBarTitleStart = ViewBindings.findChildViewById(rootView, id);
      if (guideLineWidgetToolBarTitleStart == null) {
        break missingId;
      }

      id = R.id.imgWidgetToolBarBack;
      AppCompatImageView imgWidgetToolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetToolBarBack == null) {
        break missingId;
      }

      id = R.id.imgWidgetToolBarClose;
      ImageView imgWidgetToolBarClose = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetToolBarClose == null) {
        break missingId;
      }

      id = R.id.textWidgetToolBarTitle;
      AppCompatTextView textWidgetToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWidgetToolBarTitle == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside backgroundToolBarBack. Both arguments are
      // the same object.
      return new WidgetBaseToolBarBinding((ConstraintLayout) rootView, backgroundToolBarBack,
          guideLineWidgetToolBarTitleEnd, guideLineWidgetToolBarTitleStart, imgWidgetToolBarBack,
          imgWidgetToolBarClose, textWidgetToolBarTitle);
    }
    // id still holds the lookup that returned null. getResourceName turns it into a readable
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

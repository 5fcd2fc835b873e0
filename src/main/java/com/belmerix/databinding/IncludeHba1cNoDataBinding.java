/*
 * Binds the include_hba1c_no_data layout, holding one image view and two text views from under a
 * ConstraintLayout root. inflate creates the tree and delegates to bind. bind resolves each child
 * by ID in order and constructs the binding only when all three exist; otherwise it throws
 * NullPointerException naming the first absent ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeHba1cNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHba1cNoData;

  @NonNull
  public final AppCompatTextView textHba1cNoDataSubTitle;

  @NonNull
  public final AppCompatTextView textHba1cNoDataTitle;

  /**
   * Private constructor: bind is the single entry point and has checked every argument.
   */
  private IncludeHba1cNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHba1cNoData,
      @NonNull AppCompatTextView textHba1cNoDataSubTitle,
      @NonNull AppCompatTextView textHba1cNoDataTitle) {
    this.rootView = rootView;
    this.imgHba1cNoData = imgHba1cNoData;
    this.textHba1cNoDataSubTitle = textHba1cNoDataSubTitle;
    this.textHba1cNoDataTitle = textHba1cNoDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHba1cNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHba1cNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, the parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.include_hba1c_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHba1cNoDataBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.imgHba1cNoData;
      // Lookup order is image, subtitle, title, which fixes which ID is reported when several are
      // absent.
      AppCompatImageView imgHba1cNoData = ViewBindings.findChildViewById(rootView, id);
      if (imgHba1cNoData == null) {
        break missingId;
      }

      id = R.id.textHba1cNoDataSubTitle;
      AppCompatTextView textHba1cNoDataSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cNoDataSubTitle == null) {
        break missingId;
      }

      id = R.id.textHba1cNoDataTitle;
      AppCompatTextView textHba1cNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cNoDataTitle == null) {
        break missingId;
      }

      // Cast without a type check, so a root other than ConstraintLayout throws
      // ClassCastException.
      return new IncludeHba1cNoDataBinding((ConstraintLayout) rootView, imgHba1cNoData,
          textHba1cNoDataSubTitle, textHba1cNoDataTitle);
    }
    // Example: if both text views are absent, the subtitle's ID is reported because its lookup
    // runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

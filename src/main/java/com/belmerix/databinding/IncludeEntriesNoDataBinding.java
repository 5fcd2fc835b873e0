/*
 * Binds the include_entries_no_data layout to typed fields: an image view, title and subtitle text
 * views, and a plain View, all under a ConstraintLayout root. Callers inflate through either
 * inflate overload, which ends in bind, or call bind on a view that already holds this layout.
 * bind resolves the four children in field order. It builds the holder only if all are present;
 * otherwise it throws, naming the first absent id.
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

public final class IncludeEntriesNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeEntriesNoData;

  @NonNull
  public final AppCompatTextView textIncludeEntriesNoDataSubTitle;

  @NonNull
  public final AppCompatTextView textIncludeEntriesNoDataTitle;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewIncludeEntriesTitleBar;

  /**
   * Private; bind is the only caller, and it passes only views it has found.
   */
  private IncludeEntriesNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeEntriesNoData,
      @NonNull AppCompatTextView textIncludeEntriesNoDataSubTitle,
      @NonNull AppCompatTextView textIncludeEntriesNoDataTitle,
      @NonNull View viewIncludeEntriesTitleBar) {
    this.rootView = rootView;
    this.imgIncludeEntriesNoData = imgIncludeEntriesNoData;
    this.textIncludeEntriesNoDataSubTitle = textIncludeEntriesNoDataSubTitle;
    this.textIncludeEntriesNoDataTitle = textIncludeEntriesNoDataTitle;
    this.viewIncludeEntriesTitleBar = viewIncludeEntriesTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEntriesNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root's XML layout params are not applied and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEntriesNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView below, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.include_entries_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEntriesNoDataBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // The subtitle is looked up before the title. With both text views absent, id holds
      // R.id.textIncludeEntriesNoDataSubTitle at the break, so the message names the subtitle.
      id = R.id.imgIncludeEntriesNoData;
      AppCompatImageView imgIncludeEntriesNoData = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeEntriesNoData == null) {
        break missingId;
      }

      id = R.id.textIncludeEntriesNoDataSubTitle;
      AppCompatTextView textIncludeEntriesNoDataSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeEntriesNoDataSubTitle == null) {
        break missingId;
      }

      id = R.id.textIncludeEntriesNoDataTitle;
      AppCompatTextView textIncludeEntriesNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeEntriesNoDataTitle == null) {
        break missingId;
      }

      id = R.id.viewIncludeEntriesTitleBar;
      View viewIncludeEntriesTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeEntriesTitleBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new IncludeEntriesNoDataBinding((ConstraintLayout) rootView, imgIncludeEntriesNoData,
          textIncludeEntriesNoDataSubTitle, textIncludeEntriesNoDataTitle, viewIncludeEntriesTitleBar);
    }
    // Converts the failing int id into its resource name, so the message shows a readable id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the health-data date layout: a ConstraintLayout root with one AppCompatTextView found by
 * id. inflate creates R.layout.item_health_data_date and calls bind. bind either returns a binding
 * holding both views or throws naming the missing id.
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

public final class ItemHealthDataDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textHealthDataDate;

  private ItemHealthDataDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textHealthDataDate) {
    this.rootView = rootView;
    this.textHealthDataDate = textHealthDataDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHealthDataDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthDataDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row, and parent only supplies layout
    // params. Attaching, if asked for, is done by the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_health_data_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthDataDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds that view's id.
    int id;
    // With a single lookup, the labeled block has one exit by break, taken only when
    // textHealthDataDate is absent.
    missingId: {
      id = R.id.textHealthDataDate;
      AppCompatTextView textHealthDataDate = ViewBindings.findChildViewById(rootView, id);
      if (textHealthDataDate == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new ItemHealthDataDateBinding((ConstraintLayout) rootView, textHealthDataDate);
    }
    // getResourceName resolves the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

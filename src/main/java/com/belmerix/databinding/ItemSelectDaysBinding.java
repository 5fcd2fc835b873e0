/*
 * Binds the item_select_days layout, whose ConstraintLayout root holds a single AppCompatTextView.
 * inflate builds the layout and passes it to bind. bind returns a holder only when
 * textItemSelectDays is found under the root, and otherwise throws NullPointerException naming
 * that id.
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

public final class ItemSelectDaysBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textItemSelectDays;

  private ItemSelectDaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textItemSelectDays) {
    this.rootView = rootView;
    this.textItemSelectDays = textItemSelectDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done separately below and
    // calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_select_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectDaysBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      // With a single required view, the first failed lookup is also the only possible one, so any
      // NullPointerException from bind names textItemSelectDays.
      id = R.id.textItemSelectDays;
      AppCompatTextView textItemSelectDays = ViewBindings.findChildViewById(rootView, id);
      if (textItemSelectDays == null) {
        break missingId;
      }

      return new ItemSelectDaysBinding((ConstraintLayout) rootView, textItemSelectDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

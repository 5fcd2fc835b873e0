/*
 * Wraps an inflated list-header layout whose root is a ConstraintLayout holding one date TextView,
 * and gives typed access to both. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which finds the child,
 * builds the instance, or throws with the name of the absent id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNonUserKetonesHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textItemNonUserKetonesHeaderDate;

  private ItemNonUserKetonesHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textItemNonUserKetonesHeaderDate) {
    this.rootView = rootView;
    this.textItemNonUserKetonesHeaderDate = textItemNonUserKetonesHeaderDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNonUserKetonesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNonUserKetonesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still supplying parent lets the inflater size the root with the parent's
    // layout params without attaching it; attaching happens separately below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_non_user_ketones_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNonUserKetonesHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.

    int id;
    missingId: {
      id = R.id.textItemNonUserKetonesHeaderDate;
      TextView textItemNonUserKetonesHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserKetonesHeaderDate == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root fails here with a
      // ClassCastException.
      return new ItemNonUserKetonesHeaderBinding((ConstraintLayout) rootView,
          textItemNonUserKetonesHeaderDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

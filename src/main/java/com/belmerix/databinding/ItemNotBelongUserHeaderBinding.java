/*
 * Binds the item_not_belong_user_header layout, a ConstraintLayout root with one required
 * TextView. inflate builds the tree and passes the root to bind, which looks the TextView up by id
 * and builds the binding, or throws a NullPointerException naming the id if it is absent.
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

public final class ItemNotBelongUserHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textItemNotBelongUserHeaderDate;

  private ItemNotBelongUserHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textItemNotBelongUserHeaderDate) {
    this.rootView = rootView;
    this.textItemNotBelongUserHeaderDate = textItemNotBelongUserHeaderDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotBelongUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotBelongUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached even when attachToParent is true, so the returned view is the item root; a
    // null parent with attachment requested throws at addView.
    View root = inflater.inflate(R.layout.item_not_belong_user_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotBelongUserHeaderBinding bind(@NonNull View rootView) {
    // With a single child, a plain if takes the place of the labeled block used by the bindings
    // with several children.
    int id = R.id.textItemNotBelongUserHeaderDate;
    TextView textItemNotBelongUserHeaderDate = ViewBindings.findChildViewById(rootView, id);
    if (textItemNotBelongUserHeaderDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemNotBelongUserHeaderBinding((ConstraintLayout) rootView,
        textItemNotBelongUserHeaderDate);
  }
}

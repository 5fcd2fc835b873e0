/*
 * Holds the two TextViews, notionItem and title, of the item_notion_register_no_bluetooth layout
 * together with its ConstraintLayout root. Inflation and binding both end in bind. bind checks
 * each id in turn, gives up at the first one that is absent by throwing NullPointerException with
 * its resource name, and only otherwise builds the final-field holder.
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

public final class ItemNotionRegisterNoBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notionItem;

  @NonNull
  public final TextView title;

  private ItemNotionRegisterNoBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notionItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.notionItem = notionItem;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotionRegisterNoBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotionRegisterNoBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root rather than the parent, while the parent
    // still supplies layout params. addView then runs on parent directly, so it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_notion_register_no_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotionRegisterNoBluetoothBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.notionItem;
      TextView notionItem = ViewBindings.findChildViewById(rootView, id);
      if (notionItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point. The cast requires the layout's root element to
      // be a ConstraintLayout, or this line throws ClassCastException.
      return new ItemNotionRegisterNoBluetoothBinding((ConstraintLayout) rootView, notionItem, title);
    }
    // id still holds the lookup that failed, so the message names that view; an id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

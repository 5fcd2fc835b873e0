/*
 * Binds the item_notion_coupon_exchange layout, a ConstraintLayout root holding two TextViews with
 * the ids notionItem and title. inflate produces the root and hands it to bind. bind looks up
 * notionItem before title, builds the instance only when both are found, and otherwise throws
 * NullPointerException naming the first missing id.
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

public final class ItemNotionCouponExchangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notionItem;

  @NonNull
  public final TextView title;

  private ItemNotionCouponExchangeBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemNotionCouponExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater drops the layout_ attributes of the root element, so the
    // container the view is later added to decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotionCouponExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notion_coupon_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotionCouponExchangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.notionItem;
      TextView notionItem = ViewBindings.findChildViewById(rootView, id);
      if (notionItem == null) {
        break missingId;
      }

      id = R.id.title;
      // The lookup searches only below this root, so a view with the id title elsewhere in the
      // window is never picked up here.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemNotionCouponExchangeBinding((ConstraintLayout) rootView, notionItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

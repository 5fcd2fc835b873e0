/*
 * Wraps the item_notify layout: a Switch and two TextViews under a ConstraintLayout root. bind
 * checks switchItemNotify, then textItemNotifyInfo, then textItemNotifyTitle. It stops at the
 * first one absent and throws NullPointerException with its resource name; otherwise it stores all
 * three in final fields. Both inflate overloads end in bind, the one-argument form passing no
 * parent and never attaching.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is android.widget.Switch, so a view of another class under switchItemNotify makes
   * bind fail with ClassCastException at its lookup instead of returning a binding.
   */
  @NonNull
  public final Switch switchItemNotify;

  @NonNull
  public final TextView textItemNotifyInfo;

  @NonNull
  public final TextView textItemNotifyTitle;

  private ItemNotifyBinding(@NonNull ConstraintLayout rootView, @NonNull Switch switchItemNotify,
      @NonNull TextView textItemNotifyInfo, @NonNull TextView textItemNotifyTitle) {
    this.rootView = rootView;
    this.switchItemNotify = switchItemNotify;
    this.textItemNotifyInfo = textItemNotifyInfo;
    this.textItemNotifyTitle = textItemNotifyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which is
    // what bind needs. Attaching is done by hand just after, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.switchItemNotify;
      Switch switchItemNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchItemNotify == null) {
        break missingId;
      }

      id = R.id.textItemNotifyInfo;
      TextView textItemNotifyInfo = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotifyInfo == null) {
        break missingId;
      }

      id = R.id.textItemNotifyTitle;
      TextView textItemNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotifyTitle == null) {
        break missingId;
      }

      return new ItemNotifyBinding((ConstraintLayout) rootView, switchItemNotify, textItemNotifyInfo,
          textItemNotifyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is itself a TextView, so the root and the single text1 field are the
 * same object and no child lookup is done. inflate builds R.layout.item_device_list_view_item and
 * passes it to bind.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class ItemDeviceListViewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemDeviceListViewItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListViewItemBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView, since bind has no id lookup
    // that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused as text1; a root that is not a TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new ItemDeviceListViewItemBinding((TextView) rootView, text1);
  }
}

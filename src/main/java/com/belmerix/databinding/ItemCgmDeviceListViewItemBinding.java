/*
 * Holds typed references to the views of the item_cgm_device_list_view_item layout: a CheckBox,
 * two TextViews and a RelativeLayout under a LinearLayout root. inflate creates the tree and calls
 * bind, which finds the four children in a fixed order and throws on the first one missing. The
 * fields map snake_case layout IDs such as device_mac_address to camelCase names, so a renamed ID
 * in the layout changes the field name here.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemCgmDeviceListViewItemBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout holders in this package, the root here is a LinearLayout, which
   * getRoot returns with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView deviceMacAddress;

  @NonNull
  public final TextView deviceName;

  /**
   * Found by ID as a descendant of the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout rlDevice;

  /**
   * bind calls this only after every lookup succeeds.
   */
  private ItemCgmDeviceListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView deviceMacAddress,
      @NonNull TextView deviceName, @NonNull RelativeLayout rlDevice) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.deviceMacAddress = deviceMacAddress;
    this.deviceName = deviceName;
    this.rlDevice = rlDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCgmDeviceListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCgmDeviceListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated LinearLayout, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_cgm_device_list_view_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCgmDeviceListViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup exits here with id still naming the view it searched for.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The field name deviceMacAddress comes from the snake_case ID device_mac_address.
      id = R.id.device_mac_address;
      TextView deviceMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddress == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.rl_device;
      RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlDevice == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; a ConstraintLayout or other root
      // throws ClassCastException.
      return new ItemCgmDeviceListViewItemBinding((LinearLayout) rootView, checkBox,
          deviceMacAddress, deviceName, rlDevice);
    }
    // For example, a missing checkbox gives a message ending in the resource name, in the form
    // package:id/checkBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

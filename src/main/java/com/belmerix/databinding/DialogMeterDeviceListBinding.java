/*
 * Binds the dialog_meter_device_list layout to typed fields. The inflate methods create the view
 * tree and pass it to bind. bind finds the two buttons and the list under the root and gives them,
 * with the root cast to LinearLayout, to the private constructor. Every field is final and set
 * once, so a binding always refers to the tree it was built from.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogMeterDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDialogMeterDeviceCancel;

  @NonNull
  public final AppCompatButton btnDialogMeterDeviceSearchAgain;

  @NonNull
  public final ListView listDialogMeterDevice;

  private DialogMeterDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDialogMeterDeviceCancel,
      @NonNull AppCompatButton btnDialogMeterDeviceSearchAgain,
      @NonNull ListView listDialogMeterDevice) {
    this.rootView = rootView;
    this.btnDialogMeterDeviceCancel = btnDialogMeterDeviceCancel;
    this.btnDialogMeterDeviceSearchAgain = btnDialogMeterDeviceSearchAgain;
    this.listDialogMeterDevice = listDialogMeterDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeterDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeterDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens only through the addView
    // below. Passing parent still lets the root take its layout params from it. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_meter_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeterDeviceListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each id is set before its lookup, so when a break leaves the block, id still holds the
      // view that was not found.
      id = R.id.btnDialogMeterDeviceCancel;
      AppCompatButton btnDialogMeterDeviceCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogMeterDeviceCancel == null) {
        break missingId;
      }

      id = R.id.btnDialogMeterDeviceSearchAgain;
      AppCompatButton btnDialogMeterDeviceSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogMeterDeviceSearchAgain == null) {
        break missingId;
      }

      id = R.id.listDialogMeterDevice;
      ListView listDialogMeterDevice = ViewBindings.findChildViewById(rootView, id);
      if (listDialogMeterDevice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // all three children were found.
      return new DialogMeterDeviceListBinding((LinearLayout) rootView, btnDialogMeterDeviceCancel,
          btnDialogMeterDeviceSearchAgain, listDialogMeterDevice);
    }
    // getResourceName gives the full package:type/entry name, so a missing cancel button yields a
    // message ending in id/btnDialogMeterDeviceCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

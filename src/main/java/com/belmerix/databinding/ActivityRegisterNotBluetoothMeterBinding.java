/*
 * Binds the meter-registration layout: a button, a toolbar, a divider, a recycler list, a title
 * text and seven included sub-layouts. inflate builds the tree from
 * R.layout.activity_register_not_bluetooth_meter and passes it to bind, which walks the ids in a
 * fixed order and fails on the first absent one. Each included sub-layout is found as a plain View
 * and then wrapped by its own binding class, so those fields expose nested bindings rather than
 * raw views. Three of them share IncludeWarrantyCheckBoxBinding but come from separate ids.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityRegisterNotBluetoothMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRegisterNext;

  /**
   * One of three fields typed IncludeWarrantyCheckBoxBinding; each wraps a different include id,
   * so they are separate instances over separate views.
   */
  @NonNull
  public final IncludeWarrantyCheckBoxBinding includeRegisterAboveAllInfo;

  @NonNull
  public final IncludeWarrantyCheckBoxBinding includeRegisterCouponBirthCheckBox;

  @NonNull
  public final IncludeWarrantyCheckBoxBinding includeRegisterMemberRightInterests;

  @NonNull
  public final IncludeMeterNumberBinding includeRegisterMeterNumber;

  @NonNull
  public final IncludeWarrantyAddressBinding includeRegisterWarrantyAddress;

  @NonNull
  public final IncludeWarrantyStoreBinding includeRegisterWarrantyStore;

  @NonNull
  public final IncludeWarrantyTakeCameraBinding includeRegisterWarrantyTakeCamera;

  @NonNull
  public final View lineToolbarRegister;

  @NonNull
  public final RecyclerView recyclerRegisterPersonalInform;

  @NonNull
  public final TextView textMemberInfoTitle;

  @NonNull
  public final BaseToolbar toolbarRegister;

  /**
   * Takes the nested binding objects, not the include roots, and is only called from bind after
   * every lookup and wrap has run.
   */
  private ActivityRegisterNotBluetoothMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRegisterNext,
      @NonNull IncludeWarrantyCheckBoxBinding includeRegisterAboveAllInfo,
      @NonNull IncludeWarrantyCheckBoxBinding includeRegisterCouponBirthCheckBox,
      @NonNull IncludeWarrantyCheckBoxBinding includeRegisterMemberRightInterests,
      @NonNull IncludeMeterNumberBinding includeRegisterMeterNumber,
      @NonNull IncludeWarrantyAddressBinding includeRegisterWarrantyAddress,
      @NonNull IncludeWarrantyStoreBinding includeRegisterWarrantyStore,
      @NonNull IncludeWarrantyTakeCameraBinding includeRegisterWarrantyTakeCamera,
      @NonNull View lineToolbarRegister, @NonNull RecyclerView recyclerRegisterPersonalInform,
      @NonNull TextView textMemberInfoTitle, @NonNull BaseToolbar toolbarRegister) {
    this.rootView = rootView;
    this.btnRegisterNext = btnRegisterNext;
    this.includeRegisterAboveAllInfo = includeRegisterAboveAllInfo;
    this.includeRegisterCouponBirthCheckBox = includeRegisterCouponBirthCheckBox;
    this.includeRegisterMemberRightInterests = includeRegisterMemberRightInterests;
    this.includeRegisterMeterNumber = includeRegisterMeterNumber;
    this.includeRegisterWarrantyAddress = includeRegisterWarrantyAddress;
    this.includeRegisterWarrantyStore = includeRegisterWarrantyStore;
    this.includeRegisterWarrantyTakeCamera = includeRegisterWarrantyTakeCamera;
    this.lineToolbarRegister = lineToolbarRegister;
    this.recyclerRegisterPersonalInform = recyclerRegisterPersonalInform;
    this.textMemberInfoTitle = textMemberInfoTitle;
    this.toolbarRegister = toolbarRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterNotBluetoothMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores layout parameters declared on the layout's root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNotBluetoothMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by the addView below, after
    // inflation.
    View root = inflater.inflate(R.layout.activity_register_not_bluetooth_meter, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNotBluetoothMeterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // The order matters for the error: the first absent id in this sequence is the one reported,
      // and nothing after it is searched.
      id = R.id.btnRegisterNext;
      AppCompatButton btnRegisterNext = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterNext == null) {
        break missingId;
      }

      id = R.id.includeRegisterAboveAllInfo;
      // Found as a plain View because only its wrapper is stored, and the wrapper is built right
      // after the null check passes.
      View includeRegisterAboveAllInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterAboveAllInfo == null) {
        break missingId;
      }
      // The wrapper is built before the next lookup, so an include found here is already bound
      // even if a later id turns out to be missing and the method then throws.
      IncludeWarrantyCheckBoxBinding binding_includeRegisterAboveAllInfo = IncludeWarrantyCheckBoxBinding.bind(includeRegisterAboveAllInfo);

      id = R.id.includeRegisterCouponBirthCheckBox;
      View includeRegisterCouponBirthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterCouponBirthCheckBox == null) {
        break missingId;
      }
      IncludeWarrantyCheckBoxBinding binding_includeRegisterCouponBirthCheckBox = IncludeWarrantyCheckBoxBinding.bind(includeRegisterCouponBirthCheckBox);

      id = R.id.includeRegisterMemberRightInterests;
      View includeRegisterMemberRightInterests = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterMemberRightInterests == null) {
        break missingId;
      }
      IncludeWarrantyCheckBoxBinding binding_includeRegisterMemberRightInterests = IncludeWarrantyCheckBoxBinding.bind(includeRegisterMemberRightInterests);

      id = R.id.includeRegisterMeterNumber;
      View includeRegisterMeterNumber = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterMeterNumber == null) {
        break missingId;
      }
      IncludeMeterNumberBinding binding_includeRegisterMeterNumber = IncludeMeterNumberBinding.bind(includeRegisterMeterNumber);

      id = R.id.includeRegisterWarrantyAddress;
      View includeRegisterWarrantyAddress = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterWarrantyAddress == null) {
        break missingId;
      }
      IncludeWarrantyAddressBinding binding_includeRegisterWarrantyAddress = IncludeWarrantyAddressBinding.bind(includeRegisterWarrantyAddress);

      id = R.id.includeRegisterWarrantyStore;
      View includeRegisterWarrantyStore = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterWarrantyStore == null) {
        break missingId;
      }
      IncludeWarrantyStoreBinding binding_includeRegisterWarrantyStore = IncludeWarrantyStoreBinding.bind(includeRegisterWarrantyStore);

      id = R.id.includeRegisterWarrantyTakeCamera;
      View includeRegisterWarrantyTakeCamera = ViewBindings.findChildViewById(rootView, id);
      if (includeRegisterWarrantyTakeCamera == null) {
        break missingId;
      }
      // This is the last include; from here on, the lookups return plain widgets that are stored
      // as they are.
      IncludeWarrantyTakeCameraBinding binding_includeRegisterWarrantyTakeCamera = IncludeWarrantyTakeCameraBinding.bind(includeRegisterWarrantyTakeCamera);

      id = R.id.lineToolbarRegister;
      View lineToolbarRegister = ViewBindings.findChildViewById(rootView, id);
      if (lineToolbarRegister == null) {
        break missingId;
      }

      id = R.id.recyclerRegisterPersonalInform;
      RecyclerView recyclerRegisterPersonalInform = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRegisterPersonalInform == null) {
        break missingId;
      }

      id = R.id.textMemberInfoTitle;
      TextView textMemberInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMemberInfoTitle == null) {
        break missingId;
      }

      id = R.id.toolbarRegister;
      BaseToolbar toolbarRegister = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRegister == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, with the seven nested bindings between the
      // button and the divider; the root cast needs a ConstraintLayout root.
      return new ActivityRegisterNotBluetoothMeterBinding((ConstraintLayout) rootView,
          btnRegisterNext, binding_includeRegisterAboveAllInfo,
          binding_includeRegisterCouponBirthCheckBox, binding_includeRegisterMemberRightInterests,
          binding_includeRegisterMeterNumber, binding_includeRegisterWarrantyAddress,
          binding_includeRegisterWarrantyStore, binding_includeRegisterWarrantyTakeCamera,
          lineToolbarRegister, recyclerRegisterPersonalInform, textMemberInfoTitle, toolbarRegister);
    }
    // Example: a tree lacking includeRegisterMeterNumber passes the first four checks, leaves id
    // at R.id.includeRegisterMeterNumber, and throws with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

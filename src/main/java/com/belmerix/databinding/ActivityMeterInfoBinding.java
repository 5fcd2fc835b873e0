/*
 * Gives typed access to the views of activity_meter_info. inflate builds the layout and passes its
 * root to bind. bind finds each view by id, in a fixed order, and wraps the four included layouts
 * in their own bindings. Only when every view is present does it call the private constructor.
 * Otherwise it throws an NPE naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds activity_meter_info: toolbar, meter icon, model and warranty lists, the China-only notice,
 * and the three bottom sheets (start warranty, register menu, register done) that share one dim
 * background view. The root is a CoordinatorLayout so BottomSheetBehavior.from finds each sheet.
 */
public final class ActivityMeterInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the CoordinatorLayout the layout must have
   * at its root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView imgMeterInfoMeterIcon;

  /**
   * The four include fields hold the child bindings, not the include Views, so their inner views
   * are reached through these objects.
   */
  @NonNull
  public final IncludeMeterRegisterMenuBinding includeMeterInfoRegisterMenu;

  @NonNull
  public final IncludeMeterRegisterDoneBinding includeMeterInfoRegisterMeterDone;

  @NonNull
  public final IncludeRegisterMeterBinding includeMeterInfoStartWarranty;

  @NonNull
  public final IncludeToobarBtnBinding includeMeterInfoToolbar;

  @NonNull
  public final RecyclerView recyclerMeterInfoMeterModel;

  @NonNull
  public final RecyclerView recyclerMeterInfoMeterWarranty;

  @NonNull
  public final AppCompatTextView textChinaNotUseInfo;

  @NonNull
  public final View viewMeterInfoTransparencyBackground;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ActivityMeterInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView imgMeterInfoMeterIcon,
      @NonNull IncludeMeterRegisterMenuBinding includeMeterInfoRegisterMenu,
      @NonNull IncludeMeterRegisterDoneBinding includeMeterInfoRegisterMeterDone,
      @NonNull IncludeRegisterMeterBinding includeMeterInfoStartWarranty,
      @NonNull IncludeToobarBtnBinding includeMeterInfoToolbar,
      @NonNull RecyclerView recyclerMeterInfoMeterModel,
      @NonNull RecyclerView recyclerMeterInfoMeterWarranty,
      @NonNull AppCompatTextView textChinaNotUseInfo,
      @NonNull View viewMeterInfoTransparencyBackground) {
    this.rootView = rootView;
    this.imgMeterInfoMeterIcon = imgMeterInfoMeterIcon;
    this.includeMeterInfoRegisterMenu = includeMeterInfoRegisterMenu;
    this.includeMeterInfoRegisterMeterDone = includeMeterInfoRegisterMeterDone;
    this.includeMeterInfoStartWarranty = includeMeterInfoStartWarranty;
    this.includeMeterInfoToolbar = includeMeterInfoToolbar;
    this.recyclerMeterInfoMeterModel = recyclerMeterInfoMeterModel;
    this.recyclerMeterInfoMeterWarranty = recyclerMeterInfoMeterWarranty;
    this.textChinaNotUseInfo = textChinaNotUseInfo;
    this.viewMeterInfoTransparencyBackground = viewMeterInfoTransparencyBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_meter_info, parent, false);
    // Adding the view here, rather than passing true to inflate, keeps root as this layout's own
    // root. inflate with attach true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterInfoBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Any failed lookup breaks out of this block, skipping the return. id still holds the id that
    // failed.
    missingId: {
      id = R.id.imgMeterInfoMeterIcon;
      // This lookup searches the views under rootView.
      AppCompatImageView imgMeterInfoMeterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgMeterInfoMeterIcon == null) {
        break missingId;
      }

      id = R.id.includeMeterInfoRegisterMenu;
      // Found by the include tag's id. The child binding below then resolves the views inside it.
      View includeMeterInfoRegisterMenu = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterInfoRegisterMenu == null) {
        break missingId;
      }
      // The included layout's own views are resolved by its binding now.
      IncludeMeterRegisterMenuBinding binding_includeMeterInfoRegisterMenu = IncludeMeterRegisterMenuBinding.bind(includeMeterInfoRegisterMenu);

      id = R.id.includeMeterInfoRegisterMeterDone;
      View includeMeterInfoRegisterMeterDone = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterInfoRegisterMeterDone == null) {
        break missingId;
      }
      // The included layout's own views are resolved by its binding now.
      IncludeMeterRegisterDoneBinding binding_includeMeterInfoRegisterMeterDone = IncludeMeterRegisterDoneBinding.bind(includeMeterInfoRegisterMeterDone);

      id = R.id.includeMeterInfoStartWarranty;
      View includeMeterInfoStartWarranty = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterInfoStartWarranty == null) {
        break missingId;
      }
      // The included layout's own views are resolved by its binding now.
      IncludeRegisterMeterBinding binding_includeMeterInfoStartWarranty = IncludeRegisterMeterBinding.bind(includeMeterInfoStartWarranty);

      id = R.id.includeMeterInfoToolbar;
      View includeMeterInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeMeterInfoToolbar == null) {
        break missingId;
      }
      // The included layout's own views are resolved by its binding now.
      IncludeToobarBtnBinding binding_includeMeterInfoToolbar = IncludeToobarBtnBinding.bind(includeMeterInfoToolbar);

      id = R.id.recyclerMeterInfoMeterModel;
      // The two lists are looked up separately, so either one missing names its own id.
      RecyclerView recyclerMeterInfoMeterModel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeterInfoMeterModel == null) {
        break missingId;
      }

      id = R.id.recyclerMeterInfoMeterWarranty;
      RecyclerView recyclerMeterInfoMeterWarranty = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeterInfoMeterWarranty == null) {
        break missingId;
      }

      id = R.id.textChinaNotUseInfo;
      AppCompatTextView textChinaNotUseInfo = ViewBindings.findChildViewById(rootView, id);
      if (textChinaNotUseInfo == null) {
        break missingId;
      }

      id = R.id.viewMeterInfoTransparencyBackground;
      // This is the last lookup, so reaching the return means all nine views were found.
      View viewMeterInfoTransparencyBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewMeterInfoTransparencyBackground == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ActivityMeterInfoBinding((CoordinatorLayout) rootView,
          imgMeterInfoMeterIcon,
          binding_includeMeterInfoRegisterMenu,
          binding_includeMeterInfoRegisterMeterDone,
          binding_includeMeterInfoStartWarranty,
          binding_includeMeterInfoToolbar,
          recyclerMeterInfoMeterModel,
          recyclerMeterInfoMeterWarranty,
          textChinaNotUseInfo,
          viewMeterInfoTransparencyBackground);
    }
    // getResourceName gives the package:type/entry form of the id, which is more readable in the
    // message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // This is thrown only when a lookup failed. If several views are missing, only the first in
    // lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the point redeem store layout, so callers reach them
 * without repeated id lookups. A caller gets an instance from an inflate method, which inflates
 * the layout and hands its root to bind, or calls bind directly on a root inflated elsewhere. bind
 * looks up each required view in a fixed order. It then either builds the instance from all of
 * them or throws a NullPointerException naming the first id it could not find. Every reference is
 * final, so one instance always describes one view tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityPointRedeemStoreBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the passed view to LinearLayout, so
   * the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPointUseCancel;

  @NonNull
  public final Button btnPointUseRedeemNow;

  @NonNull
  public final EditText etUseDollar;

  @NonNull
  public final LinearLayout llPointDetail;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout llPointRedeemStoreRoot;

  @NonNull
  public final LinearLayout llPpintUseBtns;

  @NonNull
  public final TextView tvEventProvider;

  @NonNull
  public final TextView tvEventRule;

  @NonNull
  public final TextView tvLeftPoint;

  @NonNull
  public final TextView tvPointWarning;

  @NonNull
  public final TextView tvRedeemAmount;

  @NonNull
  public final TextView tvRedeemUnit;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvUseName;

  @NonNull
  public final TextView tvUsePoint;

  /**
   * Plain View with no narrower type, so only View members are reachable through it; the same
   * holds for view12.
   */
  @NonNull
  public final View view11;

  @NonNull
  public final View view12;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ActivityPointRedeemStoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPointUseCancel, @NonNull Button btnPointUseRedeemNow,
      @NonNull EditText etUseDollar, @NonNull LinearLayout llPointDetail,
      @NonNull LinearLayout llPointRedeemStoreRoot, @NonNull LinearLayout llPpintUseBtns,
      @NonNull TextView tvEventProvider, @NonNull TextView tvEventRule, @NonNull TextView tvLeftPoint,
      @NonNull TextView tvPointWarning, @NonNull TextView tvRedeemAmount,
      @NonNull TextView tvRedeemUnit, @NonNull TextView tvStoreName, @NonNull TextView tvUseName,
      @NonNull TextView tvUsePoint, @NonNull View view11, @NonNull View view12) {
    this.rootView = rootView;
    this.btnPointUseCancel = btnPointUseCancel;
    this.btnPointUseRedeemNow = btnPointUseRedeemNow;
    this.etUseDollar = etUseDollar;
    this.llPointDetail = llPointDetail;
    this.llPointRedeemStoreRoot = llPointRedeemStoreRoot;
    this.llPpintUseBtns = llPpintUseBtns;
    this.tvEventProvider = tvEventProvider;
    this.tvEventRule = tvEventRule;
    this.tvLeftPoint = tvLeftPoint;
    this.tvPointWarning = tvPointWarning;
    this.tvRedeemAmount = tvRedeemAmount;
    this.tvRedeemUnit = tvRedeemUnit;
    this.tvStoreName = tvStoreName;
    this.tvUseName = tvUseName;
    this.tvUsePoint = tvUsePoint;
    this.view11 = view11;
    this.view12 = view12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding; the return type is narrowed to LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityPointRedeemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there is no container to build the root's layout params from,
    // and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointRedeemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent without attaching; attaching happens separately below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_redeem_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh tree goes through the same checks as a root inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityPointRedeemStoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in field order and the first null lookup leaves the block, so only the first
    // missing id is reported even if several views are absent.
    missingId: {
      id = R.id.btn_point_use_cancel;
      // findChildViewById searches beneath rootView for this id; a null result means the inflated
      // layout has no view with it.
      Button btnPointUseCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPointUseCancel == null) {
        break missingId;
      }

      id = R.id.btn_point_use_redeem_now;
      Button btnPointUseRedeemNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPointUseRedeemNow == null) {
        break missingId;
      }

      id = R.id.et_use_dollar;
      EditText etUseDollar = ViewBindings.findChildViewById(rootView, id);
      if (etUseDollar == null) {
        break missingId;
      }

      id = R.id.ll_point_detail;
      LinearLayout llPointDetail = ViewBindings.findChildViewById(rootView, id);
      if (llPointDetail == null) {
        break missingId;
      }

      // This cast runs after the first four lookups, so a root that is not a LinearLayout throws
      // ClassCastException here and the later ids are never checked.
      LinearLayout llPointRedeemStoreRoot = (LinearLayout) rootView;

      id = R.id.ll_ppint_use_btns;
      LinearLayout llPpintUseBtns = ViewBindings.findChildViewById(rootView, id);
      if (llPpintUseBtns == null) {
        break missingId;
      }

      id = R.id.tv_event_provider;
      TextView tvEventProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvEventProvider == null) {
        break missingId;
      }

      id = R.id.tv_event_rule;
      TextView tvEventRule = ViewBindings.findChildViewById(rootView, id);
      if (tvEventRule == null) {
        break missingId;
      }

      id = R.id.tv_left_point;
      TextView tvLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftPoint == null) {
        break missingId;
      }

      id = R.id.tv_point_warning;
      TextView tvPointWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvPointWarning == null) {
        break missingId;
      }

      id = R.id.tv_redeem_amount;
      TextView tvRedeemAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemAmount == null) {
        break missingId;
      }

      id = R.id.tv_redeem_unit;
      TextView tvRedeemUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemUnit == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_use_name;
      TextView tvUseName = ViewBindings.findChildViewById(rootView, id);
      if (tvUseName == null) {
        break missingId;
      }

      id = R.id.tv_use_point;
      TextView tvUsePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvUsePoint == null) {
        break missingId;
      }

      id = R.id.view11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      // Every local is non-null at this point, because each lookup above leaves the block on null.
      return new ActivityPointRedeemStoreBinding((LinearLayout) rootView, btnPointUseCancel,
          btnPointUseRedeemNow, etUseDollar, llPointDetail, llPointRedeemStoreRoot, llPpintUseBtns,
          tvEventProvider, tvEventRule, tvLeftPoint, tvPointWarning, tvRedeemAmount, tvRedeemUnit,
          tvStoreName, tvUseName, tvUsePoint, view11, view12);
    }
    // id still holds the last id assigned before the break, which is the missing one;
    // getResourceName turns it into package:type/entry form, so a missing et_use_dollar gives a
    // message ending in com.belmerix:id/et_use_dollar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the point transaction history layout, exposing its image, list, text and divider views as
 * final fields, plus two nested bindings for included layouts. Instances are built only by bind,
 * either directly on an inflated root or through the inflate methods, which inflate the layout and
 * pass its root on. bind resolves each id in a fixed order. For each include it finds the
 * include's root view and hands it to that layout's own bind, so both nested bindings are complete
 * before this one is constructed. Any id not found ends the lookups and raises a
 * NullPointerException naming it.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityPointTransHistoryBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot returns it, and bind requires the passed view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPointTransHistoryPriceTitle;

  /**
   * A nested binding rather than a view: it wraps the root of the included barcode layout, and
   * that layout's children are reached through its own fields.
   */
  @NonNull
  public final IncludeMedFirstBarcodeBinding includePointTransHistoryMedFirstBarcode;

  /**
   * Also a nested binding, for the included toolbar layout; its root is the view found under the
   * include id.
   */
  @NonNull
  public final ToolbarTextTitleBinding includePointTransHistoryToolbar;

  /**
   * Only the RecyclerView itself is bound here; it shows no rows until a caller gives it an
   * adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView recyclerPointTransHistoryBarcode;

  @NonNull
  public final AppCompatTextView textPointTransHistoryBoard;

  @NonNull
  public final AppCompatTextView textPointTransHistoryDateTitle;

  @NonNull
  public final AppCompatTextView textPointTransHistoryDateValue;

  @NonNull
  public final AppCompatTextView textPointTransHistoryItemTitle;

  @NonNull
  public final AppCompatTextView textPointTransHistoryItemValue;

  @NonNull
  public final AppCompatTextView textPointTransHistoryPoint;

  @NonNull
  public final AppCompatTextView textPointTransHistoryPriceTitle;

  @NonNull
  public final AppCompatTextView textPointTransHistoryReceiverTitle;

  @NonNull
  public final AppCompatTextView textPointTransHistoryReceiverValue;

  @NonNull
  public final AppCompatTextView textPointTransHistoryTimeOut;

  @NonNull
  public final AppCompatTextView textPointTransHistoryTransactionIdTitle;

  @NonNull
  public final AppCompatTextView textPointTransHistoryTransactionIdValue;

  @NonNull
  public final AppCompatTextView textPointTransHistoryTransferTitle;

  /**
   * The five dividers are kept as plain View references; bind requires each of them, so removing
   * one from the layout makes bind throw even if no caller uses it.
   */
  @NonNull
  public final View viewPointTransHistoryDivider;

  @NonNull
  public final View viewPointTransHistoryDivider1;

  @NonNull
  public final View viewPointTransHistoryDivider2;

  @NonNull
  public final View viewPointTransHistoryDivider3;

  @NonNull
  public final View viewPointTransHistoryDivider4;

  /**
   * Private; bind is the only caller, passing values it has already null-checked, with both
   * include bindings already built.
   */
  private ActivityPointTransHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPointTransHistoryPriceTitle,
      @NonNull IncludeMedFirstBarcodeBinding includePointTransHistoryMedFirstBarcode,
      @NonNull ToolbarTextTitleBinding includePointTransHistoryToolbar,
      @NonNull RecyclerView recyclerPointTransHistoryBarcode,
      @NonNull AppCompatTextView textPointTransHistoryBoard,
      @NonNull AppCompatTextView textPointTransHistoryDateTitle,
      @NonNull AppCompatTextView textPointTransHistoryDateValue,
      @NonNull AppCompatTextView textPointTransHistoryItemTitle,
      @NonNull AppCompatTextView textPointTransHistoryItemValue,
      @NonNull AppCompatTextView textPointTransHistoryPoint,
      @NonNull AppCompatTextView textPointTransHistoryPriceTitle,
      @NonNull AppCompatTextView textPointTransHistoryReceiverTitle,
      @NonNull AppCompatTextView textPointTransHistoryReceiverValue,
      @NonNull AppCompatTextView textPointTransHistoryTimeOut,
      @NonNull AppCompatTextView textPointTransHistoryTransactionIdTitle,
      @NonNull AppCompatTextView textPointTransHistoryTransactionIdValue,
      @NonNull AppCompatTextView textPointTransHistoryTransferTitle,
      @NonNull View viewPointTransHistoryDivider, @NonNull View viewPointTransHistoryDivider1,
      @NonNull View viewPointTransHistoryDivider2, @NonNull View viewPointTransHistoryDivider3,
      @NonNull View viewPointTransHistoryDivider4) {
    this.rootView = rootView;
    this.imgPointTransHistoryPriceTitle = imgPointTransHistoryPriceTitle;
    this.includePointTransHistoryMedFirstBarcode = includePointTransHistoryMedFirstBarcode;
    this.includePointTransHistoryToolbar = includePointTransHistoryToolbar;
    this.recyclerPointTransHistoryBarcode = recyclerPointTransHistoryBarcode;
    this.textPointTransHistoryBoard = textPointTransHistoryBoard;
    this.textPointTransHistoryDateTitle = textPointTransHistoryDateTitle;
    this.textPointTransHistoryDateValue = textPointTransHistoryDateValue;
    this.textPointTransHistoryItemTitle = textPointTransHistoryItemTitle;
    this.textPointTransHistoryItemValue = textPointTransHistoryItemValue;
    this.textPointTransHistoryPoint = textPointTransHistoryPoint;
    this.textPointTransHistoryPriceTitle = textPointTransHistoryPriceTitle;
    this.textPointTransHistoryReceiverTitle = textPointTransHistoryReceiverTitle;
    this.textPointTransHistoryReceiverValue = textPointTransHistoryReceiverValue;
    this.textPointTransHistoryTimeOut = textPointTransHistoryTimeOut;
    this.textPointTransHistoryTransactionIdTitle = textPointTransHistoryTransactionIdTitle;
    this.textPointTransHistoryTransactionIdValue = textPointTransHistoryTransactionIdValue;
    this.textPointTransHistoryTransferTitle = textPointTransHistoryTransferTitle;
    this.viewPointTransHistoryDivider = viewPointTransHistoryDivider;
    this.viewPointTransHistoryDivider1 = viewPointTransHistoryDivider1;
    this.viewPointTransHistoryDivider2 = viewPointTransHistoryDivider2;
    this.viewPointTransHistoryDivider3 = viewPointTransHistoryDivider3;
    this.viewPointTransHistoryDivider4 = viewPointTransHistoryDivider4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The narrowed return type gives callers the ConstraintLayout without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPointTransHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so there is no container to build the root's layout params from, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointTransHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false, so parent shapes the root's layout params;
    // the root is then attached through addView only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_point_trans_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree is checked exactly like a root inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityPointTransHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first null, so one call reports at most one
    // missing id.
    missingId: {
      id = R.id.imgPointTransHistoryPriceTitle;
      // findChildViewById searches the views under rootView for the id; null means the layout
      // lacks that view.
      ImageView imgPointTransHistoryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgPointTransHistoryPriceTitle == null) {
        break missingId;
      }

      id = R.id.includePointTransHistoryMedFirstBarcode;
      // The include id resolves to the included layout's root view, found like any other child.
      View includePointTransHistoryMedFirstBarcode = ViewBindings.findChildViewById(rootView, id);
      if (includePointTransHistoryMedFirstBarcode == null) {
        break missingId;
      }
      // The nested binding is built at once, before the next id is assigned, so any exception from
      // the nested bind propagates from here and none of the later ids in this method are checked.
      IncludeMedFirstBarcodeBinding binding_includePointTransHistoryMedFirstBarcode = IncludeMedFirstBarcodeBinding.bind(includePointTransHistoryMedFirstBarcode);

      id = R.id.includePointTransHistoryToolbar;
      View includePointTransHistoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includePointTransHistoryToolbar == null) {
        break missingId;
      }
      // The toolbar include follows the same two steps: find the include's root view, then bind
      // its content with that layout's own bind.
      ToolbarTextTitleBinding binding_includePointTransHistoryToolbar = ToolbarTextTitleBinding.bind(includePointTransHistoryToolbar);

      id = R.id.recyclerPointTransHistoryBarcode;
      // The lookup's result type comes from this local, so a view of a different class under this
      // id fails with ClassCastException instead of returning null.
      RecyclerView recyclerPointTransHistoryBarcode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPointTransHistoryBarcode == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryBoard;
      AppCompatTextView textPointTransHistoryBoard = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryBoard == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryDateTitle;
      AppCompatTextView textPointTransHistoryDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryDateTitle == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryDateValue;
      AppCompatTextView textPointTransHistoryDateValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryDateValue == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryItemTitle;
      AppCompatTextView textPointTransHistoryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryItemTitle == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryItemValue;
      AppCompatTextView textPointTransHistoryItemValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryItemValue == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryPoint;
      AppCompatTextView textPointTransHistoryPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryPoint == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryPriceTitle;
      AppCompatTextView textPointTransHistoryPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryPriceTitle == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryReceiverTitle;
      AppCompatTextView textPointTransHistoryReceiverTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryReceiverTitle == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryReceiverValue;
      AppCompatTextView textPointTransHistoryReceiverValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryReceiverValue == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryTimeOut;
      AppCompatTextView textPointTransHistoryTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryTimeOut == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryTransactionIdTitle;
      AppCompatTextView textPointTransHistoryTransactionIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryTransactionIdTitle == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryTransactionIdValue;
      AppCompatTextView textPointTransHistoryTransactionIdValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryTransactionIdValue == null) {
        break missingId;
      }

      id = R.id.textPointTransHistoryTransferTitle;
      AppCompatTextView textPointTransHistoryTransferTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointTransHistoryTransferTitle == null) {
        break missingId;
      }

      // The dividers are checked after all text views; an absent divider is reported the same way
      // as any other missing view.
      id = R.id.viewPointTransHistoryDivider;
      View viewPointTransHistoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewPointTransHistoryDivider == null) {
        break missingId;
      }

      id = R.id.viewPointTransHistoryDivider1;
      View viewPointTransHistoryDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPointTransHistoryDivider1 == null) {
        break missingId;
      }

      id = R.id.viewPointTransHistoryDivider2;
      View viewPointTransHistoryDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPointTransHistoryDivider2 == null) {
        break missingId;
      }

      id = R.id.viewPointTransHistoryDivider3;
      View viewPointTransHistoryDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewPointTransHistoryDivider3 == null) {
        break missingId;
      }

      id = R.id.viewPointTransHistoryDivider4;
      View viewPointTransHistoryDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (viewPointTransHistoryDivider4 == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded, so a root of the wrong type
      // fails with ClassCastException only once all ids have been found; the nested bindings are
      // passed in place of the include views.
      return new ActivityPointTransHistoryBinding((ConstraintLayout) rootView,
          imgPointTransHistoryPriceTitle, binding_includePointTransHistoryMedFirstBarcode,
          binding_includePointTransHistoryToolbar, recyclerPointTransHistoryBarcode,
          textPointTransHistoryBoard, textPointTransHistoryDateTitle,
          textPointTransHistoryDateValue, textPointTransHistoryItemTitle,
          textPointTransHistoryItemValue, textPointTransHistoryPoint,
          textPointTransHistoryPriceTitle, textPointTransHistoryReceiverTitle,
          textPointTransHistoryReceiverValue, textPointTransHistoryTimeOut,
          textPointTransHistoryTransactionIdTitle, textPointTransHistoryTransactionIdValue,
          textPointTransHistoryTransferTitle, viewPointTransHistoryDivider,
          viewPointTransHistoryDivider1, viewPointTransHistoryDivider2,
          viewPointTransHistoryDivider3, viewPointTransHistoryDivider4);
    }
    // id holds the id assigned just before the break; getResourceName gives its package:type/entry
    // form, for example com.belmerix:id/textPointTransHistoryTimeOut when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resolved name; no instance exists at this point, since the
    // constructor call sits inside the block that was left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

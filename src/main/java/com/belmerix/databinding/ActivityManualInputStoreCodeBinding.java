/*
 * Binds the activity_manual_input_store_code layout's views to typed fields, and wraps one
 * included sub-layout in its own IncludeScanQrcodeSkipBinding so its children are reached through
 * that nested object. Both inflate methods end in bind. bind walks the required children in a
 * fixed order and fails on the first absent one with its resource name; otherwise it builds the
 * binding. The ConstraintLayout root serves both as the private root returned by getRoot and as
 * the public constraintManualInputStoreCodeRootView field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityManualInputStoreCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintManualInputStoreCodeRootView;

  @NonNull
  public final AppCompatEditText editManualInputStoreCodeInputCode;

  @NonNull
  public final AppCompatImageView imgManualInputStoreCodeGoBack;

  @NonNull
  public final AppCompatImageView imgManualInputStoreCodeScan;

  /**
   * A binding object, not a View. bind locates the include's root by id and passes it to
   * IncludeScanQrcodeSkipBinding.bind, keeping only the result.
   */
  @NonNull
  public final IncludeScanQrcodeSkipBinding includeManualInputStoreCodeSkip;

  @NonNull
  public final AppCompatTextView textManualInputStoreCodeNext;

  @NonNull
  public final AppCompatTextView textManualInputStoreCodeScanCode;

  @NonNull
  public final AppCompatTextView textManualInputStoreCodeTitle;

  private ActivityManualInputStoreCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintManualInputStoreCodeRootView,
      @NonNull AppCompatEditText editManualInputStoreCodeInputCode,
      @NonNull AppCompatImageView imgManualInputStoreCodeGoBack,
      @NonNull AppCompatImageView imgManualInputStoreCodeScan,
      @NonNull IncludeScanQrcodeSkipBinding includeManualInputStoreCodeSkip,
      @NonNull AppCompatTextView textManualInputStoreCodeNext,
      @NonNull AppCompatTextView textManualInputStoreCodeScanCode,
      @NonNull AppCompatTextView textManualInputStoreCodeTitle) {
    this.rootView = rootView;
    this.constraintManualInputStoreCodeRootView = constraintManualInputStoreCodeRootView;
    this.editManualInputStoreCodeInputCode = editManualInputStoreCodeInputCode;
    this.imgManualInputStoreCodeGoBack = imgManualInputStoreCodeGoBack;
    this.imgManualInputStoreCodeScan = imgManualInputStoreCodeScan;
    this.includeManualInputStoreCodeSkip = includeManualInputStoreCodeSkip;
    this.textManualInputStoreCodeNext = textManualInputStoreCodeNext;
    this.textManualInputStoreCodeScanCode = textManualInputStoreCodeScanCode;
    this.textManualInputStoreCodeTitle = textManualInputStoreCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent. The caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static ActivityManualInputStoreCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualInputStoreCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters, and the inflater never attaches.
    // Attaching happens explicitly below and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_manual_input_store_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualInputStoreCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Uses the root directly, so a root that is not a ConstraintLayout fails this cast with
      // ClassCastException before any child is looked up.
      ConstraintLayout constraintManualInputStoreCodeRootView = (ConstraintLayout) rootView;

      // Setting id before each search is what lets a break report the right view. Lookups run top
      // to bottom, so when several views are absent only the first in this order is named.
      id = R.id.editManualInputStoreCodeInputCode;
      AppCompatEditText editManualInputStoreCodeInputCode = ViewBindings.findChildViewById(rootView, id);
      if (editManualInputStoreCodeInputCode == null) {
        break missingId;
      }

      id = R.id.imgManualInputStoreCodeGoBack;
      AppCompatImageView imgManualInputStoreCodeGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgManualInputStoreCodeGoBack == null) {
        break missingId;
      }

      id = R.id.imgManualInputStoreCodeScan;
      AppCompatImageView imgManualInputStoreCodeScan = ViewBindings.findChildViewById(rootView, id);
      if (imgManualInputStoreCodeScan == null) {
        break missingId;
      }

      id = R.id.includeManualInputStoreCodeSkip;
      // Typed as a plain View because it is handed on rather than kept. Only its presence is
      // checked at this point.
      View includeManualInputStoreCodeSkip = ViewBindings.findChildViewById(rootView, id);
      if (includeManualInputStoreCodeSkip == null) {
        break missingId;
      }
      // The nested bind runs before the remaining three lookups. So anything it raises about the
      // included layout's content comes ahead of a missing Next, ScanCode or Title view.
      IncludeScanQrcodeSkipBinding binding_includeManualInputStoreCodeSkip = IncludeScanQrcodeSkipBinding.bind(includeManualInputStoreCodeSkip);

      id = R.id.textManualInputStoreCodeNext;
      AppCompatTextView textManualInputStoreCodeNext = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputStoreCodeNext == null) {
        break missingId;
      }

      id = R.id.textManualInputStoreCodeScanCode;
      AppCompatTextView textManualInputStoreCodeScanCode = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputStoreCodeScanCode == null) {
        break missingId;
      }

      id = R.id.textManualInputStoreCodeTitle;
      AppCompatTextView textManualInputStoreCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputStoreCodeTitle == null) {
        break missingId;
      }

      // Built only after every check and the nested bind have passed. The root is passed twice, as
      // the private root and as the public layout field.
      return new ActivityManualInputStoreCodeBinding((ConstraintLayout) rootView,
          constraintManualInputStoreCodeRootView, editManualInputStoreCodeInputCode,
          imgManualInputStoreCodeGoBack, imgManualInputStoreCodeScan,
          binding_includeManualInputStoreCodeSkip, textManualInputStoreCodeNext,
          textManualInputStoreCodeScanCode, textManualInputStoreCodeTitle);
    }
    // id still holds the last value assigned before the break, which is the absent view's id.
    // getResourceName renders it in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

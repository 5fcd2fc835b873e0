/*
 * Binds one health-data list row: a ConstraintLayout root holding a Guideline, three
 * AppCompatImageViews and ten AppCompatTextViews, all kept as final fields. inflate creates
 * R.layout.item_health_data_list and passes the result to bind; callers may also bind a view they
 * inflated themselves. bind resolves the fourteen children by id in a fixed order and calls the
 * private constructor only when every one is found. The first absent id ends the lookups and
 * becomes the text of a NullPointerException. The binding stores references only and exposes the
 * root through getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemHealthDataListBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot, which returns the ConstraintLayout type
   * directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is bound like any other child, so removing it from the layout makes bind throw
   * even though it shows no content.
   */
  @NonNull
  public final Guideline guideLineHealthDataList;

  /**
   * Public final child fields are set once in the constructor. They are never null, since bind
   * constructs an instance only after all fourteen lookups succeed.
   */
  @NonNull
  public final AppCompatImageView imgItemHealthDataListDbp;

  @NonNull
  public final AppCompatImageView imgItemHealthDataListDmsIcon;

  @NonNull
  public final AppCompatImageView imgItemHealthDataListSbp;

  @NonNull
  public final AppCompatTextView textItemHealthDataListDbpBottom;

  @NonNull
  public final AppCompatTextView textItemHealthDataListDbpValue;

  @NonNull
  public final AppCompatTextView textItemHealthDataListDmsName;

  @NonNull
  public final AppCompatTextView textItemHealthDataListIsSync;

  @NonNull
  public final AppCompatTextView textItemHealthDataListMmHG;

  @NonNull
  public final AppCompatTextView textItemHealthDataListPlusTitle;

  @NonNull
  public final AppCompatTextView textItemHealthDataListPlusValue;

  @NonNull
  public final AppCompatTextView textItemHealthDataListSbpValue;

  @NonNull
  public final AppCompatTextView textItemHealthDataListSwitch;

  @NonNull
  public final AppCompatTextView textItemHealthDataListTimeValue;

  /**
   * Private constructor: every instance comes from bind, which has already null-checked each of
   * the fourteen child arguments and cast the root. The constructor stores them without further
   * checks.
   */
  private ItemHealthDataListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineHealthDataList,
      @NonNull AppCompatImageView imgItemHealthDataListDbp,
      @NonNull AppCompatImageView imgItemHealthDataListDmsIcon,
      @NonNull AppCompatImageView imgItemHealthDataListSbp,
      @NonNull AppCompatTextView textItemHealthDataListDbpBottom,
      @NonNull AppCompatTextView textItemHealthDataListDbpValue,
      @NonNull AppCompatTextView textItemHealthDataListDmsName,
      @NonNull AppCompatTextView textItemHealthDataListIsSync,
      @NonNull AppCompatTextView textItemHealthDataListMmHG,
      @NonNull AppCompatTextView textItemHealthDataListPlusTitle,
      @NonNull AppCompatTextView textItemHealthDataListPlusValue,
      @NonNull AppCompatTextView textItemHealthDataListSbpValue,
      @NonNull AppCompatTextView textItemHealthDataListSwitch,
      @NonNull AppCompatTextView textItemHealthDataListTimeValue) {
    this.rootView = rootView;
    this.guideLineHealthDataList = guideLineHealthDataList;
    this.imgItemHealthDataListDbp = imgItemHealthDataListDbp;
    this.imgItemHealthDataListDmsIcon = imgItemHealthDataListDmsIcon;
    this.imgItemHealthDataListSbp = imgItemHealthDataListSbp;
    this.textItemHealthDataListDbpBottom = textItemHealthDataListDbpBottom;
    this.textItemHealthDataListDbpValue = textItemHealthDataListDbpValue;
    this.textItemHealthDataListDmsName = textItemHealthDataListDmsName;
    this.textItemHealthDataListIsSync = textItemHealthDataListIsSync;
    this.textItemHealthDataListMmHG = textItemHealthDataListMmHG;
    this.textItemHealthDataListPlusTitle = textItemHealthDataListPlusTitle;
    this.textItemHealthDataListPlusValue = textItemHealthDataListPlusValue;
    this.textItemHealthDataListSbpValue = textItemHealthDataListSbpValue;
    this.textItemHealthDataListSwitch = textItemHealthDataListSwitch;
    this.textItemHealthDataListTimeValue = textItemHealthDataListTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHealthDataListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false): with no parent there are no parent-derived
    // layout params, and the row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the row itself; a non-null
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.item_health_data_list, parent, false);
    // Attaching happens before bind, so a bind failure leaves the row already added to parent.
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthDataListBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds that view's id.
    int id;
    // Each null lookup breaks out of this block with id naming that view; only a full pass through
    // all fourteen lookups reaches the return.
    missingId: {
      // The order here decides which id is reported. For example, if guideLineHealthDataList and
      // textItemHealthDataListSwitch are both absent, the break happens at this first check and
      // the message names the guideline.
      id = R.id.guideLineHealthDataList;
      // The found view is cast to Guideline through the generic return type, so a different view
      // class under this id throws ClassCastException rather than breaking.
      Guideline guideLineHealthDataList = ViewBindings.findChildViewById(rootView, id);
      if (guideLineHealthDataList == null) {
        break missingId;
      }

      id = R.id.imgItemHealthDataListDbp;
      AppCompatImageView imgItemHealthDataListDbp = ViewBindings.findChildViewById(rootView, id);
      if (imgItemHealthDataListDbp == null) {
        break missingId;
      }

      id = R.id.imgItemHealthDataListDmsIcon;
      AppCompatImageView imgItemHealthDataListDmsIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgItemHealthDataListDmsIcon == null) {
        break missingId;
      }

      id = R.id.imgItemHealthDataListSbp;
      AppCompatImageView imgItemHealthDataListSbp = ViewBindings.findChildViewById(rootView, id);
      if (imgItemHealthDataListSbp == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListDbpBottom;
      AppCompatTextView textItemHealthDataListDbpBottom = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListDbpBottom == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListDbpValue;
      AppCompatTextView textItemHealthDataListDbpValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListDbpValue == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListDmsName;
      AppCompatTextView textItemHealthDataListDmsName = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListDmsName == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListIsSync;
      AppCompatTextView textItemHealthDataListIsSync = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListIsSync == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListMmHG;
      AppCompatTextView textItemHealthDataListMmHG = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListMmHG == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListPlusTitle;
      AppCompatTextView textItemHealthDataListPlusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListPlusTitle == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListPlusValue;
      AppCompatTextView textItemHealthDataListPlusValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListPlusValue == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListSbpValue;
      AppCompatTextView textItemHealthDataListSbpValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListSbpValue == null) {
        break missingId;
      }

      id = R.id.textItemHealthDataListSwitch;
      AppCompatTextView textItemHealthDataListSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListSwitch == null) {
        break missingId;
      }

      // Last lookup: passing it means all fourteen children are non-null.
      id = R.id.textItemHealthDataListTimeValue;
      AppCompatTextView textItemHealthDataListTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemHealthDataListTimeValue == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root element; otherwise ClassCastException is
      // thrown after all lookups have succeeded.
      return new ItemHealthDataListBinding((ConstraintLayout) rootView, guideLineHealthDataList,
          imgItemHealthDataListDbp, imgItemHealthDataListDmsIcon, imgItemHealthDataListSbp,
          textItemHealthDataListDbpBottom, textItemHealthDataListDbpValue,
          textItemHealthDataListDmsName, textItemHealthDataListIsSync, textItemHealthDataListMmHG,
          textItemHealthDataListPlusTitle, textItemHealthDataListPlusValue,
          textItemHealthDataListSbpValue, textItemHealthDataListSwitch,
          textItemHealthDataListTimeValue);
    }
    // Reached only by a break, so id still holds the failed lookup's id, which getResourceName
    // expands to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends that name to the fixed prefix. For example, a missing
    // textItemHealthDataListIsSync yields a message ending in that id's package:id/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

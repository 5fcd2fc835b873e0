/*
 * Wraps the inflated redeem-execute layout in an object that holds one typed reference per
 * required view, so callers reach the views through fields instead of repeated lookups. The
 * inflate methods create the view tree from the layout resource and hand its root to bind, which
 * is the single place the views are located. bind walks the ids in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. Instances are immutable after
 * construction and share no state, and the two included layouts are exposed through their own
 * binding objects rather than as plain views.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binding for activity_point_redeem_excute (the layout name keeps its "excute" spelling): toolbar,
 * the redeemed item's picture and texts inside a scroll view, the barcode list with its title and
 * time-out text, and the orange button below. The toolbar and the button are included layouts held
 * as nested bindings.
 */
public final class ActivityPointRedeemExcuteBinding implements ViewBinding {
  /**
   * The same object that was handed to bind, cast to ConstraintLayout, and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; the visibility set on it is applied to every
   * view it references, so switching this group or either of the two below changes all of its
   * listed views at once.
   */
  @NonNull
  public final Group groupPointRedeemExecuteEventHide;

  @NonNull
  public final Group groupPointRedeemExecuteEventShow;

  @NonNull
  public final Group groupPointRedeemExecuteNoPic;

  @NonNull
  public final AppCompatImageView imgPointRedeemExecutePic;

  /**
   * Held as the nested binding built from the included layout's root, not as a View, so the
   * included views are reached through this object's fields.
   */
  @NonNull
  public final IncludeOrangeButtonBinding includePointRedeemExecuteOrangeBtn;

  @NonNull
  public final ToolbarTextTitleBinding includePointRedeemExecuteToolbar;

  /**
   * bind sets no adapter on the list, so it shows no rows until one is supplied elsewhere.
   */
  @NonNull
  public final RecyclerView recyclerPointRedeemExecuteBarCodeValue;

  /**
   * The text views are found by searching the whole tree under the root, so being nested inside
   * this scroll view does not affect their lookups.
   */
  @NonNull
  public final ScrollView scrollPointRedeemExecute;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteBarCodeTimeOut;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteBarCodeTitle;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteDateTimeRedeemValue;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteDiscountCurrency;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteDiscountUnit;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteDiscountValue;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteItemContent;

  @NonNull
  public final AppCompatTextView textPointRedeemExecutePointUseValue;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteProviderValue;

  @NonNull
  public final AppCompatTextView textPointRedeemExecuteTransValue;

  /**
   * Only stores the references; being private, it is reached only through bind, which has already
   * checked every argument for null.
   */
  private ActivityPointRedeemExcuteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupPointRedeemExecuteEventHide,
      @NonNull Group groupPointRedeemExecuteEventShow,
      @NonNull Group groupPointRedeemExecuteNoPic,
      @NonNull AppCompatImageView imgPointRedeemExecutePic,
      @NonNull IncludeOrangeButtonBinding includePointRedeemExecuteOrangeBtn,
      @NonNull ToolbarTextTitleBinding includePointRedeemExecuteToolbar,
      @NonNull RecyclerView recyclerPointRedeemExecuteBarCodeValue,
      @NonNull ScrollView scrollPointRedeemExecute,
      @NonNull AppCompatTextView textPointRedeemExecuteBarCodeTimeOut,
      @NonNull AppCompatTextView textPointRedeemExecuteBarCodeTitle,
      @NonNull AppCompatTextView textPointRedeemExecuteDateTimeRedeemValue,
      @NonNull AppCompatTextView textPointRedeemExecuteDiscountCurrency,
      @NonNull AppCompatTextView textPointRedeemExecuteDiscountUnit,
      @NonNull AppCompatTextView textPointRedeemExecuteDiscountValue,
      @NonNull AppCompatTextView textPointRedeemExecuteItemContent,
      @NonNull AppCompatTextView textPointRedeemExecutePointUseValue,
      @NonNull AppCompatTextView textPointRedeemExecuteProviderValue,
      @NonNull AppCompatTextView textPointRedeemExecuteTransValue) {
    this.rootView = rootView;
    this.groupPointRedeemExecuteEventHide = groupPointRedeemExecuteEventHide;
    this.groupPointRedeemExecuteEventShow = groupPointRedeemExecuteEventShow;
    this.groupPointRedeemExecuteNoPic = groupPointRedeemExecuteNoPic;
    this.imgPointRedeemExecutePic = imgPointRedeemExecutePic;
    this.includePointRedeemExecuteOrangeBtn = includePointRedeemExecuteOrangeBtn;
    this.includePointRedeemExecuteToolbar = includePointRedeemExecuteToolbar;
    this.recyclerPointRedeemExecuteBarCodeValue = recyclerPointRedeemExecuteBarCodeValue;
    this.scrollPointRedeemExecute = scrollPointRedeemExecute;
    this.textPointRedeemExecuteBarCodeTimeOut = textPointRedeemExecuteBarCodeTimeOut;
    this.textPointRedeemExecuteBarCodeTitle = textPointRedeemExecuteBarCodeTitle;
    this.textPointRedeemExecuteDateTimeRedeemValue = textPointRedeemExecuteDateTimeRedeemValue;
    this.textPointRedeemExecuteDiscountCurrency = textPointRedeemExecuteDiscountCurrency;
    this.textPointRedeemExecuteDiscountUnit = textPointRedeemExecuteDiscountUnit;
    this.textPointRedeemExecuteDiscountValue = textPointRedeemExecuteDiscountValue;
    this.textPointRedeemExecuteItemContent = textPointRedeemExecuteItemContent;
    this.textPointRedeemExecutePointUseValue = textPointRedeemExecutePointUseValue;
    this.textPointRedeemExecuteProviderValue = textPointRedeemExecuteProviderValue;
    this.textPointRedeemExecuteTransValue = textPointRedeemExecuteTransValue;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the ConstraintLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams from the root's layout_ attributes, and
   * the returned root is detached, for example ready to pass to setContentView.
   */
  @NonNull
  public static ActivityPointRedeemExcuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointRedeemExcuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than the parent, and the parent only supplies LayoutParams; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_point_redeem_excute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a required view is missing, the root is already in the
    // parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Beyond the null checks, a view that is present but of a different class than its field throws
   * ClassCastException at the assignment, because findChildViewById is generic and the cast
   * happens at each call site.
   */
  @NonNull
  public static ActivityPointRedeemExcuteBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it still names the view that
      // failed; reordering these pairs only changes which missing view is reported first.
      id = R.id.groupPointRedeemExecuteEventHide;
      Group groupPointRedeemExecuteEventHide = ViewBindings.findChildViewById(rootView, id);
      if (groupPointRedeemExecuteEventHide == null) {
        break missingId;
      }

      id = R.id.groupPointRedeemExecuteEventShow;
      Group groupPointRedeemExecuteEventShow = ViewBindings.findChildViewById(rootView, id);
      if (groupPointRedeemExecuteEventShow == null) {
        break missingId;
      }

      id = R.id.groupPointRedeemExecuteNoPic;
      Group groupPointRedeemExecuteNoPic = ViewBindings.findChildViewById(rootView, id);
      if (groupPointRedeemExecuteNoPic == null) {
        break missingId;
      }

      id = R.id.imgPointRedeemExecutePic;
      AppCompatImageView imgPointRedeemExecutePic = ViewBindings.findChildViewById(rootView, id);
      if (imgPointRedeemExecutePic == null) {
        break missingId;
      }

      // The include tag's id is looked up as a plain View, because only the nested binding knows
      // the types inside the included layout.
      id = R.id.includePointRedeemExecuteOrangeBtn;
      View includePointRedeemExecuteOrangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (includePointRedeemExecuteOrangeBtn == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out, since it is not a null result
      // and does not reach the missingId message below.
      IncludeOrangeButtonBinding binding_includePointRedeemExecuteOrangeBtn = IncludeOrangeButtonBinding.bind(includePointRedeemExecuteOrangeBtn);

      id = R.id.includePointRedeemExecuteToolbar;
      View includePointRedeemExecuteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includePointRedeemExecuteToolbar == null) {
        break missingId;
      }
      // Same two steps as the orange button: find the include's root by its id, then build the
      // nested binding from it.
      ToolbarTextTitleBinding binding_includePointRedeemExecuteToolbar = ToolbarTextTitleBinding.bind(includePointRedeemExecuteToolbar);

      id = R.id.recyclerPointRedeemExecuteBarCodeValue;
      RecyclerView recyclerPointRedeemExecuteBarCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPointRedeemExecuteBarCodeValue == null) {
        break missingId;
      }

      id = R.id.scrollPointRedeemExecute;
      ScrollView scrollPointRedeemExecute = ViewBindings.findChildViewById(rootView, id);
      if (scrollPointRedeemExecute == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteBarCodeTimeOut;
      AppCompatTextView textPointRedeemExecuteBarCodeTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteBarCodeTimeOut == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteBarCodeTitle;
      AppCompatTextView textPointRedeemExecuteBarCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteBarCodeTitle == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteDateTimeRedeemValue;
      AppCompatTextView textPointRedeemExecuteDateTimeRedeemValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteDateTimeRedeemValue == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteDiscountCurrency;
      AppCompatTextView textPointRedeemExecuteDiscountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteDiscountCurrency == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteDiscountUnit;
      AppCompatTextView textPointRedeemExecuteDiscountUnit = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteDiscountUnit == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteDiscountValue;
      AppCompatTextView textPointRedeemExecuteDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteDiscountValue == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteItemContent;
      AppCompatTextView textPointRedeemExecuteItemContent = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteItemContent == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecutePointUseValue;
      AppCompatTextView textPointRedeemExecutePointUseValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecutePointUseValue == null) {
        break missingId;
      }

      id = R.id.textPointRedeemExecuteProviderValue;
      AppCompatTextView textPointRedeemExecuteProviderValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteProviderValue == null) {
        break missingId;
      }

      // Last lookup; for example, if only this view is missing, 17 lookups succeed, the block
      // breaks here, and the message names textPointRedeemExecuteTransValue.
      id = R.id.textPointRedeemExecuteTransValue;
      AppCompatTextView textPointRedeemExecuteTransValue = ViewBindings.findChildViewById(rootView, id);
      if (textPointRedeemExecuteTransValue == null) {
        break missingId;
      }

      // Runs only after all 18 lookups succeed; a root that is not a ConstraintLayout then throws
      // ClassCastException here.
      return new ActivityPointRedeemExcuteBinding((ConstraintLayout) rootView,
          groupPointRedeemExecuteEventHide,
          groupPointRedeemExecuteEventShow,
          groupPointRedeemExecuteNoPic,
          imgPointRedeemExecutePic,
          binding_includePointRedeemExecuteOrangeBtn,
          binding_includePointRedeemExecuteToolbar,
          recyclerPointRedeemExecuteBarCodeValue,
          scrollPointRedeemExecute,
          textPointRedeemExecuteBarCodeTimeOut,
          textPointRedeemExecuteBarCodeTitle,
          textPointRedeemExecuteDateTimeRedeemValue,
          textPointRedeemExecuteDiscountCurrency,
          textPointRedeemExecuteDiscountUnit,
          textPointRedeemExecuteDiscountValue,
          textPointRedeemExecuteItemContent,
          textPointRedeemExecutePointUseValue,
          textPointRedeemExecuteProviderValue,
          textPointRedeemExecuteTransValue);
    }
    // id still holds the failing lookup's value, and getResourceName turns it into a
    // package:type/entry name, for example one ending in id/scrollPointRedeemExecute if that view
    // were the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, not as a resources error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

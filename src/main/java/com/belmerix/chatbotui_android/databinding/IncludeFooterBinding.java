/*
 * Binds the include_footer layout: three guidelines, four text items and a nested customer group.
 * Together these form a three-level chain with IncludeMainBottomViewBinding above and
 * IncludeFooterCustomerBinding below. bind walks the ids in a fixed order and binds the nested
 * group as soon as its container view is found. The first missing view therefore decides the
 * error, whether it is at this level or inside the nested group. Every field is final and set
 * once, so a binding reflects the views that existed when bind ran.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are required like any other child: if one is absent from the layout, bind
   * throws instead of leaving the field null.
   */
  @NonNull
  public final Guideline guideLineFooterCustomer;

  @NonNull
  public final Guideline guideLineFooterHorizontal;

  @NonNull
  public final Guideline guideLineFooterOther;

  /**
   * Nested binding for the customer group; its image and text are reached through this field.
   */
  @NonNull
  public final IncludeFooterCustomerBinding includeFooterCustomer;

  @NonNull
  public final TextView includeFooterItemLeftDown;

  @NonNull
  public final TextView includeFooterItemLeftTop;

  @NonNull
  public final TextView includeFooterItemRightDown;

  @NonNull
  public final TextView includeFooterItemRightTop;

  private IncludeFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineFooterCustomer, @NonNull Guideline guideLineFooterHorizontal,
      @NonNull Guideline guideLineFooterOther,
      @NonNull IncludeFooterCustomerBinding includeFooterCustomer,
      @NonNull TextView includeFooterItemLeftDown, @NonNull TextView includeFooterItemLeftTop,
      @NonNull TextView includeFooterItemRightDown, @NonNull TextView includeFooterItemRightTop) {
    this.rootView = rootView;
    this.guideLineFooterCustomer = guideLineFooterCustomer;
    this.guideLineFooterHorizontal = guideLineFooterHorizontal;
    this.guideLineFooterOther = guideLineFooterOther;
    this.includeFooterCustomer = includeFooterCustomer;
    this.includeFooterItemLeftDown = includeFooterItemLeftDown;
    this.includeFooterItemLeftTop = includeFooterItemLeftTop;
    this.includeFooterItemRightDown = includeFooterItemRightDown;
    this.includeFooterItemRightTop = includeFooterItemRightTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.guideLineFooterCustomer;
      Guideline guideLineFooterCustomer = ViewBindings.findChildViewById(rootView, id);
      if (guideLineFooterCustomer == null) {
        break missingId;
      }

      id = R.id.guideLineFooterHorizontal;
      Guideline guideLineFooterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideLineFooterHorizontal == null) {
        break missingId;
      }

      id = R.id.guideLineFooterOther;
      Guideline guideLineFooterOther = ViewBindings.findChildViewById(rootView, id);
      if (guideLineFooterOther == null) {
        break missingId;
      }

      // Only the container of the customer group is looked up at this level; its inner views are
      // checked by IncludeFooterCustomerBinding.bind below.
      id = R.id.includeFooterCustomer;
      View includeFooterCustomer = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterCustomer == null) {
        break missingId;
      }
      // Binding happens here, before the four text items are looked up. For example, if
      // textFooterCustomer and includeFooterItemLeftDown are both missing, the exception names
      // textFooterCustomer, because the nested bind throws first.
      IncludeFooterCustomerBinding binding_includeFooterCustomer = IncludeFooterCustomerBinding.bind(includeFooterCustomer);

      // The four text items are checked left-down, left-top, right-down, right-top; the first one
      // missing stops the walk and its id is reported.
      id = R.id.includeFooterItemLeftDown;
      TextView includeFooterItemLeftDown = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterItemLeftDown == null) {
        break missingId;
      }

      id = R.id.includeFooterItemLeftTop;
      TextView includeFooterItemLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterItemLeftTop == null) {
        break missingId;
      }

      id = R.id.includeFooterItemRightDown;
      TextView includeFooterItemRightDown = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterItemRightDown == null) {
        break missingId;
      }

      id = R.id.includeFooterItemRightTop;
      TextView includeFooterItemRightTop = ViewBindings.findChildViewById(rootView, id);
      if (includeFooterItemRightTop == null) {
        break missingId;
      }

      // The argument order must match the private constructor exactly. Several parameters share
      // the types Guideline and TextView, so swapping two of them would still compile but put
      // views in the wrong fields.
      return new IncludeFooterBinding((ConstraintLayout) rootView, guideLineFooterCustomer,
          guideLineFooterHorizontal, guideLineFooterOther, binding_includeFooterCustomer,
          includeFooterItemLeftDown, includeFooterItemLeftTop, includeFooterItemRightDown,
          includeFooterItemRightTop);
    }
    // Only ids from this level reach here; a missing view inside the nested group throws from that
    // group's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the include_main_bottom_view layout, which holds two included groups: an input-message
 * group and the footer. bind finds each group's container under the root and immediately hands it
 * to that group's own bind, so one call here builds the whole tree of bindings. The footer's bind
 * in turn binds the customer group. Any missing view in that tree throws with the first missing id
 * in walk order.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeMainBottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included input-message group; its children are bound by
   * IncludeBottomInputMsgBinding.bind.
   */
  @NonNull
  public final IncludeBottomInputMsgBinding includeEinsteinBottomMsg;

  /**
   * Nested footer binding, which itself holds the customer binding, so its views are reached as
   * includeFooter.includeFooterCustomer.
   */
  @NonNull
  public final IncludeFooterBinding includeFooter;

  private IncludeMainBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBottomInputMsgBinding includeEinsteinBottomMsg,
      @NonNull IncludeFooterBinding includeFooter) {
    this.rootView = rootView;
    this.includeEinsteinBottomMsg = includeEinsteinBottomMsg;
    this.includeFooter = includeFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMainBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMainBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_main_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMainBottomViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.includeEinsteinBottomMsg;
      View includeEinsteinBottomMsg = ViewBindings.findChildViewById(rootView, id);
      if (includeEinsteinBottomMsg == null) {
        break missingId;
      }
      // The input-message group is bound before the footer container is even looked up, so an
      // error inside that group is raised before the footer is checked.
      IncludeBottomInputMsgBinding binding_includeEinsteinBottomMsg = IncludeBottomInputMsgBinding.bind(includeEinsteinBottomMsg);

      id = R.id.includeFooter;
      View includeFooter = ViewBindings.findChildViewById(rootView, id);
      if (includeFooter == null) {
        break missingId;
      }
      // This call runs the footer's own walk of guidelines, the customer group and the text items;
      // any failure there ends this bind as well.
      IncludeFooterBinding binding_includeFooter = IncludeFooterBinding.bind(includeFooter);

      return new IncludeMainBottomViewBinding((ConstraintLayout) rootView, binding_includeEinsteinBottomMsg, binding_includeFooter);
    }
    // Reports only the two container ids of this level; missing views deeper down are reported by
    // the nested bind methods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the image and the text view of the include_footer_customer layout to typed fields. It is
 * used both on its own through inflate and as the nested group inside IncludeFooterBinding, whose
 * bind passes in the view it found. bind requires both children; the first one missing is reported
 * by resource name, and a successful call returns a binding whose fields are all non-null.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeFooterCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFooterCustomer;

  @NonNull
  public final TextView textFooterCustomer;

  private IncludeFooterCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFooterCustomer, @NonNull TextView textFooterCustomer) {
    this.rootView = rootView;
    this.imgFooterCustomer = imgFooterCustomer;
    this.textFooterCustomer = textFooterCustomer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFooterCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFooterCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching the view itself; attaching, when asked, is
    // done by the addView call below.
    View root = inflater.inflate(R.layout.include_footer_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds both ids and whose own type is ConstraintLayout;
   * IncludeFooterBinding calls this with its included container view.
   */
  @NonNull
  public static IncludeFooterCustomerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.imgFooterCustomer;
      ImageView imgFooterCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imgFooterCustomer == null) {
        break missingId;
      }

      id = R.id.textFooterCustomer;
      TextView textFooterCustomer = ViewBindings.findChildViewById(rootView, id);
      if (textFooterCustomer == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new IncludeFooterCustomerBinding((ConstraintLayout) rootView, imgFooterCustomer,
          textFooterCustomer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

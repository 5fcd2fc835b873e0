/*
 * Gives typed access to the views of the view_holder_text_customer layout: a ConstraintLayout
 * root, a Guideline and a TextView. The inflate overloads inflate the layout without attaching it,
 * optionally add it to parent, and then call bind, which finds both children and builds the
 * instance, or throws naming the first missing id.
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

/**
 * Fields are public and final, so callers read the views directly but cannot swap them after bind.
 */
public final class ViewHolderTextCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineItemCustomerEnd;

  @NonNull
  public final TextView textItemCustomer;

  private ViewHolderTextCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineItemCustomerEnd, @NonNull TextView textItemCustomer) {
    this.rootView = rootView;
    this.guidelineItemCustomerEnd = guidelineItemCustomerEnd;
    this.textItemCustomer = textItemCustomer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTextCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and its layout params are
    // not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTextCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_text_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTextCustomerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only the first missing view is reported; if both are gone the message names
    // guidelineItemCustomerEnd.
    missingId: {
      id = R.id.guidelineItemCustomerEnd;
      Guideline guidelineItemCustomerEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineItemCustomerEnd == null) {
        break missingId;
      }

      id = R.id.textItemCustomer;
      TextView textItemCustomer = ViewBindings.findChildViewById(rootView, id);
      if (textItemCustomer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewHolderTextCustomerBinding((ConstraintLayout) rootView,
          guidelineItemCustomerEnd, textItemCustomer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

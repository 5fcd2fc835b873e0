/*
 * Binds the views of the activity_customer_service layout to typed fields: the message
 * RecyclerView, the input view and the toolbar. Both inflate overloads produce a root view and
 * hand it to bind. bind looks up the three children by id and builds the holder only when all are
 * found. The root stays private behind getRoot, while the three children are public final fields
 * set once in the constructor.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;
import com.belmerix.customerservice.widget.CustomerServiceInputView;
import com.belmerix.customerservice.widget.CustomerServiceToolbar;

public final class ActivityCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerCustomerServiceMessageList;

  @NonNull
  public final CustomerServiceInputView widgetCustomerServiceInputView;

  @NonNull
  public final CustomerServiceToolbar widgetCustomerServiceToolbar;

  private ActivityCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerCustomerServiceMessageList,
      @NonNull CustomerServiceInputView widgetCustomerServiceInputView,
      @NonNull CustomerServiceToolbar widgetCustomerServiceToolbar) {
    this.rootView = rootView;
    this.recyclerCustomerServiceMessageList = recyclerCustomerServiceMessageList;
    this.widgetCustomerServiceInputView = widgetCustomerServiceInputView;
    this.widgetCustomerServiceToolbar = widgetCustomerServiceToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root has no container-derived layout
    // params and must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build matching layout params, and attaching is
    // done by hand below; with attachToParent true the parent must be non-null, since addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the return and leaving id holding that
    // view's id; lookups run in the order shown, so only the first absent view is reported.
    missingId: {
      id = R.id.recyclerCustomerServiceMessageList;
      RecyclerView recyclerCustomerServiceMessageList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCustomerServiceMessageList == null) {
        break missingId;
      }

      id = R.id.widgetCustomerServiceInputView;
      CustomerServiceInputView widgetCustomerServiceInputView = ViewBindings.findChildViewById(rootView, id);
      if (widgetCustomerServiceInputView == null) {
        break missingId;
      }

      id = R.id.widgetCustomerServiceToolbar;
      CustomerServiceToolbar widgetCustomerServiceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetCustomerServiceToolbar == null) {
        break missingId;
      }

      return new ActivityCustomerServiceBinding((ConstraintLayout) rootView,
          recyclerCustomerServiceMessageList, widgetCustomerServiceInputView,
          widgetCustomerServiceToolbar);
    }
    // For example, if only the toolbar is absent, id is R.id.widgetCustomerServiceToolbar and the
    // message ends with its name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

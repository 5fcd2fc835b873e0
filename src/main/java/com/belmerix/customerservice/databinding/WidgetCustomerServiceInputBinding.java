/*
 * Wraps an inflated customer-service input layout and keeps direct references to its seven child
 * views, so callers need no repeated lookups. Both inflate overloads end in bind, which finds each
 * child by ID, stops at the first one that is absent and reports it by resource name. The private
 * constructor runs only when every child is found, so a built binding never holds a null view.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

/**
 * A view binding class for the layout R.layout.widget_customer_service_input.
 */
public final class WidgetCustomerServiceInputBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts this view instead of looking it up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editCustomerServiceInputMessage;

  /**
   * A ConstraintLayout Group draws nothing itself; a visibility set on it is applied to every view
   * it references.
   */
  @NonNull
  public final Group groupCustomerServiceInputMoreMenu;

  @NonNull
  public final AppCompatImageView imgCustomerServiceInputCamera;

  @NonNull
  public final AppCompatImageView imgCustomerServiceInputMore;

  @NonNull
  public final AppCompatImageView imgCustomerServiceInputPhoto;

  @NonNull
  public final AppCompatTextView textCustomerServiceInputPost;

  @NonNull
  public final View viewCustomerServiceInputDivider;

  private WidgetCustomerServiceInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editCustomerServiceInputMessage,
      @NonNull Group groupCustomerServiceInputMoreMenu,
      @NonNull AppCompatImageView imgCustomerServiceInputCamera,
      @NonNull AppCompatImageView imgCustomerServiceInputMore,
      @NonNull AppCompatImageView imgCustomerServiceInputPhoto,
      @NonNull AppCompatTextView textCustomerServiceInputPost,
      @NonNull View viewCustomerServiceInputDivider) {
    this.rootView = rootView;
    this.editCustomerServiceInputMessage = editCustomerServiceInputMessage;
    this.groupCustomerServiceInputMoreMenu = groupCustomerServiceInputMoreMenu;
    this.imgCustomerServiceInputCamera = imgCustomerServiceInputCamera;
    this.imgCustomerServiceInputMore = imgCustomerServiceInputMore;
    this.imgCustomerServiceInputPhoto = imgCustomerServiceInputPhoto;
    this.textCustomerServiceInputPost = textCustomerServiceInputPost;
    this.viewCustomerServiceInputDivider = viewCustomerServiceInputDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomerServiceInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomerServiceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when the caller asks for it, because LayoutInflater
    // returns the parent rather than the inflated root when it attaches, and bind needs the root.
    View root = inflater.inflate(R.layout.widget_customer_service_input, parent, false);
    // When attachToParent is true the parent must be non-null, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomerServiceInputBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID it was
    // seeking, so the code after the block knows which view was missing; a full pass returns from
    // inside and never reaches that code.
    missingId: {
      id = R.id.editCustomerServiceInputMessage;
      AppCompatEditText editCustomerServiceInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (editCustomerServiceInputMessage == null) {
        break missingId;
      }

      id = R.id.groupCustomerServiceInputMoreMenu;
      Group groupCustomerServiceInputMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (groupCustomerServiceInputMoreMenu == null) {
        break missingId;
      }

      id = R.id.imgCustomerServiceInputCamera;
      AppCompatImageView imgCustomerServiceInputCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomerServiceInputCamera == null) {
        break missingId;
      }

      id = R.id.imgCustomerServiceInputMore;
      AppCompatImageView imgCustomerServiceInputMore = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomerServiceInputMore == null) {
        break missingId;
      }

      id = R.id.imgCustomerServiceInputPhoto;
      AppCompatImageView imgCustomerServiceInputPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomerServiceInputPhoto == null) {
        break missingId;
      }

      id = R.id.textCustomerServiceInputPost;
      AppCompatTextView textCustomerServiceInputPost = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerServiceInputPost == null) {
        break missingId;
      }

      id = R.id.viewCustomerServiceInputDivider;
      View viewCustomerServiceInputDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCustomerServiceInputDivider == null) {
        break missingId;
      }

      // The view passed in must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new WidgetCustomerServiceInputBinding((ConstraintLayout) rootView,
          editCustomerServiceInputMessage, groupCustomerServiceInputMoreMenu,
          imgCustomerServiceInputCamera, imgCustomerServiceInputMore, imgCustomerServiceInputPhoto,
          textCustomerServiceInputPost, viewCustomerServiceInputDivider);
    }
    // getResourceName gives the package:type/name form, so a missing message field is reported by
    // a name ending in id/editCustomerServiceInputMessage.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception instead of a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

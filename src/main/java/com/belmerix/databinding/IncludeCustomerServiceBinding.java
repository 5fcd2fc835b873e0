/*
 * Binds the include_customer_service layout and exposes two text views, a CardView and an image
 * view, with a ConstraintLayout as root. Inflating and binding are separate steps, joined by
 * inflate calling bind, so a view inflated elsewhere can be bound directly. bind resolves the four
 * children in a fixed order and builds the holder only when none is absent. The first absent one
 * is reported in the thrown exception.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView; if the view with this id is of another class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView backgroundIncludeCustomerService;

  @NonNull
  public final CardView cardWidgetIncludeCustomerService;

  @NonNull
  public final AppCompatImageView imageIncludeCustomerService;

  @NonNull
  public final AppCompatTextView textIncludeCustomerService;

  /**
   * Private, so fields are filled only with views that bind has already found.
   */
  private IncludeCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView backgroundIncludeCustomerService,
      @NonNull CardView cardWidgetIncludeCustomerService,
      @NonNull AppCompatImageView imageIncludeCustomerService,
      @NonNull AppCompatTextView textIncludeCustomerService) {
    this.rootView = rootView;
    this.backgroundIncludeCustomerService = backgroundIncludeCustomerService;
    this.cardWidgetIncludeCustomerService = cardWidgetIncludeCustomerService;
    this.imageIncludeCustomerService = imageIncludeCustomerService;
    this.textIncludeCustomerService = textIncludeCustomerService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachToParent is honoured by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomerServiceBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      id = R.id.backgroundIncludeCustomerService;
      AppCompatTextView backgroundIncludeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIncludeCustomerService == null) {
        break missingId;
      }

      // Example: if the card is absent, the first lookup has already succeeded and id now holds
      // R.id.cardWidgetIncludeCustomerService. The break skips the image and text lookups, so this
      // id goes into the message.
      id = R.id.cardWidgetIncludeCustomerService;
      CardView cardWidgetIncludeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (cardWidgetIncludeCustomerService == null) {
        break missingId;
      }

      id = R.id.imageIncludeCustomerService;
      AppCompatImageView imageIncludeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (imageIncludeCustomerService == null) {
        break missingId;
      }

      id = R.id.textIncludeCustomerService;
      AppCompatTextView textIncludeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeCustomerService == null) {
        break missingId;
      }

      // All four children are non-null here; the cast still throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new IncludeCustomerServiceBinding((ConstraintLayout) rootView,
          backgroundIncludeCustomerService, cardWidgetIncludeCustomerService,
          imageIncludeCustomerService, textIncludeCustomerService);
    }
    // Turns the int id into its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

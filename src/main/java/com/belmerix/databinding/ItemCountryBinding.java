/*
 * Binds the item_country layout. inflate builds the view tree, and bind finds one image view and
 * two text views under its root. bind returns a binding only when all three exist and otherwise
 * throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemCountryIntl;

  @NonNull
  public final AppCompatTextView textItemCountryDialcode;

  @NonNull
  public final AppCompatTextView textItemCountryName;

  /**
   * Private, so instances come only from bind, after all three references were found.
   */
  private ItemCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemCountryIntl,
      @NonNull AppCompatTextView textItemCountryDialcode,
      @NonNull AppCompatTextView textItemCountryName) {
    this.rootView = rootView;
    this.imgItemCountryIntl = imgItemCountryIntl;
    this.textItemCountryDialcode = textItemCountryDialcode;
    this.textItemCountryName = textItemCountryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root. Attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order and each first records its id, so a break leaves id on the
    // missing view. If only textItemCountryName is absent, the first two lookups succeed and the
    // third breaks with that id.
    missingId: {
      id = R.id.imgItemCountryIntl;
      AppCompatImageView imgItemCountryIntl = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCountryIntl == null) {
        break missingId;
      }

      id = R.id.textItemCountryDialcode;
      AppCompatTextView textItemCountryDialcode = ViewBindings.findChildViewById(rootView, id);
      if (textItemCountryDialcode == null) {
        break missingId;
      }

      id = R.id.textItemCountryName;
      AppCompatTextView textItemCountryName = ViewBindings.findChildViewById(rootView, id);
      if (textItemCountryName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemCountryBinding((ConstraintLayout) rootView, imgItemCountryIntl,
          textItemCountryDialcode, textItemCountryName);
    }
    // Reached only by a break. The message shows the resource name, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the one AppCompatTextView, textSelectStringValue, in the
 * item_select_string layout and to its ConstraintLayout root. Both inflate overloads build the
 * layout and pass it to bind. bind finds the text view below the root, and if it is missing throws
 * NullPointerException with the id's resource name instead of returning.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemSelectStringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textSelectStringValue;

  private ItemSelectStringBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textSelectStringValue) {
    this.rootView = rootView;
    this.textSelectStringValue = textSelectStringValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes LayoutInflater return the new root instead of the parent,
    // so bind searches the right view. The manual addView then needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectStringBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.textSelectStringValue;
      AppCompatTextView textSelectStringValue = ViewBindings.findChildViewById(rootView, id);
      if (textSelectStringValue == null) {
        break missingId;
      }

      return new ItemSelectStringBinding((ConstraintLayout) rootView, textSelectStringValue);
    }
    // getResourceName yields a name ending in id/textSelectStringValue, which makes the message
    // readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

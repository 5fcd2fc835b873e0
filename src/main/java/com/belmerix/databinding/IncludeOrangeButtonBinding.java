/*
 * Binds the include_orange_button layout, whose single looked-up child is a text view under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind. bind returns a binding only
 * when that text view exists and otherwise throws, naming its ID.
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

public final class IncludeOrangeButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textIncludeOrangeButtonTxt;

  private IncludeOrangeButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textIncludeOrangeButtonTxt) {
    this.rootView = rootView;
    this.textIncludeOrangeButtonTxt = textIncludeOrangeButtonTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeOrangeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeOrangeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; addView does the attaching and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.include_orange_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeOrangeButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textIncludeOrangeButtonTxt;
      AppCompatTextView textIncludeOrangeButtonTxt = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeOrangeButtonTxt == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout.
      return new IncludeOrangeButtonBinding((ConstraintLayout) rootView, textIncludeOrangeButtonTxt);
    }
    // Only one ID is tried, so the message always names textIncludeOrangeButtonTxt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

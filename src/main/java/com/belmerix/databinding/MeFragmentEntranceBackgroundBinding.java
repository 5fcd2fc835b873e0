/*
 * Binds the me_fragment_entrance_background layout, whose ConstraintLayout root holds a single
 * required title text view. inflate builds the tree from the layout and passes it to bind. bind
 * either returns a binding holding both views or throws when the title is absent.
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

public final class MeFragmentEntranceBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textIncludeEntranceViewTitle;

  private MeFragmentEntranceBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textIncludeEntranceViewTitle) {
    this.rootView = rootView;
    this.textIncludeEntranceViewTitle = textIncludeEntranceViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentEntranceBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentEntranceBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The explicit addView below needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.me_fragment_entrance_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentEntranceBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textIncludeEntranceViewTitle;
      AppCompatTextView textIncludeEntranceViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeEntranceViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MeFragmentEntranceBackgroundBinding((ConstraintLayout) rootView,
          textIncludeEntranceViewTitle);
    }
    // With only one lookup, id here is always textIncludeEntranceViewTitle, which getResourceName
    // turns into its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

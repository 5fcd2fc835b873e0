/*
 * Wraps the include_save_finish layout, whose ConstraintLayout root must contain one ImageView,
 * and keeps a direct reference to that image. Both inflate overloads build the tree and pass it to
 * bind, which performs the single lookup and throws if it finds nothing.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeSaveFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView includeSaveFinishImg;

  private IncludeSaveFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView includeSaveFinishImg) {
    this.rootView = rootView;
    this.includeSaveFinishImg = includeSaveFinishImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSaveFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSaveFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_save_finish, parent, false);
    // Attaching happens here rather than in the inflater, so the returned root is the layout's
    // own; a null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSaveFinishBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.includeSaveFinishImg;
      ImageView includeSaveFinishImg = ViewBindings.findChildViewById(rootView, id);
      if (includeSaveFinishImg == null) {
        break missingId;
      }

      return new IncludeSaveFinishBinding((ConstraintLayout) rootView, includeSaveFinishImg);
    }
    // Only one lookup exists, so when this line runs id is always includeSaveFinishImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

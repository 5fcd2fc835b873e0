/*
 * Wraps the include_move_setting layout and exposes its image view and two text views as final
 * fields beside the ConstraintLayout root. The inflate overloads build the tree and pass it to
 * bind. bind finds the three children by ID and either constructs the binding or throws, naming
 * the first absent ID.
 */
package com.belmerix.databinding;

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

import com.belmerix.R;

public final class IncludeMoveSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMoveSettingEx;

  @NonNull
  public final TextView textMoveSettingGo;

  @NonNull
  public final TextView textMoveSettingTip;

  private IncludeMoveSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMoveSettingEx, @NonNull TextView textMoveSettingGo,
      @NonNull TextView textMoveSettingTip) {
    this.rootView = rootView;
    this.imgMoveSettingEx = imgMoveSettingEx;
    this.textMoveSettingGo = textMoveSettingGo;
    this.textMoveSettingTip = textMoveSettingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMoveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMoveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root; the optional
    // attach happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_move_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMoveSettingBinding bind(@NonNull View rootView) {
    // Holds the most recent ID tried, which is the missing one whenever the block is left by
    // break.
    int id;
    missingId: {
      id = R.id.imgMoveSettingEx;
      ImageView imgMoveSettingEx = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveSettingEx == null) {
        break missingId;
      }

      id = R.id.textMoveSettingGo;
      // These use plain TextView and ImageView types, so views of those classes or their
      // subclasses at these IDs pass the implicit cast.
      TextView textMoveSettingGo = ViewBindings.findChildViewById(rootView, id);
      if (textMoveSettingGo == null) {
        break missingId;
      }

      id = R.id.textMoveSettingTip;
      TextView textMoveSettingTip = ViewBindings.findChildViewById(rootView, id);
      if (textMoveSettingTip == null) {
        break missingId;
      }

      return new IncludeMoveSettingBinding((ConstraintLayout) rootView, imgMoveSettingEx,
          textMoveSettingGo, textMoveSettingTip);
    }
    // Reached only after a break; the ID is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

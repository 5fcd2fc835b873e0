/*
 * Binds the single text view of the item_menu layout to a typed field. Callers inflate the layout
 * through an inflate method or pass an existing view to bind. bind requires that text view under
 * the root and throws with its resource name when it is absent.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textItemMenu;

  private ItemMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textItemMenu) {
    this.rootView = rootView;
    this.textItemMenu = textItemMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; it is attached below only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.textItemMenu;
      // This is the only lookup, so when bind throws, the message always names textItemMenu.
      TextView textItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (textItemMenu == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the text view itself may be any TextView found under
      // it.
      return new ItemMenuBinding((ConstraintLayout) rootView, textItemMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

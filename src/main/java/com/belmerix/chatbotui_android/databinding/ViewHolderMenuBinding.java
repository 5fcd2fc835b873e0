/*
 * Gives typed access to the view_holder_menu layout, whose ConstraintLayout root must contain a
 * RecyclerView with id recycleViewHolderMenu. Inflation goes through bind, which returns an
 * instance only if that view is found and throws otherwise.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewHolderMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null on every instance, as bind throws before construction when it is absent.
   */
  @NonNull
  public final RecyclerView recycleViewHolderMenu;

  private ViewHolderMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleViewHolderMenu) {
    this.rootView = rootView;
    this.recycleViewHolderMenu = recycleViewHolderMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it and not parent; with attachToParent
    // true it is then added by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_holder_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycleViewHolderMenu;
      RecyclerView recycleViewHolderMenu = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewHolderMenu == null) {
        break missingId;
      }

      return new ViewHolderMenuBinding((ConstraintLayout) rootView, recycleViewHolderMenu);
    }
    // With a single lookup, the message always names recycleViewHolderMenu, ending in
    // id/recycleViewHolderMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

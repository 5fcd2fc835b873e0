/*
 * Binds the item_connections layout. inflate creates the view tree and passes its root to bind.
 * bind resolves an AvatarImageView, two text views and a divider View by id, in that order, and
 * returns a binding only when all four are found. Instances are fixed holders of those references
 * plus the root ConstraintLayout, which is reached through getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ItemConnectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView imgItemConnectionsAvatar;

  @NonNull
  public final TextView textItemConnectionsName;

  @NonNull
  public final TextView textItemConnectionsStatus;

  @NonNull
  public final View viewItemConnectionsDivider;

  /**
   * Only bind calls this constructor, so every stored reference has already been checked non-null.
   */
  private ItemConnectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView imgItemConnectionsAvatar,
      @NonNull TextView textItemConnectionsName, @NonNull TextView textItemConnectionsStatus,
      @NonNull View viewItemConnectionsDivider) {
    this.rootView = rootView;
    this.imgItemConnectionsAvatar = imgItemConnectionsAvatar;
    this.textItemConnectionsName = textItemConnectionsName;
    this.textItemConnectionsStatus = textItemConnectionsStatus;
    this.viewItemConnectionsDivider = viewItemConnectionsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false, so the view is neither
    // attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root pointing at the inflated layout
    // root. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.item_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id still holding that view's id, so only the
    // first missing view in lookup order is reported. With the avatar and name present but the
    // status absent, the message names textItemConnectionsStatus.
    missingId: {
      id = R.id.imgItemConnectionsAvatar;
      AvatarImageView imgItemConnectionsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemConnectionsAvatar == null) {
        break missingId;
      }

      id = R.id.textItemConnectionsName;
      TextView textItemConnectionsName = ViewBindings.findChildViewById(rootView, id);
      if (textItemConnectionsName == null) {
        break missingId;
      }

      id = R.id.textItemConnectionsStatus;
      TextView textItemConnectionsStatus = ViewBindings.findChildViewById(rootView, id);
      if (textItemConnectionsStatus == null) {
        break missingId;
      }

      id = R.id.viewItemConnectionsDivider;
      // Looked up as a plain View, so a view of any type with this id satisfies the check.
      View viewItemConnectionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewItemConnectionsDivider == null) {
        break missingId;
      }

      return new ItemConnectionsBinding((ConstraintLayout) rootView, imgItemConnectionsAvatar,
          textItemConnectionsName, textItemConnectionsStatus, viewItemConnectionsDivider);
    }
    // Only the break path gets here. getResourceName turns the numeric id into its resource entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

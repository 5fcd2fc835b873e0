/*
 * Holds typed references to the views of the item_choose_care_team layout: an AvatarImageView, an
 * ImageView and two TextViews inside a ConstraintLayout root. The root itself is exposed twice, as
 * getRoot and as the public field bgItemChooseCareTeam, because it carries an ID of its own.
 * inflate creates the tree and calls bind, which casts the root for that field and then finds the
 * four children in order, throwing on the first one missing.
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
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ItemChooseCareTeamBinding implements ViewBinding {
  /**
   * Same object as bgItemChooseCareTeam once bind has run.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points to the root itself, so changes made through it, such as a background, apply to the
   * whole item.
   */
  @NonNull
  public final ConstraintLayout bgItemChooseCareTeam;

  /**
   * Its type is the project's AvatarImageView, so the lookup returns that class directly.
   */
  @NonNull
  public final AvatarImageView imgItemChooseCareTeamAvatar;

  @NonNull
  public final ImageView imgItemChooseCareTeamSelected;

  @NonNull
  public final TextView textItemChooseCareTeamDescribe;

  @NonNull
  public final TextView textItemChooseCareTeamName;

  /**
   * Receives the root twice, as rootView and as bgItemChooseCareTeam.
   */
  private ItemChooseCareTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgItemChooseCareTeam,
      @NonNull AvatarImageView imgItemChooseCareTeamAvatar,
      @NonNull ImageView imgItemChooseCareTeamSelected,
      @NonNull TextView textItemChooseCareTeamDescribe,
      @NonNull TextView textItemChooseCareTeamName) {
    this.rootView = rootView;
    this.bgItemChooseCareTeam = bgItemChooseCareTeam;
    this.imgItemChooseCareTeamAvatar = imgItemChooseCareTeamAvatar;
    this.imgItemChooseCareTeamSelected = imgItemChooseCareTeamSelected;
    this.textItemChooseCareTeamDescribe = textItemChooseCareTeamDescribe;
    this.textItemChooseCareTeamName = textItemChooseCareTeamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root is returned and handed to bind; a requested attach
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_choose_care_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseCareTeamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView and would never find the root's own ID.
      ConstraintLayout bgItemChooseCareTeam = (ConstraintLayout) rootView;

      // Each lookup sets id first, so a null result exits the block with id naming that view.
      id = R.id.img_item_choose_care_team_avatar;
      AvatarImageView imgItemChooseCareTeamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemChooseCareTeamAvatar == null) {
        break missingId;
      }

      id = R.id.img_item_choose_care_team_selected;
      ImageView imgItemChooseCareTeamSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgItemChooseCareTeamSelected == null) {
        break missingId;
      }

      id = R.id.text_item_choose_care_team_describe;
      TextView textItemChooseCareTeamDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textItemChooseCareTeamDescribe == null) {
        break missingId;
      }

      id = R.id.text_item_choose_care_team_name;
      TextView textItemChooseCareTeamName = ViewBindings.findChildViewById(rootView, id);
      if (textItemChooseCareTeamName == null) {
        break missingId;
      }

      // rootView is cast again here; both casts fail with ClassCastException if the bound view is
      // not a ConstraintLayout.
      return new ItemChooseCareTeamBinding((ConstraintLayout) rootView, bgItemChooseCareTeam,
          imgItemChooseCareTeamAvatar, imgItemChooseCareTeamSelected, textItemChooseCareTeamDescribe,
          textItemChooseCareTeamName);
    }
    // For example, if the selected-state image is missing, the message ends with the resource name
    // in the form package:id/img_item_choose_care_team_selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

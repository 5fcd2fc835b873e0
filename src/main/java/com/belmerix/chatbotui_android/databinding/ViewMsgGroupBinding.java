/*
 * Gives typed access to the views of the view_msg_group layout: a ConstraintLayout root holding a
 * RecyclerView and two TextViews. The inflate overloads inflate the layout unattached, add it to
 * parent on request, and pass the root to bind. bind checks the three children in field order,
 * throws on the first one missing, and otherwise builds an instance whose fields are all non-null.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewMsgGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleViewHolderMsgGroup;

  @NonNull
  public final TextView textViewHolderMsgGroupCustomerTime;

  @NonNull
  public final TextView textViewHolderMsgGroupUserTime;

  /**
   * Private, so bind is the only way in and no field can be null.
   */
  private ViewMsgGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleViewHolderMsgGroup,
      @NonNull TextView textViewHolderMsgGroupCustomerTime,
      @NonNull TextView textViewHolderMsgGroupUserTime) {
    this.rootView = rootView;
    this.recycleViewHolderMsgGroup = recycleViewHolderMsgGroup;
    this.textViewHolderMsgGroupCustomerTime = textViewHolderMsgGroupCustomerTime;
    this.textViewHolderMsgGroupUserTime = textViewHolderMsgGroupUserTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMsgGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMsgGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root rather than parent because attachToParent is false here;
    // when the caller asks to attach, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_msg_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMsgGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycleViewHolderMsgGroup;
      RecyclerView recycleViewHolderMsgGroup = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewHolderMsgGroup == null) {
        break missingId;
      }

      // Reached only after the RecyclerView is found, so a message naming
      // textViewHolderMsgGroupCustomerTime means the RecyclerView exists.
      id = R.id.textViewHolderMsgGroupCustomerTime;
      TextView textViewHolderMsgGroupCustomerTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewHolderMsgGroupCustomerTime == null) {
        break missingId;
      }

      id = R.id.textViewHolderMsgGroupUserTime;
      TextView textViewHolderMsgGroupUserTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewHolderMsgGroupUserTime == null) {
        break missingId;
      }

      return new ViewMsgGroupBinding((ConstraintLayout) rootView, recycleViewHolderMsgGroup,
          textViewHolderMsgGroupCustomerTime, textViewHolderMsgGroupUserTime);
    }
    // For example, with only textViewHolderMsgGroupUserTime absent, id holds
    // R.id.textViewHolderMsgGroupUserTime and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

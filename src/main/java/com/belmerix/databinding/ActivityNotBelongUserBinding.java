/*
 * Binds the activity_not_belong_user layout, whose ConstraintLayout root holds a Group, an
 * ImageView, a RecyclerView, a TextView and a BaseToolbar. inflate builds the tree and hands the
 * root to bind, which fetches the five children by id in a fixed order and constructs the binding
 * only when every lookup succeeds. A missing child stops the lookup at that point and raises a
 * NullPointerException carrying its resource name. The fields are final, so one binding keeps
 * pointing at the same views.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityNotBelongUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupNotBelongUserNoData;

  @NonNull
  public final ImageView imgNotBelongUserNoData;

  @NonNull
  public final RecyclerView recycleNotBelongUser;

  @NonNull
  public final TextView textNotBelongUserNoData;

  @NonNull
  public final BaseToolbar toolNotBelongUser;

  private ActivityNotBelongUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupNotBelongUserNoData, @NonNull ImageView imgNotBelongUserNoData,
      @NonNull RecyclerView recycleNotBelongUser, @NonNull TextView textNotBelongUserNoData,
      @NonNull BaseToolbar toolNotBelongUser) {
    this.rootView = rootView;
    this.groupNotBelongUserNoData = groupNotBelongUserNoData;
    this.imgNotBelongUserNoData = imgNotBelongUserNoData;
    this.recycleNotBelongUser = recycleNotBelongUser;
    this.textNotBelongUserNoData = textNotBelongUserNoData;
    this.toolNotBelongUser = toolNotBelongUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotBelongUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotBelongUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout params; attaching is left to addView so that root
    // stays the inflated view and not the parent.
    View root = inflater.inflate(R.layout.activity_not_belong_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotBelongUserBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.groupNotBelongUserNoData;
      // findChildViewById searches the descendants of rootView and not rootView itself, so an id
      // set on the root would not be found here.
      Group groupNotBelongUserNoData = ViewBindings.findChildViewById(rootView, id);
      if (groupNotBelongUserNoData == null) {
        break missingId;
      }

      id = R.id.imgNotBelongUserNoData;
      ImageView imgNotBelongUserNoData = ViewBindings.findChildViewById(rootView, id);
      if (imgNotBelongUserNoData == null) {
        break missingId;
      }

      id = R.id.recycleNotBelongUser;
      RecyclerView recycleNotBelongUser = ViewBindings.findChildViewById(rootView, id);
      if (recycleNotBelongUser == null) {
        break missingId;
      }

      id = R.id.textNotBelongUserNoData;
      TextView textNotBelongUserNoData = ViewBindings.findChildViewById(rootView, id);
      if (textNotBelongUserNoData == null) {
        break missingId;
      }

      id = R.id.toolNotBelongUser;
      BaseToolbar toolNotBelongUser = ViewBindings.findChildViewById(rootView, id);
      if (toolNotBelongUser == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast requires a ConstraintLayout
      // root.
      return new ActivityNotBelongUserBinding((ConstraintLayout) rootView, groupNotBelongUserNoData,
          imgNotBelongUserNoData, recycleNotBelongUser, textNotBelongUserNoData, toolNotBelongUser);
    }
    // id holds the last id assigned before the break, e.g. R.id.textNotBelongUserNoData when the
    // first three lookups succeeded and the fourth returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the relation screen, a ConstraintLayout root that holds a toolbar and a
 * FragmentContainerView. inflate builds the tree from R.layout.activity_relation and delegates to
 * bind, which finds both children by id and throws naming the first missing one. Otherwise it
 * returns an instance whose fields reference both children.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityRelationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerRelationContainerView;

  @NonNull
  public final BaseToolbar widgetRelationToolbar;

  private ActivityRelationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerRelationContainerView,
      @NonNull BaseToolbar widgetRelationToolbar) {
    this.rootView = rootView;
    this.fragmentContainerRelationContainerView = fragmentContainerRelationContainerView;
    this.widgetRelationToolbar = widgetRelationToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores layout parameters declared on the layout's root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it without attaching;
    // attaching, when asked for, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_relation, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelationBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.fragmentContainerRelationContainerView;
      FragmentContainerView fragmentContainerRelationContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerRelationContainerView == null) {
        break missingId;
      }

      id = R.id.widgetRelationToolbar;
      BaseToolbar widgetRelationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelationToolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // rather than the missing-view error.
      return new ActivityRelationBinding((ConstraintLayout) rootView,
          fragmentContainerRelationContainerView, widgetRelationToolbar);
    }
    // Example: if the container exists but widgetRelationToolbar does not, id holds
    // R.id.widgetRelationToolbar here, so that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

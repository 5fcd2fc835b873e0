/*
 * Gives typed access to the toolbar_v2_white layout, a Toolbar root with one title TextView. Both
 * inflate paths finish in bind, which looks up the title once and packs it with the root into an
 * immutable holder.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarV2WhiteBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarV2White;

  private ToolbarV2WhiteBinding(@NonNull Toolbar rootView, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarV2White) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.toolbarV2White = toolbarV2White;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV2WhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV2WhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. If attachToParent is true with a null parent, the
    // call fails at addView.
    View root = inflater.inflate(R.layout.toolbar_v2_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV2WhiteBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break only when toolbar_title is absent, so id at the throw below
    // always equals R.id.toolbar_title.
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a Toolbar. No id check
      // guards it.
      Toolbar toolbarV2White = (Toolbar) rootView;

      return new ToolbarV2WhiteBinding((Toolbar) rootView, toolbarTitle, toolbarV2White);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

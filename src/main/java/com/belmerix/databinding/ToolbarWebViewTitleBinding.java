/*
 * Binds the toolbar_web_view_title layout, a Toolbar root with an AppCompat image and an AppCompat
 * text view. A caller inflates through either overload or binds an existing root. bind finds both
 * children, throws with the first missing id's name, and otherwise returns the holder.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Unlike the sibling toolbar bindings, this holder keeps no public field for the root. The Toolbar
 * is reachable only through getRoot.
 */
public final class ToolbarWebViewTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView imgToolbarTextBackBtn;

  @NonNull
  public final AppCompatTextView textToolbarTextTitle;

  private ToolbarWebViewTitleBinding(@NonNull Toolbar rootView,
      @NonNull AppCompatImageView imgToolbarTextBackBtn,
      @NonNull AppCompatTextView textToolbarTextTitle) {
    this.rootView = rootView;
    this.imgToolbarTextBackBtn = imgToolbarTextBackBtn;
    this.textToolbarTextTitle = textToolbarTextTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWebViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWebViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching later with addView lets the root take the parent's layout
    // params without the inflater returning the parent instead of the new view.
    View root = inflater.inflate(R.layout.toolbar_web_view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWebViewTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgToolbarTextBackBtn;
      // The result must actually be an AppCompatImageView or a subclass. A plain ImageView under
      // this id would fail the assignment with ClassCastException.
      AppCompatImageView imgToolbarTextBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarTextBackBtn == null) {
        break missingId;
      }

      id = R.id.textToolbarTextTitle;
      AppCompatTextView textToolbarTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTextTitle == null) {
        break missingId;
      }

      // The cast to Toolbar runs only after both lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new ToolbarWebViewTitleBinding((Toolbar) rootView, imgToolbarTextBackBtn,
          textToolbarTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

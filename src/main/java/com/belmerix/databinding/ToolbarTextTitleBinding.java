/*
 * Binds the toolbar_text_title layout: a Toolbar root with one required AppCompatTextView. inflate
 * produces the root and hands it to bind, which finds the text view, casts the root and builds the
 * binding, or throws a NullPointerException naming the text view's ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarTextTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatTextView textToolbarTextTitle;

  /**
   * Same object as the root; bind casts rootView and passes it to the constructor twice.
   */
  @NonNull
  public final Toolbar toolbarV3Shadow;

  private ToolbarTextTitleBinding(@NonNull Toolbar rootView,
      @NonNull AppCompatTextView textToolbarTextTitle, @NonNull Toolbar toolbarV3Shadow) {
    this.rootView = rootView;
    this.textToolbarTextTitle = textToolbarTextTitle;
    this.toolbarV3Shadow = toolbarV3Shadow;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTextTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTextTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the Toolbar root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.toolbar_text_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTextTitleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.textToolbarTextTitle;
      AppCompatTextView textToolbarTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTextTitle == null) {
        break missingId;
      }

      // Cast without a lookup; a root of another type throws ClassCastException here rather than
      // the missing-view error.
      Toolbar toolbarV3Shadow = (Toolbar) rootView;

      return new ToolbarTextTitleBinding((Toolbar) rootView, textToolbarTextTitle,
          toolbarV3Shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the toolbar_v3_shadow layout, a Toolbar root with an icon ImageView and a title TextView.
 * The inflate methods create the view tree and pass it to bind. bind confirms both children exist,
 * reports the first one missing by resource name, and builds an immutable holder whose fields stay
 * valid for the life of that tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarV3ShadowBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * findChildViewById is generic, so if the view with this id is not an ImageView, the
   * ClassCastException appears at its assignment in bind.
   */
  @NonNull
  public final ImageView imgBtnToolbarTitleV3Icon;

  @NonNull
  public final TextView toolbarTitleV3Shadow;

  @NonNull
  public final Toolbar toolbarV3Shadow;

  private ToolbarV3ShadowBinding(@NonNull Toolbar rootView,
      @NonNull ImageView imgBtnToolbarTitleV3Icon, @NonNull TextView toolbarTitleV3Shadow,
      @NonNull Toolbar toolbarV3Shadow) {
    this.rootView = rootView;
    this.imgBtnToolbarTitleV3Icon = imgBtnToolbarTitleV3Icon;
    this.toolbarTitleV3Shadow = toolbarTitleV3Shadow;
    this.toolbarV3Shadow = toolbarV3Shadow;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV3ShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV3ShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. Attaching through addView happens
    // afterward, so bind always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.toolbar_v3_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV3ShadowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then title. The label is left with id set to whichever was absent,
    // and that id becomes the exception text below.
    missingId: {
      id = R.id.img_btn_toolbar_title_v3_icon;
      ImageView imgBtnToolbarTitleV3Icon = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnToolbarTitleV3Icon == null) {
        break missingId;
      }

      id = R.id.toolbar_title_v3_shadow;
      TextView toolbarTitleV3Shadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleV3Shadow == null) {
        break missingId;
      }

      Toolbar toolbarV3Shadow = (Toolbar) rootView;

      // The root is cast twice: once for the private root field and once for toolbarV3Shadow. Both
      // hold the same object.
      return new ToolbarV3ShadowBinding((Toolbar) rootView, imgBtnToolbarTitleV3Icon,
          toolbarTitleV3Shadow, toolbarV3Shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

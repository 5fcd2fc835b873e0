/*
 * Binds the dialog_picture_bottom_sheet layout, giving typed access to three TextViews (album,
 * camera and cancel) under a ConstraintLayout root. inflate creates the tree, and bind collects
 * the three views into final fields so callers need no ID lookups of their own.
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

public final class DialogPictureBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDialogPictureBottomSheetAlbum;

  @NonNull
  public final TextView textDialogPictureBottomSheetCamera;

  @NonNull
  public final TextView textDialogPictureBottomSheetCancel;

  private DialogPictureBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textDialogPictureBottomSheetAlbum,
      @NonNull TextView textDialogPictureBottomSheetCamera,
      @NonNull TextView textDialogPictureBottomSheetCancel) {
    this.rootView = rootView;
    this.textDialogPictureBottomSheetAlbum = textDialogPictureBottomSheetAlbum;
    this.textDialogPictureBottomSheetCamera = textDialogPictureBottomSheetCamera;
    this.textDialogPictureBottomSheetCancel = textDialogPictureBottomSheetCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPictureBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPictureBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_picture_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPictureBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The order album, camera, cancel decides which ID is reported when several are missing. If
      // camera and cancel are both absent, only camera's name appears in the message.
      id = R.id.textDialogPictureBottomSheetAlbum;
      // The match is cast to TextView, so any TextView subclass with this ID passes, while another
      // view type throws ClassCastException.
      TextView textDialogPictureBottomSheetAlbum = ViewBindings.findChildViewById(rootView, id);
      if (textDialogPictureBottomSheetAlbum == null) {
        break missingId;
      }

      id = R.id.textDialogPictureBottomSheetCamera;
      TextView textDialogPictureBottomSheetCamera = ViewBindings.findChildViewById(rootView, id);
      if (textDialogPictureBottomSheetCamera == null) {
        break missingId;
      }

      id = R.id.textDialogPictureBottomSheetCancel;
      TextView textDialogPictureBottomSheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (textDialogPictureBottomSheetCancel == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root cast still fails if the
      // root is not a ConstraintLayout.
      return new DialogPictureBottomSheetBinding((ConstraintLayout) rootView,
          textDialogPictureBottomSheetAlbum, textDialogPictureBottomSheetCamera,
          textDialogPictureBottomSheetCancel);
    }
    // id holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

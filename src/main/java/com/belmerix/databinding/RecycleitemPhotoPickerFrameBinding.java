/*
 * Gives typed access to the recycleitem_photo_picker_frame layout: a LinearLayout root with a back
 * image, two SquareImageView views and a count text. The inflate overloads build the tree and pass
 * it to bind. bind looks up the four children by ID, in field order, and throws on the first one
 * missing, so a returned instance never has a null field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.SquareImageView;

public final class RecycleitemPhotoPickerFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgSelectBack;

  /**
   * Both square image fields are typed as SquareImageView. The typed lookup in bind needs the
   * views with these IDs to be that class or a subclass.
   */
  @NonNull
  public final SquareImageView imgSelectFrame;

  @NonNull
  public final SquareImageView imgThumbnail;

  @NonNull
  public final TextView tvSelectCount;

  private RecycleitemPhotoPickerFrameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSelectBack, @NonNull SquareImageView imgSelectFrame,
      @NonNull SquareImageView imgThumbnail, @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.imgSelectBack = imgSelectBack;
    this.imgSelectFrame = imgSelectFrame;
    this.imgThumbnail = imgThumbnail;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleitemPhotoPickerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root that parent's layout params while
   * leaving the adding to the caller.
   */
  @NonNull
  public static RecycleitemPhotoPickerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycleitem_photo_picker_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleitemPhotoPickerFrameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break skips the constructor call and lands on the throw, with id holding the ID that
    // failed.
    missingId: {
      id = R.id.img_select_back;
      ImageView imgSelectBack = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectBack == null) {
        break missingId;
      }

      id = R.id.img_select_frame;
      SquareImageView imgSelectFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectFrame == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      SquareImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new RecycleitemPhotoPickerFrameBinding((LinearLayout) rootView, imgSelectBack,
          imgSelectFrame, imgThumbnail, tvSelectCount);
    }
    // If both img_select_frame and img_thumbnail are absent, only img_select_frame is named,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

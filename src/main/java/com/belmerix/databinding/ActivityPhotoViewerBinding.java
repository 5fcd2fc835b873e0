/*
 * Binds the photo viewer layout's views to typed final fields so callers reach them without
 * repeated lookups. A binding comes either from inflate, which inflates the layout into a given
 * parent and then binds that parent, or from bind on an existing view tree. bind looks up eight
 * views by resource id in a fixed order and throws as soon as one is missing, so every field of a
 * constructed binding is non-null. The instance holds no other state.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.NumericPageIndicator;
import com.belmerix.gp920beta.utilities.PhotoViewPager;

/**
 * Immutable after construction; fields are public final so callers read the views directly but
 * cannot replace them.
 */
public final class ActivityPhotoViewerBinding implements ViewBinding {
  /**
   * Root of the bound tree; when built through inflate this is the parent that was passed in, not
   * a view created by inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout bgPhotoViewerFunction;

  @NonNull
  public final LinearLayout deletePhoto;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ImageView icPhotoViewerDownload;

  @NonNull
  public final ImageButton icWhiteCancel;

  @NonNull
  public final NumericPageIndicator pageIndicator;

  @NonNull
  public final PhotoViewPager photoviewPager;

  @NonNull
  public final TextView tvDeletePhoto;

  /**
   * Private so instances only come from bind, which has already checked that every view exists.
   */
  private ActivityPhotoViewerBinding(@NonNull View rootView,
      @NonNull RelativeLayout bgPhotoViewerFunction, @NonNull LinearLayout deletePhoto,
      @NonNull ImageView icDelete, @NonNull ImageView icPhotoViewerDownload,
      @NonNull ImageButton icWhiteCancel, @NonNull NumericPageIndicator pageIndicator,
      @NonNull PhotoViewPager photoviewPager, @NonNull TextView tvDeletePhoto) {
    this.rootView = rootView;
    this.bgPhotoViewerFunction = bgPhotoViewerFunction;
    this.deletePhoto = deletePhoto;
    this.icDelete = icDelete;
    this.icPhotoViewerDownload = icPhotoViewerDownload;
    this.icWhiteCancel = icWhiteCancel;
    this.pageIndicator = pageIndicator;
    this.photoviewPager = photoviewPager;
    this.tvDeletePhoto = tvDeletePhoto;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout is inflated straight into parent; a null parent fails
    // here with the message "parent" instead of deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent when parent is non-null, and
    // its return value is ignored, so the binding below is built on parent itself.
    inflater.inflate(R.layout.activity_photo_viewer, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityPhotoViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // A null result from ViewBindings.findChildViewById means no view with this id was found
      // under rootView, which sends control out of the block.
      id = R.id.bg_photo_viewer_function;
      RelativeLayout bgPhotoViewerFunction = ViewBindings.findChildViewById(rootView, id);
      if (bgPhotoViewerFunction == null) {
        break missingId;
      }

      id = R.id.delete_photo;
      LinearLayout deletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (deletePhoto == null) {
        break missingId;
      }

      id = R.id.ic_delete;
      ImageView icDelete = ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      id = R.id.ic_photo_viewer_download;
      ImageView icPhotoViewerDownload = ViewBindings.findChildViewById(rootView, id);
      if (icPhotoViewerDownload == null) {
        break missingId;
      }

      id = R.id.ic_white_cancel;
      ImageButton icWhiteCancel = ViewBindings.findChildViewById(rootView, id);
      if (icWhiteCancel == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      NumericPageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.photoview_pager;
      PhotoViewPager photoviewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoviewPager == null) {
        break missingId;
      }

      id = R.id.tv_delete_photo;
      TextView tvDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletePhoto == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, in the order written above.
      return new ActivityPhotoViewerBinding(rootView, bgPhotoViewerFunction, deletePhoto, icDelete,
          icPhotoViewerDownload, icWhiteCancel, pageIndicator, photoviewPager, tvDeletePhoto);
    }
    // id still holds the failed lookup, e.g. if delete_photo is absent its resource name goes into
    // the message and the ids after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers the required views of the activity_photo layout into final fields, including a nested
 * IncludeSaveFinishBinding for the subtree under includeSaveFinishView. inflate inflates the
 * layout and calls bind. bind looks up each id in order, binds the nested subtree when it reaches
 * it, and calls the private constructor once everything is found. The first absent id ends the
 * lookups and is reported in a NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references. It is still a View,
   * so bind looks it up like the others.
   */
  @NonNull
  public final Group groupPhotoFunctionGroup;

  @NonNull
  public final ImageView imgPhotoClose;

  @NonNull
  public final ImageView imgPhotoDownload;

  @NonNull
  public final PhotoView imgPhotoImage;

  /**
   * A nested binding, so the subtree's own views are reached through this object rather than a
   * plain View.
   */
  @NonNull
  public final IncludeSaveFinishBinding includeSaveFinishView;

  @NonNull
  public final View viewPhotoCloseBackground;

  @NonNull
  public final View viewPhotoDownloadBackground;

  /**
   * Private, so the only route to an instance is bind with every view already found.
   */
  private ActivityPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupPhotoFunctionGroup, @NonNull ImageView imgPhotoClose,
      @NonNull ImageView imgPhotoDownload, @NonNull PhotoView imgPhotoImage,
      @NonNull IncludeSaveFinishBinding includeSaveFinishView,
      @NonNull View viewPhotoCloseBackground, @NonNull View viewPhotoDownloadBackground) {
    this.rootView = rootView;
    this.groupPhotoFunctionGroup = groupPhotoFunctionGroup;
    this.imgPhotoClose = imgPhotoClose;
    this.imgPhotoDownload = imgPhotoDownload;
    this.imgPhotoImage = imgPhotoImage;
    this.includeSaveFinishView = includeSaveFinishView;
    this.viewPhotoCloseBackground = viewPhotoCloseBackground;
    this.viewPhotoDownloadBackground = viewPhotoDownloadBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so parent only supplies layout params. The separate addView keeps
    // the returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    // A caller passing true must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup so it names the missing view on break. Missing
    // imgPhotoDownload stops the block at the third check, before imgPhotoImage is examined.
    missingId: {
      id = R.id.groupPhotoFunctionGroup;
      Group groupPhotoFunctionGroup = ViewBindings.findChildViewById(rootView, id);
      if (groupPhotoFunctionGroup == null) {
        break missingId;
      }

      id = R.id.imgPhotoClose;
      ImageView imgPhotoClose = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoClose == null) {
        break missingId;
      }

      id = R.id.imgPhotoDownload;
      ImageView imgPhotoDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoDownload == null) {
        break missingId;
      }

      id = R.id.imgPhotoImage;
      PhotoView imgPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoImage == null) {
        break missingId;
      }

      id = R.id.includeSaveFinishView;
      // Found as a plain View because only its binding is kept.
      View includeSaveFinishView = ViewBindings.findChildViewById(rootView, id);
      if (includeSaveFinishView == null) {
        break missingId;
      }
      // The nested bind runs its own lookups here, before the two remaining ids are checked.
      IncludeSaveFinishBinding binding_includeSaveFinishView = IncludeSaveFinishBinding.bind(includeSaveFinishView);

      id = R.id.viewPhotoCloseBackground;
      View viewPhotoCloseBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoCloseBackground == null) {
        break missingId;
      }

      id = R.id.viewPhotoDownloadBackground;
      View viewPhotoDownloadBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoDownloadBackground == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires a ConstraintLayout root.
      return new ActivityPhotoBinding((ConstraintLayout) rootView, groupPhotoFunctionGroup,
          imgPhotoClose, imgPhotoDownload, imgPhotoImage, binding_includeSaveFinishView,
          viewPhotoCloseBackground, viewPhotoDownloadBackground);
    }
    // Turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

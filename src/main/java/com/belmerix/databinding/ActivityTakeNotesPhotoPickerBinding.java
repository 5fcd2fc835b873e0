/*
 * Binds the photo picker screen's views, such as an album RecyclerView and a selected-count text,
 * to typed fields. The inflate methods and bind all lead to a single check of six required child
 * ids, made in order. Only when all six are found does bind build the instance around the
 * RelativeLayout root; otherwise it throws, naming the missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityTakeNotesPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View headerSeperator;

  @NonNull
  public final TextView notePhotoPickCancel;

  @NonNull
  public final TextView notePhotoPickDone;

  @NonNull
  public final LinearLayout notePhotoPickerHeader;

  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final TextView tvPhotoSelectCount;

  /**
   * Callable only from bind, which passes references it has already checked for null.
   */
  private ActivityTakeNotesPhotoPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull View headerSeperator, @NonNull TextView notePhotoPickCancel,
      @NonNull TextView notePhotoPickDone, @NonNull LinearLayout notePhotoPickerHeader,
      @NonNull RecyclerView rvAlbum, @NonNull TextView tvPhotoSelectCount) {
    this.rootView = rootView;
    this.headerSeperator = headerSeperator;
    this.notePhotoPickCancel = notePhotoPickCancel;
    this.notePhotoPickDone = notePhotoPickDone;
    this.notePhotoPickerHeader = notePhotoPickerHeader;
    this.rvAlbum = rvAlbum;
    this.tvPhotoSelectCount = tvPhotoSelectCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without a parent to resolve layout params against.
   */
  @NonNull
  public static ActivityTakeNotesPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ActivityTakeNotesPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind needs rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_take_notes_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeNotesPhotoPickerBinding bind(@NonNull View rootView) {
    // Carries the most recently requested id out of the block when a lookup fails.
    int id;
    missingId: {
      // Order matters only for error reporting: if note_photo_pick_done is missing, two views are
      // found first and the message names note_photo_pick_done, even if later ids are also absent.
      id = R.id.header_seperator;
      View headerSeperator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeperator == null) {
        break missingId;
      }

      id = R.id.note_photo_pick_cancel;
      TextView notePhotoPickCancel = ViewBindings.findChildViewById(rootView, id);
      if (notePhotoPickCancel == null) {
        break missingId;
      }

      id = R.id.note_photo_pick_done;
      TextView notePhotoPickDone = ViewBindings.findChildViewById(rootView, id);
      if (notePhotoPickDone == null) {
        break missingId;
      }

      id = R.id.note_photo_picker_header;
      LinearLayout notePhotoPickerHeader = ViewBindings.findChildViewById(rootView, id);
      if (notePhotoPickerHeader == null) {
        break missingId;
      }

      id = R.id.rv_album;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_photo_select_count;
      TextView tvPhotoSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoSelectCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityTakeNotesPhotoPickerBinding((RelativeLayout) rootView, headerSeperator,
          notePhotoPickCancel, notePhotoPickDone, notePhotoPickerHeader, rvAlbum, tvPhotoSelectCount);
    }
    // Converts the failing id to its resource name and throws with it, so no binding with a null
    // field is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

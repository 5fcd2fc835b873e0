/*
 * Binds the dialog_health_data_list layout: inflate builds the tree and passes its root to bind,
 * which finds a close image, a RecyclerView and two text views by id and hands them to the private
 * constructor. The RecyclerView and the no-data text are both required, so the layout must hold
 * each of them. Callers reach the views through the public final fields and the ConstraintLayout
 * root through getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogHealthDataListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHealthDataListClose;

  @NonNull
  public final RecyclerView recyclerHealthDataList;

  @NonNull
  public final AppCompatTextView textHealthDataListHaveNoData;

  @NonNull
  public final AppCompatTextView textHealthDataListTitle;

  private DialogHealthDataListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHealthDataListClose,
      @NonNull RecyclerView recyclerHealthDataList,
      @NonNull AppCompatTextView textHealthDataListHaveNoData,
      @NonNull AppCompatTextView textHealthDataListTitle) {
    this.rootView = rootView;
    this.imgHealthDataListClose = imgHealthDataListClose;
    this.recyclerHealthDataList = recyclerHealthDataList;
    this.textHealthDataListHaveNoData = textHealthDataListHaveNoData;
    this.textHealthDataListTitle = textHealthDataListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHealthDataListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout_ attributes yield no LayoutParams at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent; attaching by
    // hand below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_health_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthDataListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and the first failure ends the block; a layout without the
    // RecyclerView, say, reports recyclerHealthDataList and skips both text lookups.
    missingId: {
      id = R.id.imgHealthDataListClose;
      AppCompatImageView imgHealthDataListClose = ViewBindings.findChildViewById(rootView, id);
      if (imgHealthDataListClose == null) {
        break missingId;
      }

      id = R.id.recyclerHealthDataList;
      RecyclerView recyclerHealthDataList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHealthDataList == null) {
        break missingId;
      }

      id = R.id.textHealthDataListHaveNoData;
      AppCompatTextView textHealthDataListHaveNoData = ViewBindings.findChildViewById(rootView, id);
      if (textHealthDataListHaveNoData == null) {
        break missingId;
      }

      id = R.id.textHealthDataListTitle;
      AppCompatTextView textHealthDataListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHealthDataListTitle == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new DialogHealthDataListBinding((ConstraintLayout) rootView, imgHealthDataListClose,
          recyclerHealthDataList, textHealthDataListHaveNoData, textHealthDataListTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

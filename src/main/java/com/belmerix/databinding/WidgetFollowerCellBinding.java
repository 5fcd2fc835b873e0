/*
 * Builds a typed holder for the widget_follower_cell layout, whose LinearLayout root contains a
 * CardView, an image view and a text view. The inflate overloads create the view tree and hand it
 * to bind. bind resolves the three children by id and passes them, with the root, to the private
 * constructor. When bind is called directly, the binding only refers to views the caller already
 * owns.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class WidgetFollowerCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardWidgetFollowerCell;

  @NonNull
  public final AppCompatImageView imgWidgetFollowerCell;

  @NonNull
  public final AppCompatTextView textWidgetFollowerCell;

  private WidgetFollowerCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardWidgetFollowerCell, @NonNull AppCompatImageView imgWidgetFollowerCell,
      @NonNull AppCompatTextView textWidgetFollowerCell) {
    this.rootView = rootView;
    this.cardWidgetFollowerCell = cardWidgetFollowerCell;
    this.imgWidgetFollowerCell = imgWidgetFollowerCell;
    this.textWidgetFollowerCell = textWidgetFollowerCell;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFollowerCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to build layout params from
    // until the view is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFollowerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_follower_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFollowerCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cardWidgetFollowerCell;
      CardView cardWidgetFollowerCell = ViewBindings.findChildViewById(rootView, id);
      if (cardWidgetFollowerCell == null) {
        break missingId;
      }

      id = R.id.imgWidgetFollowerCell;
      AppCompatImageView imgWidgetFollowerCell = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetFollowerCell == null) {
        break missingId;
      }

      id = R.id.textWidgetFollowerCell;
      AppCompatTextView textWidgetFollowerCell = ViewBindings.findChildViewById(rootView, id);
      if (textWidgetFollowerCell == null) {
        break missingId;
      }

      // The cast assumes bind received the layout's LinearLayout root. Any other view type fails
      // here with a ClassCastException, after all three children were already found.
      return new WidgetFollowerCellBinding((LinearLayout) rootView, cardWidgetFollowerCell,
          imgWidgetFollowerCell, textWidgetFollowerCell);
    }
    // getResourceName turns the stored integer into a package:type/entry string. For example, when
    // the text view is missing the message ends in id/textWidgetFollowerCell instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

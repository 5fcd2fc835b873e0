/*
 * Binds the include_information_message layout, exposing an image view, a RecyclerView, a text
 * view and three plain views from under its ConstraintLayout root. Inflation goes through bind
 * like every other path. bind looks up the six children in declaration order and stops at the
 * first absent one, throwing NullPointerException naming its ID. Otherwise it passes all six to
 * the private constructor, and the final fields are then set once.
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

public final class IncludeInformationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeInformationMessageMessageClose;

  /**
   * Held as a RecyclerView. bind only finds it, so setting an adapter and layout manager is left
   * to the code holding this binding.
   */
  @NonNull
  public final RecyclerView recyclerIncludeInformationMessage;

  @NonNull
  public final AppCompatTextView textIncludeInformationMessageTitle;

  /**
   * These three fields are typed as plain View, so bind checks their presence but not their
   * concrete class.
   */
  @NonNull
  public final View viewIncludeInformationMessage;

  @NonNull
  public final View viewIncludeInformationMessageBackground;

  @NonNull
  public final View viewIncludeInformationMessageBackgroundClose;

  /**
   * Private: only bind constructs, after confirming all six children exist.
   */
  private IncludeInformationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeInformationMessageMessageClose,
      @NonNull RecyclerView recyclerIncludeInformationMessage,
      @NonNull AppCompatTextView textIncludeInformationMessageTitle,
      @NonNull View viewIncludeInformationMessage,
      @NonNull View viewIncludeInformationMessageBackground,
      @NonNull View viewIncludeInformationMessageBackgroundClose) {
    this.rootView = rootView;
    this.imgIncludeInformationMessageMessageClose = imgIncludeInformationMessageMessageClose;
    this.recyclerIncludeInformationMessage = recyclerIncludeInformationMessage;
    this.textIncludeInformationMessageTitle = textIncludeInformationMessageTitle;
    this.viewIncludeInformationMessage = viewIncludeInformationMessage;
    this.viewIncludeInformationMessageBackground = viewIncludeInformationMessageBackground;
    this.viewIncludeInformationMessageBackgroundClose = viewIncludeInformationMessageBackgroundClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInformationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is returned detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInformationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attachment is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_information_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInformationMessageBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.imgIncludeInformationMessageMessageClose;
      // findChildViewById returns a typed result, so a view with this ID but of another class
      // would fail with ClassCastException at this assignment.
      AppCompatImageView imgIncludeInformationMessageMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeInformationMessageMessageClose == null) {
        break missingId;
      }

      id = R.id.recyclerIncludeInformationMessage;
      RecyclerView recyclerIncludeInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIncludeInformationMessage == null) {
        break missingId;
      }

      id = R.id.textIncludeInformationMessageTitle;
      AppCompatTextView textIncludeInformationMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeInformationMessageTitle == null) {
        break missingId;
      }

      id = R.id.viewIncludeInformationMessage;
      View viewIncludeInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeInformationMessage == null) {
        break missingId;
      }

      id = R.id.viewIncludeInformationMessageBackground;
      View viewIncludeInformationMessageBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeInformationMessageBackground == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means none of the six IDs was absent.
      id = R.id.viewIncludeInformationMessageBackgroundClose;
      View viewIncludeInformationMessageBackgroundClose = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeInformationMessageBackgroundClose == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new IncludeInformationMessageBinding((ConstraintLayout) rootView,
          imgIncludeInformationMessageMessageClose, recyclerIncludeInformationMessage,
          textIncludeInformationMessageTitle, viewIncludeInformationMessage,
          viewIncludeInformationMessageBackground, viewIncludeInformationMessageBackgroundClose);
    }
    // Example: if only the two background views are absent, id holds
    // R.id.viewIncludeInformationMessageBackground, the first of them in lookup order, so that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of the include_support_top_bar layout as final fields: two ConstraintLayout
 * Group helpers, three AppCompatImageView children and four AppCompatTextView children under a
 * ConstraintLayout root. inflate builds the tree, optionally adds it to a parent and passes it to
 * bind, which can also be called on a root inflated elsewhere. bind resolves all nine ids in a
 * fixed order and throws NullPointerException naming the first one missing, so a returned binding
 * never holds a null view.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeSupportTopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views the layout lists
   * for it, so changing this field's visibility affects that whole set rather than one view.
   */
  @NonNull
  public final Group groupSupportTopBarFeedback;

  @NonNull
  public final Group groupSupportTopBarService;

  @NonNull
  public final AppCompatImageView imgSupportTopBarFaq;

  @NonNull
  public final AppCompatImageView imgSupportTopBarFeedback;

  @NonNull
  public final AppCompatImageView imgSupportTopBarService;

  @NonNull
  public final AppCompatTextView textSupportTopBarFaq;

  @NonNull
  public final AppCompatTextView textSupportTopBarFeedback;

  @NonNull
  public final AppCompatTextView textSupportTopBarService;

  @NonNull
  public final AppCompatTextView textSupportTopBarServiceUnRead;

  /**
   * Parameters of the same type sit next to each other, so reordering any of them here or in
   * bind's call compiles but binds the wrong view to a field.
   */
  private IncludeSupportTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSupportTopBarFeedback, @NonNull Group groupSupportTopBarService,
      @NonNull AppCompatImageView imgSupportTopBarFaq,
      @NonNull AppCompatImageView imgSupportTopBarFeedback,
      @NonNull AppCompatImageView imgSupportTopBarService,
      @NonNull AppCompatTextView textSupportTopBarFaq,
      @NonNull AppCompatTextView textSupportTopBarFeedback,
      @NonNull AppCompatTextView textSupportTopBarService,
      @NonNull AppCompatTextView textSupportTopBarServiceUnRead) {
    this.rootView = rootView;
    this.groupSupportTopBarFeedback = groupSupportTopBarFeedback;
    this.groupSupportTopBarService = groupSupportTopBarService;
    this.imgSupportTopBarFaq = imgSupportTopBarFaq;
    this.imgSupportTopBarFeedback = imgSupportTopBarFeedback;
    this.imgSupportTopBarService = imgSupportTopBarService;
    this.textSupportTopBarFaq = textSupportTopBarFaq;
    this.textSupportTopBarFeedback = textSupportTopBarFeedback;
    this.textSupportTopBarService = textSupportTopBarService;
    this.textSupportTopBarServiceUnRead = textSupportTopBarServiceUnRead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSupportTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSupportTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root stays the layout's own root; attaching is done
    // below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.include_support_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSupportTopBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Groups are Views in the hierarchy, so they are found by id like any child; they are
      // checked first, so a layout missing both a group and a text reports the group.
      id = R.id.groupSupportTopBarFeedback;
      Group groupSupportTopBarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (groupSupportTopBarFeedback == null) {
        break missingId;
      }

      id = R.id.groupSupportTopBarService;
      Group groupSupportTopBarService = ViewBindings.findChildViewById(rootView, id);
      if (groupSupportTopBarService == null) {
        break missingId;
      }

      id = R.id.imgSupportTopBarFaq;
      AppCompatImageView imgSupportTopBarFaq = ViewBindings.findChildViewById(rootView, id);
      if (imgSupportTopBarFaq == null) {
        break missingId;
      }

      id = R.id.imgSupportTopBarFeedback;
      AppCompatImageView imgSupportTopBarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imgSupportTopBarFeedback == null) {
        break missingId;
      }

      id = R.id.imgSupportTopBarService;
      AppCompatImageView imgSupportTopBarService = ViewBindings.findChildViewById(rootView, id);
      if (imgSupportTopBarService == null) {
        break missingId;
      }

      id = R.id.textSupportTopBarFaq;
      AppCompatTextView textSupportTopBarFaq = ViewBindings.findChildViewById(rootView, id);
      if (textSupportTopBarFaq == null) {
        break missingId;
      }

      id = R.id.textSupportTopBarFeedback;
      AppCompatTextView textSupportTopBarFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textSupportTopBarFeedback == null) {
        break missingId;
      }

      id = R.id.textSupportTopBarService;
      AppCompatTextView textSupportTopBarService = ViewBindings.findChildViewById(rootView, id);
      if (textSupportTopBarService == null) {
        break missingId;
      }

      // Last of the nine lookups; getting past it means every field has a view.
      id = R.id.textSupportTopBarServiceUnRead;
      AppCompatTextView textSupportTopBarServiceUnRead = ViewBindings.findChildViewById(rootView, id);
      if (textSupportTopBarServiceUnRead == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // instead of the missing-view message.
      return new IncludeSupportTopBarBinding((ConstraintLayout) rootView,
          groupSupportTopBarFeedback, groupSupportTopBarService, imgSupportTopBarFaq,
          imgSupportTopBarFeedback, imgSupportTopBarService, textSupportTopBarFaq,
          textSupportTopBarFeedback, textSupportTopBarService, textSupportTopBarServiceUnRead);
    }
    // Only a break reaches here, so id is the failed lookup; getResourceName renders it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

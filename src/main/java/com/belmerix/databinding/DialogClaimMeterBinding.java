/*
 * Wraps the dialog_claim_meter layout. inflate builds the view tree and hands its root to bind.
 * bind looks up the included button block, the RecyclerView and the title TextView under that
 * root, and the private constructor stores them in final fields so callers reach each view without
 * repeated lookups. The include is wrapped in its own IncludeBaseDialogTwoButtonBinding. If any
 * required id is absent, bind throws a NullPointerException that names that id, so the layout and
 * this class have to change together.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogClaimMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding object rather than the included View itself, so the views inside the
   * include are reached through it.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeClaimMeterDialogButton;

  @NonNull
  public final RecyclerView reClaimMeterDialogList;

  @NonNull
  public final TextView textClaimMeterDialogTitle;

  private DialogClaimMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeClaimMeterDialogButton,
      @NonNull RecyclerView reClaimMeterDialogList, @NonNull TextView textClaimMeterDialogTitle) {
    this.rootView = rootView;
    this.includeClaimMeterDialogButton = includeClaimMeterDialogButton;
    this.reClaimMeterDialogList = reClaimMeterDialogList;
    this.textClaimMeterDialogTitle = textClaimMeterDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type narrows ViewBinding's View to ConstraintLayout. bind casts the root to that
    // type, so a layout whose root is another class fails there with a ClassCastException.
    return rootView;
  }

  @NonNull
  public static DialogClaimMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout parameters for the root from its XML
    // attributes, and the caller attaches the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClaimMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it.
    // Attachment is always false here and is done by the addView below, so the root is added at
    // most once. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_claim_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClaimMeterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // When control breaks out of this block, id must hold the id whose lookup failed. Each later
    // lookup assigns id first, so the message names the first missing view in lookup order.
    missingId: {
      View includeClaimMeterDialogButton = ViewBindings.findChildViewById(rootView, R.id.includeClaimMeterDialogButton);
      if (includeClaimMeterDialogButton != null) {
        IncludeBaseDialogTwoButtonBinding binding_includeClaimMeterDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeClaimMeterDialogButton);
        id = R.id.reClaimMeterDialogList;
        RecyclerView reClaimMeterDialogList = ViewBindings.findChildViewById(rootView, id);
        if (reClaimMeterDialogList == null) {
          break missingId;
        }
        id = R.id.textClaimMeterDialogTitle;
        TextView textClaimMeterDialogTitle = ViewBindings.findChildViewById(rootView, id);
        if (textClaimMeterDialogTitle == null) {
          break missingId;
        }
        // All three lookups succeeded. The cast assumes the root view is a ConstraintLayout.
        return new DialogClaimMeterBinding((ConstraintLayout) rootView,
            binding_includeClaimMeterDialogButton, reClaimMeterDialogList, textClaimMeterDialogTitle);
      }
      // This line is reached only when the include lookup returned null. That lookup used the id
      // constant directly, so id is set here, which keeps it assigned on every path out of the
      // block.
      id = R.id.includeClaimMeterDialogButton;
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the id. For example, if
    // only the list is absent, the message names the reClaimMeterDialogList entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

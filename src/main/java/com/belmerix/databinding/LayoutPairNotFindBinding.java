/*
 * Holds typed references to the four child views of the layout_pair_not_find layout, whose root is
 * a ConstraintLayout: a Button, an ImageView and two TextViews. inflate creates the tree and
 * passes it to bind; bind builds the object only when all four ids resolve, so no public field is
 * ever null. Otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class LayoutPairNotFindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNotFindMeterPairTryAgain;

  @NonNull
  public final ImageView imgNotFindMeterPairFace;

  @NonNull
  public final TextView textNotFindMeterPairNotFindMeter;

  @NonNull
  public final TextView textNotFindMeterPairTitle;

  /**
   * The constructor is private, so an instance exists only after bind has found all four views.
   */
  private LayoutPairNotFindBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNotFindMeterPairTryAgain, @NonNull ImageView imgNotFindMeterPairFace,
      @NonNull TextView textNotFindMeterPairNotFindMeter,
      @NonNull TextView textNotFindMeterPairTitle) {
    this.rootView = rootView;
    this.btnNotFindMeterPairTryAgain = btnNotFindMeterPairTryAgain;
    this.imgNotFindMeterPairFace = imgNotFindMeterPairFace;
    this.textNotFindMeterPairNotFindMeter = textNotFindMeterPairNotFindMeter;
    this.textNotFindMeterPairTitle = textNotFindMeterPairTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairNotFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairNotFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root; parent only supplies that root's
    // layout params.
    View root = inflater.inflate(R.layout.layout_pair_not_find, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException. The view is
    // attached before bind validates it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairNotFindBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Lookups run from the button to the title, and the first null one leaves its id set. For
    // example, with both text views missing, only textNotFindMeterPairNotFindMeter is reported.
    missingId: {
      id = R.id.btnNotFindMeterPairTryAgain;
      Button btnNotFindMeterPairTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnNotFindMeterPairTryAgain == null) {
        break missingId;
      }

      id = R.id.imgNotFindMeterPairFace;
      ImageView imgNotFindMeterPairFace = ViewBindings.findChildViewById(rootView, id);
      if (imgNotFindMeterPairFace == null) {
        break missingId;
      }

      id = R.id.textNotFindMeterPairNotFindMeter;
      TextView textNotFindMeterPairNotFindMeter = ViewBindings.findChildViewById(rootView, id);
      if (textNotFindMeterPairNotFindMeter == null) {
        break missingId;
      }

      id = R.id.textNotFindMeterPairTitle;
      TextView textNotFindMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNotFindMeterPairTitle == null) {
        break missingId;
      }

      // Reached only after all four views are found. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new LayoutPairNotFindBinding((ConstraintLayout) rootView, btnNotFindMeterPairTryAgain,
          imgNotFindMeterPairFace, textNotFindMeterPairNotFindMeter, textNotFindMeterPairTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to eight child views of the layout_pair_init layout, whose root is a
 * ConstraintLayout: one Button, two ImageViews and five TextViews. inflate builds the tree and
 * passes it to bind, while bind alone can wrap a tree built elsewhere. bind requires every one of
 * the eight ids to resolve before it builds the object, so all public fields are non-null
 * afterwards; the first id that fails to resolve is named in a thrown NullPointerException.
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

public final class LayoutPairInitBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot with the ConstraintLayout type that bind casts
   * it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInitMeterPairSearch;

  @NonNull
  public final ImageView imgInitMeterPairMeter;

  @NonNull
  public final ImageView imgInitMeterPairStepTwo;

  @NonNull
  public final TextView textInitMeterPairStepOne;

  @NonNull
  public final TextView textInitMeterPairStepTwo;

  @NonNull
  public final TextView textInitMeterPairTitle;

  @NonNull
  public final TextView textMeterPairFooter;

  @NonNull
  public final TextView textMeterPairNoBlueTooth;

  /**
   * Only bind calls this private constructor, so every instance has passed bind's checks; the
   * constructor only assigns the references.
   */
  private LayoutPairInitBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInitMeterPairSearch, @NonNull ImageView imgInitMeterPairMeter,
      @NonNull ImageView imgInitMeterPairStepTwo, @NonNull TextView textInitMeterPairStepOne,
      @NonNull TextView textInitMeterPairStepTwo, @NonNull TextView textInitMeterPairTitle,
      @NonNull TextView textMeterPairFooter, @NonNull TextView textMeterPairNoBlueTooth) {
    this.rootView = rootView;
    this.btnInitMeterPairSearch = btnInitMeterPairSearch;
    this.imgInitMeterPairMeter = imgInitMeterPairMeter;
    this.imgInitMeterPairStepTwo = imgInitMeterPairStepTwo;
    this.textInitMeterPairStepOne = textInitMeterPairStepOne;
    this.textInitMeterPairStepTwo = textInitMeterPairStepTwo;
    this.textInitMeterPairTitle = textInitMeterPairTitle;
    this.textMeterPairFooter = textMeterPairFooter;
    this.textMeterPairNoBlueTooth = textMeterPairNoBlueTooth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned tree is detached and its root layout params
    // come from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params, while the hard-coded false makes inflate return
    // the layout root that bind needs rather than parent.
    View root = inflater.inflate(R.layout.layout_pair_init, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException. The
    // root is attached before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairInitBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Each null lookup breaks out with id holding the failed view's id. For example, if the two
    // step text views are both missing, the step-one view is reported and the later lookups are
    // skipped.
    missingId: {
      id = R.id.btnInitMeterPairSearch;
      // The found view is cast to the local's declared type, so a view of another class under this
      // id throws ClassCastException rather than producing the missing-view message.
      Button btnInitMeterPairSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnInitMeterPairSearch == null) {
        break missingId;
      }

      id = R.id.imgInitMeterPairMeter;
      ImageView imgInitMeterPairMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgInitMeterPairMeter == null) {
        break missingId;
      }

      id = R.id.imgInitMeterPairStepTwo;
      ImageView imgInitMeterPairStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgInitMeterPairStepTwo == null) {
        break missingId;
      }

      id = R.id.textInitMeterPairStepOne;
      TextView textInitMeterPairStepOne = ViewBindings.findChildViewById(rootView, id);
      if (textInitMeterPairStepOne == null) {
        break missingId;
      }

      id = R.id.textInitMeterPairStepTwo;
      TextView textInitMeterPairStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (textInitMeterPairStepTwo == null) {
        break missingId;
      }

      id = R.id.textInitMeterPairTitle;
      TextView textInitMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInitMeterPairTitle == null) {
        break missingId;
      }

      id = R.id.textMeterPairFooter;
      TextView textMeterPairFooter = ViewBindings.findChildViewById(rootView, id);
      if (textMeterPairFooter == null) {
        break missingId;
      }

      id = R.id.textMeterPairNoBlueTooth;
      TextView textMeterPairNoBlueTooth = ViewBindings.findChildViewById(rootView, id);
      if (textMeterPairNoBlueTooth == null) {
        break missingId;
      }

      // Reached only when all eight views resolved. The cast to ConstraintLayout throws
      // ClassCastException if the layout's root is another type.
      return new LayoutPairInitBinding((ConstraintLayout) rootView, btnInitMeterPairSearch,
          imgInitMeterPairMeter, imgInitMeterPairStepTwo, textInitMeterPairStepOne,
          textInitMeterPairStepTwo, textInitMeterPairTitle, textMeterPairFooter,
          textMeterPairNoBlueTooth);
    }
    // The numeric id becomes its package:type/entry resource name, so the thrown message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to seven child views of the layout_pair_bond layout, whose root is a
 * ConstraintLayout. The children are a Guideline, an AppCompatImageView, two AppCompatTextViews
 * and three TextViews. inflate turns the layout into a view tree and passes it to bind, which
 * checks every child by id before building the object. As a result, each public field is non-null
 * for the life of the instance; a missing child makes bind throw and name it.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class LayoutPairBondBinding implements ViewBinding {
  /**
   * The private root is returned by getRoot as a ConstraintLayout, matching the cast done in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is a View in the tree like the others, so it is looked up and required exactly
   * as the visible children are.
   */
  @NonNull
  public final Guideline guildLineMeterPair;

  @NonNull
  public final AppCompatImageView imgBondMeterPairPairMeter;

  @NonNull
  public final AppCompatTextView textBondMeterPairDescription;

  @NonNull
  public final TextView textBondMeterPairFooter;

  @NonNull
  public final AppCompatTextView textBondMeterPairPressMainKey;

  @NonNull
  public final TextView textBondMeterPairSubTitle;

  @NonNull
  public final TextView textBondMeterPairTitle;

  /**
   * The private constructor leaves bind as the only factory, which is where the non-null guarantee
   * of the fields comes from.
   */
  private LayoutPairBondBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guildLineMeterPair, @NonNull AppCompatImageView imgBondMeterPairPairMeter,
      @NonNull AppCompatTextView textBondMeterPairDescription, @NonNull TextView textBondMeterPairFooter,
      @NonNull AppCompatTextView textBondMeterPairPressMainKey,
      @NonNull TextView textBondMeterPairSubTitle, @NonNull TextView textBondMeterPairTitle) {
    this.rootView = rootView;
    this.guildLineMeterPair = guildLineMeterPair;
    this.imgBondMeterPairPairMeter = imgBondMeterPairPairMeter;
    this.textBondMeterPairDescription = textBondMeterPairDescription;
    this.textBondMeterPairFooter = textBondMeterPairFooter;
    this.textBondMeterPairPressMainKey = textBondMeterPairPressMainKey;
    this.textBondMeterPairSubTitle = textBondMeterPairSubTitle;
    this.textBondMeterPairTitle = textBondMeterPairTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairBondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the ConstraintLayout root; parent is still
    // passed so that the root gets layout params from it.
    View root = inflater.inflate(R.layout.layout_pair_bond, parent, false);
    // A true attachToParent with a null parent fails in addView with NullPointerException. A
    // successful add happens before bind checks the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairBondBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // The order matters for the message: the Guideline is checked first and the title last. So if
    // both the description and the footer are absent, the description is the one reported.
    missingId: {
      id = R.id.guildLineMeterPair;
      Guideline guildLineMeterPair = ViewBindings.findChildViewById(rootView, id);
      if (guildLineMeterPair == null) {
        break missingId;
      }

      id = R.id.imgBondMeterPairPairMeter;
      AppCompatImageView imgBondMeterPairPairMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgBondMeterPairPairMeter == null) {
        break missingId;
      }

      id = R.id.textBondMeterPairDescription;
      AppCompatTextView textBondMeterPairDescription = ViewBindings.findChildViewById(rootView, id);
      if (textBondMeterPairDescription == null) {
        break missingId;
      }

      id = R.id.textBondMeterPairFooter;
      // The TextView and AppCompatTextView types here must match the classes in the layout;
      // findChildViewById casts to the local's type, so a mismatch throws ClassCastException
      // instead of the missing-view error.
      TextView textBondMeterPairFooter = ViewBindings.findChildViewById(rootView, id);
      if (textBondMeterPairFooter == null) {
        break missingId;
      }

      id = R.id.textBondMeterPairPressMainKey;
      AppCompatTextView textBondMeterPairPressMainKey = ViewBindings.findChildViewById(rootView, id);
      if (textBondMeterPairPressMainKey == null) {
        break missingId;
      }

      id = R.id.textBondMeterPairSubTitle;
      TextView textBondMeterPairSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBondMeterPairSubTitle == null) {
        break missingId;
      }

      id = R.id.textBondMeterPairTitle;
      TextView textBondMeterPairTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBondMeterPairTitle == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. It casts the root to ConstraintLayout, which
      // throws ClassCastException if the layout root is any other type.
      return new LayoutPairBondBinding((ConstraintLayout) rootView, guildLineMeterPair,
          imgBondMeterPairPairMeter, textBondMeterPairDescription, textBondMeterPairFooter,
          textBondMeterPairPressMainKey, textBondMeterPairSubTitle, textBondMeterPairTitle);
    }
    // Converts the failing numeric id into its package:type/entry resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

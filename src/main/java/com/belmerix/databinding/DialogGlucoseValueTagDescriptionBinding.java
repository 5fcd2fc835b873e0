/*
 * Binds the dialog_glucose_value_tag_description layout to typed references: either inflate
 * overload builds the view tree and hands its root to bind, which looks up one image view and four
 * text views by id and passes them to the private constructor for storage in final fields. Every
 * path to an instance goes through bind, so a layout lacking any of the five ids fails at creation
 * with a NullPointerException naming that id, not later when a field is read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogGlucoseValueTagDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgGlucoseValueTagExit;

  @NonNull
  public final AppCompatTextView textDialogGlucoseValueTagDecreaseContent;

  @NonNull
  public final AppCompatTextView textDialogGlucoseValueTagHighContent;

  @NonNull
  public final AppCompatTextView textDialogGlucoseValueTagSmallContent;

  @NonNull
  public final AppCompatTextView textGlucoseValueTagHypo;

  private DialogGlucoseValueTagDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgGlucoseValueTagExit,
      @NonNull AppCompatTextView textDialogGlucoseValueTagDecreaseContent,
      @NonNull AppCompatTextView textDialogGlucoseValueTagHighContent,
      @NonNull AppCompatTextView textDialogGlucoseValueTagSmallContent,
      @NonNull AppCompatTextView textGlucoseValueTagHypo) {
    this.rootView = rootView;
    this.imgGlucoseValueTagExit = imgGlucoseValueTagExit;
    this.textDialogGlucoseValueTagDecreaseContent = textDialogGlucoseValueTagDecreaseContent;
    this.textDialogGlucoseValueTagHighContent = textDialogGlucoseValueTagHighContent;
    this.textDialogGlucoseValueTagSmallContent = textDialogGlucoseValueTagSmallContent;
    this.textGlucoseValueTagHypo = textGlucoseValueTagHypo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGlucoseValueTagDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML produce no LayoutParams until
    // the view is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlucoseValueTagDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent, and
    // attaching happens by hand next.
    View root = inflater.inflate(R.layout.dialog_glucose_value_tag_description, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGlucoseValueTagDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its search, so after a break it holds the first view missing in
    // this order; for example, if the exit image is found but the decrease-content text is not, id
    // is R.id.textDialogGlucoseValueTagDecreaseContent and the last three lookups never run.
    missingId: {
      id = R.id.imgGlucoseValueTagExit;
      AppCompatImageView imgGlucoseValueTagExit = ViewBindings.findChildViewById(rootView, id);
      if (imgGlucoseValueTagExit == null) {
        break missingId;
      }

      id = R.id.textDialogGlucoseValueTagDecreaseContent;
      AppCompatTextView textDialogGlucoseValueTagDecreaseContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogGlucoseValueTagDecreaseContent == null) {
        break missingId;
      }

      id = R.id.textDialogGlucoseValueTagHighContent;
      AppCompatTextView textDialogGlucoseValueTagHighContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogGlucoseValueTagHighContent == null) {
        break missingId;
      }

      id = R.id.textDialogGlucoseValueTagSmallContent;
      AppCompatTextView textDialogGlucoseValueTagSmallContent = ViewBindings.findChildViewById(rootView, id);
      if (textDialogGlucoseValueTagSmallContent == null) {
        break missingId;
      }

      id = R.id.textGlucoseValueTagHypo;
      AppCompatTextView textGlucoseValueTagHypo = ViewBindings.findChildViewById(rootView, id);
      if (textGlucoseValueTagHypo == null) {
        break missingId;
      }

      // Reached only when all five views were found; throws ClassCastException if the root is not
      // a LinearLayout.
      return new DialogGlucoseValueTagDescriptionBinding((LinearLayout) rootView,
          imgGlucoseValueTagExit, textDialogGlucoseValueTagDecreaseContent,
          textDialogGlucoseValueTagHighContent, textDialogGlucoseValueTagSmallContent,
          textGlucoseValueTagHypo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

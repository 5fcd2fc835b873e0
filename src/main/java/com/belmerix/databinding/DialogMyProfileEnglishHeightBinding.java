/*
 * Binds dialog_my_profile_english_height, exposing two AppCompatEditText inputs and two
 * AppCompatTextView labels under a ConstraintLayout root. inflate builds the tree and defers to
 * bind. bind resolves the four views in a fixed order: feet input, inches input, feet label,
 * inches label. It calls the private constructor only when all four are found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogMyProfileEnglishHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edTextFeet;

  @NonNull
  public final AppCompatEditText edTextInches;

  @NonNull
  public final AppCompatTextView textFeet;

  @NonNull
  public final AppCompatTextView textInches;

  private DialogMyProfileEnglishHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edTextFeet, @NonNull AppCompatEditText edTextInches,
      @NonNull AppCompatTextView textFeet, @NonNull AppCompatTextView textInches) {
    this.rootView = rootView;
    this.edTextFeet = edTextFeet;
    this.edTextInches = edTextInches;
    this.textFeet = textFeet;
    this.textInches = textInches;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyProfileEnglishHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyProfileEnglishHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attaching is done by addView only after
    // inflation has returned, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_my_profile_english_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyProfileEnglishHeightBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Suppose edTextFeet and edTextInches exist but textFeet does not: the block breaks with id
      // equal to R.id.textFeet, and textInches is never searched.
      id = R.id.edTextFeet;
      AppCompatEditText edTextFeet = ViewBindings.findChildViewById(rootView, id);
      if (edTextFeet == null) {
        break missingId;
      }

      id = R.id.edTextInches;
      AppCompatEditText edTextInches = ViewBindings.findChildViewById(rootView, id);
      if (edTextInches == null) {
        break missingId;
      }

      id = R.id.textFeet;
      AppCompatTextView textFeet = ViewBindings.findChildViewById(rootView, id);
      if (textFeet == null) {
        break missingId;
      }

      id = R.id.textInches;
      AppCompatTextView textInches = ViewBindings.findChildViewById(rootView, id);
      if (textInches == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogMyProfileEnglishHeightBinding((ConstraintLayout) rootView, edTextFeet,
          edTextInches, textFeet, textInches);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

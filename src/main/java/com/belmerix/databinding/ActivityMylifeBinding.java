/*
 * Binds the four required views of the activity_mylife layout into final fields, reached through
 * either inflate overload or directly through bind. bind looks the views up in declaration order.
 * It hands them to the private constructor only once all four are found, and otherwise reports the
 * first absent id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityMylifeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnMyLifeScan;

  @NonNull
  public final RadioButton radioBtnMyLifePair;

  @NonNull
  public final RadioButton radioBtnMyLifeSync;

  @NonNull
  public final RadioGroup radioGroupMyLifeFlowOption;

  /**
   * Private, so the only caller is bind, after each argument has passed its null check.
   */
  private ActivityMylifeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnMyLifeScan, @NonNull RadioButton radioBtnMyLifePair,
      @NonNull RadioButton radioBtnMyLifeSync, @NonNull RadioGroup radioGroupMyLifeFlowOption) {
    this.rootView = rootView;
    this.btnMyLifeScan = btnMyLifeScan;
    this.radioBtnMyLifePair = radioBtnMyLifePair;
    this.radioBtnMyLifeSync = radioBtnMyLifeSync;
    this.radioGroupMyLifeFlowOption = radioGroupMyLifeFlowOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMylifeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the parent is never touched on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMylifeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens afterwards, so bind
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_mylife, parent, false);
    // With true, parent must be non-null, since this is the only place it is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMylifeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup so the code after the block can name the missing view. A
    // layout lacking radioBtnMyLifeSync exits at the third check and reports that id, even if
    // radioGroupMyLifeFlowOption is also absent.
    missingId: {
      id = R.id.btnMyLifeScan;
      AppCompatButton btnMyLifeScan = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLifeScan == null) {
        break missingId;
      }

      id = R.id.radioBtnMyLifePair;
      RadioButton radioBtnMyLifePair = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMyLifePair == null) {
        break missingId;
      }

      id = R.id.radioBtnMyLifeSync;
      RadioButton radioBtnMyLifeSync = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnMyLifeSync == null) {
        break missingId;
      }

      id = R.id.radioGroupMyLifeFlowOption;
      RadioGroup radioGroupMyLifeFlowOption = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMyLifeFlowOption == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new ActivityMylifeBinding((ConstraintLayout) rootView, btnMyLifeScan,
          radioBtnMyLifePair, radioBtnMyLifeSync, radioGroupMyLifeFlowOption);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

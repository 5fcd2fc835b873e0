/*
 * Binds the item_claim_meter layout to typed fields. An inflate overload builds the view tree,
 * attaches it to a parent if asked, and hands the root to bind. bind looks up a check box, a
 * Guideline and three text views by id, and builds the instance only when every lookup succeeds.
 * The object keeps no state beyond these final view references, so it can be created once per
 * inflated row and read freely after that.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemClaimMeterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the supplied root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxItemClaimMeter;

  @NonNull
  public final Guideline guildLineItemClaimMeter;

  @NonNull
  public final TextView textItemClaimMeterDevice;

  @NonNull
  public final TextView textItemClaimMeterGlucoseNumber;

  @NonNull
  public final TextView viewItemClaimMeterColon;

  /**
   * Private so that instances come only from bind, which passes in each view only after finding it
   * in the layout.
   */
  private ItemClaimMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxItemClaimMeter, @NonNull Guideline guildLineItemClaimMeter,
      @NonNull TextView textItemClaimMeterDevice,
      @NonNull TextView textItemClaimMeterGlucoseNumber,
      @NonNull TextView viewItemClaimMeterColon) {
    this.rootView = rootView;
    this.checkboxItemClaimMeter = checkboxItemClaimMeter;
    this.guildLineItemClaimMeter = guildLineItemClaimMeter;
    this.textItemClaimMeterDevice = textItemClaimMeterDevice;
    this.textItemClaimMeterGlucoseNumber = textItemClaimMeterGlucoseNumber;
    this.viewItemClaimMeterColon = viewItemClaimMeterColon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClaimMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the inflated root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClaimMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate and calling addView afterwards lets the parent supply layout params
    // while the returned root stays the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_claim_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClaimMeterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found. For example, if the checkbox is present but guildLineItemClaimMeter is absent,
    // the block exits at the second check and the error cites that id.
    missingId: {
      id = R.id.checkboxItemClaimMeter;
      CheckBox checkboxItemClaimMeter = ViewBindings.findChildViewById(rootView, id);
      if (checkboxItemClaimMeter == null) {
        break missingId;
      }

      id = R.id.guildLineItemClaimMeter;
      Guideline guildLineItemClaimMeter = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemClaimMeter == null) {
        break missingId;
      }

      id = R.id.textItemClaimMeterDevice;
      TextView textItemClaimMeterDevice = ViewBindings.findChildViewById(rootView, id);
      if (textItemClaimMeterDevice == null) {
        break missingId;
      }

      id = R.id.textItemClaimMeterGlucoseNumber;
      TextView textItemClaimMeterGlucoseNumber = ViewBindings.findChildViewById(rootView, id);
      if (textItemClaimMeterGlucoseNumber == null) {
        break missingId;
      }

      id = R.id.viewItemClaimMeterColon;
      TextView viewItemClaimMeterColon = ViewBindings.findChildViewById(rootView, id);
      if (viewItemClaimMeterColon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ItemClaimMeterBinding((ConstraintLayout) rootView, checkboxItemClaimMeter,
          guildLineItemClaimMeter, textItemClaimMeterDevice, textItemClaimMeterGlucoseNumber,
          viewItemClaimMeterColon);
    }
    // Reached only through a break. The resource name turns the numeric id into a readable entry
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

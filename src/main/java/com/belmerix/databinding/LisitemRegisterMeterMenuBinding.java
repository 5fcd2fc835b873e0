/*
 * Binds the lisitem_register_meter_menu tree: a ConstraintLayout root holding another
 * ConstraintLayout, a Guideline and three AppCompatTextView children. inflate creates the tree
 * from that layout and gives it to bind, and bind can also be called on an existing tree. bind
 * looks up the five ids in order and constructs the instance only when each one is found, so
 * callers can read the public fields without null checks. A missing id is reported by name in a
 * NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class LisitemRegisterMeterMenuBinding implements ViewBinding {
  /**
   * The outer view returned by getRoot, distinct from the inner ConstraintLayout below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by searching rootView's children, so it is a separate view from the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout constraintRegisterMeterMenu;

  /**
   * Guideline is a View subclass, so it is resolved by id in the same way as the text views.
   */
  @NonNull
  public final Guideline guideLineRegisterMeterMenu;

  @NonNull
  public final AppCompatTextView textRegisterMeterMenuMessage;

  @NonNull
  public final AppCompatTextView textRegisterMeterMenuSemicolon;

  @NonNull
  public final AppCompatTextView textRegisterMeterMenuTitle;

  private LisitemRegisterMeterMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRegisterMeterMenu,
      @NonNull Guideline guideLineRegisterMeterMenu,
      @NonNull AppCompatTextView textRegisterMeterMenuMessage,
      @NonNull AppCompatTextView textRegisterMeterMenuSemicolon,
      @NonNull AppCompatTextView textRegisterMeterMenuTitle) {
    this.rootView = rootView;
    this.constraintRegisterMeterMenu = constraintRegisterMeterMenu;
    this.guideLineRegisterMeterMenu = guideLineRegisterMeterMenu;
    this.textRegisterMeterMenuMessage = textRegisterMeterMenuMessage;
    this.textRegisterMeterMenuSemicolon = textRegisterMeterMenuSemicolon;
    this.textRegisterMeterMenuTitle = textRegisterMeterMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LisitemRegisterMeterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LisitemRegisterMeterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater; a true value with a null parent
    // cannot be attached.
    View root = inflater.inflate(R.layout.lisitem_register_meter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LisitemRegisterMeterMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks here with id left on that view's resource, so the throw reports
    // the right one.
    missingId: {
      id = R.id.constraintRegisterMeterMenu;
      ConstraintLayout constraintRegisterMeterMenu = ViewBindings.findChildViewById(rootView, id);
      if (constraintRegisterMeterMenu == null) {
        break missingId;
      }

      id = R.id.guideLineRegisterMeterMenu;
      Guideline guideLineRegisterMeterMenu = ViewBindings.findChildViewById(rootView, id);
      if (guideLineRegisterMeterMenu == null) {
        break missingId;
      }

      id = R.id.textRegisterMeterMenuMessage;
      AppCompatTextView textRegisterMeterMenuMessage = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterMeterMenuMessage == null) {
        break missingId;
      }

      id = R.id.textRegisterMeterMenuSemicolon;
      AppCompatTextView textRegisterMeterMenuSemicolon = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterMeterMenuSemicolon == null) {
        break missingId;
      }

      id = R.id.textRegisterMeterMenuTitle;
      AppCompatTextView textRegisterMeterMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterMeterMenuTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast, even after all five children are
      // found.
      return new LisitemRegisterMeterMenuBinding((ConstraintLayout) rootView,
          constraintRegisterMeterMenu, guideLineRegisterMeterMenu, textRegisterMeterMenuMessage,
          textRegisterMeterMenuSemicolon, textRegisterMeterMenuTitle);
    }
    // For example, a missing guideline yields a message ending in guideLineRegisterMeterMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

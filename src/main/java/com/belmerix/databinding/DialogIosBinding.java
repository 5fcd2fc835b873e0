/*
 * Binds the dialog_ios layout: inflate builds the tree, and bind finds two TextView buttons, a
 * LinearLayout panel, two plain Views and two title texts by id, then passes them to the private
 * constructor. Each of the seven must exist or bind throws a NullPointerException naming the first
 * missing id. The root is a LinearLayout, and getRoot returns it typed as such.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogIosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogIOSLeft;

  @NonNull
  public final TextView btnDialogIOSRight;

  /**
   * Looked up by R.id.btns_panel, whose name differs from this field's.
   */
  @NonNull
  public final LinearLayout btnsPanel;

  /**
   * Held only as View, so callers get no subtype-specific methods without a cast.
   */
  @NonNull
  public final View lineDialogIOSHorizontal;

  @NonNull
  public final View lineDialogIOSVertical;

  @NonNull
  public final TextView textDialogIOSTitle;

  @NonNull
  public final TextView textDialogIOSTitleMessage;

  private DialogIosBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDialogIOSLeft,
      @NonNull TextView btnDialogIOSRight, @NonNull LinearLayout btnsPanel,
      @NonNull View lineDialogIOSHorizontal, @NonNull View lineDialogIOSVertical,
      @NonNull TextView textDialogIOSTitle, @NonNull TextView textDialogIOSTitleMessage) {
    this.rootView = rootView;
    this.btnDialogIOSLeft = btnDialogIOSLeft;
    this.btnDialogIOSRight = btnDialogIOSRight;
    this.btnsPanel = btnsPanel;
    this.lineDialogIOSHorizontal = lineDialogIOSHorizontal;
    this.lineDialogIOSVertical = lineDialogIOSVertical;
    this.textDialogIOSTitle = textDialogIOSTitle;
    this.textDialogIOSTitleMessage = textDialogIOSTitleMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout_ attributes without LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; the addView below needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run in field order; for example, with both buttons present but the panel missing, id
    // stays R.id.btns_panel and the message reports btns_panel, not btnsPanel.
    missingId: {
      id = R.id.btnDialogIOSLeft;
      TextView btnDialogIOSLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogIOSLeft == null) {
        break missingId;
      }

      id = R.id.btnDialogIOSRight;
      TextView btnDialogIOSRight = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogIOSRight == null) {
        break missingId;
      }

      id = R.id.btns_panel;
      LinearLayout btnsPanel = ViewBindings.findChildViewById(rootView, id);
      if (btnsPanel == null) {
        break missingId;
      }

      id = R.id.lineDialogIOSHorizontal;
      View lineDialogIOSHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineDialogIOSHorizontal == null) {
        break missingId;
      }

      id = R.id.lineDialogIOSVertical;
      View lineDialogIOSVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineDialogIOSVertical == null) {
        break missingId;
      }

      id = R.id.textDialogIOSTitle;
      TextView textDialogIOSTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDialogIOSTitle == null) {
        break missingId;
      }

      id = R.id.textDialogIOSTitleMessage;
      TextView textDialogIOSTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (textDialogIOSTitleMessage == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; throws ClassCastException unless the root is
      // a LinearLayout.
      return new DialogIosBinding((LinearLayout) rootView, btnDialogIOSLeft, btnDialogIOSRight,
          btnsPanel, lineDialogIOSHorizontal, lineDialogIOSVertical, textDialogIOSTitle,
          textDialogIOSTitleMessage);
    }
    // Resolves the int id to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

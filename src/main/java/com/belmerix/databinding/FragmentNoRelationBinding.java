/*
 * Binds the fragment_no_relation layout: a LinearLayout used as the invite button, a guideline and
 * a message text, all found below a ConstraintLayout root. The inflate overloads build the tree
 * and pass it to bind. bind finds the three views in order and builds the object only if all three
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentNoRelationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnInvite;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView textInviteCareTeamMessage;

  /**
   * Private, so every instance comes from bind with all three references already found.
   */
  private FragmentNoRelationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnInvite, @NonNull Guideline guideline3,
      @NonNull TextView textInviteCareTeamMessage) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.guideline3 = guideline3;
    this.textInviteCareTeamMessage = textInviteCareTeamMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_no_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoRelationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnInvite;
      LinearLayout btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      // The guideline is looked up like the visible views, so a layout without it fails here.
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.textInviteCareTeamMessage;
      TextView textInviteCareTeamMessage = ViewBindings.findChildViewById(rootView, id);
      if (textInviteCareTeamMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root is another type, even
      // after all three lookups succeeded.
      return new FragmentNoRelationBinding((ConstraintLayout) rootView, btnInvite, guideline3,
          textInviteCareTeamMessage);
    }
    // Example: if btnInvite is found but guideline3 is not, id holds R.id.guideline3 and the
    // message ends with its resource name, such as package:id/guideline3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

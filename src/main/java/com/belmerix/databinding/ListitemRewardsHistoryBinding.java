/*
 * Exposes the button, group, guideline, image and four text views of the listitem_rewards_history
 * layout as final fields on one object. inflate builds the tree from that layout and optionally
 * attaches it, and every path then ends in bind. bind locates the eight children in a fixed order
 * and constructs the binding only when all of them are present. The ConstraintLayout root is
 * returned by getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemRewardsHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRewardsHistoryStatus;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to the views it
   * references.
   */
  @NonNull
  public final Group groupRewardsHistoryPoint;

  /**
   * A Guideline is an invisible positioning helper, but it still has an id and must be present for
   * bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imgRewardsHistoryPoint;

  @NonNull
  public final TextView textRewardsHistoryDatetime;

  @NonNull
  public final TextView textRewardsHistoryName;

  @NonNull
  public final TextView textRewardsHistoryPoint;

  @NonNull
  public final TextView textRewardsHistoryRemark;

  private ListitemRewardsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRewardsHistoryStatus, @NonNull Group groupRewardsHistoryPoint,
      @NonNull Guideline guideline, @NonNull AppCompatImageView imgRewardsHistoryPoint,
      @NonNull TextView textRewardsHistoryDatetime, @NonNull TextView textRewardsHistoryName,
      @NonNull TextView textRewardsHistoryPoint, @NonNull TextView textRewardsHistoryRemark) {
    this.rootView = rootView;
    this.btnRewardsHistoryStatus = btnRewardsHistoryStatus;
    this.groupRewardsHistoryPoint = groupRewardsHistoryPoint;
    this.guideline = guideline;
    this.imgRewardsHistoryPoint = imgRewardsHistoryPoint;
    this.textRewardsHistoryDatetime = textRewardsHistoryDatetime;
    this.textRewardsHistoryName = textRewardsHistoryName;
    this.textRewardsHistoryPoint = textRewardsHistoryPoint;
    this.textRewardsHistoryRemark = textRewardsHistoryRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRewardsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRewardsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only contributes layout params. attachToParent then
    // controls an explicit addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_rewards_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemRewardsHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Helper views such as the Group and the Guideline are looked up exactly like the visible
      // ones, so removing either from the layout makes bind fail.
      id = R.id.btnRewardsHistoryStatus;
      Button btnRewardsHistoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardsHistoryStatus == null) {
        break missingId;
      }

      id = R.id.groupRewardsHistoryPoint;
      Group groupRewardsHistoryPoint = ViewBindings.findChildViewById(rootView, id);
      if (groupRewardsHistoryPoint == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imgRewardsHistoryPoint;
      AppCompatImageView imgRewardsHistoryPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardsHistoryPoint == null) {
        break missingId;
      }

      id = R.id.textRewardsHistoryDatetime;
      TextView textRewardsHistoryDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textRewardsHistoryDatetime == null) {
        break missingId;
      }

      id = R.id.textRewardsHistoryName;
      TextView textRewardsHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (textRewardsHistoryName == null) {
        break missingId;
      }

      id = R.id.textRewardsHistoryPoint;
      TextView textRewardsHistoryPoint = ViewBindings.findChildViewById(rootView, id);
      if (textRewardsHistoryPoint == null) {
        break missingId;
      }

      id = R.id.textRewardsHistoryRemark;
      TextView textRewardsHistoryRemark = ViewBindings.findChildViewById(rootView, id);
      if (textRewardsHistoryRemark == null) {
        break missingId;
      }

      // Reaching this statement means all eight lookups returned non-null. The cast still throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ListitemRewardsHistoryBinding((ConstraintLayout) rootView,
          btnRewardsHistoryStatus, groupRewardsHistoryPoint, guideline, imgRewardsHistoryPoint,
          textRewardsHistoryDatetime, textRewardsHistoryName, textRewardsHistoryPoint,
          textRewardsHistoryRemark);
    }
    // For example, with everything present except textRewardsHistoryRemark, the last assignment
    // left id pointing at that view, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

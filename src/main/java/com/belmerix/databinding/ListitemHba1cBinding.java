/*
 * Gives typed access to the views of the listitem_hba1c layout, whose root is a CardView. inflate
 * builds the tree and passes it to bind; bind checks each required child by id and returns a
 * binding with every field set, or throws naming the first missing id. The root is exposed twice,
 * through getRoot and through the public cardViewListItemRootView field, and both point at the
 * same object.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemHba1cBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind fills it from the root itself rather than from a child lookup,
   * so it can never be the id named in the error.
   */
  @NonNull
  public final CardView cardViewListItemRootView;

  /**
   * Found by child lookup, so it is a different view from the CardView root.
   */
  @NonNull
  public final ConstraintLayout constraintListItemHbA1c;

  @NonNull
  public final AppCompatImageView imgListItemEdit;

  @NonNull
  public final AppCompatTextView textListItemConnection;

  @NonNull
  public final AppCompatTextView textListItemDate;

  @NonNull
  public final AppCompatTextView textListItemHbA1c;

  @NonNull
  public final AppCompatTextView textListItemPercentage;

  @NonNull
  public final AppCompatTextView textListItemTimesAgo;

  @NonNull
  public final AppCompatTextView textListItemTitleValueSyncPending;

  @NonNull
  public final AppCompatTextView textListItemValue;

  /**
   * Both this field and viewListItemHbA1c are typed as plain View, so any widget class under their
   * ids is accepted.
   */
  @NonNull
  public final View viewListItemDivider;

  @NonNull
  public final View viewListItemHbA1c;

  /**
   * Private, so an instance exists only after bind has found all eleven children.
   */
  private ListitemHba1cBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewListItemRootView,
      @NonNull ConstraintLayout constraintListItemHbA1c,
      @NonNull AppCompatImageView imgListItemEdit,
      @NonNull AppCompatTextView textListItemConnection,
      @NonNull AppCompatTextView textListItemDate, @NonNull AppCompatTextView textListItemHbA1c,
      @NonNull AppCompatTextView textListItemPercentage,
      @NonNull AppCompatTextView textListItemTimesAgo,
      @NonNull AppCompatTextView textListItemTitleValueSyncPending,
      @NonNull AppCompatTextView textListItemValue, @NonNull View viewListItemDivider,
      @NonNull View viewListItemHbA1c) {
    this.rootView = rootView;
    this.cardViewListItemRootView = cardViewListItemRootView;
    this.constraintListItemHbA1c = constraintListItemHbA1c;
    this.imgListItemEdit = imgListItemEdit;
    this.textListItemConnection = textListItemConnection;
    this.textListItemDate = textListItemDate;
    this.textListItemHbA1c = textListItemHbA1c;
    this.textListItemPercentage = textListItemPercentage;
    this.textListItemTimesAgo = textListItemTimesAgo;
    this.textListItemTitleValueSyncPending = textListItemTitleValueSyncPending;
    this.textListItemValue = textListItemValue;
    this.viewListItemDivider = viewListItemDivider;
    this.viewListItemHbA1c = viewListItemHbA1c;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemHba1cBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the layout root, not parent, reaches bind, then adds the
   * root by hand; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ListitemHba1cBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_hba1c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemHba1cBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so the failing id can be reported.
    int id;
    missingId: {
      // This cast runs before id is first assigned, so a root that is not a CardView fails with
      // ClassCastException and never with the missing-id message.
      CardView cardViewListItemRootView = (CardView) rootView;

      id = R.id.constraintListItemHbA1c;
      // A view found under this id that is not a ConstraintLayout throws ClassCastException on
      // assignment rather than breaking out.
      ConstraintLayout constraintListItemHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (constraintListItemHbA1c == null) {
        break missingId;
      }

      id = R.id.imgListItemEdit;
      AppCompatImageView imgListItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEdit == null) {
        break missingId;
      }

      id = R.id.textListItemConnection;
      AppCompatTextView textListItemConnection = ViewBindings.findChildViewById(rootView, id);
      if (textListItemConnection == null) {
        break missingId;
      }

      id = R.id.textListItemDate;
      AppCompatTextView textListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (textListItemDate == null) {
        break missingId;
      }

      id = R.id.textListItemHbA1c;
      AppCompatTextView textListItemHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (textListItemHbA1c == null) {
        break missingId;
      }

      id = R.id.textListItemPercentage;
      AppCompatTextView textListItemPercentage = ViewBindings.findChildViewById(rootView, id);
      if (textListItemPercentage == null) {
        break missingId;
      }

      id = R.id.textListItemTimesAgo;
      AppCompatTextView textListItemTimesAgo = ViewBindings.findChildViewById(rootView, id);
      if (textListItemTimesAgo == null) {
        break missingId;
      }

      id = R.id.textListItemTitleValueSyncPending;
      AppCompatTextView textListItemTitleValueSyncPending = ViewBindings.findChildViewById(rootView, id);
      if (textListItemTitleValueSyncPending == null) {
        break missingId;
      }

      id = R.id.textListItemValue;
      AppCompatTextView textListItemValue = ViewBindings.findChildViewById(rootView, id);
      if (textListItemValue == null) {
        break missingId;
      }

      id = R.id.viewListItemDivider;
      View viewListItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemDivider == null) {
        break missingId;
      }

      // If both viewListItemDivider and viewListItemHbA1c are absent, only the divider is
      // reported, since the first failure leaves the block.
      id = R.id.viewListItemHbA1c;
      View viewListItemHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemHbA1c == null) {
        break missingId;
      }

      // The root object is passed twice here, once as rootView and once as
      // cardViewListItemRootView.
      return new ListitemHba1cBinding((CardView) rootView, cardViewListItemRootView,
          constraintListItemHbA1c, imgListItemEdit, textListItemConnection, textListItemDate,
          textListItemHbA1c, textListItemPercentage, textListItemTimesAgo,
          textListItemTitleValueSyncPending, textListItemValue, viewListItemDivider,
          viewListItemHbA1c);
    }
    // id still holds the failed lookup, e.g. R.id.textListItemDate, and getResourceName expands it
    // to the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

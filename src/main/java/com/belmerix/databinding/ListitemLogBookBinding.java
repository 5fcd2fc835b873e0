/*
 * Binds a log book list row whose root is a TableLayout, holding per-day fields (weekday, day)
 * plus breakfast, lunch and dinner blocks with before and after slots. Callers either inflate the
 * row layout through one of the inflate overloads or hand an already inflated view to bind. Both
 * paths end in bind, which looks up every required child by ID and builds the holder. Once built,
 * the holder only keeps references: its public fields give direct access to the child views, and
 * getRoot returns the row for adding to a list or table.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Holds one reference per required child view; instances exist only through bind, so none of the
 * fields is ever null.
 */
public final class ListitemLogBookBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final LinearLayout llAfterBreakfast;

  @NonNull
  public final LinearLayout llAfterDinner;

  @NonNull
  public final LinearLayout llAfterLunch;

  @NonNull
  public final LinearLayout llBeforeBreakfast;

  @NonNull
  public final LinearLayout llBeforeDinner;

  @NonNull
  public final LinearLayout llBeforeLunch;

  @NonNull
  public final LinearLayout llytRowTitle;

  @NonNull
  public final RelativeLayout rlytBreakfast;

  @NonNull
  public final RelativeLayout rlytDinner;

  @NonNull
  public final RelativeLayout rlytLunch;

  @NonNull
  public final RelativeLayout rlytRowTitle;

  /**
   * Refers to the root TableLayout itself rather than to a child, so it and getRoot return the
   * same object.
   */
  @NonNull
  public final TableLayout tlytContent;

  @NonNull
  public final AppCompatTextView tvAfterBreakfast;

  @NonNull
  public final AppCompatTextView tvDay;

  @NonNull
  public final AppCompatTextView tvWeekday;

  /**
   * Private so that bind, which checks every view first, is the only way to build an instance.
   */
  private ListitemLogBookBinding(@NonNull TableLayout rootView,
      @NonNull LinearLayout llAfterBreakfast, @NonNull LinearLayout llAfterDinner,
      @NonNull LinearLayout llAfterLunch, @NonNull LinearLayout llBeforeBreakfast,
      @NonNull LinearLayout llBeforeDinner, @NonNull LinearLayout llBeforeLunch,
      @NonNull LinearLayout llytRowTitle, @NonNull RelativeLayout rlytBreakfast,
      @NonNull RelativeLayout rlytDinner, @NonNull RelativeLayout rlytLunch,
      @NonNull RelativeLayout rlytRowTitle, @NonNull TableLayout tlytContent,
      @NonNull AppCompatTextView tvAfterBreakfast, @NonNull AppCompatTextView tvDay,
      @NonNull AppCompatTextView tvWeekday) {
    this.rootView = rootView;
    this.llAfterBreakfast = llAfterBreakfast;
    this.llAfterDinner = llAfterDinner;
    this.llAfterLunch = llAfterLunch;
    this.llBeforeBreakfast = llBeforeBreakfast;
    this.llBeforeDinner = llBeforeDinner;
    this.llBeforeLunch = llBeforeLunch;
    this.llytRowTitle = llytRowTitle;
    this.rlytBreakfast = rlytBreakfast;
    this.rlytDinner = rlytDinner;
    this.rlytLunch = rlytLunch;
    this.rlytRowTitle = rlytRowTitle;
    this.tlytContent = tlytContent;
    this.tvAfterBreakfast = tvAfterBreakfast;
    this.tvDay = tvDay;
    this.tvWeekday = tvWeekday;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the row detached; the caller adds getRoot to a container
   * later.
   */
  @NonNull
  public static ListitemLogBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLogBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params for the root while
    // this method still gets the row itself back; attaching here would make inflate return the
    // parent instead.
    View root = inflater.inflate(R.layout.listitem_log_book, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLogBookBinding bind(@NonNull View rootView) {
    // Keeps the ID of the last lookup so that, after a break, the exception below can name the
    // view that was missing.
    int id;
    // Any break leaves this labeled block and skips the return, falling through to the throw;
    // finishing every lookup returns a holder instead.
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so when several are
      // absent only the earliest is reported.
      id = R.id.ll_after_breakfast;
      LinearLayout llAfterBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (llAfterBreakfast == null) {
        break missingId;
      }

      id = R.id.ll_after_dinner;
      LinearLayout llAfterDinner = ViewBindings.findChildViewById(rootView, id);
      if (llAfterDinner == null) {
        break missingId;
      }

      id = R.id.ll_after_lunch;
      LinearLayout llAfterLunch = ViewBindings.findChildViewById(rootView, id);
      if (llAfterLunch == null) {
        break missingId;
      }

      id = R.id.ll_before_breakfast;
      LinearLayout llBeforeBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (llBeforeBreakfast == null) {
        break missingId;
      }

      id = R.id.ll_before_dinner;
      LinearLayout llBeforeDinner = ViewBindings.findChildViewById(rootView, id);
      if (llBeforeDinner == null) {
        break missingId;
      }

      id = R.id.ll_before_lunch;
      LinearLayout llBeforeLunch = ViewBindings.findChildViewById(rootView, id);
      if (llBeforeLunch == null) {
        break missingId;
      }

      id = R.id.llyt_row_title;
      LinearLayout llytRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (llytRowTitle == null) {
        break missingId;
      }

      id = R.id.rlyt_breakfast;
      RelativeLayout rlytBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (rlytBreakfast == null) {
        break missingId;
      }

      id = R.id.rlyt_dinner;
      RelativeLayout rlytDinner = ViewBindings.findChildViewById(rootView, id);
      if (rlytDinner == null) {
        break missingId;
      }

      id = R.id.rlyt_lunch;
      RelativeLayout rlytLunch = ViewBindings.findChildViewById(rootView, id);
      if (rlytLunch == null) {
        break missingId;
      }

      id = R.id.rlyt_row_title;
      RelativeLayout rlytRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlytRowTitle == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so this step cannot break out, but a root that
      // is not a TableLayout throws ClassCastException.
      TableLayout tlytContent = (TableLayout) rootView;

      id = R.id.tv_after_breakfast;
      AppCompatTextView tvAfterBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterBreakfast == null) {
        break missingId;
      }

      id = R.id.tv_day;
      AppCompatTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_weekday;
      AppCompatTextView tvWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekday == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private root and once as tlytContent.
      return new ListitemLogBookBinding((TableLayout) rootView, llAfterBreakfast, llAfterDinner,
          llAfterLunch, llBeforeBreakfast, llBeforeDinner, llBeforeLunch, llytRowTitle,
          rlytBreakfast, rlytDinner, rlytLunch, rlytRowTitle, tlytContent, tvAfterBreakfast, tvDay,
          tvWeekday);
    }
    // Turns the stored ID into its full resource name for the message, for example
    // package:id/tv_day if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

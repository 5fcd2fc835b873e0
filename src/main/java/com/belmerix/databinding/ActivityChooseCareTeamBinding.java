/*
 * Holds the views of the activity_choose_care_team layout under a ConstraintLayout root. The
 * children are an included search bar, a RecyclerView and three text views for cancel, OK and a
 * title. The inflate overloads create the view tree and hand its root to bind. bind checks the
 * five IDs in a fixed order and wraps the include in its own binding. It either returns the
 * complete holder or throws on the first ID it cannot find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityChooseCareTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a view but the binding returned by IncludeSearchBarBinding.bind for the included search
   * bar, so its child views are reached through it.
   */
  @NonNull
  public final IncludeSearchBarBinding includeChooseCareTeamSearchBar;

  @NonNull
  public final RecyclerView recyclerChooseCareTeamList;

  @NonNull
  public final TextView textChooseCareTeamCancel;

  @NonNull
  public final TextView textChooseCareTeamOk;

  @NonNull
  public final TextView textChooseCareTeamTitle;

  /**
   * Private; each argument was null-checked in bind before this is called.
   */
  private ActivityChooseCareTeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSearchBarBinding includeChooseCareTeamSearchBar,
      @NonNull RecyclerView recyclerChooseCareTeamList,
      @NonNull TextView textChooseCareTeamCancel, @NonNull TextView textChooseCareTeamOk,
      @NonNull TextView textChooseCareTeamTitle) {
    this.rootView = rootView;
    this.includeChooseCareTeamSearchBar = includeChooseCareTeamSearchBar;
    this.recyclerChooseCareTeamList = recyclerChooseCareTeamList;
    this.textChooseCareTeamCancel = textChooseCareTeamCancel;
    this.textChooseCareTeamOk = textChooseCareTeamOk;
    this.textChooseCareTeamTitle = textChooseCareTeamTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root; if attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_choose_care_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseCareTeamBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.include_choose_care_team_search_bar;
      // The include is looked up as a plain View first; if it is missing, the block is exited with
      // this ID before any nested binding is created.
      View includeChooseCareTeamSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (includeChooseCareTeamSearchBar == null) {
        break missingId;
      }
      // The nested bind is called right away, before the list and the three text views are
      // checked.
      IncludeSearchBarBinding binding_includeChooseCareTeamSearchBar = IncludeSearchBarBinding.bind(includeChooseCareTeamSearchBar);

      id = R.id.recycler_choose_care_team_list;
      RecyclerView recyclerChooseCareTeamList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChooseCareTeamList == null) {
        break missingId;
      }

      id = R.id.text_choose_care_team_cancel;
      TextView textChooseCareTeamCancel = ViewBindings.findChildViewById(rootView, id);
      if (textChooseCareTeamCancel == null) {
        break missingId;
      }

      id = R.id.text_choose_care_team_ok;
      TextView textChooseCareTeamOk = ViewBindings.findChildViewById(rootView, id);
      if (textChooseCareTeamOk == null) {
        break missingId;
      }

      id = R.id.text_choose_care_team_title;
      TextView textChooseCareTeamTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChooseCareTeamTitle == null) {
        break missingId;
      }

      // The root is cast without a check and must be a ConstraintLayout.
      return new ActivityChooseCareTeamBinding((ConstraintLayout) rootView,
          binding_includeChooseCareTeamSearchBar, recyclerChooseCareTeamList,
          textChooseCareTeamCancel, textChooseCareTeamOk, textChooseCareTeamTitle);
    }
    // The ID reported is the last one assigned; with both text_choose_care_team_ok and the title
    // absent, the OK view is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

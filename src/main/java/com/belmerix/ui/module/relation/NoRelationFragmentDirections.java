/*
 * Hands out the relation graph's three global navigation actions from a class that cannot be
 * instantiated. Each static method forwards to RelationNavGraphDirections and returns its result
 * unchanged, so this screen and its sibling screens share one definition of each action.
 */
package com.belmerix.ui.module.relation;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.belmerix.RelationNavGraphDirections;
import com.belmerix.RelationNavGraphDirections.ActionGlobalAddRelationFragment;

public class NoRelationFragmentDirections {
  private NoRelationFragmentDirections() {
  }

  @NonNull
  public static ActionGlobalAddRelationFragment actionGlobalAddRelationFragment(
      @NonNull String relationName, @NonNull String relationType, @NonNull String relationUid) {
    // The three strings go through unchanged and in the same order.
    return RelationNavGraphDirections.actionGlobalAddRelationFragment(relationName, relationType, relationUid);
  }

  @NonNull
  public static NavDirections actionGlobalRelationListFragment() {
    return RelationNavGraphDirections.actionGlobalRelationListFragment();
  }

  @NonNull
  public static NavDirections actionGlobalNoRelationFragment() {
    return RelationNavGraphDirections.actionGlobalNoRelationFragment();
  }
}

/*
 * Gives the add-relation screen the relation graph's three global navigation actions through
 * static methods of a class that cannot be instantiated. Each method forwards to
 * RelationNavGraphDirections and returns its action unchanged, so every screen in the graph builds
 * these actions the same way.
 */
package com.belmerix.ui.module.relation.addRelation;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.belmerix.RelationNavGraphDirections;
import com.belmerix.RelationNavGraphDirections.ActionGlobalAddRelationFragment;

public class AddRelationFragmentDirections {
  private AddRelationFragmentDirections() {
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

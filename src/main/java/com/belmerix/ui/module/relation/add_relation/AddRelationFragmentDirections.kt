/*
 * Exposes the add-relation screen's navigation actions by delegating each one to
 * RelationNavGraphDirections with the same arguments, and the private constructor leaves the
 * companion functions as the only entry points.
 */
package com.belmerix.ui.module.relation.add_relation

import androidx.navigation.NavDirections

import com.belmerix.RelationNavGraphDirections

class AddRelationFragmentDirections private constructor() {
    companion object {
        fun actionGlobalAddRelationFragment(
            relationName: String,
            relationType: String,
            relationUid: String
        ): NavDirections = RelationNavGraphDirections.actionGlobalAddRelationFragment(relationName,
                relationType, relationUid)

        fun actionGlobalRelationListFragment(): NavDirections =
                RelationNavGraphDirections.actionGlobalRelationListFragment()

        fun actionGlobalNoRelationFragment(): NavDirections =
                RelationNavGraphDirections.actionGlobalNoRelationFragment()
    }
}

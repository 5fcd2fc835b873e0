/*
 * Exposes the relation graph's global navigation actions to the relation info screen. Each method
 * forwards its arguments unchanged to RelationNavGraphDirections.
 */
package com.belmerix.ui.module.relation.relation_info

import androidx.navigation.NavDirections

import com.belmerix.RelationNavGraphDirections

/**
 * The private constructor means the class is never instantiated; only the companion methods are
 * used.
 */
class RelationInfoFragmentDirections private constructor() {
    companion object {
        /**
         * The three strings are forwarded in the same order, so callers must keep the name, type,
         * uid sequence.
         */
        fun actionGlobalAddRelationFragment(relationName: String, relationType: String, relationUid: String): NavDirections {
            return RelationNavGraphDirections.actionGlobalAddRelationFragment(relationName, relationType, relationUid)
        }

        fun actionGlobalRelationListFragment(): NavDirections {
            return RelationNavGraphDirections.actionGlobalRelationListFragment()
        }

        fun actionGlobalNoRelationFragment(): NavDirections {
            return RelationNavGraphDirections.actionGlobalNoRelationFragment()
        }
    }
}

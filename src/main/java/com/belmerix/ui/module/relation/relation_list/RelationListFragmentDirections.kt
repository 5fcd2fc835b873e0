/*
 * Builds the navigation actions that leave the relation list screen. The local action carries a
 * ConnectionsEntity in a Bundle under the key "connection". The three global actions delegate to
 * RelationNavGraphDirections. The private constructor leaves the companion factories as the only
 * way to get these actions.
 */
package com.belmerix.ui.module.relation.relation_list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.belmerix.R
import com.belmerix.RelationNavGraphDirections
import com.belmerix.gp920beta.models.ConnectionsEntity
import java.io.Serializable

class RelationListFragmentDirections private constructor() {
    private data class ActionRelationListFragmentToRelationInfoFragment(
        val connection: ConnectionsEntity
    ) : NavDirections {
      override val actionId: Int = R.id.action_relationListFragment_to_relationInfoFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          // The type is checked by reflection each time arguments is read. Parcelable takes
          // priority when both interfaces are implemented. An entity that implements neither
          // throws UnsupportedOperationException only when navigation reads the arguments, not
          // when the action is created.
          if (Parcelable::class.java.isAssignableFrom(ConnectionsEntity::class.java)) {
            result.putParcelable("connection", this.connection as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(ConnectionsEntity::class.java)) {
            result.putSerializable("connection", this.connection as Serializable)
          } else {
            throw UnsupportedOperationException(ConnectionsEntity::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return result
        }
    }

    companion object {
        fun actionRelationListFragmentToRelationInfoFragment(connection: ConnectionsEntity):
            NavDirections = ActionRelationListFragmentToRelationInfoFragment(connection)

        /**
         * The name, type and uid strings are passed through unchanged, in the same order.
         */
        fun actionGlobalAddRelationFragment(relationName: String, relationType: String,
            relationUid: String): NavDirections =
            RelationNavGraphDirections.actionGlobalAddRelationFragment(relationName, relationType,
            relationUid)

        fun actionGlobalRelationListFragment(): NavDirections =
            RelationNavGraphDirections.actionGlobalRelationListFragment()

        fun actionGlobalNoRelationFragment(): NavDirections =
            RelationNavGraphDirections.actionGlobalNoRelationFragment()
    }
}

/*
 * Packs and unpacks the single required connection argument for the relation info destination. The
 * storage method is Parcelable or Serializable, picked by checking which interface
 * ConnectionsEntity implements at runtime.
 */
package com.belmerix.ui.module.relation.relation_info

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.belmerix.gp920beta.models.ConnectionsEntity

import java.io.Serializable

data class RelationInfoFragmentArgs(val connection: ConnectionsEntity) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable; the
        // key "connection" must match the one fromBundle reads.
        if (Parcelable::class.java.isAssignableFrom(ConnectionsEntity::class.java)) {
            result.putParcelable("connection", this.connection as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConnectionsEntity::class.java)) {
            result.putSerializable("connection", this.connection as Serializable)
        } else {
            // If the entity implements neither interface, the failure appears only when toBundle
            // is called, not at compile time.
            throw UnsupportedOperationException(ConnectionsEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RelationInfoFragmentArgs {
            // The class loader is set before reading so the bundle can rebuild the entity class
            // while unparcelling.
            bundle.classLoader = RelationInfoFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("connection")) {
                throw IllegalArgumentException("Required argument \"connection\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ConnectionsEntity::class.java) && !Serializable::class.java.isAssignableFrom(ConnectionsEntity::class.java)) {
                throw UnsupportedOperationException(ConnectionsEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A key that is present but holds null passes the earlier checks and is rejected
                // here, because connection is declared non-null.
                val connection = bundle["connection"] as ConnectionsEntity?
                if (connection == null) {
                    throw IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.")
                } else {
                    return RelationInfoFragmentArgs(connection)
                }
            }
        }
    }
}

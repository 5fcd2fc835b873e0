/*
 * Builds the navigation actions offered from the relation list screen. One local action leads to
 * the relation info screen and carries a required connection argument. Three global actions are
 * passed straight through to RelationNavGraphDirections. Callers get a NavDirections object and
 * hand it to a NavController, which reads getActionId and getArguments to pick the destination and
 * fill its bundle. The local action keeps its argument in a map under the key "connection", and
 * getArguments, equals, hashCode and toString all read that same key.
 */
package com.belmerix.ui.module.relation.relationList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.belmerix.R;
import com.belmerix.RelationNavGraphDirections;
import com.belmerix.gp920beta.models.ConnectionsEntity;

import java.io.Serializable;
import java.util.HashMap;

public class RelationListFragmentDirections {

    /**
     * Private, so the class serves only as a holder of static factory methods.
     */
    private RelationListFragmentDirections() {
    }

    /**
     * The action's constructor checks the connection for null, so a null here throws
     * IllegalArgumentException before any navigation happens.
     */
    public static ActionRelationListFragmentToRelationInfoFragment actionRelationListFragmentToRelationInfoFragment(ConnectionsEntity connection) {
        return new ActionRelationListFragmentToRelationInfoFragment(connection);
    }

    /**
     * The three strings are forwarded unchanged, and the graph-level action decides how they are
     * stored.
     */
    public static RelationNavGraphDirections.ActionGlobalAddRelationFragment actionGlobalAddRelationFragment(String relationName, String relationType, String relationUid) {
        return RelationNavGraphDirections.actionGlobalAddRelationFragment(relationName, relationType, relationUid);
    }

    public static NavDirections actionGlobalRelationListFragment() {
        return RelationNavGraphDirections.actionGlobalRelationListFragment();
    }

    public static NavDirections actionGlobalNoRelationFragment() {
        return RelationNavGraphDirections.actionGlobalNoRelationFragment();
    }

    public static class ActionRelationListFragmentToRelationInfoFragment implements NavDirections {

        /**
         * Raw map keyed by argument name. The only key ever written is "connection", and it is
         * present after construction because both writers reject null.
         */
        private final HashMap arguments = new HashMap();

        private ActionRelationListFragmentToRelationInfoFragment(@NonNull ConnectionsEntity connection) {
            if (connection == null) {
                throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("connection", connection);
        }

        /**
         * Replaces the stored connection and returns this object, so calls can be chained before
         * navigating.
         */
        public ActionRelationListFragmentToRelationInfoFragment setConnection(@NonNull ConnectionsEntity connection) {
            if (connection == null) {
                throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("connection", connection);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A new bundle is built on each call, so changes made to the returned bundle do not
            // reach the stored arguments.
            Bundle __result = new Bundle();
            if (arguments.containsKey("connection")) {
                ConnectionsEntity connection = (ConnectionsEntity) arguments.get("connection");
                // Parcelable is tried first: if the entity type implements it, or the value is
                // null, it goes in as a parcelable. Otherwise Serializable is tried, and a type
                // that is neither throws at the moment the bundle is requested.
                if (Parcelable.class.isAssignableFrom(ConnectionsEntity.class) || connection == null) {
                    __result.putParcelable("connection", (Parcelable) Parcelable.class.cast(connection));
                } else if (Serializable.class.isAssignableFrom(ConnectionsEntity.class)) {
                    __result.putSerializable("connection", (Serializable) Serializable.class.cast(connection));
                } else {
                    throw new UnsupportedOperationException(ConnectionsEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ConnectionsEntity getConnection() {
            return (ConnectionsEntity) arguments.get("connection");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionRelationListFragmentToRelationInfoFragment that = (ActionRelationListFragmentToRelationInfoFragment) object;

            if (arguments.containsKey("connection") != that.arguments.containsKey("connection")) {
                return false;
            }
            // Two actions are equal only when their connections are equal by the entity's own
            // equals and they share the same action id.
            if (getConnection() != null ? !getConnection().equals(that.getConnection()) : that.getConnection() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With a connection hash h and action id a, the result is 31 * (31 + h) + a, built
            // from the same fields that equals compares.
            result = 31 * result + (getConnection() != null ? getConnection().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRelationListFragmentToRelationInfoFragment(actionId=" + getActionId() + "){" +
                    "connection=" + getConnection() +
                    "}";
        }

        @Override
        public int getActionId() {
            // Fixed resource id for the relation list to relation info action, which NavController
            // uses to find the destination.
            return R.id.action_relationListFragment_to_relationInfoFragment;
        }
    }
}

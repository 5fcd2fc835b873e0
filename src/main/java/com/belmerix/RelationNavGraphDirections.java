/*
 * Builds navigation directions for three global actions. Two carry no arguments and lead to the
 * relation list and no-relation screens, and the add-relation action carries three required
 * strings. Those strings are kept in a raw HashMap, checked for null in the constructor and in
 * each setter, and copied into a Bundle when getArguments is called. Equality and hashing cover
 * the three values and the action id, so directions built from the same strings are
 * interchangeable.
 */
package com.belmerix;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * Private constructor: the class is used only through its static factories.
 */
public class RelationNavGraphDirections {
  private RelationNavGraphDirections() {
  }

  /**
   * All three strings are required; passing null for any of them throws IllegalArgumentException
   * from the constructor.
   */
  public static ActionGlobalAddRelationFragment actionGlobalAddRelationFragment(
      @NonNull String relationName, @NonNull String relationType,
      @NonNull String relationUid) {
    return new ActionGlobalAddRelationFragment(relationName, relationType, relationUid);
  }

  public static NavDirections actionGlobalRelationListFragment() {
    // ActionOnlyNavDirections carries only the action id, with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_global_relationListFragment);
  }

  public static NavDirections actionGlobalNoRelationFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_noRelationFragment);
  }

  public static class ActionGlobalAddRelationFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; it only ever holds the three names below, each mapped to a
     * non-null string.
     */
    private final HashMap arguments = new HashMap();

    private ActionGlobalAddRelationFragment(@NonNull String relationName,
        @NonNull String relationType, @NonNull String relationUid) {
      // Each argument is checked and then stored in turn, so a null relationType throws after
      // relationName is already stored, but the half-built object never reaches the caller.
      if (relationName == null) {
        throw new IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationName", relationName);
      if (relationType == null) {
        throw new IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationType", relationType);
      if (relationUid == null) {
        throw new IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationUid", relationUid);
    }

    @NonNull
    public ActionGlobalAddRelationFragment setRelationName(@NonNull String relationName) {
      if (relationName == null) {
        throw new IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationName", relationName);
      return this;
    }

    @NonNull
    public ActionGlobalAddRelationFragment setRelationType(@NonNull String relationType) {
      if (relationType == null) {
        throw new IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationType", relationType);
      return this;
    }

    @NonNull
    public ActionGlobalAddRelationFragment setRelationUid(@NonNull String relationUid) {
      if (relationUid == null) {
        throw new IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationUid", relationUid);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changing it leaves this object untouched. Each key
      // is copied only if present, and after construction all three are.
      Bundle __result = new Bundle();
      if (arguments.containsKey("relationName")) {
        String relationName = (String) arguments.get("relationName");
        __result.putString("relationName", relationName);
      }
      if (arguments.containsKey("relationType")) {
        String relationType = (String) arguments.get("relationType");
        __result.putString("relationType", relationType);
      }
      if (arguments.containsKey("relationUid")) {
        String relationUid = (String) arguments.get("relationUid");
        __result.putString("relationUid", relationUid);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRelationName() {
      // Unchecked cast of a map value that cannot be null, since every put is guarded.
      return (String) arguments.get("relationName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRelationType() {
      return (String) arguments.get("relationType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRelationUid() {
      return (String) arguments.get("relationUid");
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_global_addRelationFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalAddRelationFragment that = (ActionGlobalAddRelationFragment) object;
      // Presence of each key is compared first, then its value with null-aware equals, and finally
      // the action id, so any two instances built from equal strings are equal.
      if (arguments.containsKey("relationName") != that.arguments.containsKey("relationName")) {
        return false;
      }
      if (getRelationName() != null ? !getRelationName().equals(that.getRelationName()) : that.getRelationName() != null) {
        return false;
      }
      if (arguments.containsKey("relationType") != that.arguments.containsKey("relationType")) {
        return false;
      }
      if (getRelationType() != null ? !getRelationType().equals(that.getRelationType()) : that.getRelationType() != null) {
        return false;
      }
      if (arguments.containsKey("relationUid") != that.arguments.containsKey("relationUid")) {
        return false;
      }
      if (getRelationUid() != null ? !getRelationUid().equals(that.getRelationUid()) : that.getRelationUid() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds with multiplier 31: for string hashes h1, h2, h3 and action id a, the result is
      // (((31 + h1) * 31 + h2) * 31 + h3) * 31 + a, wrapping silently on int overflow.
      int result = 1;
      result = 31 * result + (getRelationName() != null ? getRelationName().hashCode() : 0);
      result = 31 * result + (getRelationType() != null ? getRelationType().hashCode() : 0);
      result = 31 * result + (getRelationUid() != null ? getRelationUid().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text like "ActionGlobalAddRelationFragment(actionId=<id>){relationName=...,
      // relationType=..., relationUid=...}" for logging.
      return "ActionGlobalAddRelationFragment(actionId=" + getActionId() + "){"
          + "relationName=" + getRelationName()
          + ", relationType=" + getRelationType()
          + ", relationUid=" + getRelationUid()
          + "}";
    }
  }
}

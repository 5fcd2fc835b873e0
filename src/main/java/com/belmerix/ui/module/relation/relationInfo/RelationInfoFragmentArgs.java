/*
 * Carries the relation-info screen's single required argument, a ConnectionsEntity stored in a map
 * under the key "connection". fromBundle and fromSavedStateHandle read and check it, the Builder
 * creates or replaces it, and toBundle and toSavedStateHandle write it back. Every creation path
 * rejects a missing or null value, so getConnection returns a non-null object. The Bundle paths
 * test at runtime whether ConnectionsEntity is Parcelable or Serializable and choose the matching
 * storage.
 */
package com.belmerix.ui.module.relation.relationInfo;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.belmerix.gp920beta.models.ConnectionsEntity;

import java.io.Serializable;
import java.util.HashMap;

public class RelationInfoFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. getConnection casts its entry back without a type check.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private RelationInfoFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private RelationInfoFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RelationInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RelationInfoFragmentArgs __result = new RelationInfoFragmentArgs();
    // Set before reading so the stored entity is unparcelled with this class's loader.
    bundle.setClassLoader(RelationInfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("connection")) {
      ConnectionsEntity connection;
      // The test is on the class, not on the value, so it gives the same answer on every call. If
      // ConnectionsEntity implemented neither interface, every call would throw
      // UnsupportedOperationException even with the key present.
      if (Parcelable.class.isAssignableFrom(ConnectionsEntity.class) || Serializable.class.isAssignableFrom(ConnectionsEntity.class)) {
        // The untyped get returns whatever object is stored, and the cast throws
        // ClassCastException if that object is not a ConnectionsEntity.
        connection = (ConnectionsEntity) bundle.get("connection");
      } else {
        throw new UnsupportedOperationException(ConnectionsEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (connection == null) {
        throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("connection", connection);
    } else {
      throw new IllegalArgumentException("Required argument \"connection\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RelationInfoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RelationInfoFragmentArgs __result = new RelationInfoFragmentArgs();
    if (savedStateHandle.contains("connection")) {
      ConnectionsEntity connection;
      // The generic get is cast on assignment, so a value of another type throws
      // ClassCastException here.
      connection = savedStateHandle.get("connection");
      if (connection == null) {
        throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("connection", connection);
    } else {
      throw new IllegalArgumentException("Required argument \"connection\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ConnectionsEntity getConnection() {
    return (ConnectionsEntity) arguments.get("connection");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("connection")) {
      ConnectionsEntity connection = (ConnectionsEntity) arguments.get("connection");
      // Parcelable wins when the type is both Parcelable and Serializable. The null branch is
      // reached only for a null value, which no creation path stores.
      if (Parcelable.class.isAssignableFrom(ConnectionsEntity.class) || connection == null) {
        __result.putParcelable("connection", Parcelable.class.cast(connection));
      } else if (Serializable.class.isAssignableFrom(ConnectionsEntity.class)) {
        __result.putSerializable("connection", Serializable.class.cast(connection));
      } else {
        throw new UnsupportedOperationException(ConnectionsEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("connection")) {
      ConnectionsEntity connection = (ConnectionsEntity) arguments.get("connection");
      // Applies the same type test as toBundle before storing the value, and throws the same
      // exception when ConnectionsEntity implements neither interface.
      if (Parcelable.class.isAssignableFrom(ConnectionsEntity.class) || connection == null) {
        __result.set("connection", Parcelable.class.cast(connection));
      } else if (Serializable.class.isAssignableFrom(ConnectionsEntity.class)) {
        __result.set("connection", Serializable.class.cast(connection));
      } else {
        throw new UnsupportedOperationException(ConnectionsEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Equality and hashCode defer to ConnectionsEntity's own equals and hashCode.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RelationInfoFragmentArgs that = (RelationInfoFragmentArgs) object;
    if (arguments.containsKey("connection") != that.arguments.containsKey("connection")) {
      return false;
    }
    if (getConnection() != null ? !getConnection().equals(that.getConnection()) : that.getConnection() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For an entity whose hashCode is 10, the result is 31*1+10 = 41.
    result = 31 * result + (getConnection() != null ? getConnection().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RelationInfoFragmentArgs{"
        + "connection=" + getConnection()
        + "}";
  }

  /**
   * Builds an instance from a non-null entity or from a copy of an existing instance.
   * setConnection replaces the value, and build copies the map, so later changes to the Builder
   * leave built instances as they were.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ConnectionsEntity connection) {
      if (connection == null) {
        throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("connection", connection);
    }

    public Builder(RelationInfoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public RelationInfoFragmentArgs build() {
      RelationInfoFragmentArgs result = new RelationInfoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setConnection(@NonNull ConnectionsEntity connection) {
      if (connection == null) {
        throw new IllegalArgumentException("Argument \"connection\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("connection", connection);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConnectionsEntity getConnection() {
      return (ConnectionsEntity) arguments.get("connection");
    }
  }
}

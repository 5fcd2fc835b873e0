/*
 * Carries the three string arguments that the add-relation screen requires: relationName,
 * relationType and relationUid. Instances come from fromBundle, fromSavedStateHandle or the
 * Builder, and each path either stores all three non-null values under their names in one map or
 * throws, so every instance holds all three. toBundle and toSavedStateHandle write those entries
 * back under the same keys, so fromBundle(toBundle()) recreates an equal object. equals, hashCode
 * and toString read through the getters.
 */
package com.belmerix.ui.module.relation.addRelation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AddRelationFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Its key strings must match those used by every reader and
   * writer below, and the getters cast entries back to String without a type check.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the map themselves after checking each entry.
   */
  @SuppressWarnings("unused")
  private AddRelationFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the entries into this object's own map, so later setter
   * calls on the Builder do not change an instance already built.
   */
  @SuppressWarnings("unused")
  private AddRelationFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddRelationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AddRelationFragmentArgs __result = new AddRelationFragmentArgs();
    // Set before any read so that values unparcelled from the bundle are loaded with this class's
    // loader.
    bundle.setClassLoader(AddRelationFragmentArgs.class.getClassLoader());
    // Each argument is checked for presence and then for null, and each case throws
    // IllegalArgumentException with its own message. Because the checks run in this order, a
    // bundle missing all three arguments reports relationName.
    if (bundle.containsKey("relationName")) {
      String relationName;
      // getString returns null when the key maps to a value that is not a String, so a wrongly
      // typed entry fails the null check below.
      relationName = bundle.getString("relationName");
      if (relationName == null) {
        throw new IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationName", relationName);
    } else {
      throw new IllegalArgumentException("Required argument \"relationName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("relationType")) {
      String relationType;
      relationType = bundle.getString("relationType");
      if (relationType == null) {
        throw new IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationType", relationType);
    } else {
      throw new IllegalArgumentException("Required argument \"relationType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("relationUid")) {
      String relationUid;
      relationUid = bundle.getString("relationUid");
      if (relationUid == null) {
        throw new IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationUid", relationUid);
    } else {
      throw new IllegalArgumentException("Required argument \"relationUid\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AddRelationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AddRelationFragmentArgs __result = new AddRelationFragmentArgs();
    if (savedStateHandle.contains("relationName")) {
      String relationName;
      // The generic get is cast to String on assignment. Unlike the Bundle path, a non-String
      // value here throws ClassCastException rather than the null message.
      relationName = savedStateHandle.get("relationName");
      if (relationName == null) {
        throw new IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationName", relationName);
    } else {
      throw new IllegalArgumentException("Required argument \"relationName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("relationType")) {
      String relationType;
      relationType = savedStateHandle.get("relationType");
      if (relationType == null) {
        throw new IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationType", relationType);
    } else {
      throw new IllegalArgumentException("Required argument \"relationType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("relationUid")) {
      String relationUid;
      relationUid = savedStateHandle.get("relationUid");
      if (relationUid == null) {
        throw new IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("relationUid", relationUid);
    } else {
      throw new IllegalArgumentException("Required argument \"relationUid\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Never returns null for an instance of this class, since every creation path stores all three
   * keys with non-null values or throws.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getRelationName() {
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

  /**
   * The containsKey guards always pass for instances of this class, so the result holds all three
   * strings under the keys fromBundle reads.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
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

  /**
   * Mirrors toBundle into a new SavedStateHandle, giving input that fromSavedStateHandle accepts.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("relationName")) {
      String relationName = (String) arguments.get("relationName");
      __result.set("relationName", relationName);
    }
    if (arguments.containsKey("relationType")) {
      String relationType = (String) arguments.get("relationType");
      __result.set("relationType", relationType);
    }
    if (arguments.containsKey("relationUid")) {
      String relationUid = (String) arguments.get("relationUid");
      __result.set("relationUid", relationUid);
    }
    return __result;
  }

  /**
   * Equality needs exactly the same class, and each argument present in both maps and equal by
   * String.equals. Presence is compared first, so an absent key and a key stored with null would
   * not count as equal.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AddRelationFragmentArgs that = (AddRelationFragmentArgs) object;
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
    return true;
  }

  /**
   * Combines the three strings with multiplier 31 in the order equals compares them, so equal
   * instances get equal hashes. For "a", "b" and "c" (hashes 97, 98 and 99), the result is
   * ((1*31+97)*31+98)*31+99 = 126145.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getRelationName() != null ? getRelationName().hashCode() : 0);
    result = 31 * result + (getRelationType() != null ? getRelationType().hashCode() : 0);
    result = 31 * result + (getRelationUid() != null ? getRelationUid().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddRelationFragmentArgs{"
        + "relationName=" + getRelationName()
        + ", relationType=" + getRelationType()
        + ", relationUid=" + getRelationUid()
        + "}";
  }

  /**
   * Start from three values or from an existing instance, replace single values with the setters,
   * which return the Builder for chaining, then call build. build copies the map, so the Builder
   * can be reused.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(AddRelationFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks and stores the values in argument order. When several are null, only the first is
     * reported, in the order relationName, relationType, relationUid.
     */
    public Builder(@NonNull String relationName, @NonNull String relationType,
        @NonNull String relationUid) {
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
    public AddRelationFragmentArgs build() {
      AddRelationFragmentArgs result = new AddRelationFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces one value in place. Rejecting null keeps every built instance holding three
     * non-null strings.
     */
    @NonNull
    public Builder setRelationName(@NonNull String relationName) {
      if (relationName == null) {
        throw new IllegalArgumentException("Argument \"relationName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationName", relationName);
      return this;
    }

    @NonNull
    public Builder setRelationType(@NonNull String relationType) {
      if (relationType == null) {
        throw new IllegalArgumentException("Argument \"relationType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationType", relationType);
      return this;
    }

    @NonNull
    public Builder setRelationUid(@NonNull String relationUid) {
      if (relationUid == null) {
        throw new IllegalArgumentException("Argument \"relationUid\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("relationUid", relationUid);
      return this;
    }

    /**
     * Reads the Builder's current value, including any setter calls made since it was created.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getRelationName() {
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
  }
}

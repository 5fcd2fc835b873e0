/*
 * Holds the one required argument for the coupon exchange screen, a non-null RedeemEventEntity
 * stored under the key "redeemEventEntity". Instances come from a Bundle, from a SavedStateHandle,
 * or from the Builder, and each of these paths rejects a missing key or a null value with
 * IllegalArgumentException. toBundle and toSavedStateHandle write the value back out, as a
 * Parcelable or a Serializable depending on what RedeemEventEntity implements. equals, hashCode
 * and toString depend only on that one value.
 */
package com.belmerix.ui.module.coupon.couponExchange;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.belmerix.gp920beta.models.RedeemEventEntity;

import java.io.Serializable;
import java.util.HashMap;

public class CouponExchangeFragmentArgs implements NavArgs {
    /**
     * The raw map is keyed by argument name, and "redeemEventEntity" is its only key; containsKey
     * separates an absent argument from a present one.
     */
    private final HashMap arguments = new HashMap();

    private CouponExchangeFragmentArgs() {
    }

    private CouponExchangeFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static CouponExchangeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CouponExchangeFragmentArgs __result = new CouponExchangeFragmentArgs();
        // Sets the class loader before reading so the Bundle can rebuild the app's
        // RedeemEventEntity class when it unparcels the value.
        bundle.setClassLoader(CouponExchangeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("redeemEventEntity")) {
            // This checks at runtime that RedeemEventEntity is Parcelable or Serializable. If it
            // is neither, reading fails here even when the key is present.
            if (!Parcelable.class.isAssignableFrom(RedeemEventEntity.class) && !Serializable.class.isAssignableFrom(RedeemEventEntity.class)) {
                throw new UnsupportedOperationException(RedeemEventEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                RedeemEventEntity redeemEventEntity = (RedeemEventEntity) bundle.get("redeemEventEntity");
                // A key that is present but mapped to null is rejected the same way as a missing
                // key. For example, a Bundle holding only "redeemEventEntity" → null throws here.
                if (redeemEventEntity == null) {
                    throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
                } else {
                    __result.arguments.put("redeemEventEntity", redeemEventEntity);
                    return __result;
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"redeemEventEntity\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static CouponExchangeFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        CouponExchangeFragmentArgs __result = new CouponExchangeFragmentArgs();
        // No class loader step is needed here because a SavedStateHandle holds objects directly.
        if (savedStateHandle.contains("redeemEventEntity")) {
            RedeemEventEntity redeemEventEntity = (RedeemEventEntity) savedStateHandle.get("redeemEventEntity");
            if (redeemEventEntity == null) {
                throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
            } else {
                __result.arguments.put("redeemEventEntity", redeemEventEntity);
                return __result;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"redeemEventEntity\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public RedeemEventEntity getRedeemEventEntity() {
        // Every public way to get an instance, through fromBundle, fromSavedStateHandle or
        // Builder.build, puts a non-null value under this key, so the cast gives a non-null
        // entity.
        return (RedeemEventEntity) this.arguments.get("redeemEventEntity");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("redeemEventEntity")) {
            RedeemEventEntity redeemEventEntity = (RedeemEventEntity) this.arguments.get("redeemEventEntity");
            // A non-Parcelable, non-null value is written as a Serializable, or the method throws
            // if the type is not Serializable either. Every other case, including a Parcelable
            // type, takes the putParcelable branch.
            if (!Parcelable.class.isAssignableFrom(RedeemEventEntity.class) && redeemEventEntity != null) {
                if (Serializable.class.isAssignableFrom(RedeemEventEntity.class)) {
                    __result.putSerializable("redeemEventEntity", (Serializable) Serializable.class.cast(redeemEventEntity));
                } else {
                    throw new UnsupportedOperationException(RedeemEventEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putParcelable("redeemEventEntity", (Parcelable) Parcelable.class.cast(redeemEventEntity));
            }
        }

        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("redeemEventEntity")) {
            RedeemEventEntity redeemEventEntity = (RedeemEventEntity) this.arguments.get("redeemEventEntity");
            // Uses the same type branching as toBundle, but writes into a new SavedStateHandle.
            if (!Parcelable.class.isAssignableFrom(RedeemEventEntity.class) && redeemEventEntity != null) {
                if (Serializable.class.isAssignableFrom(RedeemEventEntity.class)) {
                    __result.set("redeemEventEntity", (Serializable) Serializable.class.cast(redeemEventEntity));
                } else {
                    throw new UnsupportedOperationException(RedeemEventEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.set("redeemEventEntity", (Parcelable) Parcelable.class.cast(redeemEventEntity));
            }
        }

        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            CouponExchangeFragmentArgs that = (CouponExchangeFragmentArgs) object;
            // Two instances are equal only if both hold the key, or both lack it, and their
            // entities are equal by RedeemEventEntity.equals or are both null.
            if (this.arguments.containsKey("redeemEventEntity") != that.arguments.containsKey("redeemEventEntity")) {
                return false;
            } else {
                return this.getRedeemEventEntity() != null ? this.getRedeemEventEntity().equals(that.getRedeemEventEntity()) : that.getRedeemEventEntity() == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int __result = 1;
        // For an entity whose hashCode is 5, the result is 31 * 1 + 5 = 36; a null entity gives
        // 31. This stays consistent with equals.
        __result = 31 * __result + (this.getRedeemEventEntity() != null ? this.getRedeemEventEntity().hashCode() : 0);
        return __result;
    }

    public String toString() {
        return "CouponExchangeFragmentArgs{redeemEventEntity=" + this.getRedeemEventEntity() + "}";
    }

    /**
     * The Builder keeps its own map, and build copies the entries through putAll. Later setter
     * calls on the builder therefore do not change an instance that was already built, though both
     * still share the same entity object.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull RedeemEventEntity redeemEventEntity) {
            if (redeemEventEntity == null) {
                throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("redeemEventEntity", redeemEventEntity);
            }
        }

        public Builder(@NonNull CouponExchangeFragmentArgs original) {
            // Copies the original's entries, so the new builder starts from a non-null entity and
            // the original is left unchanged by later setters.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public CouponExchangeFragmentArgs build() {
            return new CouponExchangeFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setRedeemEventEntity(@NonNull RedeemEventEntity redeemEventEntity) {
            if (redeemEventEntity == null) {
                throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("redeemEventEntity", redeemEventEntity);
                return this;
            }
        }

        @NonNull
        public RedeemEventEntity getRedeemEventEntity() {
            return (RedeemEventEntity) this.arguments.get("redeemEventEntity");
        }
    }
}

/*
 * Provides the navigation actions that leave the coupon list. One action goes to the exchange
 * screen and carries a required RedeemEventEntity under the key "redeemEventEntity", the same key
 * that CouponExchangeFragmentArgs reads. The other goes to the history screen and carries no
 * arguments. The static factories are the only entry points, because both constructors are
 * private.
 */
package com.belmerix.ui.module.coupon.couponList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.belmerix.R;
import com.belmerix.gp920beta.models.RedeemEventEntity;

import java.io.Serializable;
import java.util.HashMap;

public class CouponListFragmentDirections {
    private CouponListFragmentDirections() {
    }

    @NonNull
    public static ActionCouponListFragmentToCouponExchangeFragment actionCouponListFragmentToCouponExchangeFragment(@NonNull RedeemEventEntity redeemEventEntity) {
        // A null entity is rejected by the action's constructor with IllegalArgumentException, so
        // this factory never returns an action without its argument.
        return new ActionCouponListFragmentToCouponExchangeFragment(redeemEventEntity);
    }

    @NonNull
    public static NavDirections actionCouponListFragmentToCouponHistoryFragment() {
        // ActionOnlyNavDirections supplies just the action id and no arguments.
        return new ActionOnlyNavDirections(R.id.action_couponListFragment_to_couponHistoryFragment);
    }

    public static class ActionCouponListFragmentToCouponExchangeFragment implements NavDirections {
        /**
         * Keyed by argument name, and after construction it always holds a non-null value under
         * "redeemEventEntity".
         */
        private final HashMap arguments = new HashMap();

        private ActionCouponListFragmentToCouponExchangeFragment(@NonNull RedeemEventEntity redeemEventEntity) {
            if (redeemEventEntity == null) {
                throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("redeemEventEntity", redeemEventEntity);
            }
        }

        @NonNull
        public ActionCouponListFragmentToCouponExchangeFragment setRedeemEventEntity(@NonNull RedeemEventEntity redeemEventEntity) {
            if (redeemEventEntity == null) {
                throw new IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("redeemEventEntity", redeemEventEntity);
                return this;
            }
        }

        @Override
        public int getActionId() {
            return R.id.action_couponListFragment_to_couponExchangeFragment;
        }


        @Override
        @NonNull
        public Bundle getArguments() {
            // Each call builds a new Bundle. A non-Parcelable, non-null entity is written as a
            // Serializable, or the method throws if the type is neither Parcelable nor
            // Serializable.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("redeemEventEntity")) {
                RedeemEventEntity redeemEventEntity = (RedeemEventEntity) this.arguments.get("redeemEventEntity");
                if (!Parcelable.class.isAssignableFrom(RedeemEventEntity.class) && redeemEventEntity != null) {
                    if (!Serializable.class.isAssignableFrom(RedeemEventEntity.class)) {
                        throw new UnsupportedOperationException(RedeemEventEntity.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("redeemEventEntity", (Serializable) Serializable.class.cast(redeemEventEntity));
                } else {
                    // This branch is taken whenever RedeemEventEntity is Parcelable.
                    __result.putParcelable("redeemEventEntity", (Parcelable) Parcelable.class.cast(redeemEventEntity));
                }
            }

            return __result;
        }

        @NonNull
        public RedeemEventEntity getRedeemEventEntity() {
            return (RedeemEventEntity) this.arguments.get("redeemEventEntity");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                CouponListFragmentDirections.ActionCouponListFragmentToCouponExchangeFragment that = (CouponListFragmentDirections.ActionCouponListFragmentToCouponExchangeFragment) object;
                if (this.arguments.containsKey("redeemEventEntity") != that.arguments.containsKey("redeemEventEntity")) {
                    return false;
                } else if (this.getRedeemEventEntity() != null ? this.getRedeemEventEntity().equals(that.getRedeemEventEntity()) : that.getRedeemEventEntity() == null) {
                    return this.getActionId() == that.getActionId();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        public int hashCode() {
            int __result = 1;
            // With an entity hashCode of h, the result is (31 + h) * 31 + the action id resource
            // value, and a null entity counts as 0.
            __result = 31 * __result + (this.getRedeemEventEntity() != null ? this.getRedeemEventEntity().hashCode() : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        public String toString() {
            return "ActionCouponListFragmentToCouponExchangeFragment(actionId=" + this.getActionId() + "){" +
                    "redeemEventEntity=" + this.getRedeemEventEntity() +
                    "}";
        }
    }
}

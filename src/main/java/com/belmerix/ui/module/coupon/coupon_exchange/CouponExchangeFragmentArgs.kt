/*
 * Carries the single required RedeemEventEntity navigation argument for CouponExchangeFragment and
 * moves it to and from a Bundle under the key redeemEventEntity. The entity type must be
 * Parcelable or Serializable; otherwise both directions throw UnsupportedOperationException.
 */
package com.belmerix.ui.module.coupon.coupon_exchange

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.belmerix.gp920beta.models.RedeemEventEntity

import java.io.Serializable

data class CouponExchangeFragmentArgs(val redeemEventEntity: RedeemEventEntity) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(RedeemEventEntity::class.java)) {
            result.putParcelable("redeemEventEntity", this.redeemEventEntity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RedeemEventEntity::class.java)) {
            result.putSerializable("redeemEventEntity", this.redeemEventEntity as Serializable)
        } else {
            throw UnsupportedOperationException(
                RedeemEventEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponExchangeFragmentArgs {
            // Sets the class loader so the stored entity class can be resolved when it is read
            // back.
            bundle.classLoader = CouponExchangeFragmentArgs::class.java.classLoader
            // The key is required: a missing key and a key holding null both throw
            // IllegalArgumentException.
            if (!bundle.containsKey("redeemEventEntity")) {
                throw IllegalArgumentException("Required argument \"redeemEventEntity\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(RedeemEventEntity::class.java) &&
                !Serializable::class.java.isAssignableFrom(RedeemEventEntity::class.java)
            ) {
                throw UnsupportedOperationException(
                    RedeemEventEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // bundle.get returns the object in whichever form it was stored, and the cast
                // accepts it as long as it is a RedeemEventEntity.
                val redeemEventEntity =
                    bundle.get("redeemEventEntity") as RedeemEventEntity?
                        ?: throw IllegalArgumentException("Argument \"redeemEventEntity\" is marked as non-null but was passed a null value.")

                return CouponExchangeFragmentArgs(redeemEventEntity)
            }
        }
    }
}

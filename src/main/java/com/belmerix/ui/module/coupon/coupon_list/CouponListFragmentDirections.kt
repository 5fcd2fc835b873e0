/*
 * Builds the navigation actions that leave the coupon list: one to the exchange screen with the
 * chosen event in its argument Bundle, and one to the history screen with no arguments. Because
 * the constructor and the data class are private, callers get actions only through the companion
 * functions.
 */
package com.belmerix.ui.module.coupon.coupon_list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belmerix.R
import com.belmerix.gp920beta.models.RedeemEventEntity
import java.io.Serializable

class CouponListFragmentDirections private constructor() {
  private data class ActionCouponListFragmentToCouponExchangeFragment(
    public val redeemEventEntity: RedeemEventEntity
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Checked at runtime: Parcelable takes precedence if both apply, Serializable comes next,
      // and otherwise getArguments throws. The key "redeemEventEntity" must match what the
      // destination reads.
      if (Parcelable::class.java.isAssignableFrom(RedeemEventEntity::class.java)) {
        result.putParcelable("redeemEventEntity", this.redeemEventEntity as Parcelable)
      } else {
        if (Serializable::class.java.isAssignableFrom(RedeemEventEntity::class.java)) {
          result.putSerializable("redeemEventEntity", this.redeemEventEntity as Serializable)
        } else {
          throw UnsupportedOperationException(RedeemEventEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      }
      return result
    }

    /**
     * The action id must exist in the navigation graph, or navigate fails.
     */
    public override fun getActionId(): Int =
        R.id.action_couponListFragment_to_couponExchangeFragment
  }

  companion object {
    fun actionCouponListFragmentToCouponExchangeFragment(redeemEventEntity: RedeemEventEntity):
        NavDirections = ActionCouponListFragmentToCouponExchangeFragment(redeemEventEntity)

    /**
     * The history action carries no arguments, so ActionOnlyNavDirections with just the id is
     * enough.
     */
    fun actionCouponListFragmentToCouponHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_couponListFragment_to_couponHistoryFragment)
  }
}

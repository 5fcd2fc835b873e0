/*
 * Shows coupons that are not yet usable as gray RecyclerView rows, displaying each one's start
 * date. setData swaps the backing list and redraws every row, and a tap passes that row's entity
 * to the registered OnClickListener.
 */
package com.belmerix.ui.module.coupon.coupon_list

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemCouponBinding
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.utils.CouponUtil

class CouponNotYetAdapter(private val resources: Resources) : RecyclerView.Adapter<CouponNotYetAdapter.CouponNetYetViewHolder>() {

    /**
     * Replaced by setData; binding and clicks both index into whichever list is current.
     */
    private var couponNotYetList: List<RedeemEventEntity> = ArrayList()
    private var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onClickNotYet(redeemEventEntity: RedeemEventEntity)
    }

    inner class CouponNetYetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemCouponBinding.bind(itemView)
        init {
            itemView.setOnClickListener {
                // Looks up the position at click time, so the entity matches the row after
                // rebinding; nothing happens without a listener.
                onClickListener?.onClickNotYet(couponNotYetList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CouponNetYetViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon, parent, false))

    override fun onBindViewHolder(holder: CouponNetYetViewHolder, position: Int) {
        val redeemEventEntity = couponNotYetList[position]
        holder.binding.centerTitleImageItemCoupon.setImageResource(CouponUtil.getGrayCouponTitleImg(
            redeemEventEntity.discountCouponSn, redeemEventEntity.iconType))
        holder.binding.centerTitleTextItemCoupon.text = redeemEventEntity.eventName
        holder.binding.centerInfoItemCoupon.text = formatRule(redeemEventEntity.redeemRuleDesc)
        holder.binding.centerDateInfoItemCoupon.text = redeemEventEntity.eventStartDate
        holder.binding.centerDateTitleItemCoupon.text = resources.getString(R.string.start_time)
        holder.binding.rightItemCoupon.setImageResource(R.drawable.ic_img_ticket_r_dark_gray)
        holder.binding.centerDateImageItemCoupon.setImageResource(chooseEnableClock(redeemEventEntity.enable))
        holder.binding.rightPriceRightCoupon.text = redeemEventEntity.maxRedeemPoint.toString()
    }

    override fun getItemCount() = couponNotYetList.size

    /**
     * If the rule contains an asterisk, only the text before the first full-width period is kept,
     * so "A。*B" becomes "A". A rule with no such period stays whole.
     */
    private fun formatRule(rule: String): String {
        return if (rule.contains("*")) {
            val returnString = rule.split("。")
            returnString[0]
        } else {
            rule
        }

    }

    /**
     * notifyDataSetChanged rebinds every row with no per-item diff.
     */
    fun setData(couponNotYetList: List<RedeemEventEntity>) {
        this.couponNotYetList = couponNotYetList
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Maps enable true to the dark gray clock and false to ic_small_gray.
     */
    private fun chooseEnableClock(enable: Boolean): Int {
        return when (enable) {
            true -> R.drawable.ic_small_clock_dark_gray
            false -> R.drawable.ic_small_gray
        }
    }
}

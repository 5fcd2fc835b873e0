/*
 * Shows redeem events as coupon rows in a RecyclerView and passes a tapped row's entity to one
 * listener. setData swaps the whole backing list and redraws it. onBindViewHolder maps each
 * entity's fields to text and images, shortening rule text and choosing drawables from the coupon
 * type and the enable flag.
 */
package com.belmerix.ui.module.coupon.couponList

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemCouponBinding
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.utils.CouponUtil

class CouponAdapter(
    private val resources: Resources
) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    /**
     * Replaced only through setData; the click handler reads it by the holder's current position,
     * so it must match what is bound.
     */
    private var couponList = listOf<RedeemEventEntity>()
    var onClickListener: OnClickListener? = null

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ItemCouponBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION (-1) while a row is being removed or before
                // layout; indexing the list with it would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onClickListener?.onClick(couponList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_coupon, parent, false)
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        with(couponList[position]) {
            holder.binding.centerTitleImageItemCoupon.setImageResource(
                CouponUtil.getCouponTitleImg(
                    this.discountCouponSn,
                    this.iconType
                )
            )
            holder.binding.centerTitleTextItemCoupon.text = this.eventName
            holder.binding.centerInfoItemCoupon.text = formatRule(this.redeemRuleDesc)
            holder.binding.centerDateInfoItemCoupon.text = this.eventEndDate
            holder.binding.centerDateTitleItemCoupon.text =
                resources.getString(R.string.enable_date)
            // Type 1 gets the blue ticket image; any other value, such as 0 or 2, gets the yellow
            // one.
            holder.binding.rightItemCoupon.setImageResource(this.discountCouponType.chooseCouponType())
            holder.binding.centerDateImageItemCoupon.setImageResource(this.enable.chooseEnableClock())
            holder.binding.rightPriceRightCoupon.text = this.maxRedeemPoint.toString()
        }
    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    fun setData(couponList: List<RedeemEventEntity>) {
        this.couponList = couponList
        // Without a diff the whole list is reported as changed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    private fun formatRule(rule: String): String {
        // Rules containing * keep only the text before the first 。; for example "A。B*" becomes
        // "A", while a rule with * but no 。 stays whole.
        return if (rule.contains("*")) {
            rule.split("。")[0]
        } else {
            rule
        }
    }

    @DrawableRes
    private fun Int.chooseCouponType(): Int {
        return when (this) {
            1 -> R.drawable.ic_img_ticket_r_value_blue
            else -> R.drawable.ic_img_ticket_r_value_yellow
        }
    }

    @DrawableRes
    private fun Boolean.chooseEnableClock(): Int {
        return if (this) R.drawable.ic_small_clock_dark_gray else R.drawable.ic_small_gray
    }

    interface OnClickListener {
        fun onClick(redeemEventEntity: RedeemEventEntity)
    }
}

/*
 * Shows a RecyclerView list of redeem events, each drawn in gray coupon art with its start date
 * and point cost, and passes taps on a row to an optional listener. setData swaps in a whole new
 * list and redraws every row. Click handling reads that same list at the holder's current adapter
 * position, so list changes should go through setData.
 */
package com.belmerix.ui.module.coupon.couponList

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemCouponBinding
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.utils.CouponUtil
import java.util.ArrayList

class CouponNotYetAdapter(
    private val resources: Resources
) : RecyclerView.Adapter<CouponNotYetAdapter.CouponNetYetViewHolder>() {

    /**
     * Starts empty, so getItemCount reports 0 until setData is called.
     */
    private var couponNotYetList: List<RedeemEventEntity> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponNetYetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon, parent, false)
        return CouponNetYetViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponNetYetViewHolder, position: Int) {
        val entity = couponNotYetList[position]
        holder.binding.centerTitleImageItemCoupon.setImageResource(
            CouponUtil.getGrayCouponTitleImg(entity.discountCouponSn, entity.iconType)
        )
        holder.binding.centerTitleTextItemCoupon.text = entity.eventName
        holder.binding.centerInfoItemCoupon.text = formatRule(entity.redeemRuleDesc)
        holder.binding.centerDateInfoItemCoupon.text = entity.eventStartDate
        holder.binding.centerDateTitleItemCoupon.text = resources.getString(R.string.start_time)
        holder.binding.rightItemCoupon.setImageResource(R.drawable.ic_img_ticket_r_dark_gray)
        // The clock icon depends on the event's enable flag.
        holder.binding.centerDateImageItemCoupon.setImageResource(chooseEnableClock(entity.enable))
        holder.binding.rightPriceRightCoupon.text = entity.maxRedeemPoint.toString()
    }

    override fun getItemCount(): Int {
        return couponNotYetList.size
    }

    // Rules containing "*" are shortened to the text before the first ideographic full stop
    private fun formatRule(rule: String): String {
        return if (rule.contains("*")) {
            // With no "。" the split gives a one-element list holding the whole rule, so list[0]
            // always exists; "A*2。B" becomes "A*2".
            val list = rule.split("。")
            list[0]
        } else {
            rule
        }
    }

    fun setData(couponNotYetList: List<RedeemEventEntity>) {
        // Keeps the caller's list reference; notifyDataSetChanged rebinds every row because no
        // diff is computed.
        this.couponNotYetList = couponNotYetList
        notifyDataSetChanged()
    }

    inner class CouponNetYetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bound once per holder and reused on each rebind.
         */
        val binding = ItemCouponBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION shows up while a row is being removed or re-laid out, so that tap is
                // ignored.
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener?.onClickNotYet(couponNotYetList[position])
                }
            }
        }
    }

    /**
     * Read at click time, so a listener set after binding still receives taps; null means taps do
     * nothing.
     */
    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClickNotYet(redeemEventEntity: RedeemEventEntity)
    }

    private fun chooseEnableClock(enable: Boolean): Int {
        return if (enable) R.drawable.ic_small_clock_dark_gray else R.drawable.ic_small_gray
    }
}

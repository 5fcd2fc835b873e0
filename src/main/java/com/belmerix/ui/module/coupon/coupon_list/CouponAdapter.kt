/*
 * Shows redemption events as coupon cards in a RecyclerView. setData swaps in the whole list and
 * redraws every row, onBindViewHolder maps each event's fields onto the item layout, and a tap on
 * a row passes that row's event to the listener set through setOnClickListener, if there is one.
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

class CouponAdapter(private val resources: Resources) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {
    /**
     * Replaced as a whole by setData and never edited in place; it starts empty, so getItemCount
     * is 0 until data arrives.
     */
    private var couponList: List<RedeemEventEntity> = mutableListOf()
    /**
     * Nullable: taps before setOnClickListener, or after it is given null, do nothing.
     */
    private var onClickListener: OnClickListener? = null

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemCouponBinding.bind(itemView)

        init {
            // Set once per holder when it is created. The event is looked up by the holder's
            // position at tap time, so a recycled holder reports the event it shows now.
            itemView.setOnClickListener {
                onClickListener?.onClick(couponList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon, parent, false)
        return CouponViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val redeemEvent = couponList[position]
        with(holder) {
            // The title image comes from CouponUtil and depends on both the coupon serial and the
            // icon type.
            binding.centerTitleImageItemCoupon.setImageResource(
                CouponUtil.getCouponTitleImg(redeemEvent.discountCouponSn, redeemEvent.iconType)
            )
            binding.centerTitleTextItemCoupon.text = redeemEvent.eventName
            // The rule text may be cut short here; see formatRule.
            binding.centerInfoItemCoupon.text =
                formatRule(redeemEvent.redeemRuleDesc)
            binding.centerDateInfoItemCoupon.text = redeemEvent.eventEndDate
            binding.centerDateTitleItemCoupon.text = resources.getString(R.string.enable_date)
            // A discountCouponType of 1 gives the blue ticket; any other value gives the yellow
            // one.
            binding.rightItemCoupon.setImageResource(chooseCouponType(redeemEvent.discountCouponType))
            binding.centerDateImageItemCoupon.setImageResource(chooseEnableClock(redeemEvent.enable))
            binding.rightPriceRightCoupon.text = redeemEvent.maxRedeemPoint.toString()
        }
    }

    override fun getItemCount(): Int = couponList.size

    /**
     * Keeps the caller's list reference instead of copying it. notifyDataSetChanged redraws every
     * row because no per-item diff is computed.
     */
    fun setData(couponList: List<RedeemEventEntity>) {
        this.couponList = couponList
        this.notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(redeemEventEntity: RedeemEventEntity)
    }

    /**
     * If the rule contains an asterisk, only the text before the first full-width period 。 is
     * kept, so "A。B*" becomes "A". With no asterisk the text is unchanged. With an asterisk but no
     * period, split returns the whole string.
     */
    private fun formatRule(rule: String): String {
        val ture = "*"
        return if (rule.contains(ture)) {
            rule.split("。")[0]
        } else {
            rule
        }
    }

    private fun chooseCouponType(discountCouponType: Int): Int {
        val isCreditCard = 1
        return if (discountCouponType == isCreditCard) {
            R.drawable.ic_img_ticket_r_value_blue
        } else {
            R.drawable.ic_img_ticket_r_value_yellow
        }
    }

    /**
     * Enabled events get the dark gray clock and disabled ones the plain gray icon.
     */
    private fun chooseEnableClock(enable: Boolean): Int {
        return if (enable) {
            R.drawable.ic_small_clock_dark_gray
        } else {
            R.drawable.ic_small_gray
        }
    }
}

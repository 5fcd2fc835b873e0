/*
 * Shows past point transactions as RecyclerView rows, each with a gray title icon, a description,
 * an item name, a converted date and a point amount. setData swaps in a new list and redraws every
 * row. Tapping a row hands its PointTransEntity to the listener registered through
 * setOnClickListener.
 */
package com.belmerix.ui.module.coupon.coupon_history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemCouponHistoryBinding
import com.belmerix.extensions.replaceSemicolon
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.CouponUtil

class CouponHistoryAdapter : RecyclerView.Adapter<CouponHistoryAdapter.CouponHistoryViewHolder>() {
    /**
     * setData replaces this list by reference, and the view holders read it directly when a row is
     * clicked.
     */
    private var couponHistoryList: List<PointTransEntity> = mutableListOf()
    private var onClickListener: OnClickListener? = null
    private var is24Hour = false
    private var localEn = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHistoryViewHolder {
        return CouponHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_coupon_history,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CouponHistoryViewHolder, position: Int) {
        val couponHistoryData = couponHistoryList[position]

        holder.binding.centerTitleImageItemCouponHistory.setImageResource(
            CouponUtil.getGrayCouponTitleImg(
                couponHistoryData.discountCouponSn.replaceSemicolon(),
                couponHistoryData.iconType.replaceSemicolon()
            )
        )
        holder.binding.centerTitleTextItemCouponHistory.text = couponHistoryData.pointTransDescription
        holder.binding.centerInfoItemCouponHistory.text = couponHistoryData.itemName.replaceSemicolon()
        // pointTransTime is read as yyyyMMddHHmmss and shown as yyyy.MM.dd through
        // DateFormatTools.
        holder.binding.centerDateInfoItemCouponHistory.text = changeTimeFormat(couponHistoryData.pointTransTime)
        holder.binding.rightPriceRightCouponHistory.text = couponHistoryData.pointTransPoint
    }

    override fun getItemCount(): Int {
        return couponHistoryList.size
    }

    fun setData(couponHistoryList: List<PointTransEntity>, is24Hour: Boolean, localEn: Boolean) {
        this.couponHistoryList = couponHistoryList
        this.is24Hour = is24Hour
        this.localEn = localEn
        // Redraws all rows, because the new list may differ from the old one in both size and
        // content.
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that its click handler can reach the adapter's current list and listener.
     */
    inner class CouponHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemCouponHistoryBinding.bind(itemView)
        init {
            // Registered once per holder; the position is looked up at click time, so a recycled
            // holder reports the row it currently shows.
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION appears while a row is being removed or before layout catches up
                // with changed data; skipping it avoids reading the wrong item or an index out of
                // range.
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener?.onClick(couponHistoryList[position])
                }
            }
        }
    }

    /**
     * Passing null removes the listener, and clicks then do nothing.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(pointTransEntity: PointTransEntity)
    }

    private fun changeTimeFormat(entityDate: String): String {
        return DateFormatTools.getCustomUTCtoLocal(entityDate, "yyyyMMddHHmmss", "yyyy.MM.dd")
    }
}

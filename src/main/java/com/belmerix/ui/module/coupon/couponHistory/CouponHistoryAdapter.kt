/*
 * Shows coupon history entries as a list of rows, each with a gray coupon title image, a
 * description, an item name, a local date and a point value. The caller passes in the list with
 * setData, and that call redraws every row. A tap on a row is sent to the registered
 * OnClickListener as the PointTransEntity at that position.
 */
package com.belmerix.ui.module.coupon.couponHistory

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

import java.util.ArrayList

class CouponHistoryAdapter : RecyclerView.Adapter<CouponHistoryAdapter.CouponHistoryViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called. setData stores the caller's
     * list by reference rather than copying it.
     */
    private var couponHistoryList: List<PointTransEntity> = ArrayList()

    private var onClickListener: OnClickListener? = null

    private var is24Hour = false
    private var localEn = false

    inner class CouponHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemCouponHistoryBinding

        init {
            binding = ItemCouponHistoryBinding.bind(itemView)
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
                // out. Skipping that case keeps the list lookup below from using an invalid index.
                val position = adapterPosition
                if (onClickListener != null && position != RecyclerView.NO_POSITION) {
                    onClickListener!!.onClick(couponHistoryList[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CouponHistoryViewHolder {

        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_coupon_history, parent, false)

        return CouponHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponHistoryViewHolder, position: Int) {
        // The position comes from getItemCount, which is bounded by the same list, so this index
        // is always in range. The title image is chosen by CouponUtil from the serial number and
        // icon type after replaceSemicolon.
        val pointTransEntity = couponHistoryList[position]
        /***************** left *************************************************************/
        holder.binding.centerTitleImageItemCouponHistory.setImageResource(
            CouponUtil.getGrayCouponTitleImg(
                pointTransEntity.discountCouponSn.replaceSemicolon(),
                pointTransEntity.iconType.replaceSemicolon()
            )
        )
        /***************** center ***********************************************************/
        holder.binding.centerTitleTextItemCouponHistory.text =
            pointTransEntity.pointTransDescription
        holder.binding.centerInfoItemCouponHistory.text =
            pointTransEntity.itemName.replaceSemicolon()
        // Reads the timestamp as UTC in the 14-digit yyyyMMddHHmmss form and shows it as local
        // yyyy.MM.dd. A time near midnight UTC can therefore show as the neighbouring day in local
        // time.
        holder.binding.centerDateInfoItemCouponHistory.text =
            changeTimeFormat(pointTransEntity.pointTransTime)
        /***************** right *************************************************************/
        holder.binding.rightPriceRightCouponHistory.text =
            pointTransEntity.pointTransPoint
    }

    override fun getItemCount(): Int {
        return couponHistoryList.size
    }

    fun setData(couponHistoryList: List<PointTransEntity>, is24Hour: Boolean, localEn: Boolean) {
        this.couponHistoryList = couponHistoryList
        this.is24Hour = is24Hour
        this.localEn = localEn
        // Every row is rebound, because there is no diff against the old list.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(pointTransEntity: PointTransEntity)
    }

    /**
     * The input and output patterns are fixed here, so a stored time in any other layout depends
     * on how DateFormatTools handles it.
     */
    private fun changeTimeFormat(entityDate: String): String =
        DateFormatTools.getCustomUTCtoLocal(
            entityDate,
            "yyyyMMddHHmmss",
            "yyyy.MM.dd"
        )
}

/*
 * Binds each CouponInfoData to one row of item_coupon_history_info. Every row shows the item's
 * title and value, and the item also sets the value's text color and size. There is a single view
 * type. Each holder binds its views once when it is created.
 */
package com.belmerix.ui.module.reward.couponRedeemHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemCouponHistoryInfoBinding
import com.belmerix.ui.module.reward.couponRedeemHistory.model.CouponInfoData
import com.belmerix.ui.resource.IResourceService

class CouponRedeemInfoAdapter(
    private val resourceService: IResourceService,
    private val itemDataList: List<CouponInfoData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon_history_info, parent, false)
        return CouponRedeemInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the caller's list directly. Positions come from getItemCount, which returns that
        // list's size.
        val couponInfoData = itemDataList[position]


        // onCreateViewHolder only makes CouponRedeemInfoViewHolder, so this branch is the one
        // every holder takes.
        when (holder) {
            is CouponRedeemInfoViewHolder -> {
                val binding = holder.binding
                binding.textItemCouponHistoryInfoTitle.text = couponInfoData.title
                binding.textItemCouponHistoryValue.text = couponInfoData.value
                // valueTextColor is a color resource id resolved through resourceService.
                binding.textItemCouponHistoryValue.setTextColor(resourceService.getColor(couponInfoData.valueTextColor))
                // TextView's float setter treats the value as sp, so 14 gives 14sp.
                binding.textItemCouponHistoryValue.textSize = couponInfoData.valueTextSize.toFloat()
            }
        }
    }

    override fun getItemCount(): Int = itemDataList.size

    inner class CouponRedeemInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding = ItemCouponHistoryInfoBinding.bind(itemView)
    }


}

/*
 * Shows a list of strings as rows of text in a RecyclerView. setData replaces the whole list and
 * redraws every row, and each view holder binds its row layout once, when it is created.
 */
package com.belmerix.ui.module.coupon.couponExchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.databinding.ItemNotionCouponExchangeBinding

class CouponExchangeAdapter : RecyclerView.Adapter<CouponExchangeAdapter.CouponExchangeViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var couponNotionList: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponExchangeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notion_coupon_exchange, parent, false)
        return CouponExchangeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponExchangeViewHolder, position: Int) {
        val couponNotionListData = couponNotionList[position]
        holder.binding.notionItem.text = couponNotionListData
    }

    override fun getItemCount(): Int {
        return couponNotionList.size
    }

    /**
     * Keeps the list it is given rather than a copy, then rebinds every row with
     * notifyDataSetChanged. An empty list simply shows no rows.
     */
    fun setData(couponNotionList: List<String>) {
        this.couponNotionList = couponNotionList
        notifyDataSetChanged()
    }

    inner class CouponExchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is made once per holder, so onBindViewHolder only sets text and does not
         * look up views again.
         */
        val binding = ItemNotionCouponExchangeBinding.bind(itemView)
    }
}

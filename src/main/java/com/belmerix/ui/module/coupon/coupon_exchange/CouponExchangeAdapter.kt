/*
 * Shows a list of plain text lines in a RecyclerView, one inflated row per string. setData
 * replaces the whole list and redraws every row.
 */
package com.belmerix.ui.module.coupon.coupon_exchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.databinding.ItemNotionCouponExchangeBinding

class CouponExchangeAdapter: RecyclerView.Adapter<CouponExchangeAdapter.CouponExchangeViewHolder>() {

    /**
     * Starts empty, so getItemCount returns zero until setData is called.
     */
    private var couponNotionList = listOf<String>()

    inner class CouponExchangeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        // Binds to the view built in onCreateViewHolder, so that method must inflate
        // item_notion_coupon_exchange.
        val binding = ItemNotionCouponExchangeBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponExchangeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_notion_coupon_exchange, parent, false)
        return CouponExchangeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CouponExchangeViewHolder, position: Int) {
        val data = couponNotionList[position]
        holder.binding.notionItem.text = data
    }

    override fun getItemCount(): Int = couponNotionList.size

    /**
     * Swaps in the new list by reference and redraws all rows, since no per-item change is
     * computed.
     */
    fun setData(couponNotionList: List<String>) {
        this.couponNotionList = couponNotionList
        notifyDataSetChanged()
    }
}

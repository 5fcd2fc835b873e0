/*
 * Shows the presenter's flat list of ketone rows in a RecyclerView with two row types, chosen by
 * the KetonesDataItem subtype at each position. Header rows show the date string. Content rows
 * show the value, unit, time and color, plus a divider that is hidden when the next row is a
 * header. Both view holders are inner classes and read the adapter's list by position.
 */
package com.belmerix.ui.module.logBook.ketones

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.databinding.ItemKetonesHeaderBinding
import com.belmerix.databinding.ItemKetonesRecordBinding
import com.belmerix.ui.resource.ResourceService

class KetonesRecordAdapter(val deviantDataItemList: List<KetonesDataItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Resolved on first use, which happens when the first content row is bound.
     */
    private val resourceService: ResourceService by lazy {
        GP920Application.getInstance().resourceService
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, and any value other than VIEW_HEADER is treated as
        // a content row.
        if (viewType == VIEW_HEADER) {
            val binding = ItemKetonesHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderViewHolder(binding)
        } else {
            val binding = ItemKetonesRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContentViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(position)
            is ContentViewHolder -> holder.bind(position)
        }
    }

    override fun getItemCount(): Int {
        return deviantDataItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return isHeaderPosition(position)
    }

    private fun isHeaderPosition(position: Int): Int {
        // This when has no else branch, so every subtype of KetonesDataItem must be listed here
        // for it to compile.
        return when (deviantDataItemList[position]) {
            is KetonesDataItem.HeaderData -> {
                VIEW_HEADER
            }

            is KetonesDataItem.ContentData -> {
                VIEW_CONTENT
            }
        }
    }

    inner class HeaderViewHolder(val binding: ItemKetonesHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val data = deviantDataItemList[position]
            if (data is KetonesDataItem.HeaderData) {
                binding.textItemKetonesHeader.text = data.date
            }
        }
    }

    inner class ContentViewHolder(val binding: ItemKetonesRecordBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val data = deviantDataItemList[position]
            // On the last position nextData is the row itself, a ContentData, so the last row
            // keeps its divider. For [H, C, C, H, C], position 2 sees a header next and hides its
            // divider, while position 4 keeps its divider.
            val nextData =
                deviantDataItemList[if (position == deviantDataItemList.lastIndex) position else position + 1]
            if (data is KetonesDataItem.ContentData) {
                with(binding) {
                    textItemKetonesRecord.text = data.glucose
                    // data.color holds a color resource id, which is turned into an actual color
                    // here.
                    textItemKetonesRecord.setTextColor(resourceService.getColor(data.color))
                    textItemKetonesDate.text = data.time
                    textKetonesUnit.text = data.unit.toString()
                    // Hide the divider when the next row starts a new date section
                    lineItemKetones.visibility =
                        if (nextData is KetonesDataItem.HeaderData) View.GONE else View.VISIBLE
                }
            }
        }

    }

    companion object {
        /**
         * These are compared only with each other, so they just need to differ.
         */
        private const val VIEW_HEADER = 1
        private const val VIEW_CONTENT = 2
    }
}

/*
 * Renders a flat list of header and content rows in a RecyclerView, choosing a layout for each row
 * by the item's sealed subtype. getItemViewType maps each position to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes only the position
 * to the holder. Each holder then reads its item from the adapter's shared list. Content rows also
 * look one item ahead to decide whether to show their divider.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.databinding.ItemAbnormalTimeKetonesHeaderBinding
import com.belmerix.databinding.ItemAbnormalTimeKetonesRecordBinding
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem.DeviantContentData
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.DeviantDataItem.DeviantHeaderData
import com.belmerix.ui.resource.ResourceService

class AbnormalTimeKetonesAdapter(
    val deviantDataItemList: List<DeviantDataItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }

    /**
     * Resolved lazily on first access, which happens only when a content row is bound.
     */
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_HEADER gets the content layout.
        return if (viewType == VIEW_HEADER) {
            val binding = ItemAbnormalTimeKetonesHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            HeaderViewHolder(binding)
        } else {
            val binding = ItemAbnormalTimeKetonesRecordBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ContentViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(position)
            }
            is ContentViewHolder -> {
                holder.bind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return deviantDataItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return isDeviantHeaderPosition(position)
    }

    /**
     * Returns a view type constant, not a Boolean. The when is an expression over the sealed
     * class, so it must cover every subtype, and a new subtype would have to be added here.
     */
    private fun isDeviantHeaderPosition(position: Int): Int {
        return when (deviantDataItemList[position]) {
            is DeviantHeaderData -> VIEW_HEADER
            is DeviantContentData -> VIEW_CONTENT
        }
    }

    inner class HeaderViewHolder(
        val binding: ItemAbnormalTimeKetonesHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = deviantDataItemList[position]
            // Rows whose item is not a header are left untouched by this holder.
            if (item is DeviantHeaderData) {
                binding.textItemAbnormalTimeKetonesHeaderDate.text = item.date
            }
        }
    }

    inner class ContentViewHolder(
        val binding: ItemAbnormalTimeKetonesRecordBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = deviantDataItemList[position]
            // For the last row the item is compared with itself, so the divider stays visible at
            // the end. For example, with [header, content, content], position 2 compares with
            // itself (a content row) and keeps its divider, while position 1 looks at position 2.
            val itemNext =
                if (position != deviantDataItemList.lastIndex) deviantDataItemList[position + 1] else deviantDataItemList[position]
            if (item is DeviantContentData) {
                with(binding) {
                    textItemAbnormalTimeKetones.text = item.glucose
                    // The color value goes through resourceService.getColor instead of going
                    // straight to setTextColor.
                    textItemAbnormalTimeKetones.setTextColor(resourceService.getColor(item.color))
                    textItemAbnormalTimeKetonesDate.text = item.time
                    textAbnormalTimeKetonesUnit.text = item.unit.toString()
                    // Hide the divider when the next row starts a new date group
                    lineItemAbnormalTimeKetones.visibility =
                        if (itemNext is DeviantHeaderData) View.GONE else View.VISIBLE
                }
            }
        }
    }
}

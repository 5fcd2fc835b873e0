/*
 * Displays a flat list of date headers and glucose readings in a RecyclerView, choosing the row
 * layout by whether each item is header or content data. Both view holder types read their item
 * from the adapter's shared list by position. A content row also checks the item after it to
 * decide whether its divider is shown, so the list's order matters as well as its items.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.databinding.ItemAbnormalTimeHeaderBinding
import com.belmerix.databinding.ItemAbnormalTimeRecordBinding
import com.belmerix.ui.resource.ResourceService

/**
 * The list is read as given and is never copied or changed here, so its order decides how rows are
 * grouped under headers.
 */
class AbnormalTimeGlucoseAdapter(
    val deviantDataItemList: List<DeviantDataItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Resolved lazily, on the first content row that binds; it turns each record's color value
     * into a displayable text color.
     */
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }
    
    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }
    /**
     * Any view type other than VIEW_HEADER inflates a record row, so VIEW_CONTENT and any
     * unexpected value get the same holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_HEADER -> {
                val binding = ItemAbnormalTimeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = HeaderViewHolder(binding)
            }
            else -> {
                val binding = ItemAbnormalTimeRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder = ContentViewHolder(binding)
            }
        }
        return holder
    }

    /**
     * Holders look up their own item by position; a holder whose type does not match its item
     * binds nothing.
     */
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

    /**
     * The view type comes from the item's subclass, which keeps onCreateViewHolder and
     * onBindViewHolder in step with the list.
     */
    override fun getItemViewType(position: Int): Int {
        return isDeviantHeaderPosition(position)
    }

    /**
     * Returns a view type constant rather than a boolean; the when covers both item subclasses
     * without an else branch.
     */
    private fun isDeviantHeaderPosition(position: Int): Int {
        return when (deviantDataItemList[position]) {
            is DeviantDataItem.DeviantHeaderData -> {
                VIEW_HEADER
            }
            is DeviantDataItem.DeviantContentData -> {
                VIEW_CONTENT
            }
        }
    }

    inner class HeaderViewHolder(val binding: ItemAbnormalTimeHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // A non-header item at this position falls to the empty else branch and leaves the row
            // unchanged.
            val data = deviantDataItemList[position]
            when (data) {
                is DeviantDataItem.DeviantHeaderData -> {
                    binding.textItemAbnormalTimeHeaderDate.text = data.date
                }
                else -> {}
            }
        }
    }

    inner class ContentViewHolder(val binding: ItemAbnormalTimeRecordBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val data = deviantDataItemList[position]
            // The last row is compared with itself, which is content data, so its divider stays
            // visible. For example, with header, content, content, header, content, position 2
            // hides its divider because position 3 is a header, while position 4 keeps it.
            val nextData = if (position != deviantDataItemList.lastIndex) {
                deviantDataItemList[position + 1]
            } else {
                deviantDataItemList[position]
            }
            when (data) {
                is DeviantDataItem.DeviantContentData -> {
                    binding.apply {
                        textItemAbnormalTimeGlucose.text = data.glucose
                        textItemAbnormalTimeGlucose.setTextColor(resourceService.getColor(data.color))
                        textItemAbnormalTimeDate.text = data.time
                        textAbnormalTimeUnit.text = data.unit.toString()
                        // Hide the divider when the next row starts a new date group
                        if (nextData is DeviantDataItem.DeviantHeaderData) {
                            lineItemAbnormalTime.visibility = View.GONE
                        } else {
                            lineItemAbnormalTime.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

/*
 * Shows a flat list of deviant records in which header items open a date section and content items
 * show one glucose reading each. getItemViewType picks a type from each item's subtype,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the position to the
 * holder, whose bind reads the item back from the list. Content rows also look at the following
 * item to decide whether their divider shows. The list is given at construction, and the adapter
 * has no method that replaces it.
 */
package com.belmerix.ui.module.meter_deviant_record.not_belong_user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.GP920Application
import com.belmerix.databinding.ItemNotBelongUserHeaderBinding
import com.belmerix.databinding.ItemNotBelongUserRecordBinding
import com.belmerix.ui.resource.ResourceService

class NotBelongUserAdapter(
    val deviantDataItemList: List<DeviantDataItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on first use, which only happens when a content row binds and turns the record's
     * color value into a text color.
     */
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().getResourceService() }

    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }

    /**
     * Any view type other than VIEW_HEADER gets the record layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_HEADER) {
            val binding = ItemNotBelongUserHeaderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderViewHolder(binding)
        } else {
            val binding = ItemNotBelongUserRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContentViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(position)
            is ContentViewHolder -> holder.bind(position)
        }
    }

    override fun getItemCount() = deviantDataItemList.size

    override fun getItemViewType(position: Int) = isDeviantHeaderPosition(position)

    /**
     * Despite its name, this returns a view type constant, not a boolean. The when has no else
     * branch, so it must cover every DeviantDataItem subtype, and a new subtype needs a branch
     * here.
     */
    private fun isDeviantHeaderPosition(position: Int): Int {
        return when (deviantDataItemList[position]) {
            is DeviantDataItem.DeviantHeaderData -> VIEW_HEADER
            is DeviantDataItem.DeviantContentData -> VIEW_CONTENT
        }
    }


    inner class HeaderViewHolder(val binding: ItemNotBelongUserHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = deviantDataItemList[position]
            // The type check skips binding if the item at this position is not a header.
            if (item is DeviantDataItem.DeviantHeaderData) {
                binding.textItemNotBelongUserHeaderDate.text = item.date
            }
        }
    }

    inner class ContentViewHolder(val binding: ItemNotBelongUserRecordBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val currentItem = deviantDataItemList[position]
            // At the last position the row is compared with itself, a content item, so the last
            // row keeps its divider. For a list of three, position 2 reads index 2 again instead
            // of going past the end.
            val nextItem = deviantDataItemList[if (position != deviantDataItemList.lastIndex) position + 1 else position]
            if (currentItem is DeviantDataItem.DeviantContentData) {
                binding.apply {
                    textItemNotBelongUserGlucose.text = currentItem.glucose
                    textItemNotBelongUserGlucose.setTextColor(resourceService.getColor(currentItem.color))
                    textItemNotBelongUserDate.text = currentItem.time
                    textItemNotBelongUserUnit.text = currentItem.unit.toString()
                    textItemNotBelongUserPeriod.text = currentItem.periodName
                    // The divider is hidden when the next row starts a new date section
                    if (nextItem is DeviantDataItem.DeviantHeaderData) {
                        lineItemNotBelongUser.visibility = View.GONE
                    } else {
                        lineItemNotBelongUser.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}

/*
 * Renders a flat list of DeviantDataItem rows in a RecyclerView, mixing date header rows with
 * glucose reading rows. getItemViewType maps each item's subtype to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the position to
 * that holder's bind. Each bind looks the item up in the shared list by that position. Reading
 * rows also look at the following item to decide whether to show their divider, so the list order,
 * with each header followed by its readings, shapes the layout.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.GP920Application
import com.belmerix.databinding.ItemNonUserHeaderBinding
import com.belmerix.databinding.ItemNonUserRecordBinding

class NonUserGlucoseAdapter(val deviantDataItemList: List<DeviantDataItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }
    /**
     * It is resolved lazily on the first reading bind, and it turns each reading's color value
     * into the color used for the glucose text.
     */
    private val resourceService by lazy {
        GP920Application.getInstance().resourceService
    }
    inner class HeaderViewHolder(val binding: ItemNonUserHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {
            fun bind(position: Int) {
                deviantDataItemList[position].run {
                    (this as? DeviantDataItem.DeviantHeaderData)?.let {
                        binding.textItemNonUserHeaderDate.text = it.date
                    }
                }
            }
    }
    inner class ContentViewHolder(val binding: ItemNonUserRecordBinding)
        : RecyclerView.ViewHolder(binding.root) {
            fun bind(position: Int) {
                val currentItem = deviantDataItemList[position]
                // The last row compares with itself, a content item, so its divider stays visible.
                // For example, in [header, reading, header, reading], position 1 hides its divider
                // and position 3 shows it.
                val nextItem = deviantDataItemList.let {
                    deviantDataItemList[if (position != it.lastIndex) position + 1 else position]
                }
                currentItem.run {
                    (this as? DeviantDataItem.DeviantContentData)?.let {
                        binding.apply {
                            textItemNonUserGlucose.text = it.glucose
                            textItemNonUserGlucose.setTextColor(resourceService.getColor(it.color))
                            textItemNonUserDate.text = it.time
                            textItemNonUserUnit.text = it.unit.toString()
                            // Hide the divider when the next row starts a new date group
                            lineItemNonUser.visibility =
                                if (nextItem is DeviantDataItem.DeviantHeaderData) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_HEADER gets a content holder.
        return if (viewType == VIEW_HEADER) {
            HeaderViewHolder(ItemNonUserHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            ContentViewHolder(ItemNonUserRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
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
        // The when covers both subclasses of the sealed class, so it needs no else branch.
        return when(deviantDataItemList[position]) {
            is DeviantDataItem.DeviantHeaderData -> VIEW_HEADER
            is DeviantDataItem.DeviantContentData -> VIEW_CONTENT
        }
    }
}

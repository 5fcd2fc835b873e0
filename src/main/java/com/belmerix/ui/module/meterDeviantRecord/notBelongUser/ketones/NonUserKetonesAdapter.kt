/*
 * Shows the flat list of header and reading items in a RecyclerView. getItemViewType maps each
 * item's subtype to VIEW_HEADER or VIEW_CONTENT, and onCreateViewHolder inflates the matching
 * binding. onBindViewHolder then dispatches by holder type to a bind method, which looks up the
 * item at that position again. A reading row also looks at the item after it to decide whether to
 * draw its divider.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ItemNonUserKetonesHeaderBinding
import com.belmerix.databinding.ItemNonUserKetonesRecordBinding

class NonUserKetonesAdapter(val deviantDataItemList: List<DeviantDataItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is resolved lazily, on the first reading row that gets bound.
     */
    private val resourceService by lazy { GP920Application.getInstance().resourceService }

    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_HEADER gets a reading holder.
        return when (viewType) {
            VIEW_HEADER -> {
                HeaderViewHolder(ItemNonUserKetonesHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                ContentViewHolder(ItemNonUserKetonesRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                (holder).bind(position)
            }
            is ContentViewHolder -> {
                (holder).bind(position)
            }
        }
    }

    override fun getItemCount(): Int = deviantDataItemList.size

    override fun getItemViewType(position: Int): Int {
        return isDeviantHeaderPosition(position)
    }

    private fun isDeviantHeaderPosition(position: Int): Int {
        // The when covers every subtype of the sealed class, so it needs no else branch. Adding a
        // subtype makes this fail to compile until it is mapped.
        return when (deviantDataItemList[position]) {
            is DeviantDataItem.DeviantHeaderData -> VIEW_HEADER
            is DeviantDataItem.DeviantContentData -> VIEW_CONTENT
        }
    }

    inner class ContentViewHolder(val binding: ItemNonUserKetonesRecordBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val current = deviantDataItemList[position]
            // On the last index, next is the current item itself, which is a reading, so the last
            // row keeps its divider visible.
            val next = deviantDataItemList[
                    if (position != deviantDataItemList.lastIndex) position + 1 else position
            ]
            if (current is DeviantDataItem.DeviantContentData) {
                binding.textItemNonUserKetones.text = current.glucose
                // The text color is always enterprise_black and does not depend on the item.
                binding.textItemNonUserKetones.setTextColor(resourceService.getColor(R.color.enterprise_black))
                binding.textItemNonUserKetonesDate.text = current.time
                binding.textItemNonUserKetonesUnit.text = current.unit.toString()

                // No divider below the last record before a new date header
                if (next is DeviantDataItem.DeviantHeaderData) {
                    binding.lineItemNonKetonesUser.visibility = View.GONE
                } else {
                    // This is set explicitly because recycled holders may still carry GONE from an
                    // earlier binding.
                    binding.lineItemNonKetonesUser.visibility = View.VISIBLE
                }
            }
        }
    }

    inner class HeaderViewHolder(val binding: ItemNonUserKetonesHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val current = deviantDataItemList[position]
            if (current is DeviantDataItem.DeviantHeaderData) {
                binding.textItemNonUserKetonesHeaderDate.text = current.date
            }
        }
    }
}

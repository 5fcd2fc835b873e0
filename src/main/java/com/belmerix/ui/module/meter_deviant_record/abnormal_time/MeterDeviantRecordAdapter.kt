/*
 * Shows a flat list of date header rows and glucose record rows in a RecyclerView, with one row
 * layout for each of the two item types. getItemViewType maps each item's subtype to a view type
 * constant, onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the
 * position to the holder's own bind. Both holders read the shared deviantDataItemList by index,
 * and the adapter never changes it. Content rows also look one item ahead to decide whether their
 * divider shows.
 */
package com.belmerix.ui.module.meter_deviant_record.abnormal_time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.databinding.ItemAbnormalTimeHeaderBinding
import com.belmerix.databinding.ItemAbnormalTimeRecordBinding
import com.belmerix.ui.resource.ResourceService

class MeterDeviantRecordAdapter(
    val deviantDataItemList: List<DeviantDataItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values only need to differ.
     */
    private companion object {
        const val VIEW_HEADER = 1
        const val VIEW_CONTENT = 2
    }

    /**
     * Lazy, so the application singleton is first read on the first content bind; it turns each
     * item's color resource id into a real color.
     */
    private val resourceService: ResourceService by lazy {
        GP920Application.getInstance().resourceService
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_HEADER -> HeaderViewHolder(
                ItemAbnormalTimeHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> ContentViewHolder(
                ItemAbnormalTimeRecordBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(position)
        } else if (holder is ContentViewHolder) {
            holder.bind(position)
        }
    }

    override fun getItemCount(): Int = deviantDataItemList.size

    override fun getItemViewType(position: Int): Int = isDeviantHeaderPosition(position)

    /**
     * The when has no else branch, so it compiles only if header and content cover every
     * DeviantDataItem subtype.
     */
    private fun isDeviantHeaderPosition(position: Int): Int =
        when (deviantDataItemList[position]) {
            is DeviantDataItem.DeviantHeaderData -> VIEW_HEADER
            is DeviantDataItem.DeviantContentData -> VIEW_CONTENT
        }

    inner class HeaderViewHolder(val binding: ItemAbnormalTimeHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            when (val item = deviantDataItemList[position]) {
                is DeviantDataItem.DeviantHeaderData -> {
                    binding.textItemAbnormalTimeHeaderDate.text = item.date
                }
                else -> {}
            }
        }
    }

    inner class ContentViewHolder(val binding: ItemAbnormalTimeRecordBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val dataItem = deviantDataItemList[position]
            // The last row looks at itself, which is content, so its divider stays visible. For
            // [H, C, C, H, C], position 2 sees H and hides its divider, and position 4 is last and
            // keeps it.
            val nextDataTime = deviantDataItemList[if (position == deviantDataItemList.lastIndex) position else position + 1]

            when (dataItem) {
                is DeviantDataItem.DeviantContentData -> {
                    binding.apply {
                        textItemAbnormalTimeGlucose.text = dataItem.glucose
                        // The color field is a resource id, not an ARGB value, so it is resolved
                        // before use.
                        textItemAbnormalTimeGlucose.setTextColor(resourceService.getColor(dataItem.color))
                        textItemAbnormalTimeDate.text = dataItem.time
                        textAbnormalTimeUnit.text = dataItem.unit.toString()
                    }

                    // Hide the divider when the next row starts a new date header
                    binding.lineItemAbnormalTime.visibility =
                        if (nextDataTime is DeviantDataItem.DeviantHeaderData) View.GONE else View.VISIBLE
                }
                else -> {}
            }
        }
    }
}

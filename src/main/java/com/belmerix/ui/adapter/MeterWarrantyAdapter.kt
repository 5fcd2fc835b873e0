/*
 * Binds a list of MeterWarranty rows into warranty list items and turns taps on them into calls on
 * OnMeterWarrantyItemClickListener. onBindViewHolder and each holder's click handler branch on the
 * row's warrantyStatus and on whether warrantyMessage is empty. They make that decision
 * separately, from the same list data. For Warranty rows the message holds a yyyyMMdd date that is
 * checked against the current date and shown as yyyy/MM/dd. Statuses without their own bind branch
 * fall back to the text, color and arrow visibility read from the freshly inflated layout.
 */
package com.belmerix.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ListitemMeterInfoWarrantyBinding
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.MeterWarranty
import java.util.Locale

/**
 * Rows are read from meterWarrantyList by position both when binding and when a row is tapped, so
 * the list has to match what the adapter was last notified of.
 */
class MeterWarrantyAdapter(private val context: Context, private val meterWarrantyList: List<MeterWarranty>, private val itemClickListener: OnMeterWarrantyItemClickListener) : RecyclerView.Adapter<MeterWarrantyAdapter.MeterWarrantyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterWarrantyViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_meter_info_warranty, parent, false)
        return MeterWarrantyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return meterWarrantyList.size
    }

    override fun onBindViewHolder(holder: MeterWarrantyViewHolder, position: Int) {
        val itemData = meterWarrantyList[position]

        val warrantyType = itemData.warrantyTitle
        val warrantyMessage = itemData.warrantyMessage
        val warrantyStatus = itemData.warrantyStatus

        holder.binding.textMeterInfoWarrantyTitle.text = warrantyType

        when (warrantyStatus) {
            MeterWarranty.Status.Warranty -> {

                // An empty message means no warranty date is stored, and the row shows not
                // registered yet in red.
                if (warrantyMessage.isNotEmpty()) {

                    // This result only matters outside Taiwan, where it picks between expired and
                    // covered; Taiwan rows always show the lifetime text in azure whatever the
                    // date.
                    val resultCompareWithCurrentDate = DateFormatCalculationUtils.isMeterAfterWarrantyTime(warrantyMessage)

                    if (CountryConfig.getInstance().isTaiwan) {
                        holder.binding.textMeterInfoWarrantyMessage.text = context.getString(R.string.warranty_lifetime)
                        holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_azure))

                    } else {
                        if (resultCompareWithCurrentDate) {
                            holder.binding.textMeterInfoWarrantyMessage.text = context.getString(R.string.expirated)
                            holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_gray))

                        } else {
                            // coverd_until is the format pattern and receives the date converted
                            // from yyyyMMdd to yyyy/MM/dd, so eight digits of year, month and day
                            // come out with slashes between them.
                            holder.binding.textMeterInfoWarrantyMessage.text = String.format(
                                    Locale.getDefault(),
                                    context.getString(R.string.coverd_until),
                                    DateFormatTools.getCustomDateFormat(warrantyMessage, "yyyyMMdd", "yyyy/MM/dd")
                            )
                            holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_azure))
                        }
                    }
                } else {
                    holder.binding.textMeterInfoWarrantyMessage.text = context.getString(R.string.not_registered_yet)
                    holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_red))
                }
            }

            // The arrow is shown only when a quality message exists, which matches the click
            // handler calling onClickQuality only for a non-empty message.
            MeterWarranty.Status.Quality -> {

                if (warrantyMessage.isNotEmpty()) {
                    holder.binding.imgMeterInfoWarrantyArrow.visibility = View.VISIBLE
                    holder.binding.textMeterInfoWarrantyMessage.text = warrantyMessage
                    holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_azure))

                } else {
                    holder.binding.imgMeterInfoWarrantyArrow.visibility = View.INVISIBLE
                    holder.binding.textMeterInfoWarrantyMessage.text = context.getString(R.string.no_data)
                    holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_gray))
                }
            }

            // Store rows have no click action, so the arrow is hidden and the message is shown as
            // it is, even when it is empty.
            MeterWarranty.Status.Store -> {

                holder.binding.imgMeterInfoWarrantyArrow.visibility = View.INVISIBLE
                holder.binding.textMeterInfoWarrantyMessage.text = warrantyMessage
                holder.binding.textMeterInfoWarrantyMessage.setTextColor(ContextCompat.getColor(context, R.color.enterprise_gray))
            }

            else -> {
                // Covers AlarmSetting and any other status, restoring the holder's captured
                // defaults so a recycled holder does not keep the previous row's text, color or
                // arrow.
                holder.binding.imgMeterInfoWarrantyArrow.visibility = holder.defaultArrowVisibility
                holder.binding.textMeterInfoWarrantyMessage.text = holder.defaultMessageText
                holder.binding.textMeterInfoWarrantyMessage.setTextColor(holder.defaultMessageColors)
            }
        }
    }

    inner class MeterWarrantyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = ListitemMeterInfoWarrantyBinding.bind(itemView)

        // Layout defaults captured at inflation, restored for statuses without a bind branch.
        val defaultMessageText: CharSequence = binding.textMeterInfoWarrantyMessage.text
        /**
         * textColors is the whole ColorStateList, so passing it back to setTextColor restores
         * state-dependent colors, not a single color.
         */
        val defaultMessageColors = binding.textMeterInfoWarrantyMessage.textColors
        val defaultArrowVisibility = binding.imgMeterInfoWarrantyArrow.visibility

        init {
            // The listener is set once per holder and looks the row up by adapterPosition at tap
            // time, so it follows whichever row the holder is currently bound to.
            itemView.setOnClickListener {

                val itemData = meterWarrantyList[adapterPosition]
                val warrantyStatus = itemData.warrantyStatus
                val warrantyMessage = itemData.warrantyMessage

                when (warrantyStatus) {
                    // Unlike binding, this path does not consult CountryConfig, so a Taiwan row
                    // with a date still reports expired or covered by date; both callbacks receive
                    // the date already in yyyy/MM/dd form.
                    MeterWarranty.Status.Warranty -> {

                        if (warrantyMessage.isNotEmpty()) {
                            val isWarrantyExpired = DateFormatCalculationUtils.isMeterAfterWarrantyTime(warrantyMessage)
                            val transformedDate = DateFormatTools.getCustomDateFormat(warrantyMessage, "yyyyMMdd", "yyyy/MM/dd")

                            if (isWarrantyExpired) {
                                itemClickListener.onClickWarrantyIsExpirated(transformedDate)

                            } else {
                                itemClickListener.onClickWarrantyCovered(transformedDate)
                            }
                        } else {
                            // No stored date reports the not-registered case, the same case that
                            // binding shows as not registered yet.
                            itemClickListener.onClickWarrantyGotoRegisterMeterActivity()
                        }
                    }
                    MeterWarranty.Status.Quality -> {
                        if (warrantyMessage.isNotEmpty()) {
                            itemClickListener.onClickQuality()
                        }
                    }

                    // AlarmSetting has no bind branch of its own but is still clickable; Store and
                    // any other status fall into the empty branch.
                    MeterWarranty.Status.AlarmSetting -> {
                        itemClickListener.onClickSetting()
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * One callback per tappable case; the two date callbacks receive the warranty date in
     * yyyy/MM/dd form.
     */
    interface OnMeterWarrantyItemClickListener {
        fun onClickWarrantyCovered(warrantyDate: String)
        fun onClickWarrantyIsExpirated(warrantyDate: String)
        fun onClickWarrantyGotoRegisterMeterActivity()
        fun onClickQuality()
        fun onClickSetting()
    }
}

/*
 * Lists HbA1c records, colouring each value against a target. Each row shows its effective date in
 * local time, in 24-hour or AM/PM form, plus a relative "days ago" text, an optional source line
 * and a sync-pending marker. Long-pressing a row asks HbA1cAdapterCallback to delete the record,
 * but only when the record is manual and already synced. The caller then uses deleteItem to drop
 * the row from the shared mutable list and from the view.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.database.entity.HbA1cRecord
import com.belmerix.databinding.ListitemHba1cBinding
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.ElapsedTime
import com.belmerix.utils.DateFormatCalculationUtils

import java.util.Locale

/**
 * a1cTarget is kept as text and parsed on each bind, so it must hold a number that toFloat
 * accepts.
 */
class HbA1cAdapter constructor(
    private val hbA1cRecordList: MutableList<HbA1cRecord>,
    private val a1cTarget: String,
    private val callback: HbA1cAdapterCallback,
    private val is24Hour: Boolean
) : RecyclerView.Adapter<HbA1cAdapter.HbA1cViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HbA1cViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.listitem_hba1c,
            parent,
            false
        )
        return HbA1cViewHolder(view)
    }
    
    override fun getItemCount() = hbA1cRecordList.size
    
    override fun onBindViewHolder(holder: HbA1cViewHolder, position: Int) {
        val item = hbA1cRecordList[position]
        
        item.also { hbA1cRecord ->
            val hbA1cValue = hbA1cRecord.hbA1cValue
            val hbA1cTarget = a1cTarget.toFloat()
            val effectiveDate = hbA1cRecord.effectiveDate
            // Values strictly below the target are black, and values equal to or above it are red.
            // With a target of "7.0", 6.9 is black and 7.0 is red.
            if (hbA1cValue < hbA1cTarget) {
                holder.binding.textListItemValue.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.enterprise_black))
            } else {
                holder.binding.textListItemValue.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.enterprise_red))
            }
            // Shows one decimal place using the device locale's separator, so 7.04 is shown as
            // 7.0.
            holder.binding.textListItemValue.text = String.format(Locale.getDefault(), "%.1f", hbA1cRecord.hbA1cValue)
            // effectiveDate is stored as a yyyyMMddHHmmss UTC string and is reformatted here with
            // the pattern chosen by is24Hour.
            holder.binding.textListItemDate.text = DateFormatTools.getCustomUTCtoLocal(
                effectiveDate,
                "yyyyMMddHHmmss",
                if (is24Hour) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd aa hh:mm "
            )
            // The same date string is turned into milliseconds so ElapsedTime can produce the
            // relative text.
            val effectiveTime = DateFormatCalculationUtils.getTimeToMillisecond("yyyyMMddHHmmss", effectiveDate, true)
            var elapsedTime = ElapsedTime(holder.itemView.context)
            val timesAgoText = elapsedTime.getElapsedTimeForDaysAgo(effectiveTime)
            holder.binding.textListItemTimesAgo.text = timesAgoText
            val source = hbA1cRecord.source
            val isManual = hbA1cRecord.isManual == 1
            // The source line appears only when source is non-empty. It is set to GONE in the
            // other branch because recycled holders may still show it from an earlier record.
            if (source.isNotEmpty()) {
                holder.binding.textListItemConnection.visibility = View.VISIBLE
                if (isManual) {
                    holder.binding.textListItemConnection.text = String.format(Locale.getDefault(), "  %s", source)
                    // post waits until after layout so the divider's width is known. Manual rows
                    // hide the edit icon, so the text may use the full divider width.
                    holder.binding.viewListItemDivider.post { holder.binding.textListItemConnection.maxWidth = holder.binding.viewListItemDivider.width }
                } else {
                    // from_source is used as a format string, with the source inserted into it.
                    holder.binding.textListItemConnection.text = String.format(Locale.getDefault(), holder.itemView.context.getString(R.string.from_source), source)
                    // Non-manual rows show the edit icon, so its width is taken off the text's
                    // maximum width.
                    holder.binding.viewListItemDivider.post { holder.binding.textListItemConnection.maxWidth = holder.binding.viewListItemDivider.width - holder.binding.imgListItemEdit.width }
                }
            } else {
                holder.binding.textListItemConnection.visibility = View.GONE
            }
            holder.binding.imgListItemEdit.visibility = if (isManual) View.GONE else View.VISIBLE
            // 0 false, 1 true
            holder.binding.textListItemTitleValueSyncPending.visibility = if (hbA1cRecord.isSyncToServer == 1) View.INVISIBLE else View.VISIBLE
        }
    }
    
    /**
     * Removes the row at position from the backing list and notifies RecyclerView, so a caller
     * handling deleteHbA1c can pass back the position it was given.
     */
    fun deleteItem(position: Int) {
        notifyItemRemoved(position)
        hbA1cRecordList.removeAt(position)
    }
    
    inner class HbA1cViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ListitemHba1cBinding = ListitemHba1cBinding.bind(itemView)
        
        init {
            // The record is looked up by the holder's current adapterPosition at the moment of the
            // long press.
            itemView.setOnLongClickListener {
                val hbA1cRecord = hbA1cRecordList[adapterPosition]
                val isManual = hbA1cRecord.isManual == 1
                val isSyncToServer = hbA1cRecord.isSyncToServer == 1
                // 只能刪除手動並已經同步到server的
                if (isManual && isSyncToServer) callback.deleteHbA1c(hbA1cRecord, adapterPosition)
                
                // The long press is reported as handled only when deletion was requested. For any
                // other record it is left unconsumed.
                isManual && isSyncToServer
            }
        }
    }
    
    interface HbA1cAdapterCallback {
        fun deleteHbA1c(hbA1cRecord: HbA1cRecord, position: Int)
    }
    
}

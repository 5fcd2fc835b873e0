/*
 * Lists meters as rows of serial and glucose count, each with a checkbox, and keeps the set of
 * checked serials inside the adapter. Check changes update that set and go to an optional listener
 * with the serial and new state, so rebinding restores each box from the set.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.databinding.ItemClaimMeterBinding

class ClaimMeterAdapter(private val meterList: List<Pair<String, String>>) : RecyclerView.Adapter<ClaimMeterAdapter.DeviceViewHolder>() {

    private var onDeviceListClickListener: OnDeviceListClickListener? = null

    /**
     * Keyed by the first value of each pair, so two meters with the same serial share one checked
     * state.
     */
    private val checkedMeters = mutableSetOf<String>()

    inner class DeviceViewHolder(private val binding: ItemClaimMeterBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(meter: Pair<String, String>) {
            binding.apply {
                textItemClaimMeterDevice.text = meter.first
                textItemClaimMeterGlucoseNumber.text = meter.second
                // Dropping the old listener first stops the isChecked assignment below from firing
                // the previous item's callback on a recycled holder.
                checkboxItemClaimMeter.setOnCheckedChangeListener(null)
                checkboxItemClaimMeter.isChecked = meter.first in checkedMeters
                // Only user-driven changes reach here after binding, and each updates the set
                // before the listener is told.
                checkboxItemClaimMeter.setOnCheckedChangeListener { _, isChecked ->
                    binding.checkboxItemClaimMeter.isChecked = isChecked
                    if (isChecked) checkedMeters.add(meter.first) else checkedMeters.remove(meter.first)
                    onDeviceListClickListener?.onDeviceListClick(meter.first, isChecked)
                }
            }
        }
    }

    interface OnDeviceListClickListener {
        fun onDeviceListClick(meterSn: String, claimStatus: Boolean)
    }

    override fun getItemCount(): Int {
        return meterList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(ItemClaimMeterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(meterList[position])
    }

    fun setOnDeviceListClick(onDeviceListClickListener: OnDeviceListClickListener) {
        this.onDeviceListClickListener = onDeviceListClickListener
    }
}

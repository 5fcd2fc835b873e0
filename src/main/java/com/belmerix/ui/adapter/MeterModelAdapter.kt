/*
 * Shows a list of MeterInfoActivity.MeterModel entries, each as a title and a message in the
 * listitem_meter_info_model layout. It has no click handling. Each holder binds its layout once so
 * that onBindViewHolder only has to set the two texts.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.databinding.ListitemMeterInfoModelBinding
import com.belmerix.ui.module.meterInfo.MeterInfoActivity

class MeterModelAdapter(private var meterModelList: List<MeterInfoActivity.MeterModel>) :
    RecyclerView.Adapter<MeterModelAdapter.MeterModelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterModelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.listitem_meter_info_model,
            parent,
            false
        )
        return MeterModelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return meterModelList.size
    }

    override fun onBindViewHolder(holder: MeterModelViewHolder, position: Int) {
        val item = meterModelList[position]
        // Both texts are replaced on every bind, so a recycled holder keeps nothing from its
        // previous entry.
        holder.binding.apply {
            textMeterInfoModelTitle.text = item.textTitle
            textMeterInfoModelMessage.text = item.textMessage
        }
    }

    inner class MeterModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binding once when the holder is created avoids looking up the views on every bind.
         */
        val binding: ListitemMeterInfoModelBinding = ListitemMeterInfoModelBinding.bind(itemView)
    }

}

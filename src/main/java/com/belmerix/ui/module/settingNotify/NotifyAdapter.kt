package com.belmerix.ui.module.settingNotify

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.databinding.ItemNotifyBinding
import com.belmerix.ui.module.settingNotify.model.SettingNotifyData

/**
 * One row per notification option: title, explanation and an on/off switch. Flipping a switch
 * updates the row's status and reports the row through OnClickListener.onAdapterClick.
 */
class NotifyAdapter : RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder>() {

    private var itemNotifyList: List<SettingNotifyData> = ArrayList()
    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onAdapterClick(item: SettingNotifyData)
    }

    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setItemNotifyList(itemNotifyList: List<SettingNotifyData>) {
        this.itemNotifyList = itemNotifyList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyViewHolder {
        val binding = ItemNotifyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotifyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NotifyViewHolder, position: Int) {
        val item = itemNotifyList[position]
        holder.binding.apply {
            textItemNotifyTitle.text = item.title
            textItemNotifyInfo.text = item.tip
            // The old listener is removed first so setting the bound state does not report a
            // change.
            switchItemNotify.setOnCheckedChangeListener(null)
            switchItemNotify.isChecked = item.status
            switchItemNotify.setOnCheckedChangeListener { _, isChecked ->
                item.status = isChecked
                listener?.onAdapterClick(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemNotifyList.size
    }

    class NotifyViewHolder(val binding: ItemNotifyBinding) : RecyclerView.ViewHolder(binding.root)
}

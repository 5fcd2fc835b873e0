/*
 * setData swaps in a new list and notifyDataSetChanged rebinds every row. onBindViewHolder copies
 * the string at the row's position into the inflated item's text view, and getItemCount follows
 * the current list's size.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.databinding.ItemNotionRegisterNoBluetoothBinding

/**
 * Shows the personal-information statement of the warranty form, one text row per line.
 */
class RegisterNoBluetoothAdapter : RecyclerView.Adapter<RegisterNoBluetoothAdapter.RegisterNoBluetoothViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var notionList: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegisterNoBluetoothViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notion_register_no_bluetooth, parent, false)
        return RegisterNoBluetoothViewHolder(view)
    }

    override fun onBindViewHolder(holder: RegisterNoBluetoothViewHolder, position: Int) {
        holder.binding.notionItem.text = notionList[position]
    }

    override fun getItemCount(): Int {
        return notionList.size
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setData(notionList: List<String>) {
        this.notionList = notionList
        notifyDataSetChanged()
    }

    inner class RegisterNoBluetoothViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound once per holder, so rebinding reuses the same view lookups.
         */
        val binding = ItemNotionRegisterNoBluetoothBinding.bind(itemView)
    }
}

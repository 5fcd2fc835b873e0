/*
 * Shows a list of day labels and draws every row gray, except that the first bind of position 0 is
 * drawn white. Each row tap reports its current position to the listener passed to the
 * constructor.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ItemSelectDaysBinding
import com.belmerix.ui.resource.ResourceService

class SelectDaysAdapter(private var daysList: MutableList<String>, private var listener: OnDaysClickListener) : RecyclerView.Adapter<SelectDaysAdapter.SelectDaysHolder>() {

    /**
     * Cleared after the first bind of position 0, so the white highlight applies once per adapter;
     * any later bind of that row keeps the gray.
     */
    private var isFirst: Boolean = true
    /**
     * Lazy, so the application's resource service is fetched at the first bind rather than when
     * the adapter is built.
     */
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }

    interface OnDaysClickListener {
        fun onItemClick(position: Int)
    }

    inner class SelectDaysHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemSelectDaysBinding.bind(itemView)
        init {
            // Reports adapterPosition at tap time, so the index follows the row's current place in
            // daysList.
            itemView.setOnClickListener { listener.onItemClick(adapterPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDaysHolder {
        return SelectDaysHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_days, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return daysList.size
    }

    override fun onBindViewHolder(holder: SelectDaysHolder, position: Int) {
        val item = daysList[position]
        holder.binding.textItemSelectDays.text = item
        // Gray is set on every bind so that a recycled holder that was drawn white returns to
        // gray.
        holder.binding.textItemSelectDays.setTextColor(resourceService.getColor(R.color.enterprise_gray))
        if (isFirst && position == 0) {
            holder.binding.textItemSelectDays.setTextColor(resourceService.getColor(R.color.enterprise_white))
            isFirst = false
        }
    }
}

/*
 * Lists plain strings as tappable rows and hands the tapped string to a listener set through
 * setOnCareTeamEditValueListener. The holder reads the string at the holder's current adapter
 * position when the tap happens.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R

class CareTeamEditValueAdapter(
    private var stringList: List<String>
) : RecyclerView.Adapter<CareTeamEditValueAdapter.CareTeamEditValueHolder>() {

    private var listener: OnCareTeamEditValueListener? = null

    interface OnCareTeamEditValueListener {
        fun onItemClick(value: String)
    }

    inner class CareTeamEditValueHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so a recycled
                // holder reports its current row. With no listener set, a tap does nothing.
                listener?.onItemClick(stringList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CareTeamEditValueHolder {
        return CareTeamEditValueHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_select_string,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return stringList.size
    }

    override fun onBindViewHolder(holder: CareTeamEditValueHolder, position: Int) {
        val singleString = stringList[position]
        holder.itemView.findViewById<TextView>(R.id.textSelectStringValue).text =
            singleString
    }

    fun setOnCareTeamEditValueListener(listener: OnCareTeamEditValueListener) {
        this.listener = listener
    }

}

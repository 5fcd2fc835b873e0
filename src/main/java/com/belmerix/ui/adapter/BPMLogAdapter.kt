/*
 * Shows a growing list of text log lines in a RecyclerView, one TextView per row. Callers append
 * lines with add and empty the list with clearAll; the adapter owns the list and reports each
 * change to the view.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R

class BPMLogAdapter : RecyclerView.Adapter<BPMLogAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtLog: TextView = itemView.findViewById(R.id.txtLog)
    }

    private val logList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bpm_log, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return logList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txtLog.text = logList[position]
    }

    fun add(log: String) {
        logList.add(log)
        // The new line is always last, so its index is size - 1; notifying only that insert lets
        // earlier rows stay bound.
        notifyItemInserted(logList.size - 1)
    }

    fun clearAll() {
        logList.clear()
        // Every row is gone at once, so a full refresh is signalled rather than per-item removals.
        notifyDataSetChanged()
    }
}

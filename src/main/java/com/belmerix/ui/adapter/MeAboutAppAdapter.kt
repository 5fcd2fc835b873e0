/*
 * Renders the About-app menu from MeAboutApp entries, switching on each entry's titleTag mapped to
 * a Status. The CurrentVersion entry shows the constructor's version string and hides the arrow
 * and the line. Every other status shows the arrow and the line and hides the version. Taps on any
 * row, including the version row, go to the listener, which setOnItemClickListener must install
 * before the first tap.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.utils.MeAboutApp

class MeAboutAppAdapter(private var version: String, private var meAboutApp: List<MeAboutApp>) :
    RecyclerView.Adapter<MeAboutAppAdapter.GlucoseDmsChannelViewHolder>() {
    
    /**
     * Has no default value, so it must be assigned before any row is clicked.
     */
    private lateinit var itemClickListener: OnMeAboutAppItemClickListener
    
    interface OnMeAboutAppItemClickListener {
        fun onMeAboutAppItemClick(meAboutApp: MeAboutApp)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlucoseDmsChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_about_app,
            parent,
            false
        )
        return GlucoseDmsChannelViewHolder(view)
    }
    
    override fun getItemCount() = meAboutApp.size
    
    override fun onBindViewHolder(holder: GlucoseDmsChannelViewHolder, position: Int) {
        val item = meAboutApp[position]
        // titleTag is mapped to a Status. A null result binds nothing to the holder.
        when (MeAboutApp.Status.valueOf(item.titleTag)) {
            null -> {}
            MeAboutApp.Status.CurrentVersion -> {
                // Visibility is set in both branches because holders are recycled between version
                // rows and ordinary rows.
                holder.itemArrow.visibility = View.GONE
                holder.itemLine.visibility = View.GONE
                holder.itemVersion.visibility = View.VISIBLE
                holder.itemVersion.text = version
                holder.itemTitle.text = item.titleText
            }
            else -> {
                holder.itemArrow.visibility = View.VISIBLE
                holder.itemLine.visibility = View.VISIBLE
                holder.itemVersion.visibility = View.GONE
                holder.itemTitle.text = item.titleText
            }
        }
    }
    
    fun setOnItemClickListener(itemClickListener: OnMeAboutAppItemClickListener) {
        this.itemClickListener = itemClickListener
    }
    
    inner class GlucoseDmsChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTitle: AppCompatTextView = itemView.findViewById(R.id.textItemAboutAppTitle)
        val itemArrow: AppCompatImageView = itemView.findViewById(R.id.imgItemAboutAppArrow)
        val itemLine: View = itemView.findViewById(R.id.viewItemAboutAppLine)
        val itemVersion: AppCompatTextView = itemView.findViewById(R.id.textItemAboutAppVersion)
        
        init {
            // Sends the entry at the holder's current adapterPosition, read when the tap happens.
            itemView.setOnClickListener { itemClickListener.onMeAboutAppItemClick(meAboutApp[adapterPosition]) }
        }
        
    }
    
}

/*
 * Shows a list of ConnectionsEntity rows, each with its name, description and an avatar bitmap
 * looked up from the entity's uid, and passes taps on a row to a listener. Each view holder binds
 * the inflated item layout once and registers its click handler in its init block. That handler
 * reads the listener field only when a tap happens, so setOnItemClickListener must be called
 * before the first row is tapped.
 */
package com.belmerix.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belmerix.R
import com.belmerix.databinding.ItemInformationMessageBinding
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Avatars

class GlucoseDmsChannelAdapter(private var context: Context, private var entitys: List<ConnectionsEntity>) :
    RecyclerView.Adapter<GlucoseDmsChannelAdapter.GlucoseDmsChannelViewHolder>() {
    
    /**
     * Has no default value, so it must be assigned through setOnItemClickListener before any row
     * is clicked.
     */
    private lateinit var itemClickListener: OnItemClickListener
    
    interface OnItemClickListener {
        fun onItemClick(entity: ConnectionsEntity)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlucoseDmsChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_information_message,
            parent,
            false
        )
        return GlucoseDmsChannelViewHolder(view)
    }
    
    override fun getItemCount() = entitys.size
    
    override fun onBindViewHolder(holder: GlucoseDmsChannelViewHolder, position: Int) {
        val entity = entitys[position]
        holder.binding.textItemInformationMessageTitle.text = entity.name
        holder.binding.textItemInformationMessageContent.text = entity.description
        // The avatar is fetched on every bind, keyed by the entity's uid as a Long.
        holder.binding.imgItemInformationMessageAvatar.setImageBitmap(Avatars.getInstance(context).getAvatar(entity.uid.toLong()))
        // Holders are recycled, so the divider is set both ways: a holder that hid it for the last
        // row may later show a middle row. With 3 entities, only position 2 hides it.
        if (position == entitys.lastIndex) holder.binding.viewItemInformationMessageDivider.visibility = View.GONE
        else holder.binding.viewItemInformationMessageDivider.visibility = View.VISIBLE
    }
    
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
    
    inner class GlucoseDmsChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ItemInformationMessageBinding = ItemInformationMessageBinding.bind(itemView)
        
        init {
            // adapterPosition is read when the tap happens, so the entity matches the row's
            // current place in the list rather than its place when it was bound.
            itemView.setOnClickListener { itemClickListener.onItemClick(entitys[adapterPosition]) }
        }
        
    }
    
}

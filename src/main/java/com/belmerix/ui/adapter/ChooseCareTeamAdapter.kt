/*
 * Lists care-team connections with an avatar, name and description, and lets the user mark at most
 * one as selected. The selection is kept both as a uid, which survives rebinding and setData, and
 * as the holder currently showing it, so a tap can repaint that row directly. bind restores each
 * row's look from the uid. The click handler toggles the selection and reports it to the listener.
 * setOnItemClickListener must be called before any row is tapped, since the listener is lateinit.
 */
package com.belmerix.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemChooseCareTeamBinding
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Avatars

class ChooseCareTeamAdapter(private val context: Context) : RecyclerView.Adapter<ChooseCareTeamAdapter.ChooseCareTeamViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(isClicked: Boolean, connectionsEntity: ConnectionsEntity)
    }
    
    private var entities: List<ConnectionsEntity> = listOf()
    private var selectedViewHolder: ChooseCareTeamViewHolder? = null
    /** uid of the selected connection, so a rebound row shows whether its own item is selected. */
    private var selectedUid: Int? = null
    
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so a tap
     * before setOnItemClickListener crashes.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseCareTeamViewHolder {
        val view = ItemChooseCareTeamBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChooseCareTeamViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChooseCareTeamViewHolder, position: Int) {
        holder.bind(entities[position])
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(entities: List<ConnectionsEntity>) {
        this.entities = entities
        // selectedUid is kept across setData, so a new list holding the same uid shows that row
        // selected again.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ChooseCareTeamViewHolder(private val binding: ItemChooseCareTeamBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ConnectionsEntity) {
            // Every bind starts with the tick hidden and the row white, unless the row's item is
            // the selected one; selectedViewHolder follows the holder that shows it.
            val isSelected = item.uid == selectedUid
            binding.imgItemChooseCareTeamSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            itemView.setBackgroundColor(ContextCompat.getColor(context, if (isSelected) R.color.enterprise_smokygray else R.color.enterprise_white))
            // When a recycled holder now shows another item, it stops being selectedViewHolder, so
            // a later tap does not repaint an unrelated row.
            if (isSelected) selectedViewHolder = this else if (selectedViewHolder === this) selectedViewHolder = null
            
            binding.imgItemChooseCareTeamAvatar.apply {
                setScale(1f)
                setRadiusScale(0f)
                setColor(ContextCompat.getColor(context, R.color.enterprise_white))
                setImageBitmap(getAvatar(item.uid))
            }
            
            binding.textItemChooseCareTeamName.text = item.name
            binding.textItemChooseCareTeamDescribe.text = item.description
            binding.bgItemChooseCareTeam.setOnClickListener {
                // While any row is selected, a tap on any row, including a different one, clears
                // the selection and selects nothing. A row is selected only by a tap made while
                // nothing is selected.
                if (selectedViewHolder != null) {
                    selectedViewHolder!!.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.enterprise_white))
                    selectedViewHolder!!.binding.imgItemChooseCareTeamSelected.visibility = View.GONE
                    selectedViewHolder = null
                    selectedUid = null
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.enterprise_smokygray))
                    binding.imgItemChooseCareTeamSelected.visibility = View.VISIBLE
                    selectedViewHolder = this@ChooseCareTeamViewHolder
                    selectedUid = item.uid
                }
                // The flag tells the listener whether this tap left a selection in place; the item
                // passed is the tapped one in both cases.
                onItemClickListener.onItemClick((selectedViewHolder != null), item)
            }
        }
    }


    private fun getAvatar(uid: Int): Bitmap =  Avatars.getInstance(context).getAvatar(uid.toLong())
}

/*
 * Backs the pager with a list of drawable resource ids, one page per id. setImages replaces the
 * whole list and signals a full refresh, and each bind loads the drawable for its position into
 * the item's image view.
 */
package com.belmerix.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemBpmImageBinding

class BPMInfoImageAdapter : RecyclerView.Adapter<BPMInfoImageAdapter.BPMInfoImageViewHolder>() {
    /**
     * variable
     */
    private var data = listOf<Int>()

    fun setImages(images: ArrayList<Int>) {
        // Holds the caller's list itself rather than a copy.
        this.data = images
        notifyDataSetChanged()
    }

    /**
     * Overwrite RecyclerView Adapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BPMInfoImageViewHolder = BPMInfoImageViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_bpm_image,
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: BPMInfoImageViewHolder, position: Int) {
        // position stays below getItemCount, so data[position] is always a valid drawable id here.
        holder.bind.imgItemBPMImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, data[position]))
    }

    override fun getItemCount(): Int = data.size

    /**
     * ViewHolder
     */
    inner class BPMInfoImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is made once per holder and reused each time the holder is rebound.
         */
        val bind = ItemBpmImageBinding.bind(itemView)
    }
}

/*
 * Same row layout as ProfileAdapter, used for unit choices that are passed to a listener on tap.
 * Both setData and setOnClickListener must run before first use, because the list and the listener
 * are lateinit. setData only replaces the list reference.
 */
package com.belmerix.ui.module.myProfile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemMeOptionsBinding
import com.belmerix.ui.module.myProfile.model.MyProfile

class UnitAdapter : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    private lateinit var listUnit: List<MyProfile>
    /**
     * Lateinit rather than nullable, so a tap before setOnClickListener throws.
     */
    private lateinit var onClickListener: OnClickListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UnitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_me_options, parent, false)
        return UnitViewHolder(view)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val method = listUnit[position]
        holder.bind.textItemMeOptionsTitle.text = method.title
        holder.bind.textItemMeOptionsValue.text = method.value
    }

    override fun getItemCount(): Int {
        return listUnit.size
    }

    fun setData(listUnit: List<MyProfile>) {
        this.listUnit = listUnit
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClickUnit(unit: MyProfile)
    }

    /**
     * Inner, so taps use the adapter's current list and listener.
     */
    inner class UnitViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val bind: ItemMeOptionsBinding = ItemMeOptionsBinding.bind(item)

        init {
            // Taps on a holder with no bound position are ignored; otherwise the unit at that
            // position goes to the listener.
            item.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onClickListener.onClickUnit(listUnit[adapterPosition]) }
        }
    }

}

/*
 * Shows unit options as title and value rows, using the same row layout as ProfileAdapter, and
 * passes a tapped row to a listener. Both the list and the listener are lateinit. Each must be set
 * before the adapter is used, or reading it throws.
 */
package com.belmerix.ui.module.my_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.ui.module.my_profile.model.MyProfile

class UnitAdapter : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {

    private lateinit var listUnit: List<MyProfile>
    /**
     * Unlike ProfileAdapter, the listener is not nullable, so a tap before setOnClickListener
     * throws instead of being ignored.
     */
    private lateinit var onClickListener: OnClickListener

    interface OnClickListener {
        fun onClickUnit(unit: MyProfile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_me_options, parent, false)
        return UnitViewHolder(view)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val unit = listUnit[position]
        holder.itemView.apply {
            findViewById<AppCompatTextView>(R.id.textItemMeOptionsTitle).text = unit.title
            findViewById<AppCompatTextView>(R.id.textItemMeOptionsValue).text = unit.value
        }
    }

    override fun getItemCount(): Int {
        return listUnit.size
    }

    fun setData(listUnit: List<MyProfile>) {
        // Only stores the list; no change is signalled here, so this must be set before the
        // RecyclerView first queries the adapter.
        this.listUnit = listUnit
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    inner class UnitViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        init {
            item.setOnClickListener {
                // The row is looked up at click time through the current adapter position.
                onClickListener.onClickUnit(listUnit[adapterPosition])
            }
        }
    }

}

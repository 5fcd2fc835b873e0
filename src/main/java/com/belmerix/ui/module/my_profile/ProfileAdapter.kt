/*
 * Shows profile rows with a title and a value each, and reports a tapped row to an optional
 * listener. setData replaces the whole list and triggers a full redraw. Each view holder's click
 * handler looks up the row by its current adapter position.
 */
package com.belmerix.ui.module.my_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.ui.module.my_profile.model.MyProfile

class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {
    private var onClickListener: OnClickListener? = null
    /**
     * Lateinit: setData must run before the RecyclerView asks for the item count or binds a row,
     * or reading the list throws.
     */
    private lateinit var listMyProfile: List<MyProfile>

    interface OnClickListener {
        fun onClick(myProfile: MyProfile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_me_options, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val myProfile = listMyProfile[position]
        holder.itemView.apply {
            // The title and value views come from the shared item_me_options row layout, which
            // UnitAdapter also uses.
            findViewById<AppCompatTextView>(R.id.textItemMeOptionsTitle).text = myProfile.title
            findViewById<AppCompatTextView>(R.id.textItemMeOptionsValue).text = myProfile.value
        }
    }

    override fun getItemCount(): Int = listMyProfile.size

    fun setData(listMyProfile: List<MyProfile>) {
        this.listMyProfile = listMyProfile
        // Signals that every row may have changed, so all visible rows are rebound.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    inner class ProfileViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        init {
            item.setOnClickListener {
                // The position is read at click time, so the row reported matches the current
                // list. If no listener is set, the tap is ignored.
                onClickListener?.onClick(listMyProfile[adapterPosition])
            }
        }
    }

}

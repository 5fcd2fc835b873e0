/*
 * Shows a list of MyProfile rows, each as a title and value in item_me_options, and passes a
 * tapped row to an optional listener. setData must run before the RecyclerView asks for the item
 * count, because the list is lateinit. The view holders read the adapter's current list at tap
 * time, so a list replaced by setData is what clicks resolve against.
 */
package com.belmerix.ui.module.myProfile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemMeOptionsBinding
import com.belmerix.ui.module.myProfile.model.MyProfile

class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    private lateinit var listMyProfile: List<MyProfile>
    private var onClickListener: OnClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_me_options, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = listMyProfile[position]
        holder.bind.textItemMeOptionsTitle.text = profile.title
        holder.bind.textItemMeOptionsValue.text = profile.value
    }

    override fun getItemCount(): Int {
        return listMyProfile.size
    }

    fun setData(listMyProfile: List<MyProfile>) {
        this.listMyProfile = listMyProfile
        // Redraws every row, since no per-item change is computed.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(myProfile: MyProfile)
    }

    /**
     * Inner, so the click handler reads the adapter's listener and list as they are at tap time
     * rather than at holder creation.
     */
    inner class ProfileViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val bind: ItemMeOptionsBinding = ItemMeOptionsBinding.bind(item)

        init {
            item.setOnClickListener {
                // Skips the tap when no listener is set or the holder has no bound position, so
                // NO_POSITION is never used as a list index.
                if (onClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener!!.onClick(listMyProfile[adapterPosition])
                }
            }
        }
    }

}

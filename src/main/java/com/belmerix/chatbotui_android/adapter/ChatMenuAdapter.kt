/*
 * The state of each row comes from two places: the strings kept by update, and the menu's isActive
 * flag, which each row reads when it is bound.
 */
package com.belmerix.chatbotui_android.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.ItemMenuBinding
import com.belmerix.einstein_service.cs.model.ChatMenu

/**
 * Options of one bot menu. While the menu is active a tap selects the option by its position;
 * an inactive menu is shown greyed out and ignores taps.
 */
class ChatMenuAdapter(private val menu: ChatMenu) : RecyclerView.Adapter<ChatMenuAdapter.MenuItemViewHolder>() {

    private val options = mutableListOf<String>()

    /**
     * Copies the strings into options and redraws every row without diffing. Later changes to the
     * list that was passed in do not show.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun update(list: List<String>) {
        options.clear()
        options.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder =
        MenuItemViewHolder(ItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun getItemCount(): Int = options.size

    inner class MenuItemViewHolder(private val binding: ItemMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(option: String) = with(binding) {
            textItemMenu.text = option
            // isActive is read only at bind time, so after the menu changes state the rows keep
            // their look until they are bound again. The click check reads the flag again at tap
            // time.
            textItemMenu.isEnabled = menu.isActive
            textItemMenu.setBackgroundResource(
                if (menu.isActive) R.drawable.bg_menu_radius_blue_enable else R.drawable.bg_menu_radius_grew_disable
            )
            textItemMenu.setOnClickListener {
                // This is read at tap time rather than at bind, so it stays right after rows move.
                // NO_POSITION means the row has left the adapter.
                val index = bindingAdapterPosition
                if (menu.isActive && index != RecyclerView.NO_POSITION) {
                    menu.selectMenuItem(index)
                }
            }
        }
    }
}

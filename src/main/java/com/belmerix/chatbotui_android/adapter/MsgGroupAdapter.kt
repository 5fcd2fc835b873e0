/*
 * Shows a chat transcript as a vertical list of message groups. Each group is either a system
 * divider with a label or a block of chat messages drawn by a nested ChatMessageAdapter. Assigning
 * msgGroupList hands the list to an AsyncListDiffer, which works out the changes and then updates
 * the RecyclerView. Every item read goes through differ.currentList, not the field.
 * getItemViewType maps each group's class to a layout id, onCreateViewHolder inflates the binding
 * for that id, and onBindViewHolder fills it in. Image taps in the nested lists are passed on
 * through imageGroupClick.
 */
package com.belmerix.chatbotui_android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.ViewMsgGroupBinding
import com.belmerix.chatbotui_android.databinding.ViewSystemGroupBinding
import com.belmerix.chatbotui_android.model.ChatMessageGroup
import com.belmerix.chatbotui_android.model.MsgGroup
import com.belmerix.chatbotui_android.model.SystemMessageGroup
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.ImageMessage
import com.belmerix.einstein_service.cs.model.MenuMessage

class MsgGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Until the differ finishes its diff, currentList may still hold the previous list, so this
     * field and what is on screen can briefly differ.
     */
    var msgGroupList: List<MsgGroup> = emptyList()
        set(value) {
            field = value
            differ.submitList(field)
        }

    /**
     * Each nested click lambda reads this property when the tap happens, so setting it after rows
     * are bound still takes effect.
     */
    var imageGroupClick: ((ImageMessage) -> Unit)? = null

    private val differCallback = object : DiffUtil.ItemCallback<MsgGroup>() {
        // Two groups count as the same item only when their whole message lists are equal, so any
        // edit to a group's messages becomes a remove plus an insert rather than a change.
        override fun areItemsTheSame(oldItem: MsgGroup, newItem: MsgGroup): Boolean =
            oldItem.listMsg == newItem.listMsg

        override fun areContentsTheSame(oldItem: MsgGroup, newItem: MsgGroup): Boolean {
            val menuMessages = oldItem.listMsg.filterIsInstance<MenuMessage>()
            // A group whose old list holds any MenuMessage is always reported as changed. For
            // example, an identical [text, menu] group is still rebound on every submission.
            return if (menuMessages.isNotEmpty()) {
                false
            } else {
                oldItem.listMsg == newItem.listMsg
            }
        }
    }

    /**
     * Property initializers run in order, so differCallback must be declared above this line.
     */
    private val differ = AsyncListDiffer(this, differCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout id from getItemViewType, and unknown ids fall back to the
        // chat-group layout.
        return when (viewType) {
            R.layout.view_system_group -> {
                val binding = ViewSystemGroupBinding.inflate(inflater, parent, false)
                SystemMessageGroupViewHolder(binding)
            }
            R.layout.view_msg_group -> {
                val binding = ViewMsgGroupBinding.inflate(inflater, parent, false)
                ChatMessageGroupViewHolder(binding)
            }
            else -> {
                val binding = ViewMsgGroupBinding.inflate(inflater, parent, false)
                ChatMessageGroupViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SystemMessageGroupViewHolder -> {
                // If the holder and item types disagree, nothing is bound and the row keeps its
                // recycled content.
                if (differ.currentList[position] is SystemMessageGroup) {
                    holder.bind(differ.currentList[position] as SystemMessageGroup)
                }
            }

            is ChatMessageGroupViewHolder -> {
                if (differ.currentList[position] is ChatMessageGroup) {
                    holder.bind(differ.currentList[position] as ChatMessageGroup)
                }
            }

            else -> {}
        }
    }

    /**
     * Layout ids serve as view types because they are unique, which lets onCreateViewHolder switch
     * on them directly.
     */
    override fun getItemViewType(position: Int): Int {
        val item = differ.currentList[position]
        return when (item) {
            is SystemMessageGroup -> R.layout.view_system_group
            is ChatMessageGroup -> R.layout.view_msg_group
            else -> R.layout.view_msg_group
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    inner class SystemMessageGroupViewHolder(private val binding: ViewSystemGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SystemMessageGroup) {
            // INVISIBLE rather than GONE keeps the lines' space, so the label stays in the same
            // place either way.
            if (!item.lineVisible) {
                binding.lineSystemLeft.visibility = View.INVISIBLE
                binding.lineSystemRight.visibility = View.INVISIBLE
            } else {
                binding.lineSystemLeft.visibility = View.VISIBLE
                binding.lineSystemRight.visibility = View.VISIBLE
            }
            binding.textSystem.text = item.chatActorName
        }
    }

    inner class ChatMessageGroupViewHolder(private val binding: ViewMsgGroupBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChatMessageGroup) {
            // A fresh adapter and layout manager are made on every bind, so a recycled row drops
            // its earlier nested state.
            val adapter = ChatMessageAdapter()
            adapter.imageClick = { imageMessage -> imageGroupClick?.invoke(imageMessage) }
            binding.recycleViewHolderMsgGroup.adapter = adapter
            binding.recycleViewHolderMsgGroup.layoutManager = LinearLayoutManager(binding.recycleViewHolderMsgGroup.context)
            // 關閉項目變更動畫
            binding.recycleViewHolderMsgGroup.itemAnimator?.changeDuration = 0
            // For any other actor type, both headers keep whatever text and visibility the
            // recycled view last had.
            when (item.chatActorType) {
                ChatActorType.BOT -> {
                    // The header is hidden when the name is empty, even if keyTime is set.
                    binding.textViewHolderMsgGroupCustomerTime.text = "${item.chatActorName}・${item.keyTime}"
                    binding.textViewHolderMsgGroupCustomerTime.isVisible = item.chatActorName.isNotEmpty()

                    binding.textViewHolderMsgGroupUserTime.isVisible = false
                }

                ChatActorType.CUSTOMER_SERVICE -> {

                    binding.textViewHolderMsgGroupCustomerTime.text = "${item.chatActorName}・${item.keyTime}"
                    binding.textViewHolderMsgGroupCustomerTime.isVisible = item.chatActorName.isNotEmpty()

                    binding.textViewHolderMsgGroupUserTime.isVisible = false
                }

                ChatActorType.USER -> {
                    binding.textViewHolderMsgGroupUserTime.text = item.keyTime

                    binding.textViewHolderMsgGroupCustomerTime.isVisible = false
                    binding.textViewHolderMsgGroupUserTime.isVisible = true
                }

                else -> {}
            }
            // The list is assigned last, after the click handler is attached, as a new mutable
            // copy of the group's messages.
            adapter.messageList = item.listMsg.toMutableList()
        }
    }
}

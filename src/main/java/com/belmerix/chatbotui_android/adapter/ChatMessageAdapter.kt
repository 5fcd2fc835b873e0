/*
 * Shows a chat conversation in a RecyclerView, picking one of six row layouts for each message by
 * its class and, for text and images, by whether the sender is the user. Callers assign
 * messageList, and the setter passes the list to an AsyncListDiffer whose currentList drives the
 * item count and view types. onCreateViewHolder turns the layout id from getItemViewType into a
 * binding and holder, and onBindViewHolder checks that holder class and message class match before
 * calling that holder's bind. Image taps go out through imageClick.
 */
package com.belmerix.chatbotui_android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.ViewHolderImageBinding
import com.belmerix.chatbotui_android.databinding.ViewHolderMenuBinding
import com.belmerix.chatbotui_android.databinding.ViewHolderTextCustomerBinding
import com.belmerix.chatbotui_android.databinding.ViewHolderTextUserBinding
import com.belmerix.chatbotui_android.databinding.ViewHolderTypingBinding
import com.belmerix.chatbotui_android.databinding.ViewHolderUserImageBinding
import com.belmerix.chatbotui_android.utils.WindowUtils
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.model.BaseMessage
import com.belmerix.einstein_service.cs.model.ImageMessage
import com.belmerix.einstein_service.cs.model.MenuMessage
import com.belmerix.einstein_service.cs.model.SystemMessage
import com.belmerix.einstein_service.cs.model.TextMessage
import com.belmerix.einstein_service.cs.model.TypingMessage

class ChatMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when an image is tapped, not when it is bound, so assigning it after rows are shown
     * still takes effect; while null, taps do nothing.
     */
    var imageClick: ((image: ImageMessage) -> Unit)? = null

    private val TAG = "ChatMessageAdapter"

    /**
     * Keeps the last assigned list for onBindViewHolder and hands the same list to the differ. The
     * differ's currentList, which getItemCount and getItemViewType read, changes only once its
     * diff has been applied.
     */
    var messageList: List<BaseMessage> = listOf()
        set(value) {
            field = value
            differ.submitList(value)
        }

    private val differCallback = object : DiffUtil.ItemCallback<BaseMessage>() {
        // Messages are matched by date alone, so two messages with equal dates count as one item
        // and a changed date counts as a removal plus an insertion.
        override fun areItemsTheSame(oldItem: BaseMessage, newItem: BaseMessage): Boolean {
            return oldItem.date == newItem.date

        }

        override fun areContentsTheSame(oldItem: BaseMessage, newItem: BaseMessage): Boolean {
            // Once items match by date, only menu messages are compared further: a flipped
            // isActive flag causes a rebind, while any other message with the same date is treated
            // as unchanged, so changes to its text or image are not redrawn.
            return if (oldItem is MenuMessage) {
                (oldItem.menu.isActive == (newItem as MenuMessage).menu.isActive) && oldItem.date == newItem.date
            } else {
                oldItem.date == newItem.date
            }
        }
    }

    /**
     * Applies its computed inserts, removals, moves and changes to this adapter.
     */
    private val differ = AsyncListDiffer(this, differCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each known layout id inflates its own binding without attaching it to parent, because
        // RecyclerView attaches the row itself.
        return when (viewType) {
            R.layout.view_holder_text_customer -> {
                val binding = ViewHolderTextCustomerBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                TextCustomerViewHolder(binding)
            }
            R.layout.view_holder_text_user -> {
                val binding = ViewHolderTextUserBinding.inflate(inflater, parent, false)
                TextUserViewHolder(binding)
            }
            R.layout.view_holder_image -> {
                val binding = ViewHolderImageBinding.inflate(inflater, parent, false)
                ImageViewHolder(binding)
            }
            R.layout.view_holder_user_image -> {
                val binding = ViewHolderUserImageBinding.inflate(inflater, parent, false)
                ImageUserViewHolder(binding)
            }
            R.layout.view_holder_menu -> {
                val binding = ViewHolderMenuBinding.inflate(inflater, parent, false)
                MenuViewHolder(binding)
            }
            R.layout.view_holder_typing -> {
                val binding = ViewHolderTypingBinding.inflate(inflater, parent, false)
                TypingViewHolder(binding)
            }
            else -> {
                val binding = ViewHolderTextCustomerBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                TextCustomerViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row is bound only when holder class and message class agree; otherwise the holder
        // keeps whatever content it showed before. The message is read from messageList, not from
        // the differ's list.
        when {
            (holder is TextCustomerViewHolder && messageList[position] is TextMessage) -> {
                holder.bind(messageList[position] as TextMessage)
            }
            (holder is TextUserViewHolder && messageList[position] is TextMessage) -> {
                holder.bind(messageList[position] as TextMessage)
            }
            (holder is ImageUserViewHolder && messageList[position] is ImageMessage) -> {
                holder.bind(messageList[position] as ImageMessage)
            }
            (holder is TypingViewHolder && messageList[position] is TypingMessage) -> {
                holder.bind(messageList[position] as TypingMessage)
            }
            (holder is ImageViewHolder && messageList[position] is ImageMessage) -> {
                holder.bind(messageList[position] as ImageMessage)
            }
            (holder is MenuViewHolder && messageList[position] is MenuMessage) -> {
                holder.bind(messageList[position] as MenuMessage)
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the differ's list, so the row count changes only after a submitted diff has been
        // applied.
        return differ.currentList.size
    }

    // Layout ids serve as view types
    override fun getItemViewType(position: Int): Int {
        val message = differ.currentList[position]
        // Branches are checked in order, so SystemMessage is matched before the other classes, and
        // message types not listed here fall back to the user text layout.
        return when (message) {
            is SystemMessage -> {
                R.layout.view_system_group
            }
            is ImageMessage -> {
                // Messages from ChatActorType.USER get the user layout, and every other actor type
                // gets the other side's layout.
                if (differ.currentList[position].type == ChatActorType.USER) {
                    R.layout.view_holder_user_image

                } else {
                    R.layout.view_holder_image
                }
            }
            is TypingMessage -> R.layout.view_holder_typing
            is MenuMessage -> R.layout.view_holder_menu
            is TextMessage -> {
                if (differ.currentList[position].type == ChatActorType.USER) {
                    R.layout.view_holder_text_user
                } else {
                    R.layout.view_holder_text_customer
                }
            }
            else -> R.layout.view_holder_text_user
        }
    }

    inner class TextCustomerViewHolder(
        private val binding: ViewHolderTextCustomerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TextMessage) = with(binding) {
            // markRead is called on each bind, including rebinds after the row scrolls back into
            // view.
            item.markRead()
            textItemCustomer.text = item.message
        }
    }

    inner class TextUserViewHolder(
        private val binding: ViewHolderTextUserBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(item: TextMessage) = with(binding) {
            item.markRead()
            textItemUser.text = item.message
        }
    }

    inner class ImageViewHolder(
        private val binding: ViewHolderImageBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        fun bind(item: ImageMessage) = with(binding) {
            item.markRead()
            // Half the width from WindowUtils is used for both sides, so Coil loads a square
            // target: 1080 gives 540 by 540, and integer division turns 1081 into 540 as well.
            val size = WindowUtils.getScreenWidth(binding.root.context) / 2
            // The same placeholder shows while the image loads and when loading fails.
            imageItem.load(item.urlPath) {
                placeholder(R.drawable.ic_img_place_holder)
                error(R.drawable.ic_img_place_holder)
                size(size, size)
            }
            // The listener is reset on every bind, so a recycled view reports the message it shows
            // now and not an earlier one.
            imageItem.setOnClickListener {
                imageClick?.invoke(item)
            }
        }
    }

    /**
     * User-sent images, loaded and sized the same way as in ImageViewHolder but through the user
     * layout's image view.
     */
    inner class ImageUserViewHolder(
        private val binding: ViewHolderUserImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ImageMessage) = with(binding) {
            val size = WindowUtils.getScreenWidth(binding.root.context) / 2
            item.markRead()
            binding.imgUserImage.load(item.urlPath) {
                placeholder(R.drawable.ic_img_place_holder)
                error(R.drawable.ic_img_place_holder)
                size(size, size)
            }
            binding.imgUserImage.setOnClickListener {
                imageClick?.invoke(item)
            }
        }
    }

    inner class MenuViewHolder(private val binding: ViewHolderMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MenuMessage) = with(binding) {
            item.markRead()
            // A new ChatMenuAdapter and LinearLayoutManager are made on each bind, so a recycled
            // menu row never keeps the previous menu's options. The adapter is attached before
            // update receives the menu's entries.
            val adapter = ChatMenuAdapter(item.menu)
            recycleViewHolderMenu.adapter = adapter
            recycleViewHolderMenu.layoutManager = LinearLayoutManager(recycleViewHolderMenu.context)
            adapter.update(item.menu.menuList)
        }
    }

    inner class TypingViewHolder(private val binding: ViewHolderTypingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TypingMessage) = with(binding) {
            // Unlike the other holders, the typing row does not mark its message read; it only
            // loads the raw loading resource into the image view with Coil.
            animationTyping.load(R.raw.ic_loading_msg)
        }
    }
}

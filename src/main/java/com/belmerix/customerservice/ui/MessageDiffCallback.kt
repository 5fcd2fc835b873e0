package com.belmerix.customerservice.ui

import androidx.recyclerview.widget.DiffUtil
import com.belmerix.customerservice.cs.model.BaseMessage
import com.belmerix.customerservice.cs.model.ImageMessage
import com.belmerix.customerservice.cs.model.TextMessage

/**
 * Compares the adapter's current message list with a newly fetched one. Messages are the same
 * item when their SDK message ids match; their contents match when the shown text or image paths
 * and the time stamp are unchanged.
 */
class MessageDiffCallback(
    private val oldList: List<BaseMessage>,
    private val newList: List<BaseMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem.type != newItem.type || oldItem.timeStamp != newItem.timeStamp) return false
        return when {
            oldItem is TextMessage && newItem is TextMessage -> oldItem.message == newItem.message
            oldItem is ImageMessage && newItem is ImageMessage ->
                oldItem.filePath == newItem.filePath && oldItem.thumbnailUrl == newItem.thumbnailUrl
            else -> false
        }
    }
}

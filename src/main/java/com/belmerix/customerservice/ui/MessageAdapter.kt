/*
 * Shows chat messages in a RecyclerView with four row layouts, one for each pairing of sender side
 * (user or server) and content kind (text or image). getItemViewType encodes the pairing as a sum
 * of two constants. onCreateViewHolder maps that sum to a layout and holder class, and
 * onBindViewHolder uses the holder class to find and fill the row's views. Images load through
 * Glide with a progress bar that is hidden once loading ends. The list changes only through
 * setData, which diffs the old and new lists so RecyclerView gets item-level change notifications
 * rather than a full refresh.
 */
package com.belmerix.customerservice.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.customerservice.R
import com.belmerix.customerservice.cs.model.BaseMessage
import com.belmerix.customerservice.cs.model.ImageMessage
import com.belmerix.customerservice.cs.model.TextMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.text.SimpleDateFormat
import java.util.Locale

class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the adapter reports zero rows until the first setData.
     */
    private var messageList: List<BaseMessage> = arrayListOf()

    /**
     * Each side constant is added to each content constant, and the sums must not collide:
     * 604+844=1448, 604+881=1485, 728+844=1572, 728+881=1609, which are four distinct types.
     */
    companion object {
        const val USER_MESSAGE = 604
        const val SERVER_MESSAGE = 728
        const val TEXT_MESSAGE = 844
        const val IMAGE_MESSAGE = 881
        private const val TAG = "MessageAdapter"
    }

    // The view type is the sum of the sender side and the content kind
    override fun getItemViewType(position: Int): Int {
        // Any type other than SENDER counts as the server side, and any message that is not a
        // TextMessage gets the image layout.
        return when {
            messageList[position].type == BaseMessage.Type.SENDER -> USER_MESSAGE
            else -> SERVER_MESSAGE
        } + when (messageList[position]) {
            is TextMessage -> TEXT_MESSAGE
            else -> IMAGE_MESSAGE
        }
    }

    /**
     * User text rows fall to the else branch, which also catches any unexpected view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            USER_MESSAGE + IMAGE_MESSAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cs_user_img_comment, parent, false)
                viewHolder = UserImageViewHolder(view)
            }
            SERVER_MESSAGE + TEXT_MESSAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cs_server_text_comment, parent, false)
                viewHolder = ServerTextViewHolder(view)
            }
            SERVER_MESSAGE + IMAGE_MESSAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cs_server_img_comment, parent, false)
                viewHolder = ServerImageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cs_user_text_comment, parent, false)
                viewHolder = UserTextViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int = messageList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // All views start null. If the message kind and the holder class ever disagree, they stay
        // null and the binding skips those parts.
        var textView: TextView? = null
        var elapsedView: TextView? = null
        var imageView: ImageView? = null
        var progressBar: ProgressBar? = null
        var filePath: String = ""
        val message = messageList[position]
        if (message is TextMessage) {
            when (holder) {
                is UserTextViewHolder -> {
                    textView = holder.itemView.findViewById(R.id.textItemCsUserTextCommentContent)
                    elapsedView = holder.itemView.findViewById(R.id.textItemCsUserTextCommentElapsed)
                }
                is ServerTextViewHolder -> {
                    textView = holder.itemView.findViewById(R.id.textItemCsServerTextCommentContent)
                    elapsedView = holder.itemView.findViewById(R.id.textItemCsServerTextCommentElapsed)
                }
            }
            textView?.let {
                it.text = message.message
            }
        } else if (message is ImageMessage) {
            when (holder) {
                is UserImageViewHolder -> {
                    progressBar = holder.itemView.findViewById(R.id.progressItemCsUserImgCommentProgress)
                    elapsedView = holder.itemView.findViewById(R.id.textItemCsUserImgCommentElapsed)
                    imageView = holder.itemView.findViewById(R.id.imgItemCsUserImgCommentImg)
                    // User images load from the local file path; server images load from the
                    // thumbnail URL.
                    filePath = message.filePath
                }
                is ServerImageViewHolder -> {
                    progressBar = holder.itemView.findViewById(R.id.progressItemCsServerImgCommentProgress)
                    elapsedView = holder.itemView.findViewById(R.id.textItemCsServerImgCommentElapsed)
                    imageView = holder.itemView.findViewById(R.id.imgItemCsServerImgCommentImage)
                    filePath = message.thumbnailUrl
                }
            }
            // The image is loaded only when the image view, the context and the progress bar are
            // all present.
            imageView?.let { imgView ->
                holder.itemView.context?.let { context ->
                    progressBar?.let { progress ->
                        setImage(context, progress, imgView, filePath)
                    }
                }
            }
        }
        // The timestamp is shown on every row kind. Locale.US fixes the digit formatting
        // regardless of device locale, e.g. "03/07 14:05:09".
        elapsedView?.let {
            val simpleDateFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.US)
            it.text = simpleDateFormat.format(message.timeStamp)
        }
    }

    inner class UserTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class UserImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ServerTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ServerImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Zeroes the image view's bounds, then starts a Glide load that shows ic_no_photo while
     * loading and on failure.
     */
    private fun setImage(context: Context, progressBar: ProgressBar, imageView: ImageView, imagePath: String) {
        imageView.layout(0, 0, 0, 0)

        Glide.with(context)
            .load(imagePath)
            .placeholder(R.drawable.ic_no_photo)
            .error(R.drawable.ic_no_photo)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still apply the error drawable to the image view.
                    progressBar.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide place the loaded drawable into the image view
                    // itself.
                    progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * The diff is computed against the still-current list. The field is swapped before dispatch so
     * that counts and rebinds triggered by the updates read the new list.
     */
    fun setData(messageList: List<BaseMessage>) {
        val result = DiffUtil.calculateDiff(MessageDiffCallback(this.messageList, messageList))
        this.messageList = messageList
        result.dispatchUpdatesTo(this)
    }
}

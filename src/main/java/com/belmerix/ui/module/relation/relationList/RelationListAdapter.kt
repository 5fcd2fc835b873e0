/*
 * Shows connections as RecyclerView rows, each with an avatar, a name, a divider and a status
 * label. setData replaces the whole list and redraws every row. A row tap passes the entry at the
 * holder's current position to the listener. For authorized connections with isEnableMMService
 * set, the label is hidden during binding and may be filled in later by a database query callback.
 * That query runs only after setDataManger has been called.
 */
package com.belmerix.ui.module.relation.relationList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.databinding.ItemConnectionsBinding
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Avatars

class RelationListAdapter :
    RecyclerView.Adapter<RelationListAdapter.ConnectionsViewHolder>() {
    /**
     * setData replaces this list as a whole. Until then it is empty, so getItemCount returns 0.
     */
    private var connectionList: List<ConnectionsEntity> = mutableListOf()
    /**
     * This stays null until setDataManger is called, and while it is null setHasChat does nothing.
     */
    private var databaseManager: IDatabaseManager? = null

    private var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(connectionsEntity: ConnectionsEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectionsViewHolder {
        return ConnectionsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_connections, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ConnectionsViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = connectionList[position]
        var avatar = Avatars.getInstance(context).getAvatar(item.uid.toLong())
        holder.bind.imgItemConnectionsAvatar.apply {
            setScale(1f)
            setRadiusScale(0f)
            setColor(context.getColor(R.color.enterprise_white))
            setImageBitmap(avatar)
        }

        holder.bind.textItemConnectionsName.text = item.name
        // The divider is hidden only on the last row. For example, with 3 entries, positions 0 and
        // 1 show it and position 2 hides it.
        holder.bind.viewItemConnectionsDivider.visibility = if (position == connectionList.indices.last) View.GONE else View.VISIBLE

        holder.bind.textItemConnectionsStatus.apply {
            // Only the reviewing and rejected statuses set hasShown. AUTHORIZED is hidden before its
            // chat check; every other status is hidden at the end of this block, which also clears
            // text left over from a recycled row.
            var hasShown = false
            when (item.status) {
                ConnectionsEntity.ConnectionStatus.VERIFYING,
                ConnectionsEntity.ConnectionStatus.PRCOESSING -> {
                    setTextColor(ContextCompat.getColor(context, R.color.enterprise_dark_orange))
                    setText(R.string.invite_reviewing)
                    hasShown = true
                }
                ConnectionsEntity.ConnectionStatus.REJECT -> {
                    setTextColor(ContextCompat.getColor(context, R.color.enterprise_light_refuse_red))
                    setText(R.string.invite_canceled)
                    hasShown = true
                }
                ConnectionsEntity.ConnectionStatus.AUTHORIZED -> {
                    // Hiding the label first stops a recycled row from showing stale text while
                    // the chat query is pending.
                    visibility = View.GONE
                    if (item.isEnableMMService)
                        setHasChat(item.uid.toString(), holder, item)
                    // Leaving the block skips the final visibility line. That line would otherwise
                    // hide the label again if the query callback had already run and shown it.
                    return@apply
                }
                else ->{}
            }
            visibility = (if (hasShown) View.VISIBLE else View.GONE)
        }
    }

    override fun getItemCount() = connectionList.size

    fun setData(connectionList: List<ConnectionsEntity>) {
        this.connectionList = connectionList
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setDataManger(manager: IDatabaseManager) {
        databaseManager = manager
    }

    // Shows the "new talk" status when the connection has no chat message yet
    private fun setHasChat(connUid: String, holder: ConnectionsViewHolder, connectionsEntity: ConnectionsEntity) {
        // The callback can arrive after this holder has been rebound to another row. A null result
        // is treated as "no message yet", and the uid check drops the update if the holder's
        // current position no longer holds this connection.
        databaseManager?.queryMatterMostHasChatMessage(connUid) {
            if (it == null && connectionList.getOrNull(holder.adapterPosition)?.uid?.toString() == connUid) {
                holder.bind.textItemConnectionsStatus.apply {
                    visibility = View.VISIBLE
                    setTextColor(
                        ContextCompat.getColor(
                            GP920Application.getInstance(),
                            R.color.enterprise_shallow_gray
                        )
                    )
                    setText(R.string.invite_new_talk)
                }
            }
        }
    }

    inner class ConnectionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bind = ItemConnectionsBinding.bind(itemView)
        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or laid out. Without
                // this guard the list would be indexed with -1.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    onClickListener?.onClick(connectionList[adapterPosition])
            }
        }
    }

}

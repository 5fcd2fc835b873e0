package com.belmerix.ui.module.relation.relation_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.models.ConnectionsEntity.ConnectionStatus.AUTHORIZED
import com.belmerix.gp920beta.models.ConnectionsEntity.ConnectionStatus.PRCOESSING
import com.belmerix.gp920beta.models.ConnectionsEntity.ConnectionStatus.REJECT
import com.belmerix.gp920beta.models.ConnectionsEntity.ConnectionStatus.VERIFYING
import com.belmerix.gp920beta.utilities.AvatarImageView
import com.belmerix.gp920beta.utilities.Avatars

/**
 * Lists connections; each row shows avatar, name, a divider and a status label whose text and
 * colour depend on the connection status.
 */
class RelationListAdapter : RecyclerView.Adapter<RelationListAdapter.ConnectionsViewHolder>() {

    private var connectionList: List<ConnectionsEntity> = mutableListOf()
    private var databaseManager: IDatabaseManager? = null

    private var onClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectionsViewHolder =
        ConnectionsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_connections,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ConnectionsViewHolder, position: Int) {
        with(holder.itemView) {
            val avatar = Avatars.getInstance(context).getAvatar(connectionList[position].uid)
            findViewById<AvatarImageView>(R.id.imgItemConnectionsAvatar).apply {
                setScale(1F)
                setRadiusScale(0F)
                setColor(context.getColor(R.color.enterprise_white))
                setImageBitmap(avatar)
            }
            findViewById<TextView>(R.id.textItemConnectionsName).text = connectionList[position].name

            // indices.last is size - 1, so only the final row drops its divider. With an empty
            // list no row is bound.
            findViewById<View>(R.id.viewItemConnectionsDivider).visibility =
                if (position == connectionList.indices.last) View.GONE else View.VISIBLE

            // The status label stays visible only for pending or rejected connections;
            // authorized ones may show it later once an unread chat is found.
            var showMsg: Boolean
            // The when sets text and colour and returns only the flag. Visibility is applied after
            // it, so every status ends with an explicit VISIBLE or GONE on a recycled row.
            findViewById<TextView>(R.id.textItemConnectionsStatus).apply {
                showMsg = when (connectionList[position].status) {
                    VERIFYING,
                    PRCOESSING -> {
                        setTextColor(ContextCompat.getColor(context, R.color.enterprise_dark_orange))
                        setText(R.string.invite_reviewing)
                        true
                    }
                    AUTHORIZED -> {
                        // Only authorized connections with isEnableMMService query for chats.
                        // Others keep the hidden label.
                        if (connectionList[position].isEnableMMService) {
                            setHasChat(
                                connUid = connectionList[position].uid.toString(),
                                holder = holder,
                                connectionsEntity = connectionList[position]
                            )
                        }
                        // Authorized rows start hidden. The chat query can make the label visible
                        // afterwards.
                        false
                    }
                    REJECT -> {
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.enterprise_light_refuse_red
                            )
                        )
                        setText(R.string.invite_canceled)
                        true
                    }
                    else -> false
                }
            }

            // A status outside the four handled ones also hides the label, via false from the
            // when.
            findViewById<TextView>(R.id.textItemConnectionsStatus).visibility =
                if (showMsg) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int = connectionList.size

    /**
     * Replaces the whole list and redraws every row, since no diff is computed.
     */
    fun setData(connectionList: List<ConnectionsEntity>) {
        this.connectionList = connectionList
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Call before the first bind. While no manager is set, the safe call skips the chat query and
     * authorized rows never show the new-talk label.
     */
    fun setDataManger(databaseManager: IDatabaseManager) {
        this.databaseManager = databaseManager
    }

    /**
     * Shows the new-talk label on this holder's status view when the chat query returns null. Any
     * other result leaves the label as the bind set it.
     */
    private fun setHasChat(
        connUid: String,
        holder: RelationListAdapter.ConnectionsViewHolder,
        connectionsEntity: ConnectionsEntity
    ) {
        databaseManager?.queryMatterMostHasChatMessage(
            connUid
        ) {
            if (it == null) {
                holder.itemView.findViewById<TextView>(
                    R.id.textItemConnectionsStatus
                ).apply {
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
        init {
            itemView.setOnClickListener {
                // Reads adapterPosition at click time, so the entity matches the list currently
                // held.
                onClickListener?.onClick(connectionList[adapterPosition])
            }
        }
    }

    /**
     * Receives the tapped connection entity.
     */
    interface OnClickListener {
        fun onClick(connectionsEntity: ConnectionsEntity)
    }
}

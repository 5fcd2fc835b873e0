package com.belmerix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.database.entity.matterMost.TeamAndMessage;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.SupportChannel;

import java.util.List;

/**
 * Rows are either MatterMost channels, shown from their TeamAndMessage, or other channels, shown
 * from SupportChannel fields. The list is held by reference.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    private static final String TAG = ConversationAdapter.class.getSimpleName();
    private List<SupportChannel> supportChannelList;
    private OnItemClickListener onItemClickListener;
    private OnFindItemListener onFindItemListener;

    public ConversationAdapter(List<SupportChannel> supportChannelList) {
        this.supportChannelList = supportChannelList;
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(itemView);
    }

    /**
     * If the status index maps to no Status, or a MatterMost channel has no TeamAndMessage,
     * nothing is set and a recycled row keeps its previous content.
     */
    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        SupportChannel supportChannel = supportChannelList.get(position);
        SupportChannel.Status status = SupportChannel.Status.Companion.valueOf(supportChannel.getChannelStatus().getIndex());
        if (status != null) {
            if (status == SupportChannel.Status.MatterMost) {
                TeamAndMessage teamAndMessage = supportChannel.getTeamAndMessage();
                if (teamAndMessage != null) {
                    bindMatterMostViewHolder(holder, teamAndMessage);
                }
            } else {
                bindWebViewChannelViewHolder(holder, supportChannel);
            }
        }
    }

    /**
     * Non-MatterMost channels take their avatar from the drawable resource id returned by
     * getAvatarIcon. The avatar settings match the MatterMost branch, so recycled rows look the
     * same whichever branch bound them last.
     */
    private void bindWebViewChannelViewHolder(ConversationViewHolder holder, SupportChannel supportChannel) {
        int unreadCount = supportChannel.getUnreadCount();
        holder.imgAvatar.setScale(1.0f);
        holder.imgAvatar.setRadiusScale(0.0f);
        holder.imgAvatar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.enterprise_white));
        holder.imgAvatar.setImageBitmap(BitmapFactory.decodeResource(holder.itemView.getResources(), supportChannel.getAvatarIcon()));
        holder.textTitle.setText(supportChannel.getChannelTitle());
        holder.textContent.setText(supportChannel.getChannelMessage());
        // The unread badge group is hidden for zero or negative counts.
        if (unreadCount > 0) {
            holder.groupUnread.setVisibility(View.VISIBLE);
            holder.textUnread.setText(String.valueOf(unreadCount));
        } else {
            holder.groupUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the connection by uid on every bind, and the result is used without a null check.
     * Preview precedence: attachments, then stickers, then text, then empty. For example, a
     * message with one file id and some text shows the picture label.
     */
    private void bindMatterMostViewHolder(ConversationViewHolder holder, TeamAndMessage teamAndMessage) {
        Context context = holder.itemView.getContext();
        ConnectionsEntity connection = ConnectionsDAO.getInstance(context).queryConnectionByUid(teamAndMessage.getConnectionUid());
        holder.imgAvatar.setScale(1.0f);
        holder.imgAvatar.setRadiusScale(0.0f);
        holder.imgAvatar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.enterprise_white));
        holder.imgAvatar.setImageBitmap(getAvatar(context, connection.getUid()));
        holder.textTitle.setText(connection.getName());
        String message = teamAndMessage.getMessage();
        if (teamAndMessage.getFileIds().size() != 0) {
            // A message counts as sent by the user when its uid string contains the profile uid.
            if (teamAndMessage.getUid().contains(String.valueOf(Profile.getInstance(context).getUid()))) {
                holder.textContent.setText(context.getString(R.string.sent_a_picture));
            } else {
                holder.textContent.setText(context.getString(R.string.receive_a_picture));
            }
        } else if (InputHelper.isNotEmpty(message)) {
            // Any message containing "_sticker" shows the sticker label instead of its text.
            if (message.contains("_sticker")) {
                holder.textContent.setText(context.getString(R.string.you_set_a_sticker));
            } else {
                holder.textContent.setText(message);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep an earlier preview.
            holder.textContent.setText("");
        }
        int unreadCount = teamAndMessage.getUnreadCount();
        if (unreadCount > 0) {
            holder.groupUnread.setVisibility(View.VISIBLE);
            holder.textUnread.setText(String.valueOf(unreadCount));
        } else {
            holder.groupUnread.setVisibility(View.GONE);
        }
    }

    private Bitmap getAvatar(Context context, int uid) {
        return Avatars.getInstance(context).getAvatar(uid);
    }

    @Override
    public int getItemCount() {
        return supportChannelList.size();
    }

    /**
     * Returns nothing. Every matching item, not just the first, is reported through
     * onFindItemListener. Rows without a TeamAndMessage are skipped. Nothing happens if there is
     * no match or no listener.
     */
    public void getItemByTeamIdAndChannelId(String teamId, String channelId) {
        for (int index = 0; index < supportChannelList.size(); index++) {
            TeamAndMessage teamAndMessage = supportChannelList.get(index).getTeamAndMessage();
            if (teamAndMessage != null && teamAndMessage.getTeamId().equals(teamId) && teamAndMessage.getChannelId().equals(channelId)) {
                if (onFindItemListener != null) {
                    onFindItemListener.onFind(teamAndMessage);
                }
            }
        }
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView imgAvatar;
        private TextView textTitle, textContent, textUnread;
        private Group groupUnread;

        ConversationViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgItemConversationAvatar);
            textTitle = itemView.findViewById(R.id.textItemConversationTitle);
            textContent = itemView.findViewById(R.id.textItemConversationContent);
            textUnread = itemView.findViewById(R.id.textItemConversationUnreadText);
            groupUnread = itemView.findViewById(R.id.groupItemConversationUnread);
            // Delivers the SupportChannel at the row's current adapter position. Clicks are
            // ignored while no listener is set.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(supportChannelList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(SupportChannel supportChannel);
    }

    public interface OnFindItemListener {
        void onFind(TeamAndMessage teamAndMessage);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnFindItemListener(OnFindItemListener onFindItemListener) {
        this.onFindItemListener = onFindItemListener;
    }
}

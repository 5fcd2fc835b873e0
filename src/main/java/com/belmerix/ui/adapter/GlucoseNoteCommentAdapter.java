/*
 * Feeds a RecyclerView that shows one glucose note card followed by comment cards, one per
 * connection channel. Position 0 always gets the note layout, filled from a GlucoseNoteParameter.
 * Every later position gets a channel card whose message rows are inflated by hand into a vertical
 * container on each bind. The item count equals the channel list size, so the list's first entry
 * sits under the note slot and is never bound as a channel. Callers push new data through
 * updateNote, updateComment and refreshElapsed, and receive note-card clicks through three
 * optional listener interfaces.
 */
package com.belmerix.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.database.entity.matterMost.MemberAndMessageAndTeamId;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.belmerix.utils.AvatarType;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.GlucoseNoteParameter;
import com.belmerix.utils.InputHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base ViewHolder type because two holder classes share one adapter; onBindViewHolder
 * tells them apart with instanceof rather than by view type.
 */
public class GlucoseNoteCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = GlucoseNoteCommentAdapter.class.getSimpleName();

    private Context context;
    /**
     * Taken from onCreateViewHolder and used by the generate methods to inflate message rows.
     * Those run only during binding, which RecyclerView does after creating a holder, so the field
     * is set by then.
     */
    private ViewGroup parent;
    private GlucoseNoteParameter noteParameter;
    /**
     * Index 0 is covered by the note row, so channel cards read indices 1 and up; the list size is
     * also the item count.
     */
    private List<ConnectionsChannel> connectionsChannels;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates any code other than
     * DETAIL_NOTE as a comment card.
     */
    private static int DETAIL_NOTE = 1;
    private static int DETAIL_COMMENT = 2;
    private static int DETAIL_CLINIC = 4;
    private Avatars avatars;
    private OnImageAddClickListener onImageAddClickListener;
    private OnImageNavigateClickListener onImageNavigateClickListener;
    private OnNoteImageClickListener onNoteImageClickListener;
    /**
     * Compared with each message's uid to choose the own-message layout, which shows no name or
     * avatar.
     */
    private String userUid;

    public GlucoseNoteCommentAdapter(
            Context context, GlucoseNoteParameter noteParameter,
            List<ConnectionsChannel> connectionsChannelDetails, String userUid) {
        this.context = context;
        this.noteParameter = noteParameter;
        this.connectionsChannels = connectionsChannelDetails;
        // Avatars are kept per application rather than per adapter, so the cache outlives this
        // list.
        this.avatars = Avatars.getInstance(GP920Application.getInstance());
        this.userUid = userUid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Only position 0 reports DETAIL_NOTE, so at most one note holder is in use at a time.
        if (viewType == DETAIL_NOTE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_cardview, parent, false);
            viewHolder = new NoteViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_cardview, parent, false);
            viewHolder = new CommentViewHolder(view);
        }
        this.parent = parent;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoteViewHolder) {
            bindNoteViewHolder((NoteViewHolder) holder);
        } else { // DETAIL_COMMENT
            // Position maps straight to a list index because the note takes position 0 and the
            // count is not padded for it.
            final ConnectionsChannel connectionsChannel = connectionsChannels.get(position);
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            // Remove previous comment views before adding,
            // or the same comment views stack up on every rebind
            commentViewHolder.linearMessageComment.removeAllViews();

            commentViewHolder.textCommentChannel.setText(connectionsChannel.getName());
            Bitmap icon = avatars.getAvatar(connectionsChannel.getUid());
            commentViewHolder.avatarChannelPhoto.setImageBitmap(icon);

            //Add comment
            List<MemberAndMessageAndTeamId> commentDetails = connectionsChannel.getMemberAndMessageAndTeamId();
            if (commentDetails != null && commentDetails.size() > 0) {
                for (MemberAndMessageAndTeamId commentDetail : commentDetails) {
                    if (commentDetail != null) {
                        // Only messages tagged with this channel's connection uid are drawn in
                        // this card; the rest are skipped.
                        if (commentDetail.getConnectionUid() == connectionsChannel.getUid()) {
                            ElapsedTime et = new ElapsedTime(context);
                            String elapsedTime = et.getElapsedTimeString(commentDetail.getCreateAt());
                            // A message whose time yields the no-data text is shown as just sent
                            // instead.
                            if (elapsedTime.equals(context.getString(R.string.there_is_no_data))) {
                                elapsedTime = context.getString(R.string.seconds_ago);
                            }

                            // The emptiness check runs before equals, so a message with no uid
                            // takes the generic layout instead of the own-message one.
                            if (InputHelper.isNotEmpty(commentDetail.getUid()) && commentDetail.getUid().equals(userUid)) {
                                commentViewHolder.linearMessageComment.addView(generateUserMessageComment(commentDetail, elapsedTime));
                            } else {
                                commentViewHolder.linearMessageComment.addView(generateMessageComment(commentDetail, elapsedTime));
                            }

                            // The number is the size of the whole message list, filtered entries
                            // included, and it is rewritten with the same value for each matching
                            // message. When no message matches, this line never runs.
                            commentViewHolder.textMessageNumber.setText(String.format(context.getString(R.string.listItem_comment_message), connectionsChannel.getMemberAndMessageAndTeamId().size()));
                        }
                    }
                }
            }
        }
    }

    private View generateMessageComment(MemberAndMessageAndTeamId messageComment, String elapsedTime) {
        // Inflated against the RecyclerView parent with attachToRoot false, so it gets suitable
        // layout params but is attached only when the caller adds it to the card's container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment, parent, false);

        AppCompatTextView name = view.findViewById(R.id.textListItemCommentName);
        AppCompatTextView messageText = view.findViewById(R.id.textListItemCommentMessage);
        AppCompatTextView elapsedTimeView = view.findViewById(R.id.textListItemCommentTime);

        name.setText(messageComment.getName());
        messageText.setText(messageComment.getGlucoseMessage());
        elapsedTimeView.setText(elapsedTime);

        // The uid must be numeric text, because Integer.parseInt throws NumberFormatException
        // otherwise; the parsed value is the avatar cache key.
        int uid = Integer.parseInt(messageComment.getUid());
        if (avatars.containsKey(uid)) {
            AvatarImageView photo = view.findViewById(R.id.avatarImgListItemCommentIcon);
            Bitmap icon = avatars.getAvatar(uid);
            photo.setImageBitmap(icon);
        } else {
            // On a cache miss this row keeps the layout's default image and a fetch is requested.
            // A later bind, such as one triggered by refreshElapsed, checks the cache again and
            // can pick up the avatar.
            NetworkController.getInstance().avatarGet(uid, AvatarType.Default, false);
        }

        return view;
    }

    private View generateUserMessageComment(MemberAndMessageAndTeamId messageComment, String elapsedTimeString) {
        // The current user's own messages use a lighter layout with only the text and elapsed
        // time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_text_comment, parent, false);
        AppCompatTextView contentText = view.findViewById(R.id.textItemUserTextCommentContent);
        AppCompatTextView elapsedTime = view.findViewById(R.id.textItemUserTextCommentElapsed);

        // set content and elapsed time
        contentText.setText(messageComment.getGlucoseMessage());
        elapsedTime.setText(elapsedTimeString);

        return view;
    }

    private void bindNoteViewHolder(@NonNull NoteViewHolder holder) {
        // Visibility is set first from the parameter's flags; the text and images below are filled
        // only for the sections made visible.
        holder.noteContentView.setVisibility(noteParameter.isHasNote() ? View.VISIBLE : View.GONE);
        holder.imgNoteNavigate.setVisibility(noteParameter.isHasNote() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's space in the header. The button shows only
        // when there is no note yet and adding notes is not disabled.
        holder.imgAddNote.setVisibility(!noteParameter.isHasNote() && !noteParameter.disableNote() ? View.VISIBLE : View.INVISIBLE);
        holder.noteHintView.setVisibility(noteParameter.isHasNote() ? View.GONE : View.VISIBLE);
        holder.textNote.setVisibility(noteParameter.isHasTextNote() ? View.VISIBLE : View.GONE);
        holder.groupCarbs.setVisibility(noteParameter.isHasCarbs() ? View.VISIBLE : View.GONE);
        holder.groupInsulin.setVisibility(noteParameter.isHasInsulin() ? View.VISIBLE : View.GONE);
        holder.groupExercise.setVisibility(noteParameter.isHasExercise() ? View.VISIBLE : View.GONE);
        holder.divider1.setVisibility(noteParameter.isNeedDivider1() ? View.VISIBLE : View.GONE);
        holder.divider2.setVisibility(noteParameter.isNeedDivider2() ? View.VISIBLE : View.GONE);

        // Hidden sections are not cleared, so a recycled holder keeps its old text there until
        // that section is shown and set again.
        if (noteParameter.isHasTextNote()) {
            holder.textNote.setText(noteParameter.getNoteText());
        }

        if (noteParameter.isHasCarbs()) {
            holder.textCarbsValue.setText(noteParameter.getCarbsValue());
            holder.textCarbsUnit.setText(noteParameter.getCarbsUnit());
        }

        if (noteParameter.isHasInsulin()) {
            holder.textInsulinValue.setText(noteParameter.getInsulinValue());
            holder.textInsulinUnit.setText(noteParameter.getInsulinUnit());
            holder.textInsulinType.setText(noteParameter.getInsulinName());
        }

        if (noteParameter.isHasExercise()) {
            holder.textExerciseValue.setText(noteParameter.getExerciseValue());
            holder.textExerciseUnit.setText(noteParameter.getExerciseUnit());
            holder.textExerciseType.setText(noteParameter.getExerciseName());
            // When the exercise section is shown, getExerciseFile must be non-null. An existing
            // file is decoded synchronously into the image; otherwise the default exercise icon is
            // used.
            if (noteParameter.getExerciseFile().exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(noteParameter.getExerciseFile().getAbsolutePath());
                holder.imgExercise.setImageBitmap(bitmap);
            } else {
                holder.imgExercise.setImageDrawable(holder.itemView.getContext().getDrawable(R.drawable.ic_exercise_default));
            }
        }


        if (noteParameter.isHasPhoto()) {
            ArrayList<File> photoUri = noteParameter.getPhotoFileList();
            int photoCount = photoUri.size();
            // 160dp converted to pixels. The one- and three-photo layouts set the first slot to
            // twice this height, 320dp, so the single large image fills the area or sits beside
            // the stacked smaller ones.
            int defaultSize = AppUtils.dp2px(holder.itemView.getContext(), 160);

            // Photo counts outside 1 to 4 match no case, leaving the four slots as they were.
            switch (photoCount) {
                case 1:
                    holder.imgNote1.setVisibility(View.VISIBLE);
                    holder.imgNote2.setVisibility(View.GONE);
                    holder.imgNote3.setVisibility(View.GONE);
                    holder.imgNote4.setVisibility(View.GONE);

                    // With one photo only slot 1 is shown. Its layout params are changed in place,
                    // without a requestLayout call; the new height applies on the next layout
                    // pass.
                    ViewGroup.LayoutParams params = holder.imgNote1.getLayoutParams();
                    params.height = defaultSize * 2;

                    loadImage(holder.itemView.getContext(), holder.imgNote1, photoUri.get(0));
                    break;
                case 2:
                    holder.imgNote1.setVisibility(View.VISIBLE);
                    holder.imgNote2.setVisibility(View.VISIBLE);
                    holder.imgNote3.setVisibility(View.GONE);
                    holder.imgNote4.setVisibility(View.GONE);

                    loadImage(holder.itemView.getContext(), holder.imgNote1, photoUri.get(0));
                    loadImage(holder.itemView.getContext(), holder.imgNote2, photoUri.get(1));
                    break;
                case 3:
                    holder.imgNote1.setVisibility(View.VISIBLE);
                    holder.imgNote2.setVisibility(View.VISIBLE);
                    holder.imgNote3.setVisibility(View.GONE);
                    // With three photos, slots 1, 2 and 4 are used and slot 3 is hidden, so the
                    // third photo lands in slot 4. onClick maps that slot back to index 2.
                    holder.imgNote4.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params2 = holder.imgNote1.getLayoutParams();
                    params2.height = defaultSize * 2;

                    loadImage(holder.itemView.getContext(), holder.imgNote1, photoUri.get(0));
                    loadImage(holder.itemView.getContext(), holder.imgNote2, photoUri.get(1));
                    loadImage(holder.itemView.getContext(), holder.imgNote4, photoUri.get(2));
                    break;
                case 4:
                    holder.imgNote1.setVisibility(View.VISIBLE);
                    holder.imgNote2.setVisibility(View.VISIBLE);
                    holder.imgNote3.setVisibility(View.VISIBLE);
                    holder.imgNote4.setVisibility(View.VISIBLE);

                    loadImage(holder.itemView.getContext(), holder.imgNote1, photoUri.get(0));
                    loadImage(holder.itemView.getContext(), holder.imgNote2, photoUri.get(1));
                    loadImage(holder.itemView.getContext(), holder.imgNote3, photoUri.get(2));
                    loadImage(holder.itemView.getContext(), holder.imgNote4, photoUri.get(3));
                    break;
            }
        } else {
            holder.imgNote1.setVisibility(View.GONE);
            holder.imgNote2.setVisibility(View.GONE);
            holder.imgNote3.setVisibility(View.GONE);
            holder.imgNote4.setVisibility(View.GONE);
        }
    }

    /**
     * Glide loads the file asynchronously, shows the placeholder until the load finishes, and ties
     * the request to the lifecycle of the given context.
     */
    private void loadImage(Context context, ImageView imageView, File file) {
        Glide.with(context)
                .load(file)
                .placeholder(context.getDrawable(R.drawable.ic_no_photo))
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the note card.
        return connectionsChannels == null ? 0 : connectionsChannels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The note card is pinned to the top position regardless of the list's contents.
        return position == 0 ? DETAIL_NOTE : DETAIL_COMMENT;
    }

    /**
     * Returns the first row after the note whose channel name equals the argument. For example,
     * with names [n, "A", "B"], asking for "B" gives 2, while an unknown name falls back to 1, the
     * first comment row.
     */
    public int getChannelPosition(String channel) {
        // index = 0 means it is note section, leaving 1 as default
        for (int i = 1; i < connectionsChannels.size(); i++) {
            if (connectionsChannels.get(i).getName().equals(channel)) {
                Log.d(TAG, "getChannelPosition: " + i);
                return i;
            }
        }

        return 1;
    }

    public void updateComment(List<ConnectionsChannel> connectionsChannelList) {
        // The size is compared before the field is replaced, because getItemCount reads the field
        // and would otherwise compare the new list with itself.
        boolean sizeChanged = connectionsChannelList.size() != getItemCount();
        this.connectionsChannels = connectionsChannelList;
        // A list of another size (a channel added or gone) adds or removes rows, which only a full
        // refresh reports. The payload is not read, because the payload overload of
        // onBindViewHolder is not overridden. RecyclerView then rebinds these rows in full.
        if (sizeChanged) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(1, getItemCount(), 1);
        }
    }

    /**
     * Rebinds the comment rows so each elapsed-time label is recomputed from the message's
     * creation time. It does nothing when the list is empty.
     */
    public void refreshElapsed() {
        if (connectionsChannels.size() < 1) return;
        notifyItemRangeChanged(1, getItemCount(), 1);
    }

    /**
     * Looks up every note-card view once per holder. Content fields are searched within the
     * included content view, and the add, navigate and photo views route their clicks to this
     * holder.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgAddNote, imgNoteNavigate;
        private View noteContentView, noteHintView, divider1, divider2;
        private TextView textNote, textCarbsValue, textCarbsUnit, textInsulinValue, textInsulinUnit, textInsulinType;
        private TextView textExerciseValue, textExerciseUnit, textExerciseType;
        private ImageView imgExercise, imgNote1, imgNote2, imgNote3, imgNote4;
        private Group groupCarbs, groupInsulin, groupExercise;

        NoteViewHolder(View itemView) {
            super(itemView);
            imgAddNote = itemView.findViewById(R.id.imgItemNoteAdd);
            imgAddNote.setOnClickListener(this);
            imgNoteNavigate = itemView.findViewById(R.id.imgItemNoteNavigate);
            imgNoteNavigate.setOnClickListener(this);
            noteContentView = itemView.findViewById(R.id.includeItemNoteContent);
            noteHintView = itemView.findViewById(R.id.includeItemNoteHint);
            textCarbsValue = noteContentView.findViewById(R.id.textItemNoteContentCarbsValue);
            textCarbsUnit = noteContentView.findViewById(R.id.textItemNoteContentCarbsUnit);
            textInsulinValue = noteContentView.findViewById(R.id.textItemNoteContentInsulinValue);
            textInsulinUnit = noteContentView.findViewById(R.id.textItemNoteContentInsulinUnit);
            textInsulinType = noteContentView.findViewById(R.id.textItemNoteContentInsulinType);
            textExerciseValue = noteContentView.findViewById(R.id.textItemNoteContentExerciseValue);
            textExerciseUnit = noteContentView.findViewById(R.id.textItemNoteContentExerciseUnit);
            textExerciseType = noteContentView.findViewById(R.id.textItemNoteContentExerciseType);
            imgExercise = noteContentView.findViewById(R.id.imgItemNoteContentExercise);
            divider1 = noteContentView.findViewById(R.id.viewItemNoteContentDivider1);
            divider2 = noteContentView.findViewById(R.id.viewItemNoteContentDivider2);
            textNote = noteContentView.findViewById(R.id.textItemNoteContentNote);
            imgNote1 = noteContentView.findViewById(R.id.imgItemNoteContentImg1);
            imgNote1.setOnClickListener(this);
            imgNote2 = noteContentView.findViewById(R.id.imgItemNoteContentImg2);
            imgNote2.setOnClickListener(this);
            imgNote3 = noteContentView.findViewById(R.id.imgItemNoteContentImg3);
            imgNote3.setOnClickListener(this);
            imgNote4 = noteContentView.findViewById(R.id.imgItemNoteContentImg4);
            imgNote4.setOnClickListener(this);

            groupCarbs = noteContentView.findViewById(R.id.groupItemNoteContentCarbs);
            groupInsulin = noteContentView.findViewById(R.id.groupItemNoteContentInsulin);
            groupExercise = noteContentView.findViewById(R.id.groupItemNoteContentExercise);
        }

        @Override
        public void onClick(View view) {
            // Each branch does nothing when its listener has not been set, so clicks are dropped
            // until the host registers one.
            switch (view.getId()) {
                case R.id.imgItemNoteAdd:
                    if (onImageAddClickListener != null) {
                        onImageAddClickListener.onImageAddClick();
                    }
                    break;
                case R.id.imgItemNoteNavigate:
                    if (onImageNavigateClickListener != null) {
                        onImageNavigateClickListener.onImageNavigateClick();
                    }
                    break;
                case R.id.imgItemNoteContentImg1:
                    if (onNoteImageClickListener != null) {
                        // The listener gets the full photo URI list and the index of the tapped
                        // photo, for example to open a viewer at that photo.
                        onNoteImageClickListener.onNoteImageClick(noteParameter.getPhotoUriList(), 0);
                    }
                    break;
                case R.id.imgItemNoteContentImg2:
                    if (onNoteImageClickListener != null) {
                        onNoteImageClickListener.onNoteImageClick(noteParameter.getPhotoUriList(), 1);
                    }
                    break;
                case R.id.imgItemNoteContentImg3:
                    if (onNoteImageClickListener != null) {
                        onNoteImageClickListener.onNoteImageClick(noteParameter.getPhotoUriList(), 2);
                    }
                    break;
                case R.id.imgItemNoteContentImg4:
                    if (onNoteImageClickListener != null) {
                        // Slot 4 holds the fourth photo when there are four, but holds the third
                        // when there are three, so the index is 3 or 2.
                        int index = noteParameter.getPhotoUriList().size() == 4 ? 3 : 2;
                        onNoteImageClickListener.onNoteImageClick(noteParameter.getPhotoUriList(), index);
                    }
                    break;
            }
        }
    }

    /**
     * Holds one channel card: its avatar, name, message count and the container that
     * onBindViewHolder refills with message rows.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarChannelPhoto;
        private TextView textCommentChannel, textMessageNumber;
        private LinearLayoutCompat linearMessageComment;

        CommentViewHolder(View itemView) {
            super(itemView);

            avatarChannelPhoto = itemView.findViewById(R.id.avatarImgListItemCommentPhoto);
            textCommentChannel = itemView.findViewById(R.id.textImgListItemCommentChannel);
            textMessageNumber = itemView.findViewById(R.id.textImgListItemCommentMessageNumber);
            linearMessageComment = itemView.findViewById(R.id.linearListItemCommentMessageComment);
        }
    }

    /**
     * Fired when the add button on an empty note card is tapped.
     */
    public interface OnImageAddClickListener {
        void onImageAddClick();
    }

    public void setOnImageAddClickListener(OnImageAddClickListener onImageAddClickListener) {
        this.onImageAddClickListener = onImageAddClickListener;
    }


    /**
     * Fired when the navigate button on a card that has a note is tapped.
     */
    public interface OnImageNavigateClickListener {
        void onImageNavigateClick();
    }

    public void setOnImageNavigateClickListener(OnImageNavigateClickListener onImageNavigateClickListener) {
        this.onImageNavigateClickListener = onImageNavigateClickListener;
    }

    /**
     * Receives the note's photo URIs and the index of the tapped photo.
     */
    public interface OnNoteImageClickListener {
        void onNoteImageClick(ArrayList<Uri> uri, int position);
    }

    public void setOnNoteImageClickListener(OnNoteImageClickListener onNoteImageClickListener) {
        this.onNoteImageClickListener = onNoteImageClickListener;
    }

    /**
     * Only position 0 is rebound, so comment rows are not redrawn when just the note changes.
     */
    public void updateNote(GlucoseNoteParameter parameter) {
        this.noteParameter = parameter;
        notifyItemChanged(0);
    }
}

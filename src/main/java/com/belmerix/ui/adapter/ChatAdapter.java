/*
 * Shows a chat thread in a RecyclerView, choosing one of eight row layouts per message: text,
 * image file, sticker, glucose reading, missing reading, or a new-message marker row, each split
 * by whether the current user sent it. getItemViewType classifies each MemberAndMessage,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands off to a per-type
 * binder that fills the holder's views. The adapter edits the caller's own list through
 * refreshMessage, loadMoreMessage and removeNewMsgType, keeping newMsgTypePosition, the marker's
 * index, in step with it. Images load through Glide from the chat server with a bearer token.
 * Stickers come from a local folder or a download whose late result is dropped once the view is
 * finished or the holder shows another message.
 */
package com.belmerix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.RightestCareStickersImgCallback;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Mark;
import com.belmerix.utils.MatterMostUtils;
import com.belmerix.utils.Period;
import com.belmerix.utils.Unit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChatAdapter";

    private final String serverInfo;
    /**
     * Sent as a Bearer Authorization header on every preview request made by the image binders.
     */
    private final String token;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * NEW_MSG_TYPE is used for a row whose name is null.
     */
    private static final int NEW_MSG_TYPE = 99;
    private static final int USER_MSG_TYPE = 1;
    private static final int SERVER_MSG_TYPE = 2;
    private static final int USER_IMG_TYPE = 3;
    private static final int SERVER_IMG_TYPE = 4;
    private static final int USER_GLUCOSE_TYPE = 5;
    private static final int SERVER_GLUCOSE_TYPE = 6;
    private static final int USER_GLUCOSE_LOAD_TYPE = 7;

    private Context context;
    /**
     * Current user's uid as text; rows whose uid equals it get the user layouts, all others the
     * server layouts.
     */
    private String userUid;

    /**
     * A message containing this text is a sticker; the sticker file name is the message with every
     * occurrence removed, then trimmed.
     */
    private static final String STICKER = "_sticker";

    /**
     * The caller's list itself, since the constructor only casts it; getOldestCreateAt reads index
     * 0 and getNewestCreateAt the last index.
     */
    private ArrayList<MemberAndMessage> memberAndMessageArrayList;
    /**
     * Index of the new-message marker row, or -1 when none is known; set by getItemViewType,
     * shifted by a TOP load and cleared by removeNewMsgType.
     */
    private int newMsgTypePosition;

    /**
     * Read once in the constructor; it picks the mgdl or mmol prop and the unit label on every
     * glucose row.
     */
    private Unit unit;
    /**
     * Must be set before a missing-glucose reload button is tapped, because the click handler
     * calls it without a null check.
     */
    private ReloadGlucoseListener reloadGlucoseListener;
    /**
     * While true, sticker download callbacks return without touching their holder.
     */
    private boolean isViewFinish = false;

    public ChatAdapter(Context context, String serverInfo, String token, List<MemberAndMessage> memberAndMessageArrayList) {
        this.serverInfo = serverInfo;
        this.token = token;
        this.context = context;
        // The cast needs an ArrayList at runtime, or it throws ClassCastException, and it makes
        // the adapter and caller share one list object.
        this.memberAndMessageArrayList = (ArrayList<MemberAndMessage>) memberAndMessageArrayList;
        // Profile uid as a string, compared with each message uid in getItemViewType.
        userUid = Profile.getInstance(context).getUid().toString();
        // -1 means no marker row has been seen yet.
        newMsgTypePosition = -1;

        // Reads the glycemic unit setting, falling back to Unit.MG's string when none is stored.
        unit = Unit.Companion.getUnit(GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
                .getConfig(context.getString(R.string.config_section_glycemic_goal),
                        context.getString(R.string.config_name_glycemic_unit),
                        Unit.MG.toString()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType outside the switch leaves this null; getItemViewType only returns the listed
        // ids.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case USER_MSG_TYPE:
                viewHolder = new UserTextCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_text_comment, parent, false));
                break;
            case SERVER_MSG_TYPE:
                viewHolder = new ServerTextCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_text_comment, parent, false));
                break;
            case USER_IMG_TYPE:
                viewHolder = new UserImgCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_img_comment, parent, false));
                break;
            case SERVER_IMG_TYPE:
                viewHolder = new ServerImgCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_img_comment, parent, false));
                break;
            case USER_GLUCOSE_TYPE:
                viewHolder = new UserGlucoseCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_text_comment_with_glucose, parent, false));
                break;
            case SERVER_GLUCOSE_TYPE:
                viewHolder = new ServerGlucoseCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_text_comment_with_glucose, parent, false));
                break;
            case NEW_MSG_TYPE:
                viewHolder = new NewCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_server_comment, parent, false));
                break;
            case USER_GLUCOSE_LOAD_TYPE:
                viewHolder = new UserGlucoseCommentMissGlucoseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_text_comment_miss_glucose, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view context is used for strings, elapsed time and Glide in every
        // binder.
        Context context = holder.itemView.getContext();
        MemberAndMessage memberAndMessage = memberAndMessageArrayList.get(position);

        // NewCommentViewHolder has no branch here, so the marker row keeps its inflated layout
        // unchanged.
        if (holder instanceof UserTextCommentViewHolder) {
            onBindUserTextCommentViewHolder(context, (UserTextCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof ServerTextCommentViewHolder) {
            onBindServerTextCommentViewHolder(context, (ServerTextCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof UserImgCommentViewHolder) {
            onBindUserImgCommentViewHolder(context, (UserImgCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof ServerImgCommentViewHolder) {
            onBindServerImgCommentViewHolder(context, (ServerImgCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof UserGlucoseCommentViewHolder) {
            onBindUserGlucoseCommentViewHolder(context, (UserGlucoseCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof ServerGlucoseCommentViewHolder) {
            onBindServerGlucoseCommentViewHolder(context, (ServerGlucoseCommentViewHolder) holder, memberAndMessage);
        } else if (holder instanceof UserGlucoseCommentMissGlucoseViewHolder) {
            onBindUserGlucoseCommentMissGlucoseViewHolder(context, (UserGlucoseCommentMissGlucoseViewHolder) holder, memberAndMessage);
        }
    }

    /**
     * The deleted-glucose label is set to VISIBLE or GONE on each bind, so a recycled holder never
     * keeps the previous row's state.
     */
    private void onBindUserTextCommentViewHolder(Context context, UserTextCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        String textContent = memberAndMessage.getMessage();
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);

        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);
        viewHolder.textGlucoseIsDelete.setVisibility(MatterMostUtils.INSTANCE.checkMessagePropsIsDelete(memberAndMessage.getStatus()) ? View.VISIBLE : View.GONE);
    }

    private void onBindServerTextCommentViewHolder(Context context, ServerTextCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        // The uid string is parsed as an int for the avatar lookup; a non-numeric uid throws
        // NumberFormatException.
        viewHolder.imgAvatar.setImageBitmap(getAvatar(context, Integer.parseInt(memberAndMessage.getUid())));

        String userName = memberAndMessage.getName();
        Identity identity = Identity.getIdentity(memberAndMessage.getIdentity());
        // ADMIN, which also covers every unknown identity id, shows no title; other roles get
        // their label after a ・ separator, e.g. id 6 gives ・ plus the doctor string.
        String userTitle = identity != Identity.ADMIN ? "・" + context.getString(identity.name) : "";
        String textContent = memberAndMessage.getMessage();
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);

        viewHolder.textName.setText(userName);
        viewHolder.textTitle.setText(userTitle);
        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);
        viewHolder.textGlucoseIsDelete.setVisibility(MatterMostUtils.INSTANCE.checkMessagePropsIsDelete(memberAndMessage.getStatus()) ? View.VISIBLE : View.GONE);
    }

    private void onBindUserImgCommentViewHolder(Context context, UserImgCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);

        // Only the first attached file is previewed; getItemViewType makes an own row an image row
        // only when getFileIds is non-empty.
        String fileId = memberAndMessage.getFileIds().get(0);
        // Builds the server's preview path for that file id, always over https.
        String imageUrl = "https://" + serverInfo + "/api/v4/files/" + fileId + "/preview";

        // LazyHeaders attaches the bearer token to the HTTP request that Glide makes for this URL.
        GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .build());

        // Both listener callbacks hide the spinner and return false, so Glide still sets the
        // loaded image or the ic_no_photo error drawable; SIZE_ORIGINAL keeps the preview at its
        // full pixel size.
        Glide.with(context)
                .load(glideUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_no_photo)
                .error(R.drawable.ic_no_photo)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(viewHolder.imgImage);

        viewHolder.textElapsed.setText(elapsedTimeString);
    }

    private void onBindServerImgCommentViewHolder(Context context, ServerImgCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        // Server rows share the same header logic as the text rows: avatar from the numeric uid,
        // name, and a role title hidden for ADMIN.
        viewHolder.imgAvatar.setImageBitmap(getAvatar(context, Integer.parseInt(memberAndMessage.getUid())));
        String userName = memberAndMessage.getName();
        String message = memberAndMessage.getMessage();
        Identity identity = Identity.getIdentity(memberAndMessage.getIdentity());
        String userTitle = identity != Identity.ADMIN ? "・" + context.getString(identity.name) : "";

        viewHolder.textName.setText(userName);
        viewHolder.textTitle.setText(userTitle);

        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);

        // With an empty message and no attached file, neither a sticker nor a file image is
        // loaded. Only the header and elapsed time are set.
        if (InputHelper.isNotEmpty(message) || memberAndMessage.getFileIds().size() > 0) {

            // The sticker check comes before file ids, so a sticker row never reads getFileIds and
            // its image always comes from the sticker lookup.
            if (message.contains(STICKER)) {
                queryGP920StickersDirectory(context, message, viewHolder);
            } else {
                // getItemViewType makes a non-sticker server row an image row only when getFileIds
                // is non-empty, so the first id is the one previewed and reported on tap.
                List<String> fileIds = memberAndMessage.getFileIds();
                String fileId = fileIds.get(0);
                String imageUrl = "https://" + serverInfo + "/api/v4/files/" + fileId + "/preview";

                GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build());

                Glide.with(context)
                        .load(glideUrl)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .placeholder(R.drawable.ic_no_photo)
                        .error(R.drawable.ic_no_photo)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(viewHolder.imgImage);
            }

        }
        viewHolder.textElapsed.setText(elapsedTimeString);
    }

    /**
     * Turns a sticker message into an image in three steps: reject a name that resolves outside
     * the stickers folder, load the file if it is already on disk, otherwise download it through
     * NetworkController and load the returned Bitmap. E.g. the message smile_sticker is looked up
     * as <stickers dir>/smile.
     */
    private void queryGP920StickersDirectory(Context context, String message, ServerImgCommentViewHolder viewHolder) {
        // replace drops every occurrence of the marker, not only a trailing one, before trimming
        // surrounding spaces.
        String stickerFileName = message.replace(STICKER, "").trim();
        String stickersDirectory = String.valueOf(new FilePath(context).getStickersDirectory());
        String directoryPath = stickersDirectory + "/" + stickerFileName;
        File currentFile = new File(directoryPath);

        // The spinner shows first; each outcome hides it, at once for a local or rejected file, or
        // from Glide's listener after a download.
        viewHolder.progressBar.setVisibility(View.VISIBLE);

        // A name whose canonical path leaves the stickers folder gets the error sticker and no
        // file read or download is tried.
        if (!isInsideDirectory(new File(stickersDirectory), currentFile)) {
            viewHolder.progressBar.setVisibility(View.GONE);

            Glide.with(context)
                    .load(R.drawable.ic_stickers_error)
                    .override(400, 400)
                    .into(viewHolder.imgImage);
            return;
        }

        // A file already on disk is loaded at 400x400 without any network call.
        if (currentFile.exists()) {
            viewHolder.progressBar.setVisibility(View.GONE);

            Glide.with(context)
                    .load(currentFile)
                    .override(400, 400)
                    .error(R.drawable.ic_stickers_error)
                    .into(viewHolder.imgImage);
        } else {
            // The download callback is built with the adapter's constructor context, while the
            // Glide loads inside it use the bind context.
            NetworkController.getInstance().getRightestCareStickersImg(
                    stickerFileName,
                    new RightestCareStickersImgCallback(
                            ChatAdapter.this.context, stickerFileName, new RightestCareStickersImgCallback.LoadGlideCallback() {
                        @Override
                        public void onSuccessful(Bitmap imgBitmap) {

                            // The download can finish after the holder was recycled for another
                            // message or after setViewFinish(true); drawing then would put this
                            // sticker on the wrong row.
                            if (isViewFinish || !isBoundTo(viewHolder, message)) {
                                return;
                            }

                            Glide.with(context)
                                    .load(imgBitmap)
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            viewHolder.progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            viewHolder.progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .override(400, 400)
                                    .error(R.drawable.ic_stickers_error)
                                    .into(viewHolder.imgImage);
                        }

                        @Override
                        public void onFailed() {

                            // Same guard as in onSuccessful, so a stale failure never hides
                            // another row's spinner or replaces its image.
                            if (isViewFinish || !isBoundTo(viewHolder, message)) {
                                return;
                            }

                            viewHolder.progressBar.setVisibility(View.GONE);

                            Glide.with(context)
                                    .load(R.drawable.ic_stickers_error)
                                    .override(400, 400)
                                    .into(viewHolder.imgImage);
                        }
                    })
            );
        }
    }

    /**
     * True only if the holder still has a valid adapter position inside the list and that row's
     * message text equals the one that started the load. E.g. a holder recycled from a
     * smile_sticker row to a wave_sticker row returns false.
     */
    private boolean isBoundTo(ServerImgCommentViewHolder viewHolder, String message) {
        int position = viewHolder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < memberAndMessageArrayList.size()
                && message.equals(memberAndMessageArrayList.get(position).getMessage());
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. A separator
     * is appended to the base so that /x/stickersOld/a does not pass as inside /x/stickers. An
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String basePath = directory.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Needs the props keys patient_mark, patient_period, displayTime, patient_lo, patient_hi,
     * patient_displayLo, patient_displayHi and the unit's value key; Gson's get returns null for a
     * missing key, and the chained call then throws.
     */
    private void onBindUserGlucoseCommentViewHolder(Context context, UserGlucoseCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        String textContent = memberAndMessage.getMessage();
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);
        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);

        JsonObject messageProps = memberAndMessage.getProps();
        Mark measuredMark = Mark.getMark(messageProps.get("patient_mark").getAsInt());
        Period measuredPeriod = Period.getPeriod(messageProps.get("patient_period").getAsInt());
        String measuredValue = checkGlucoseValueIsHiOrLo(messageProps);
        // The first eight characters of displayTime are read as yyyyMMdd; if they equal today's
        // date the today string is shown, otherwise they are reformatted as yyyy/MM/dd.
        String measureDate = messageProps.get("displayTime").getAsString().substring(0, 8);
        String date = measureDate.equals(DateFormatTools.getCurrentDate()) ? viewHolder.itemView.getContext().getString(R.string.today) : DateFormatTools.getCustomDateFormat(measureDate, "yyyyMMdd", "yyyy/MM/dd");

        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);

        // Only BEFORE and AFTER have an icon; any other mark clears the image so a recycled holder
        // does not keep an old one.
        if (measuredMark == Mark.BEFORE || measuredMark == Mark.AFTER) {
            viewHolder.imgPeriod.setImageDrawable(context.getDrawable(measuredMark.getMarkDrawableRes()));
        } else {
            viewHolder.imgPeriod.setImageDrawable(null);
        }

        viewHolder.textDateTime.setText(date);
        viewHolder.textPeriod.setText(measuredPeriod.getPeriodStringRes());
        viewHolder.textGlucose.setText(measuredValue);
        // The colour comes from the displayLo and displayHi props, which are separate from the lo
        // and hi flags that choose the value text.
        viewHolder.textGlucose.setTextColor(getGlucoseTextColor(context, memberAndMessage.getProps()));
        viewHolder.textUnit.setText(unit.toString());
    }

    /**
     * Same reading fields and rules as the user binder, plus the sender header of avatar, name and
     * role title.
     */
    private void onBindServerGlucoseCommentViewHolder(Context context, ServerGlucoseCommentViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        viewHolder.imgAvatar.setImageBitmap(getAvatar(context, Integer.parseInt(memberAndMessage.getUid())));
        String userName = memberAndMessage.getName();
        Identity identity = Identity.getIdentity(memberAndMessage.getIdentity());
        String userTitle = identity != Identity.ADMIN ? "・" + context.getString(identity.name) : "";
        String textContent = memberAndMessage.getMessage();
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);

        JsonObject messageProps = memberAndMessage.getProps();
        Mark measuredMark = Mark.getMark(messageProps.get("patient_mark").getAsInt());
        Period measuredPeriod = Period.getPeriod(messageProps.get("patient_period").getAsInt());
        String measuredValue = checkGlucoseValueIsHiOrLo(messageProps);
        String measureDate = messageProps.get("displayTime").getAsString().substring(0, 8);
        String date = measureDate.equals(DateFormatTools.getCurrentDate()) ? viewHolder.itemView.getContext().getString(R.string.today) : DateFormatTools.getCustomDateFormat(measureDate, "yyyyMMdd", "yyyy/MM/dd");

        viewHolder.textName.setText(userName);
        viewHolder.textTitle.setText(userTitle);
        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);

        if (measuredMark == Mark.BEFORE || measuredMark == Mark.AFTER) {
            viewHolder.imgPeriod.setImageDrawable(context.getDrawable(measuredMark.getMarkDrawableRes()));
        } else {
            viewHolder.imgPeriod.setImageDrawable(null);
        }

        viewHolder.textDateTime.setText(date);
        viewHolder.textPeriod.setText(measuredPeriod.getPeriodStringRes());
        viewHolder.textGlucose.setText(measuredValue);
        viewHolder.textGlucose.setTextColor(getGlucoseTextColor(context, memberAndMessage.getProps()));
        viewHolder.textUnit.setText(unit.toString());
    }

    /**
     * Row for an own message whose glucose data is still missing; tapping reload asks the listener
     * to fetch data for the row's ym prop.
     */
    private void onBindUserGlucoseCommentMissGlucoseViewHolder(
            Context context, UserGlucoseCommentMissGlucoseViewHolder viewHolder, MemberAndMessage memberAndMessage) {
        String textContent = memberAndMessage.getMessage();
        // The ym prop is read at bind time and captured by the click lambda below, so each tap
        // reloads the row it was bound for.
        String ym = memberAndMessage.getProps().get("ym").getAsString();
        long createAt = memberAndMessage.getCreateAt();
        String elapsedTimeString = new ElapsedTime(context).getElapsedTimeString(createAt);
        viewHolder.textContent.setText(textContent);
        viewHolder.textElapsed.setText(elapsedTimeString);
        // A recycled holder may still show another row's loading state, so each bind starts from
        // the reload button.
        viewHolder.imgReload.setVisibility(View.VISIBLE);
        viewHolder.textReload.setText(R.string.chat_reload_glucose);
        viewHolder.progressBarReload.setVisibility(View.GONE);

        viewHolder.imgReload.setOnClickListener(v -> {
            // Without connectivity only the toast is requested and the row stays on its reload
            // button.
            if (NetworkUtil.getConnectivityEnable(context)) {
                reloadGlucoseListener.startReload(ym);
                // On a successful request the row switches to its loading state until the row is
                // bound again.
                viewHolder.imgReload.setVisibility(View.GONE);
                viewHolder.textReload.setText(R.string.glucose_data_loading);
                viewHolder.progressBarReload.setVisibility(View.VISIBLE);
            } else {
                reloadGlucoseListener.showFailCheckNetToast();
            }
        });
    }

    /**
     * Lo is checked before Hi: with both flags true the text is light blue, with neither it is
     * dark green.
     */
    private int getGlucoseTextColor(Context context, JsonObject props) {
        boolean displayHi = props.get("patient_displayHi").getAsBoolean();
        boolean displayLo = props.get("patient_displayLo").getAsBoolean();

        return ContextCompat.getColor(context, displayLo ? R.color.enterprise_lightblue
                : displayHi ? R.color.enterprise_red : R.color.enterprise_darkgreen);
    }

    /**
     * Delegates to the Avatars singleton, keyed by the numeric uid.
     */
    private Bitmap getAvatar(Context context, int uid) {
        return Avatars.getInstance(context).getAvatar(uid);
    }

    @Override
    public int getItemCount() {
        return memberAndMessageArrayList.size();
    }

    /**
     * Classifies each row. E.g. an own message that is not deleted with non-null props gives
     * USER_GLUCOSE_TYPE; an own message whose status reports empty glucose gives
     * USER_GLUCOSE_LOAD_TYPE; an own plain message with two file ids gives USER_IMG_TYPE, with
     * none USER_MSG_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        MemberAndMessage memberAndMessage = memberAndMessageArrayList.get(position);
        // A null name marks the new-message row; its index is recorded only here, when
        // RecyclerView asks for this row's type.
        if (memberAndMessage.getName() == null) {
            newMsgTypePosition = position;
            return NEW_MSG_TYPE;
        }

        if (memberAndMessage.getUid().equals(userUid)) {
            itemViewType = MatterMostUtils.INSTANCE.checkMessagePropsIsNotDelete(memberAndMessage.getStatus()) &&
                    MatterMostUtils.INSTANCE.checkMessagePropsIsNotNull(memberAndMessage.getProps()) ? USER_GLUCOSE_TYPE :
                    MatterMostUtils.INSTANCE.checkMessagePropsIsGlucoseEmpty(memberAndMessage.getStatus()) ? USER_GLUCOSE_LOAD_TYPE :
                            ((memberAndMessage.getFileIds().size() == 0) ? USER_MSG_TYPE : USER_IMG_TYPE);
        } else {

            // For other senders the sticker marker is checked first, so a sticker never becomes a
            // glucose or text row; these senders have no missing-glucose type.
            if (memberAndMessage.getMessage().contains(STICKER)) {
                itemViewType = SERVER_IMG_TYPE;
            } else {
                itemViewType = MatterMostUtils.INSTANCE.checkMessagePropsIsNotDelete(memberAndMessage.getStatus()) &&
                        MatterMostUtils.INSTANCE.checkMessagePropsIsNotNull(memberAndMessage.getProps()) ? SERVER_GLUCOSE_TYPE :
                        (memberAndMessage.getFileIds().size() == 0) ? SERVER_MSG_TYPE : SERVER_IMG_TYPE;
            }
        }
        return itemViewType;
    }

    /**
     * Appends rows after dropping the marker row. E.g. with 10 rows and the marker at 3, the
     * marker goes, leaving 9, then 2 new rows are inserted and notified at positions 9 and 10.
     */
    public void refreshMessage(List<MemberAndMessage> commentArrayList) {
        //判斷是否要刪除new
        removeNewMsgType();

        int size = getItemCount();
        memberAndMessageArrayList.addAll(getItemCount(), commentArrayList);
        notifyItemRangeInserted(size, commentArrayList.size());
    }

    private void removeNewMsgType() {
        // The removal is notified, the row is taken out, and the index is reset so a second call
        // does nothing.
        if (newMsgTypePosition != -1) {
            notifyItemRemoved(newMsgTypePosition);
            memberAndMessageArrayList.remove(newMsgTypePosition);
            newMsgTypePosition = -1;
        }
    }

    /**
     * Returns 0 for an empty list; otherwise the createAt of the first row.
     */
    public long getOldestCreateAt() {
        return memberAndMessageArrayList.size() > 0 ? memberAndMessageArrayList.get(0).getCreateAt() : 0;
    }

    /**
     * Returns 0 for an empty list; otherwise the createAt of the last row.
     */
    public long getNewestCreateAt() {
        return memberAndMessageArrayList.size() > 0 ? memberAndMessageArrayList.get(getItemCount() - 1).getCreateAt() : 0;
    }

    /**
     * Payload 1 sends every row through the three-argument onBindViewHolder, which rewrites the
     * elapsed-time label; an empty list is skipped.
     */
    public void refreshElapsed() {
        if (getItemCount() == 0) return;

        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    /**
     * Changes only the list and issues no adapter notification of its own. A TOP load shifts the
     * marker index by the number of prepended rows, e.g. marker 3 plus 5 older rows becomes 8; a
     * BOTTOM append leaves it, and any other type, null included, does nothing.
     */
    public void loadMoreMessage(ChatAdapter.Load type, List<MemberAndMessage> commentArrayList) {

        if (type == ChatAdapter.Load.TOP) {
            memberAndMessageArrayList.addAll(0, commentArrayList);
            if (newMsgTypePosition != -1) {
                newMsgTypePosition += commentArrayList.size();
            }
        } else if (type == ChatAdapter.Load.BOTTOM) {
            memberAndMessageArrayList.addAll(getItemCount(), commentArrayList);
        }
    }

    /**
     * Where loadMoreMessage inserts: TOP before index 0, BOTTOM after the last row.
     */
    public enum Load {
        TOP, BOTTOM
    }

    /**
     * @RightestCareUserType
     * 0 : 病患
     * 1 : 執業護理師
     * 2 : 護理師
     * 3 : 營養師
     * 4 : 衛教師
     * 5 : 醫檢師
     * 6 : 醫師
     * 7 : 行政人員
     * 9: 負責人
     */
    enum Identity {
        /**
         * ADMIN's -1 is also what getIdentity returns for an unmatched id, and the binders show no
         * title for it; PHARMACIST uses id 8.
         */
        ADMIN(-1, R.string.administrator),
        PATIENT(0, R.string.patient),
        LICENSED_PRACTICAL_NURSE(1, R.string.licensed_practical_nurse),
        REGISTERED_NURSE(2, R.string.registered_nurse),
        NUTRITIONIST(3, R.string.nutritionist),
        HEALTH_EDUCATION_TEACHER(4, R.string.health_education_teacher),
        MEDICAL_TECHNOLOGIST(5, R.string.docimaster),
        DOCTOR(6, R.string.doctor),
        ADMINISTRATIVE_ASSISTANT(7, R.string.administrative_staff),
        PHARMACIST(8, R.string.pharmacist),
        PERSON_IN_CHARGE(9, R.string.person_in_charge);

        /**
         * Numeric id matched by getIdentity.
         */
        private int id;
        /**
         * String resource id of the role label, read by the server binders as identity.name.
         */
        private int name;

        Identity(int id, int name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear search over values(); e.g. 3 gives NUTRITIONIST, while 42 matches nothing and
         * gives ADMIN.
         */
        static Identity getIdentity(int id) {
            for (Identity p : Identity.values()) {
                if (p.id == id) {
                    return p;
                }
            }

            return Identity.ADMIN;
        }
    }

    /**
     * Image rows check for null before calling it, but glucose rows call onGlucoseClick without a
     * check, so it must be set before a glucose row is tapped.
     */
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    private OnImgClickListener onImgClickListener;

    /**
     * onImgClick gets the post id and first file id of a non-sticker image row; onGlucoseClick
     * gets the key prop of a glucose row when that key is non-empty.
     */
    public interface OnImgClickListener {
        void onImgClick(String postId, String fileId);

        void onGlucoseClick(String glucoseKey);
    }

    public void setReloadGlucoseListener(ReloadGlucoseListener reloadGlucoseListener) {
        this.reloadGlucoseListener = reloadGlucoseListener;
    }

    /**
     * startReload receives the ym prop of a missing-glucose row; showFailCheckNetToast is called
     * instead when the device reports no connectivity.
     */
    public interface ReloadGlucoseListener {

        void startReload(String ym);

        void showFailCheckNetToast();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base method calls the two-argument onBindViewHolder, so every bind is a full bind
        // first, and with a payload the branch below only sets the elapsed text again.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0) return;///viewHolder notifyItemRangeChanged 的參數 payload

        // Every holder type except the marker has a textElapsed label, refreshed here from the
        // row's createAt.
        MemberAndMessage memberAndMessage = memberAndMessageArrayList.get(position);
        ElapsedTime elapsedTime = new ElapsedTime(holder.itemView.getContext());
        if (holder instanceof UserTextCommentViewHolder) {
            ((UserTextCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof UserImgCommentViewHolder) {
            ((UserImgCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof UserGlucoseCommentViewHolder) {
            ((UserGlucoseCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof UserGlucoseCommentMissGlucoseViewHolder) {
            ((UserGlucoseCommentMissGlucoseViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof ServerTextCommentViewHolder) {
            ((ServerTextCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof ServerGlucoseCommentViewHolder) {
            ((ServerGlucoseCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        } else if (holder instanceof ServerImgCommentViewHolder) {
            ((ServerImgCommentViewHolder) holder).textElapsed.setText(elapsedTime.getElapsedTimeString(memberAndMessage.getCreateAt()));
        }
    }

    /**
     * Reads mgdl or mmol by the current unit; patient_lo is checked before patient_hi, so a
     * reading flagged both shows the Lo string. The strings come from the adapter's constructor
     * context.
     */
    private String checkGlucoseValueIsHiOrLo(JsonObject messageProps) {

        String displayValue = messageProps.get(unit == Unit.MG ? "mgdl" : "mmol").getAsString();
        boolean isLo = messageProps.get("patient_lo").getAsBoolean();
        boolean isHi = messageProps.get("patient_hi").getAsBoolean();

        if (isLo) {
            displayValue = context.getString(R.string.glucose_item_lo);
        } else if (isHi) {
            displayValue = context.getString(R.string.glucose_item_HI);
        }

        return displayValue;
    }

    /**
     * Sticker download callbacks read this flag and return early while it is true.
     */
    public void setViewFinish(boolean finish) {
        isViewFinish = finish;
    }

    /**
     * Static, so it holds only views and reads no adapter state.
     */
    static class UserTextCommentViewHolder extends RecyclerView.ViewHolder {
        private TextView textContent;
        private TextView textElapsed;
        private TextView textGlucoseIsDelete;

        UserTextCommentViewHolder(View itemView) {
            super(itemView);
            textContent = itemView.findViewById(R.id.textItemUserTextCommentContent);
            textElapsed = itemView.findViewById(R.id.textItemUserTextCommentElapsed);
            textGlucoseIsDelete = itemView.findViewById(R.id.textItemUserTextCommentGlucoseIsDelete);
        }
    }

    /**
     * Inner class so its click handler can reach the adapter's list and listener; the row is
     * looked up by getAdapterPosition at click time, not at bind time.
     */
    class UserImgCommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgImage;
        private TextView textElapsed;
        private ProgressBar progressBar;

        UserImgCommentViewHolder(View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.imgItemUserImgCommentImg);
            textElapsed = itemView.findViewById(R.id.textItemUserImgCommentElapsed);
            progressBar = itemView.findViewById(R.id.progressItemUserImgCommentProgress);

            imgImage.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    onImgClickListener.onImgClick(memberAndMessageArrayList.get(getAdapterPosition()).getPostId(), memberAndMessageArrayList.get(getAdapterPosition()).getFileIds().get(0));
                }
            });
        }
    }

    /**
     * A tap sends the row's key prop to onGlucoseClick; an empty key does nothing.
     */
    class UserGlucoseCommentViewHolder extends RecyclerView.ViewHolder {
        TextView textContent;
        TextView textElapsed;
        ImageView imgPeriod;
        TextView textDateTime;
        TextView textPeriod;
        TextView textGlucose;
        TextView textUnit;

        UserGlucoseCommentViewHolder(View itemView) {
            super(itemView);
            textContent = itemView.findViewById(R.id.textItemUserTextCommentWithGlucoseContent);
            textElapsed = itemView.findViewById(R.id.textItemUserTextCommentWithGlucoseElapsed);
            imgPeriod = itemView.findViewById(R.id.imgItemUserTextCommentWithGlucosePeriod);
            textDateTime = itemView.findViewById(R.id.textItemUserTextCommentWithGlucoseDatetime);
            textPeriod = itemView.findViewById(R.id.textItemUserTextCommentWithGlucosePeriod);
            textGlucose = itemView.findViewById(R.id.textItemUserTextCommentWithGlucoseValue);
            textUnit = itemView.findViewById(R.id.textItemUserTextCommentWithGlucoseUnit);

            itemView.setOnClickListener(v -> {
                String glucoseKey = memberAndMessageArrayList.get(getAdapterPosition()).getProps().get("key").getAsString();
                if (InputHelper.isNotEmpty(glucoseKey)) {
                    onImgClickListener.onGlucoseClick(glucoseKey);
                }
            });
        }
    }

    /**
     * Holds the reload button, label and spinner that
     * onBindUserGlucoseCommentMissGlucoseViewHolder switches between the reload and loading
     * states.
     */
    static class UserGlucoseCommentMissGlucoseViewHolder extends RecyclerView.ViewHolder {
        TextView textContent;
        TextView textElapsed;
        ImageView imgReload;
        TextView textReload;
        ProgressBar progressBarReload;

        UserGlucoseCommentMissGlucoseViewHolder(View itemView) {
            super(itemView);
            textContent = itemView.findViewById(R.id.textItemUserTextCommentMissGlucoseContent);
            textElapsed = itemView.findViewById(R.id.textItemUserTextCommentMissGlucoseElapsed);
            imgReload = itemView.findViewById(R.id.imgItemUserTextCommentMissGlucoseReload);
            textReload = itemView.findViewById(R.id.textItemUserTextCommentMissGlucoseReload);
            progressBarReload = itemView.findViewById(R.id.progressBarItemUserTextCommentMissGlucoseReload);

            itemView.setOnClickListener(v -> {

            });
        }
    }

    /**
     * Header views are filled by the server binders from the sender's uid, name and identity.
     */
    static class ServerTextCommentViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView imgAvatar;
        private TextView textName;
        private TextView textTitle;
        private TextView textContent;
        private TextView textElapsed;
        private TextView textGlucoseIsDelete;

        ServerTextCommentViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgItemServerTextCommentAvatar);
            textName = itemView.findViewById(R.id.textItemServerTextCommentName);
            textTitle = itemView.findViewById(R.id.textItemServerTextCommentTitle);
            textContent = itemView.findViewById(R.id.textItemServerTextCommentContent);
            textElapsed = itemView.findViewById(R.id.textItemServerTextCommentElapsed);
            textGlucoseIsDelete = itemView.findViewById(R.id.textItemServerTextCommentGlucoseIsDelete);
        }
    }

    /**
     * Shared by sticker rows and file image rows; a tap on a sticker row is ignored, others report
     * the post id and first file id.
     */
    class ServerImgCommentViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView imgAvatar;
        private TextView textName;
        private TextView textTitle;
        private ImageView imgImage;
        private TextView textElapsed;
        private ProgressBar progressBar;

        ServerImgCommentViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgItemServerImgCommentAvatar);
            textName = itemView.findViewById(R.id.textItemServerImgCommentName);
            textTitle = itemView.findViewById(R.id.textItemServerImgCommentTitle);
            imgImage = itemView.findViewById(R.id.imgItemServerImgCommentImage);
            textElapsed = itemView.findViewById(R.id.textItemServerImgCommentElapsed);
            progressBar = itemView.findViewById(R.id.progressItemServerImgCommentProgress);

            imgImage.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    if (memberAndMessageArrayList.get(getAdapterPosition()).getMessage().contains(STICKER)) {
                        return;
                    }

                    onImgClickListener.onImgClick(memberAndMessageArrayList.get(getAdapterPosition()).getPostId(), memberAndMessageArrayList.get(getAdapterPosition()).getFileIds().get(0));
                }
            });
        }
    }

    /**
     * A tap sends the row's key prop to onGlucoseClick; an empty key does nothing.
     */
    class ServerGlucoseCommentViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView imgAvatar;
        TextView textName;
        TextView textTitle;
        TextView textContent;
        TextView textElapsed;
        ImageView imgPeriod;
        TextView textDateTime;
        TextView textPeriod;
        TextView textGlucose;
        TextView textUnit;

        ServerGlucoseCommentViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgItemServerTextCommentWithGlucoseAvatar);
            textName = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseName);
            textTitle = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseTitle);
            textContent = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseContent);
            textElapsed = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseElapsed);
            imgPeriod = itemView.findViewById(R.id.imgItemServerTextCommentWithGlucosePeriod);
            textDateTime = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseDatetime);
            textPeriod = itemView.findViewById(R.id.textItemServerTextCommentWithGlucosePeriod);
            textGlucose = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseValue);
            textUnit = itemView.findViewById(R.id.textItemServerTextCommentWithGlucoseUnit);

            itemView.setOnClickListener(v -> {
                String glucoseKey = memberAndMessageArrayList.get(getAdapterPosition()).getProps().get("key").getAsString();
                if (InputHelper.isNotEmpty(glucoseKey)) {
                    onImgClickListener.onGlucoseClick(glucoseKey);
                }
            });
        }
    }

    /**
     * Holder for the new-message marker row; it binds nothing and has no elapsed label.
     */
    static class NewCommentViewHolder extends RecyclerView.ViewHolder {
        NewCommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}

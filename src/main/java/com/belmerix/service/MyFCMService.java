/*
 * Receives Firebase Cloud Messaging pushes, turns each data payload into local work (server syncs,
 * database rows, stored settings), and then either shows a system notification or sends an in-app
 * broadcast. onMessageReceived parses the "payload" JSON, looks up a handler for its numeric type
 * in notificationMap, and runs that handler on the payload's "data" array. Handlers report back
 * through three fields that are reset for each message: message (the text to show), bundle (extras
 * for the launch intent) and needNotification (whether to alert at all). The bundle is created
 * just before the handler runs and is read afterwards by sendNotification, so handlers must only
 * be called from onMessageReceived. Many handlers do nothing unless the device is online and the
 * user is logged in.
 */
package com.belmerix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.dataSource.IFollowerDataSource;
import com.belmerix.database.dataSource.IFollowerLinkDataSource;
import com.belmerix.database.entity.Configuration;
import com.belmerix.database.entity.follower.Follower;
import com.belmerix.database.entity.follower.FollowerInviteLink;
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage;
import com.belmerix.database.entity.marketing.Marketing;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.follower.ListFollowerCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.ListSharingFollowerLinkCallback;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.MyLifecycleHandler;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.launcherScreen.LauncherScreenActivity;
import com.belmerix.utils.BroadcastMessageManager;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.ISilentLogDelegate;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MarkAndPeriod;
import com.belmerix.utils.NotificationType;
import com.belmerix.utils.SilentLogDelegate;
import com.belmerix.utils.Unit;
import com.belmerix.utils.emun.FunctionModuleType;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Per-message state lives in fields, so any asynchronous callback that reads message, bundle or
 * needNotification later sees whatever the latest push left there.
 */
@SuppressWarnings("unused")
public class MyFCMService extends FirebaseMessagingService {

    /**
     * Handler signature. Each handler receives the payload's "data" array, and most read only its
     * first element, so an empty array makes get(0) throw.
     */
    interface Executor {
        void execute(JsonArray data);
    }

    /**
     * Built while the object is constructed, but it stores only method references and lambdas. No
     * Context call such as getString happens before the service is attached to its base context.
     */
    private final Map<NotificationType, Executor> notificationMap = createMap();

    private static final String TAG = "MyFCMService";
    /**
     * Extras for the notification's launch intent. A new one is created for each parsed message
     * with broadcastType set, and the handler then fills it.
     */
    private Bundle bundle;
    /**
     * Set to true at the start of every message. It is cleared for the user's own chat posts,
     * admin or non-matching senders, silent log requests and types with no handler.
     */
    private boolean needNotification;

    /**
     * Notification text. It starts as the push's "message" field, and handlers may replace it, for
     * example with title, a newline and content.
     */
    private String message;
    /**
     * Assigned only on the disk IO thread inside uploadSilentLog, after the token check passes.
     */
    private ConfigurationService configurationService;
    private ISilentLogDelegate silentLogDelegate;
    /**
     * Set in deleteFollower before updateFollowerList runs, because the network callbacks write
     * through these fields.
     */
    private IFollowerDataSource followerDataSource;
    private IFollowerLinkDataSource followerLinkDataSource;

    /**
     * Maps each NotificationType to its handler; any type missing from this map suppresses the
     * notification in onMessageReceived.
     */
    private Map<NotificationType, Executor> createMap() {
        Map<NotificationType, Executor> map = new HashMap<>();

        map.put(NotificationType.NEW_POCT_DATA, this::newPoctData);
        map.put(NotificationType.NEW_COMMENT, this::newComment);
        map.put(NotificationType.A1C_DATA, this::a1cData);
        map.put(NotificationType.CLINIC_RELATIONSHIP, this::clinicRelationship);
        map.put(NotificationType.MATTER_MOST_CLINIC, this::matterMostClinic);
        map.put(NotificationType.MARKETING_EVENT, this::marketingEvent);
        map.put(NotificationType.THIRD_PARTY_AUTH, this::thirdPartyAuth);
        map.put(NotificationType.GLUCOSE_ARTICLE_RULE, this::glucoseArticleRuleMessage);
        map.put(NotificationType.HEALTH_DATA, this::healthData);
        map.put(NotificationType.CONTROL_CHANNEL, this::controlChannel);
        map.put(NotificationType.NEW_FOLLOWER, this::newFollower);
        map.put(NotificationType.SYSTEM_POST, this::systemPost);
        map.put(NotificationType.DELETE_ACCOUNT_POST, this::deleteAccountPost);
        map.put(NotificationType.DELETE_FOLLOWER, this::deleteFollower);
        map.put(NotificationType.SILENT_LOG, this::uploadSilentLog);
        map.put(NotificationType.DMS_ADD_RELATION, this::addRelation);

        // The four coupon, point and marketing types share receiveMarketing and differ only in the
        // config section passed in. getString runs inside each lambda, at execute time, not while
        // the map is built.
        map.put(NotificationType.BGM_COUPON, (array) -> receiveMarketing(array, getString(R.string.config_section_bgm_coupon)));
        map.put(NotificationType.BGM_COUPON_EXPIRED, (array) -> receiveMarketing(array, getString(R.string.config_section_bgm_coupon_expired)));
        map.put(NotificationType.NEW_POINT, (array) -> receiveMarketing(array, getString(R.string.config_section_new_point)));
        map.put(NotificationType.NEW_MARKETING, (array) -> receiveMarketing(array, getString(R.string.config_section_new_marketing)));
        return map;
    }

    /**
     * Reads the year-month and section from the first data element and asks the server for that
     * section's data. A missing key makes get return null, and getAsString then throws.
     */
    private void newPoctData(@NonNull JsonArray jsonElements) {
        JsonObject dataList = jsonElements.get(0).getAsJsonObject();
        String yearMonth = dataList.get("ym").getAsString();
        String section = dataList.get("section").getAsString();
        downloadSectionData(yearMonth, section);
    }

    /**
     * Runs without the network/login check at this level. The download inside downloadSectionData
     * still checks.
     */
    private void newComment(@NonNull JsonArray jsonElements) {
        JsonObject dataList = jsonElements.get(0).getAsJsonObject();
        String yearMonth = dataList.get("ym").getAsString();
        String section = dataList.get("section").getAsString();
        String staticKey = dataList.get("resultKey").getAsString();

        KeyDAO keyDAO = new KeyDAO(this);
        // The section download starts only when the comment's resultKey is not yet stored locally
        // as a static key.
        if (!keyDAO.checkStaticKeyExistByStaticKey(staticKey)) {
            downloadSectionData(yearMonth, section);
        }
        // The key is passed to the launch intent whether or not a download was started.
        bundle.putString("comment_statickey", staticKey);
    }

    /**
     * Does nothing when offline or logged out. The fourth argument, "none", is passed unchanged.
     */
    private void downloadSectionData(String yearMonth, String section) {
        if (isHaveNetworkAndLogin()) {
            Profile profile = Profile.getInstance(this);
            NetworkController.getInstance().sectionDownload(
                    profile.getUid().toString(),
                    yearMonth,
                    section,
                    "none");
        }
    }

    private void healthData(@NonNull JsonArray jsonElements) {

    }

    /**
     * The payload itself is not read. Any A1C push simply starts a health data sync.
     */
    private void a1cData(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            SyncA1cData();
        }
    }

    /**
     * Reads the last health-data sync time from configuration, or an empty string if none was ever
     * stored, and starts the sync from that point.
     */
    private void SyncA1cData() {
        ConfigurationService cs = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        final String lastFetchDate = cs.getConfig(
                getString(R.string.config_section_profile),
                getString(R.string.config_name_profile_health_data_last_sync_time), "");
        // Fixed values: remainCount is 0 and needUploadData is false, so this call never asks to
        // upload local data.
        final int remainCount = 0;
        boolean needUploadData = false;
        NetworkController.getInstance().healthDataSyncServer(
                lastFetchDate,
                remainCount,
                needUploadData);
    }

    /**
     * Any clinic relationship push re-syncs the whole relation list instead of applying the
     * payload's contents.
     */
    private void clinicRelationship(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            NetworkController.getInstance().relationListSync();
        }
    }

    /**
     * Handles a chat post from a clinic team. It refreshes the team's unread count, fetches
     * channel messages, and then decides whether to notify and with what text. team_id, channel_id
     * and user_name must be present.
     */
    private void matterMostClinic(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String teamId = dataList.get("team_id").getAsString();
            NetworkController.getInstance().getMatterMostUnreadCount(teamId);

            String channelId = dataList.get("channel_id").getAsString();
            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            // The lookup callback only fetches messages; it never changes message, bundle or
            // needNotification.
            databaseManager.queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(teamId, channelId,
                    result -> {
                        if (result != null) {
                            String serverUrl = result.getServerInfo();
                            String token = result.getToken();
                            String postId = result.getPostId();

                            // With no stored newest post id, the old-message list is fetched with
                            // a null anchor. Otherwise only messages after that post id are
                            // fetched. A null result skips fetching entirely.
                            if (TextUtils.isEmpty(postId)) {
                                NetworkController.getInstance().getMatterMostOldMessageList(serverUrl, channelId, token, null);
                            } else {
                                NetworkController.getInstance().getMatterMostNewMessageList(serverUrl, channelId, token, postId);
                            }
                        }
                    });

            String userName = dataList.get("user_name").getAsString();
            // Only senders whose user name contains "ac_" and is not exactly "admin" can notify.
            // Every other sender clears needNotification in the outer else.
            if (!userName.equals("admin") && userName.contains("ac_")) {
                // Takes the text after the first underscore as the sender uid, so "ac_1024" gives
                // "1024". It is compared with the logged-in profile uid so that users are not
                // alerted about their own posts.
                String sendUid = dataList.get("user_name").getAsString().split("_")[1];
                Profile profile = Profile.getInstance(this);
                if (sendUid.equals(String.valueOf(profile.getUid()))) {
                    Log.d(TAG, "onMessageReceived: This message was sent by myself.");
                    needNotification = false;
                } else {
                    // file_ids is required here. A non-empty value replaces the text with the team
                    // display name, a space and the picture string.
                    String files = dataList.get("file_ids").getAsString();
                    if (!files.isEmpty()) {
                        String teamDisplayName = dataList.get("team_display_name").getAsString() + " ";
                        message = teamDisplayName + getString(R.string.receive_a_picture);
                    }

                    // Checked after the picture case, so a sticker text overrides the picture
                    // message. JsonUtils reads both keys by name.
                    String text = JsonUtils.INSTANCE.getString(dataList, "text");
                    if (InputHelper.isNotEmpty(text) && text.contains("_sticker")) {
                        String teamDisplayName = JsonUtils.INSTANCE.getString(dataList, "team_display_name") + " ";
                        message = teamDisplayName + getString(R.string.you_set_a_sticker);
                    }

                    // A non-empty resultKey marks a comment on a glucose result. The text then
                    // gets a first line with the bracketed mark/period label and the reading in
                    // the user's unit. The intent carries the encoded key instead of the team and
                    // channel ids.
                    if (dataList.has("resultKey") && !TextUtils.isEmpty(dataList.get("resultKey").getAsString())) {
                        Unit unit = CountryConfig.getInstance().getUnit();
                        // periodAndMark arrives as a string and must parse as an int; otherwise
                        // NumberFormatException ends the handler.
                        int periodAndMark = Integer.parseInt(dataList.get("periodAndMark").getAsString());
                        // Unit.MG reads the "mgdl" field and any other unit reads "mmol", so the
                        // value matches the unit label formatted beside it.
                        String glucoseKey = unit == Unit.MG ? "mgdl" : "mmol";

                        String prefix = "【" + getString(MarkAndPeriod.getMarkAndPeriod(periodAndMark).getStringRes()) + "】"
                                + String.format(Locale.getDefault(), getString(R.string.glucose_comment_notification), dataList.get(glucoseKey).getAsString(), unit.toString())
                                + "\n";
                        // Prepends to whatever message holds at this point: the payload text, or
                        // the picture or sticker text set above.
                        message = prefix + message;

                        String staticKey = dataList.get("resultKey").getAsString();
                        staticKey = Md5Base64.getBase64URLSafe(staticKey);
                        bundle.putString("STATIC_KEY", staticKey);
                    } else {
                        // Without a result key, the launch intent gets the team and channel ids so
                        // the conversation can be opened.
                        bundle.putString("TEAM_ID", teamId);
                        bundle.putString("CHANNEL_ID", channelId);
                    }
                }
            } else {
                needNotification = false;
            }
        }
    }

    /**
     * Stores a marketing push as a Marketing row. It then marks the marketing section as having a
     * notice, bumps its unread counter, and broadcasts the in-app intent once the config write
     * finishes. onMessageReceived does not send a second foreground broadcast for this type.
     */
    private void marketingEvent(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String title = dataList.get("title").getAsString();
            String content = dataList.get("content").getAsString();
            String pushDate = dataList.get("time").getAsString();

            message = title + "\n" + content;

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();

            // The last two constructor arguments differ between handlers: (0,0) here, (0,1) for
            // the control channel, (1,2) for system posts and (0,3) for account deletion.
            Marketing marketing = new Marketing(title, content, pushDate, 0, 0);
            // The config query runs only inside the insert callback, so the row exists before the
            // broadcast goes out.
            databaseManager.insertMarketing(marketing, () ->
                    databaseManager.queryConfigBySection(getString(R.string.config_section_marketing), result -> {
                        // For the first notice in this section, show_notify=true and
                        // unread_count=1 are created. Later notices set show_notify back to true
                        // and add one to the stored count, so "4" becomes "5". A non-numeric
                        // stored count throws.
                        if (result.size() == 0) {
                            Configuration config1 = new Configuration(
                                    getString(R.string.config_section_marketing),
                                    getString(R.string.config_name_marketing_show_notify),
                                    String.valueOf(true));
                            Configuration config2 = new Configuration(
                                    getString(R.string.config_section_marketing),
                                    getString(R.string.config_name_marketing_unread_count),
                                    String.valueOf(1));
                            databaseManager.insertConfigurations(() -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")), config1, config2);
                        } else {
                            Configuration updateConfig1 = null;
                            Configuration updateConfig2 = null;
                            for (Configuration configuration : result) {
                                if (configuration.getName().equals(getString(R.string.config_name_marketing_show_notify))) {
                                    configuration.setValue(String.valueOf(true));
                                    updateConfig1 = configuration;
                                } else if (configuration.getName().equals(getString(R.string.config_name_marketing_unread_count))) {
                                    configuration.setValue(String.valueOf(Integer.parseInt(configuration.getValue()) + 1));
                                    updateConfig2 = configuration;
                                }
                            }
                            // Writes only when both rows were found. If either is missing, nothing
                            // is updated and no broadcast is sent.
                            if (updateConfig1 != null && updateConfig2 != null) {
                                databaseManager.updateConfigurations(
                                        () -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")),
                                        updateConfig1, updateConfig2);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Runs without the network/login check and makes no network call. It only copies five payload
     * fields into the launch intent extras, and the message text stays as the push's own.
     */
    private void thirdPartyAuth(@NonNull JsonArray jsonElements) {
        JsonObject dataList = jsonElements.get(0).getAsJsonObject();
        String authorization = JsonUtils.INSTANCE.getString(dataList, "thirdPartyAuthorization");
        String clientId = JsonUtils.INSTANCE.getString(dataList, "clientId");
        String description = JsonUtils.INSTANCE.getString(dataList, "description");
        String account = JsonUtils.INSTANCE.getString(dataList, "account");
        String isUploadData = JsonUtils.INSTANCE.getString(dataList, "isUploadData");

        bundle.putString("THIRD_PARTY_AUTH", authorization);
        bundle.putString("CLIENT_ID", clientId);
        bundle.putString("DESCRIPTION", description);
        bundle.putString("ACCOUNT", account);
        bundle.putString("IS_UPLOAD_DATA", isUploadData);
    }

    /**
     * Saves the article rule message with the server's unread count and push time, and shows its
     * content as the notification text.
     */
    private void glucoseArticleRuleMessage(@NonNull JsonArray jsonElements) {

        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String content = JsonUtils.INSTANCE.getString(dataList, "content");
            int unreadCount = JsonUtils.INSTANCE.getInt(dataList, "unreadCount");
            String pushTime = JsonUtils.INSTANCE.getString(dataList, "pushTime");

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            GlucoseArticleRuleMessage rule = new GlucoseArticleRuleMessage(content, unreadCount, pushTime);
            databaseManager.insertGlucoseArticleRuleMessage(rule);
            message = content;
        }
    }

    /**
     * Stores the post as a Marketing row but, unlike the other stored posts, updates no config
     * counters and leaves its insert callback empty. In the foreground it therefore uses the
     * normal in-app broadcast from onMessageReceived.
     */
    private void controlChannel(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String title = JsonUtils.INSTANCE.getString(dataList, "title");
            String content = JsonUtils.INSTANCE.getString(dataList, "content");
            String pushDate = JsonUtils.INSTANCE.getString(dataList, "time");

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            Marketing marketing = new Marketing(title, content, pushDate, 0, 1);
            databaseManager.insertMarketing(marketing, () -> {

            });

            message = title + "\n" + content;
        }
    }

    /**
     * Only formats the text with the follower's display name. The notification title comes from
     * generateTitle.
     */
    private void newFollower(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String name = JsonUtils.INSTANCE.getString(dataList, "display_name");
            message = getString(R.string.new_follower_notification_message, name);
        }
    }

    /**
     * Refreshes the local follower and invite-link tables from the server and names the removed
     * follower in the text.
     */
    private void deleteFollower(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String name = JsonUtils.INSTANCE.getString(dataList, "display_name");

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            // Both sources must be assigned before updateFollowerList, because its callbacks use
            // these fields.
            followerDataSource = databaseManager.provideFollowerDataSource();
            followerLinkDataSource = databaseManager.provideFollowerLinkDataSource();

            updateFollowerList();
            message = getString(R.string.delete_follower_notification_message, name);
        }
    }

    /**
     * Replaces all stored followers with the server list, then chains the link refresh on both
     * success and failure. The two lists are therefore requested one after the other.
     */
    private void updateFollowerList() {
        NetworkController.getInstance().listFollower(new ListFollowerCallback.Listener() {
            @Override
            public void onSuccess(List<Follower> followerList) {
                followerDataSource.deleteAllAndInsert(followerList);
                callFollowersLinkApi();
            }

            @Override
            public void onFail(String errMsg) {
                Logger.INSTANCE.appendLog(LoggerType.API, TAG, "FollowerList fail = " + errMsg);
                callFollowersLinkApi();
            }
        });
    }

    /**
     * Replaces the stored invite links on success. Failures are only logged, and the existing rows
     * stay.
     */
    private void callFollowersLinkApi() {
        NetworkController.getInstance().listFollowerLink(new ListSharingFollowerLinkCallback.Listener() {
            @Override
            public void onSuccess(List<FollowerInviteLink> followerInviteList) {
                followerLinkDataSource.deleteAllAndInsert(followerInviteList);
            }

            @Override
            public void onFail(String errMsg) {
                Logger.INSTANCE.appendLog(LoggerType.API, TAG, "FollowerLink fail = " + errMsg);
            }
        });
    }

    /**
     * Same flow as marketingEvent, but it uses the system post section with its own show_notify
     * and unread_count names.
     */
    private void systemPost(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = jsonElements.get(0).getAsJsonObject();
            String title = dataList.get("title").getAsString();
            String content = dataList.get("content").getAsString();
            String pushDate = dataList.get("time").getAsString();

            message = title + "\n" + content;

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();

            // Stored with the pair (1,2). The config write happens only after the insert callback,
            // as in marketingEvent.
            Marketing marketing = new Marketing(title, content, pushDate, 1, 2);
            databaseManager.insertMarketing(marketing, () ->
                    databaseManager.queryConfigBySection(getString(R.string.config_section_system_post), result -> {
                        if (result.size() == 0) {
                            Configuration config1 = new Configuration(
                                    getString(R.string.config_section_system_post),
                                    getString(R.string.config_name_system_post_show_notify),
                                    String.valueOf(true));
                            Configuration config2 = new Configuration(
                                    getString(R.string.config_section_system_post),
                                    getString(R.string.config_name_system_post_unread_count),
                                    String.valueOf(1));
                            databaseManager.insertConfigurations(() -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")), config1, config2);
                        } else {
                            Configuration updateConfig1 = null;
                            Configuration updateConfig2 = null;
                            for (Configuration configuration : result) {
                                if (configuration.getName().equals(getString(R.string.config_name_system_post_show_notify))) {
                                    configuration.setValue(String.valueOf(true));
                                    updateConfig1 = configuration;
                                } else if (configuration.getName().equals(getString(R.string.config_name_system_post_unread_count))) {
                                    configuration.setValue(String.valueOf(Integer.parseInt(configuration.getValue()) + 1));
                                    updateConfig2 = configuration;
                                }
                            }
                            if (updateConfig1 != null && updateConfig2 != null) {
                                databaseManager.updateConfigurations(
                                        () -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")),
                                        updateConfig1, updateConfig2);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Reads nothing from the payload: title and content are fixed strings and the push date is the
     * current device time. Config handling mirrors marketingEvent, in the delete account section.
     */
    private void deleteAccountPost(@NonNull JsonArray jsonElements) {
        if (isHaveNetworkAndLogin()) {
            String title = getString(R.string.account_already_delete);
            String content = getString(R.string.account_delete_by_other_device);
            String pushDate = DateFormatTools.getCurrentDateTime();

            message = title;

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();

            Marketing marketing = new Marketing(title, content, pushDate, 0, 3);
            databaseManager.insertMarketing(marketing, () ->
                    databaseManager.queryConfigBySection(getString(R.string.config_section_delete_account_post), result -> {
                        if (result.size() == 0) {
                            Configuration config1 = new Configuration(
                                    getString(R.string.config_section_delete_account_post),
                                    getString(R.string.config_name_delete_account_post_show_notify),
                                    String.valueOf(true));
                            Configuration config2 = new Configuration(
                                    getString(R.string.config_section_delete_account_post),
                                    getString(R.string.config_name_delete_account_post_unread_count),
                                    String.valueOf(1));
                            databaseManager.insertConfigurations(() -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")), config1, config2);
                        } else {
                            Configuration updateConfig1 = null;
                            Configuration updateConfig2 = null;
                            for (Configuration configuration : result) {
                                if (configuration.getName().equals(getString(R.string.config_name_delete_account_post_show_notify))) {
                                    configuration.setValue(String.valueOf(true));
                                    updateConfig1 = configuration;
                                } else if (configuration.getName().equals(getString(R.string.config_name_delete_account_post_unread_count))) {
                                    configuration.setValue(String.valueOf(Integer.parseInt(configuration.getValue()) + 1));
                                    updateConfig2 = configuration;
                                }
                            }
                            if (updateConfig1 != null && updateConfig2 != null) {
                                databaseManager.updateConfigurations(
                                        () -> sendBroadcast(new Intent("com.belmerix.gp920.receive_notification_inapp")),
                                        updateConfig1, updateConfig2);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Handles a remote request to upload logs and runs without the network/login check. The token
     * is accepted only if, after trimming, it decodes to the account name followed by today's
     * yyyyMMdd date. onMessageReceived has already cleared needNotification for this type.
     */
    private void uploadSilentLog(@NonNull JsonArray jsonElements) {
        JsonObject dataList = jsonElements.get(0).getAsJsonObject();
        String token = dataList.get("token").getAsString();
        // The last four characters are dropped before URL-safe Base64 decoding. A token shorter
        // than four characters makes substring throw.
        token = token.substring(0, token.length() - 4);
        byte[] decode = Base64.decode(token, Base64.URL_SAFE);
        String remoteKey = new String(decode, StandardCharsets.UTF_8);

        Profile profile = Profile.getInstance(this);
        String account = profile.getAccount();
        String dateTime = DateFormatTools.getCurrentDateTime();
        // Reformats the current time from yyyyMMddHHmmss to yyyyMMdd. A matching key is therefore
        // accepted only during the device's current calendar day.
        dateTime = DateFormatTools.getCustomDateFormat(dateTime, "yyyyMMddHHmmss", "yyyyMMdd");

        String accountKey = account + dateTime;
        if (remoteKey.equals(accountKey)) {
            Logger.INSTANCE.appendLog(LoggerType.API, TAG, "金鑰正確，上傳 Log");
            // Database access and file creation run on the disk IO executor, off the messaging
            // thread. The upload flag is saved before the log file is built and sent.
            AppExecutors.getInstance().diskIO().execute(() -> {
                configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
                silentLogDelegate = new SilentLogDelegate(getApplicationContext(), configurationService);
                silentLogDelegate.saveUploadSilentLogConfig(true);
                silentLogDelegate.createFileAndUploadLog(FunctionModuleType.SILENT_LOG, "");
            });
        } else {
            Logger.INSTANCE.appendLog(LoggerType.API, TAG, "金鑰不正確");
        }
    }

    /**
     * Flags the relation section for display and, separately, saves the sender's uid, type and
     * name as a JSON string under the relation auth key.
     */
    private void addRelation(@NonNull JsonArray dataArray) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = dataArray.get(0).getAsJsonObject();
            String uid = dataList.get("uid").getAsString();
            String type = dataList.get("type").getAsString();
            String name = dataList.get("name").getAsString();

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            // If the section has no rows, the flag is created as true; otherwise the existing flag
            // is set back to true. When rows exist but none is named show_notify, nothing is
            // written.
            databaseManager.queryConfigBySection(getString(R.string.config_section_dms_add_relation), result -> {
                if (result.isEmpty()) {
                    Configuration config = new Configuration(
                            getString(R.string.config_section_dms_add_relation),
                            getString(R.string.config_name_dms_add_relation_show_notify),
                            String.valueOf(true));
                    databaseManager.insertConfigurations(() -> {
                    }, config);
                } else {
                    Configuration updateConfig = null;
                    for (Configuration configuration : result) {
                        if (configuration.getName().equals(getString(R.string.config_name_dms_add_relation_show_notify))) {
                            configuration.setValue(String.valueOf(true));
                            updateConfig = configuration;
                        }
                    }
                    if (updateConfig != null) {
                        databaseManager.updateConfigurations(() -> {
                        }, updateConfig);
                    }
                }
            });

            ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("type", type);
            map.put("name", name);
            // Builds an object such as {"uid":"7","type":"a","name":"b"}. Key order follows the
            // HashMap iteration and is not fixed.
            JSONObject jsonObject = new JSONObject(map);
            configurationService.setConfig(getString(R.string.config_section_relation_auth),
                    getString(R.string.config_name_relation_auth_key),
                    jsonObject.toString());
        }
    }

    /**
     * Shared by the coupon, point and marketing types. The section argument selects which config
     * group gets the show_notify flag and the JSON copy of the payload fields. All six keys must
     * be present, because get returns null for a missing key and getAsString then throws.
     */
    private void receiveMarketing(@NonNull JsonArray dataArray, @NonNull String section) {
        if (isHaveNetworkAndLogin()) {
            JsonObject dataList = dataArray.get(0).getAsJsonObject();
            String title = dataList.get("notify-title").getAsString();
            String marketingMessage = dataList.get("notify-message").getAsString();
            String internalUrl = dataList.get("internal-url").getAsString();
            String externalUrl = dataList.get("external-url").getAsString();
            String dialogImage = dataList.get("dialog-image").getAsString();
            String activityType = dataList.get("activity-type").getAsString();
            message = title + "\n" + marketingMessage;

            IDatabaseManager databaseManager = GP920Application.getDatabaseManager();
            // Same create-or-set-true logic as addRelation, applied to the section passed in.
            databaseManager.queryConfigBySection(section, result -> {
                if (result.isEmpty()) {
                    Configuration config = new Configuration(
                            section,
                            getString(R.string.config_name_show_notify),
                            String.valueOf(true));
                    databaseManager.insertConfigurations(() -> {
                    }, config);
                } else {
                    Configuration updateConfig = null;
                    for (Configuration configuration : result) {
                        if (configuration.getName().equals(getString(R.string.config_name_show_notify))) {
                            configuration.setValue(String.valueOf(true));
                            updateConfig = configuration;
                        }
                    }
                    if (updateConfig != null) {
                        databaseManager.updateConfigurations(() -> {
                        }, updateConfig);
                    }
                }
            });

            // The payload fields are stored under JSON keys that differ from the payload's own
            // names. For example, "notify-message" becomes "message" and "internal-url" becomes
            // "internalUrl".
            ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("message", marketingMessage);
            map.put("internalUrl", internalUrl);
            map.put("externalUrl", externalUrl);
            map.put("dialogImage", dialogImage);
            map.put("activityType", activityType);
            JSONObject jsonObject = new JSONObject(map);
            configurationService.setConfig(section,
                    getString(R.string.config_name_marketing_data),
                    jsonObject.toString());
        }
    }

    /**
     * Both conditions must hold. Every handler gated on this check does nothing otherwise, which
     * leaves message as the payload text and needNotification true.
     */
    private boolean isHaveNetworkAndLogin() {
        return NetworkUtil.getConnectivityEnable(this) && AccountStatus.getInstance(this).isLogin();
    }

    /**
     * Steps run in order: reset needNotification, take the default text, parse and check the
     * payload, create the bundle, run the handler, then notify. Pushes with an empty data map or
     * no payload, and payloads whose data field is JSON null or not an array, end early with no
     * notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.INSTANCE.appendLog(LoggerType.API, TAG, "onMessageReceived");
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        needNotification = true;

        JsonParser parser = new JsonParser();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Default text that handlers may overwrite when they build their own.
            message = remoteMessage.getData().get("message");

            if (remoteMessage.getData().get("payload") == null) return;
            JsonObject dataList = parser.parse(remoteMessage.getData().get("payload")).getAsJsonObject();

            if (dataList.get("data").isJsonNull()) {
                return;
            }

            if (!dataList.get("data").isJsonArray()) {
                return;
            }

            JsonArray jsonArray = dataList.get("data").getAsJsonArray();


            Logger.INSTANCE.appendLog(LoggerType.API, TAG, "Message: " + message);
            Logger.INSTANCE.appendLog(LoggerType.API, TAG, "Payload: " + dataList.toString());

            // type is read only after the early returns, so pushes without a usable data array are
            // never dispatched.
            int type = dataList.get("type").getAsInt();

            NotificationType notificationType = NotificationType.getNotificationType(type);
            // A fresh bundle is created for each message so extras from an earlier push are not
            // reused.
            bundle = new Bundle();
            bundle.putInt("broadcastType", notificationType.getValue());
            // Silent log pushes never notify, even though their handler does not touch
            // needNotification.
            if (notificationType == NotificationType.SILENT_LOG) {
                needNotification = false;
            }
            // A type with no handler suppresses the notification. The handler runs on this thread,
            // before needNotification and message are read below.
            if (notificationMap.containsKey(notificationType)) {
                Executor executor = notificationMap.get(notificationType);
                executor.execute(jsonArray);
            } else {
                needNotification = false;
            }

            // In the foreground, the text is saved with the payload and an in-app broadcast takes
            // the place of the system notification. The three post types are left out because
            // their handlers send the same broadcast after their database writes. In the
            // background every type gets a system notification, including those three.
            if (needNotification) {
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    if (notificationType != NotificationType.MARKETING_EVENT
                            && notificationType != NotificationType.SYSTEM_POST
                            && notificationType != NotificationType.DELETE_ACCOUNT_POST) {
                        BroadcastMessageManager.getInstance().saveBroadcastMessage(message, dataList);
                        Intent intent = new Intent("com.belmerix.gp920.receive_notification_inapp");
                        sendBroadcast(intent);
                    }
                } else {
                    sendNotification(notificationType.getValue(), message);
                }
            }
        }
    }

    /**
     * Stores the new token in app-private shared preferences and marks it as not synced. apply
     * writes asynchronously.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        Log.d(TAG, "Refreshed token: " + token);

        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                .putString(getString(R.string.notification_token), token)
                .putBoolean(getString(R.string.notification_token_is_synced), false)
                .apply();
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(int type, String messageBody) {
        // A tap opens the launcher screen with the handler's extras under "broadcast". CLEAR_TOP
        // finishes any activities above an existing launcher instance.
        Intent intent = new Intent(this, LauncherScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtra("broadcast", bundle);
        }
        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras held by an earlier notification.
        // FLAG_IMMUTABLE keeps those extras fixed after creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                UUID.randomUUID().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The cast requires the launcher mipmap to load as a BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_new_launcher)).getBitmap();
        // The title depends on the type. The body text appears both in the collapsed view and as
        // expanded big text.
        String notificationTitle = generateTitle(type);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_r_for_nofity)
                        .setLargeIcon(icon)
                        .setContentTitle(notificationTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setLights(Color.argb(255, 59, 175, 218), 1000, 1000)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSubText(getString(R.string.press_for_more));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel id does not change its importance; only its name and
            // description may be updated.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.app_name));
            channel.enableLights(true);

            notificationManager.createNotificationChannel(channel);
        }

        // 每種通知類型使用不同的id，同種類的訊息會取代舊的通知
        notificationManager.notify(type, notificationBuilder.build());

        // By this point the notification is already posted. A missing power service only skips the
        // screen wake-up.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager == null) return;

        // When the screen is off, acquiring a dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on. The lock has a 10 * 60 * 1000 = 600000 ms timeout and is released immediately
        // after it is acquired.
        if (!powerManager.isInteractive()) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wl.acquire(10 * 60 * 1000L);
            wl.release();
        }
    }

    /**
     * Falls back to the app name; only the new-follower and removed-follower types get their own
     * titles. It compares the int type value that sendNotification also uses as the notification
     * id.
     */
    private String generateTitle(int type) {
        String title = getString(R.string.app_name);
        if (type == NotificationType.NEW_FOLLOWER.getValue()) {
            title = getString(R.string.new_follower_notification_title);
        } else if (type == NotificationType.DELETE_FOLLOWER.getValue()) {
            title = getString(R.string.delete_follower_notification_title);
        }
        return title;
    }
}

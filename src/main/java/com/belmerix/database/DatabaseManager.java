/*
 * Central asynchronous gateway to the app's local database. Each query, insert, update and delete
 * method wraps its DAO calls in a Runnable posted to executors.diskIO(), and when a callback is
 * given, the result is handed to it through executors.mainThread(). One shared instance holds the
 * GP920Database, a ConnectionsDAO, a KeyDAO and a ResourceService, and it builds one data-source
 * object per feature that the provide methods hand out unchanged. The larger methods combine
 * several DAOs in one background task: paging chat messages around a read position, tagging
 * glucose-linked posts by looking up the referenced record, summing unread counts, and building a
 * time-sorted list of support channels. Methods without a callback return before their work runs
 * and give no completion signal.
 */
package com.belmerix.database;

import android.content.Context;
import android.text.TextUtils;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.dataSource.IErrorRecordDataSource;
import com.belmerix.database.dataSource.IFollowerDataSource;
import com.belmerix.database.dataSource.IFollowerLinkDataSource;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.dataSource.IMatterMostChannelDataSource;
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource;
import com.belmerix.database.dataSource.INotificationConfigDataSource;
import com.belmerix.database.entity.Configuration;
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule;
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage;
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer;
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageChannel;
import com.belmerix.database.entity.glucoseMessage.GlucoseMessageTable;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.database.entity.marketing.Marketing;
import com.belmerix.database.entity.matterMost.MatterMostChannel;
import com.belmerix.database.entity.matterMost.MatterMostMember;
import com.belmerix.database.entity.matterMost.MatterMostMessage;
import com.belmerix.database.entity.matterMost.MatterMostTeam;
import com.belmerix.database.entity.matterMost.MemberAndMessage;
import com.belmerix.database.entity.matterMost.MemberAndMessageAndTeamId;
import com.belmerix.database.entity.matterMost.ServerInfoAndTokenAndNewestPostId;
import com.belmerix.database.entity.matterMost.TeamAndChannelAndMessage;
import com.belmerix.database.entity.matterMost.TeamAndMessage;
import com.belmerix.database.entity.matterMost.TeamIdAndGlucoseMessageChannel;
import com.belmerix.database.entity.matterMost.TeamIdAndServerIdAndChannelId;
import com.belmerix.database.entity.matterMost.TeamIdAndServerInfoAndChannelIdAndToken;
import com.belmerix.database.entity.rightestCare.RightestCareStickers;
import com.belmerix.database.implement.ErrorRecordDataSourceImpl;
import com.belmerix.database.implement.FollowerDataSourceImpl;
import com.belmerix.database.implement.FollowerLinkDataSourceImpl;
import com.belmerix.database.implement.GlucoseNotePhotoImpl;
import com.belmerix.database.implement.MatterMostChannelDataSourceImpl;
import com.belmerix.database.implement.NewHbA1cRecordImpl;
import com.belmerix.database.implement.NotificationConfigDataSourceImpl;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.MatterMostUtils;
import com.belmerix.utils.SupportChannel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In the public methods, DAO queries and writes run on the disk executor rather than on the
 * caller's thread. Callbacks are always posted to the main-thread executor, so callback code runs
 * there and not on the worker.
 */
public class DatabaseManager implements IDatabaseManager {
    private static final String TAG = DatabaseManager.class.getSimpleName();
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object. Without it, another thread could see a non-null reference before the
     * constructor's field writes are visible.
     */
    private static volatile DatabaseManager INSTANCE;
    /**
     * Supplies the two executors used throughout: diskIO for database work and mainThread for
     * callback delivery. The same object is also passed to every data source built in the
     * constructor.
     */
    private AppExecutors executors;
    /**
     * Supplies the DAOs for teams, channels, members, messages, configurations, marketing, health
     * data and the other tables. Connections, keys and glucose records are read through separate
     * DAOs instead.
     */
    private GP920Database database;
    /**
     * Read in queryAllUnreadCount to decide whether team unread counts are included. Also read in
     * querySupportChannelList to reload each connection by uid.
     */
    private ConnectionsDAO connectionsDAO;
    /**
     * Used only to resolve the display titles of the fixed support-channel entries: marketing,
     * article rule and control channel.
     */
    private ResourceService resourceService;
    /**
     * Maps the hashed key of a glucose-linked post to a glucose record id inside
     * filterMemberAndMessageCheckProps.
     */
    private KeyDAO keyDAO;
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;
    private INewHbA1cRecordDataSource newHbA1cRecordDataSource;
    private IFollowerLinkDataSource followerLinkDataSource;
    private IFollowerDataSource followerDataSource;
    private IErrorRecordDataSource errorRecordDataSource;
    private IMatterMostChannelDataSource matterMostChannelDataSource;
    private INotificationConfigDataSource notificationConfigDataSource;


    /**
     * Private so that instances come only from getInstance. The context is used to open the DAOs
     * and the database and is not kept as a field.
     */
    private DatabaseManager(Context context, AppExecutors executors) {
        this.executors = executors;
        connectionsDAO = ConnectionsDAO.getInstance(context);
        database = GP920Database.getInstance(context);
        // Taken from the application singleton rather than from the context argument. The
        // application object must therefore exist before the first instance is created.
        resourceService = GP920Application.getInstance().getResourceService();
        keyDAO = new KeyDAO(context);
        // Each data source wraps one DAO from the same database instance and receives the same
        // executors object as this class. The provide methods at the end return these exact
        // objects.
        glucoseNotePhotoDataSource = new GlucoseNotePhotoImpl(database.glucoseNotePhotoDao(), executors);
        newHbA1cRecordDataSource = new NewHbA1cRecordImpl(database.hbA1cRecordDAO(), executors);
        followerLinkDataSource = new FollowerLinkDataSourceImpl(database.followerInviteLinkDao(), executors);
        followerDataSource = new FollowerDataSourceImpl(database.followerDao(), executors);
        errorRecordDataSource = new ErrorRecordDataSourceImpl(database.errorRecordDao(), executors);
        matterMostChannelDataSource = new MatterMostChannelDataSourceImpl(database.matterMostChannelDao(), executors);
        notificationConfigDataSource = new NotificationConfigDataSourceImpl(database.notificationConfigDao(), executors);
    }

    /**
     * Creates the instance on the first call and returns it on every later call. The context and
     * executors passed after the first call are ignored, so the first caller fixes them for the
     * life of the process.
     */
    public static DatabaseManager getInstance(Context context, AppExecutors executors) {
        // The unlocked check lets the common already-created path skip locking.
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (DatabaseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DatabaseManager(context, executors);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void queryMatterMostTeamByTeamId(String teamId, GetMatterMostTeamCallback callback) {
        // The DAO call stays inside the Runnable so the lookup runs on the disk executor. Calling
        // it directly would run it on the caller's thread.
        Runnable queryMatterMostTeamByTeamIdRunnable = () -> {
            MatterMostTeam matterMostTeam = database.matterMostTeamDao().queryByTeamId(teamId);

            // The result is passed to the callback exactly as the DAO returned it; nothing here
            // checks for a missing team.
            executors.mainThread().execute(() -> callback.onGetMatterMostTeam(matterMostTeam));
        };
        executors.diskIO().execute(queryMatterMostTeamByTeamIdRunnable);
    }

    /**
     * Same delivery path as queryMatterMostTeamByTeamId, but the team is selected by connection
     * uid.
     */
    @Override
    public void queryMatterMostTeamByConnectionUid(int uid, GetMatterMostTeamCallback callback) {
        Runnable queryTeamByConnectionUidRunnable = () -> {
            MatterMostTeam matterMostTeam = database.matterMostTeamDao().queryByConnectionUid(uid);
            executors.mainThread().execute(() -> callback.onGetMatterMostTeam(matterMostTeam));
        };
        executors.diskIO().execute(queryTeamByConnectionUidRunnable);
    }

    /**
     * A single DAO query returns the combined team, channel and message object for the connection,
     * and the callback receives it unchanged.
     */
    @Override
    public void queryMatterMostTeamAndChannelAndMessageByConnectionUid(int uid, GetMatterMostTeamAndChannelCallback callback) {
        Runnable queryTeamAndChannelAndMessageByConnectionUidRunnable = () -> {
            TeamAndChannelAndMessage list = database.matterMostTeamDao().queryTeamAndChannelAndMessageByConnectionUid(uid);
            executors.mainThread().execute(() -> callback.onGetTeamAndChannelMessage(list));
        };
        executors.diskIO().execute(queryTeamAndChannelAndMessageByConnectionUidRunnable);
    }

    /**
     * The callback fires only after updateTeam returns, so code in onUpdated can rely on the new
     * values being written.
     */
    @Override
    public void updateMatterMostTeam(MatterMostTeam team, OnUpdateMatterMostTeamCallback callback) {
        Runnable updateRunnable = () -> {
            database.matterMostTeamDao().updateTeam(team);
            executors.mainThread().execute(callback::onUpdated);
        };
        executors.diskIO().execute(updateRunnable);
    }

    /**
     * Fire-and-forget insert that keeps locally tracked team state. If a row with the same team id
     * already exists, its unread count, last-read post id, token and token time are copied onto
     * the incoming object before the insert. A re-insert of the team therefore keeps those four
     * values instead of taking them from the caller's object.
     */
    @Override
    public void insertMatterMostTeam(MatterMostTeam team) {
        Runnable insertMMTeamRunnable = () -> {
            // query team data by teamId
            MatterMostTeam oldMatterMostTeam = database.matterMostTeamDao().queryByTeamId(team.getTeamId());
            if (oldMatterMostTeam != null) {
                // A stored row whose team id is empty is treated as no match, and the incoming
                // values are kept as they are.
                if (!TextUtils.isEmpty(oldMatterMostTeam.getTeamId())) {
                    team.setUnreadCount(oldMatterMostTeam.getUnreadCount());
                    team.setLastReadPostId(oldMatterMostTeam.getLastReadPostId());
                    team.setToken(oldMatterMostTeam.getToken());
                    team.setTokenGetDatetime(oldMatterMostTeam.getTokenGetDatetime());
                }
            }
            // Runs after the copy, so the written row carries the preserved fields. Callers get no
            // callback and cannot tell when the row is stored.
            database.matterMostTeamDao().insert(team);
        };
        executors.diskIO().execute(insertMMTeamRunnable);
    }

    /**
     * Selects the channel by connection uid and hands it to the callback on the main thread
     * unchanged.
     */
    @Override
    public void queryMatterMostChannelByConnectionId(int uid, GetMatterMostChannelCallback callback) {
        Runnable queryChannelByConnectionUidRunnable = () -> {
            MatterMostChannel mattermostChannel = database.matterMostChannelDao().queryMatterMostChannelByConnectionUid(uid);
            executors.mainThread().execute(() -> callback.onGetMatterMostChannel(mattermostChannel));
        };
        executors.diskIO().execute(queryChannelByConnectionUidRunnable);
    }

    /**
     * One DAO query keyed on both team id and channel id; the combined result is forwarded
     * unmodified.
     */
    @Override
    public void queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(String teamId, String channelId, GetServerInfoAndTokenAndNewestPostIdCallback callback) {
        Runnable queryRunnable = () -> {
            ServerInfoAndTokenAndNewestPostId serverInfoAndTokenAndNewestPostId = database.matterMostTeamDao().queryServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(teamId, channelId);
            executors.mainThread().execute(() -> callback.onGetServerInfoAndTokenAndNewestPostId(serverInfoAndTokenAndNewestPostId));
        };
        executors.diskIO().execute(queryRunnable);
    }

    /**
     * hashKey is passed straight to the DAO together with the uid; no hashing happens in this
     * method.
     */
    @Override
    public void queryTeamIdAndGlucoseMessageChannelByUidAndKey(int uid, String hashKey, GetTeamIdAndGlucoseMessageChannelCallback callback) {
        Runnable queryRunnable = () -> {
            TeamIdAndGlucoseMessageChannel teamIdAndChannel = database.matterMostTeamDao().queryTeamIdAndGlucoseMessageChannelByUidAndKey(uid, hashKey);
            executors.mainThread().execute(() -> callback.onGetTeamIdAndGlucoseMessageChannelCallback(teamIdAndChannel));
        };
        executors.diskIO().execute(queryRunnable);
    }

    /**
     * The int argument goes straight to the DAO query and the combined result is forwarded
     * unmodified.
     */
    @Override
    public void queryServerInfoAndChannelIdAndTokenByClinicId(int uid, GetTeamIdAndServerInfoAndChannelIdAndTokenCallback callback) {
        Runnable queryRunnable = () -> {
            TeamIdAndServerInfoAndChannelIdAndToken serverInfoAndChannelIdAndToken = database.matterMostTeamDao().queryServerInfoAndChannelIdAndTokenByClinicId(uid);
            executors.mainThread().execute(() -> callback.onGetTeamIdAndServerInfoAndChannelIdAndTokenCallback(serverInfoAndChannelIdAndToken));
        };
        executors.diskIO().execute(queryRunnable);
    }

    /**
     * Updates the channel on the disk executor with no callback.
     */
    @Override
    public void updateMatterMostChannel(MatterMostChannel matterMostChannel) {
        Runnable updateRunnable = () -> database.matterMostChannelDao().update(matterMostChannel);
        executors.diskIO().execute(updateRunnable);
    }

    @Override
    public void insertMatterMostChannel(MatterMostChannel matterMostChannel) {
        Runnable insertRunnable = () -> {
            // insert 時，若查到該 channelId 有資料，沿用 ishidden & deleteDateTime
            // query mmChannel
            MatterMostChannel oldMatterMostChannel = database.matterMostChannelDao().queryMatterMostChannelByChannelId(matterMostChannel.getChannelId());
            // Every other field comes from the incoming object. As with teams, a stored row whose
            // channel id is empty is ignored.
            if (oldMatterMostChannel != null) {
                if (!TextUtils.isEmpty(oldMatterMostChannel.getChannelId())) {
                    matterMostChannel.setIsHidden(oldMatterMostChannel.getIsHidden());
                    matterMostChannel.setDeleteDatetime(oldMatterMostChannel.getDeleteDatetime());
                }   
            }
            // Inserted after the carry-over so the stored hidden flag and delete time replace
            // whatever the caller set; no callback follows.
            database.matterMostChannelDao().insert(matterMostChannel);
        };
        executors.diskIO().execute(insertRunnable);
    }

    /**
     * Inserts the member as given, without reading any existing row first; no callback.
     */
    @Override
    public void insertMatterMostMember(MatterMostMember matterMostMember) {
        Runnable insertMMMemberRunnable = () -> database.matterMostMemberDao().insert(matterMostMember);
        executors.diskIO().execute(insertMMMemberRunnable);
    }

    /**
     * Builds one page of chat messages for a channel plus the markers the chat screen needs. The
     * page is centred on an anchor post when a last-read post is stored; otherwise it is the
     * latest 60 messages, and the last of those is recorded as the team's last-read post. Every
     * message is then re-tagged by filterMemberAndMessageCheckProps before the callback receives
     * the page together with the channel's oldest and newest times.
     */
    @Override
    public void queryMatterMostMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtByTeamIdAndChannelId(String teamId, String channelId, String aimPostId, GetMatterMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtCallback callback) {
        Runnable queryMemberWithMessageRunnable = () -> {
            // Starts empty, so the branches below only append. The final order is the previous
            // page then the next page, or the latest-60 page alone.
            List<MemberAndMessage> messageList = new ArrayList<>();

            // query last read post
            MemberAndMessage lastReadMessage = database.matterMostTeamDao().queryLastReadMessage(teamId);

            // query aim position post
            MemberAndMessage aimPostMessage = database.matterMostMessageDao().queryMessageByPostId(aimPostId);

            // query oldest & newest message
            MatterMostMessage oldestMsg = database.matterMostMessageDao().queryOldestMessage(channelId);
            // Oldest and newest are read for the whole channel whichever branch runs. The callback
            // therefore gets the channel's bounds, not the bounds of the loaded page.
            MatterMostMessage newestMsg = database.matterMostMessageDao().queryNewestMessage(channelId);


            // A last-read row with an empty post id counts as never read and sends control to the
            // latest-60 branch.
            if (lastReadMessage != null && !TextUtils.isEmpty(lastReadMessage.getPostId())) {
                // 先在 aim position 和 last read position 取 previous, next 訊息
                List<MemberAndMessage> previousList;
                List<MemberAndMessage> nextList;
                // 若有 aim position, 則以它為主往前後取訊息
                // 否則以 last read 往前後取訊息
                if (aimPostMessage != null && !TextUtils.isEmpty(aimPostMessage.getPostId())) {
                    // aim position in db
                    previousList = database.matterMostMessageDao().queryPreviousMemberWithMessageByChannelIdAndCreateAt(channelId, aimPostMessage.getCreateAt());
                    // Both lists are cut at the anchor's createAt. Whether the anchor itself
                    // appears in either list depends on the DAO's comparison, not on code here.
                    nextList = database.matterMostMessageDao().queryNextMemberWithMessageByChannelIdAndCreateAt(channelId, aimPostMessage.getCreateAt());
                } else {
                    // last read position in db
                    previousList = database.matterMostMessageDao().queryPreviousMemberWithMessageByChannelIdAndCreateAt(channelId, lastReadMessage.getCreateAt());
                    nextList = database.matterMostMessageDao().queryNextMemberWithMessageByChannelIdAndCreateAt(channelId, lastReadMessage.getCreateAt());
                }
                // add into lst
                messageList.addAll(previousList);
                // The two lists are appended without de-duplication or re-sorting, so the combined
                // order is whatever each DAO query returns.
                messageList.addAll(nextList);
            } else {
                // 沒有 lastReadMessage 表示沒有讀過訊息，抓60筆最新的訊息顯示即可
                List<MemberAndMessage> latest60List = database.matterMostMessageDao().queryLatest60MemberWithMessageByChannelId(channelId);
                // add into arr
                messageList.addAll(latest60List);

                // 這邊若有收到訊息，則更新最新一筆訊息到 LastReadPostId
                if (latest60List.size() > 0) {
                    // Re-reads the stored team so that only lastReadPostId changes and the other
                    // team fields are written back as stored.
                    MatterMostTeam team = database.matterMostTeamDao().queryByTeamId(teamId);
                    // messageList was empty before the addAll above, so its last element is the
                    // last element of latest60List. With 60 rows, the post id at index 59 becomes
                    // the last-read post.
                    team.setLastReadPostId(messageList.get(messageList.size() - 1).getPostId());
                    // This write happens before the callback. The lastReadMessage sent to the
                    // callback is still the value read at the start, so on this path the screen
                    // receives the earlier, empty marker and not the post just recorded.
                    database.matterMostTeamDao().updateTeam(team);
                }
            }

            // Tagging runs here on the disk executor because it performs further DAO lookups for
            // each message.
            messageList = filterMemberAndMessageCheckProps(messageList);

            // add into arr
            List<MemberAndMessage> mList = messageList;

            // mList exists because messageList is reassigned above, and a lambda may only capture
            // effectively final locals.
            executors.mainThread().execute(() -> {
                // A channel with no stored messages reports 0 for both bounds instead of null.
                long oldestMsgCreateAt = 0L;
                if (oldestMsg != null) {
                    oldestMsgCreateAt = oldestMsg.getCreateAt();
                } 
                long newestMsgCreateAt = 0L;
                if (newestMsg != null) {
                    newestMsgCreateAt = newestMsg.getCreateAt();
                } 

                // aimPostMessage is passed through even when it was not used as the anchor, for
                // example when no last-read post exists. Callers must check both markers
                // themselves.
                callback.onGetMemberAndMessageList(mList, lastReadMessage, aimPostMessage, oldestMsgCreateAt, newestMsgCreateAt);
            });
        };
        executors.diskIO().execute(queryMemberWithMessageRunnable);
    }

    /**
     * Re-tags, in place, each message whose status passes the not-deleted check and whose props
     * pass the not-null check. The "key" in the props is hashed and mapped to a glucose record id
     * through keyDAO, and that record decides the new status. Messages failing either check keep
     * their status. The same list object is returned, so callers see the changes through either
     * reference.
     */
    private List<MemberAndMessage> filterMemberAndMessageCheckProps(List<MemberAndMessage> memberAndMessageList) {
        // Glucose records come from the application's separate SQLite manager, not from
        // GP920Database.
        GlucoseRecordDAO glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();

        for (MemberAndMessage memberAndMessage : memberAndMessageList) {
            JsonObject jsonObject = memberAndMessage.getProps();
            // 檢查 MM posts status
            if (MatterMostUtils.INSTANCE.checkMessagePropsIsNotDelete(memberAndMessage.getStatus()) && MatterMostUtils.INSTANCE.checkMessagePropsIsNotNull(jsonObject)) {
                // An empty key skips the lookup and leaves the message's status unchanged.
                String key = jsonObject.get("key").getAsString();
                if (InputHelper.isNotEmpty(key)) {
                    // Static keys are stored in this URL-safe Base64 MD5 form, so the lookup uses
                    // the hash rather than the raw key.
                    String md5key = Md5Base64.getBase64URLSafe(key);
                    int recordId = keyDAO.getRecordIdByStaticKey(md5key);
                    GlucoseRecordEntity glucoseRecordEntity = glucoseRecordDAO.getGlucoseRecordEntityById(recordId);
                    // There are three outcomes. No record for the id gives GLUCOSE_EMPTY, and a
                    // record with isDelete equal to 1 gives GLUCOSE_DELETE. Anything else,
                    // including other isDelete values, gives NORMAL.
                    if (glucoseRecordEntity == null) {
                        memberAndMessage.setStatus(MatterMostUtils.GlucoseStatus.GLUCOSE_EMPTY);
                    } else if (glucoseRecordEntity.getIsDelete() == 1) {
                        memberAndMessage.setStatus(MatterMostUtils.GlucoseStatus.GLUCOSE_DELETE);
                    } else {
                        memberAndMessage.setStatus(MatterMostUtils.GlucoseStatus.NORMAL);
                    }
                }
            }
        }

        return memberAndMessageList;
    }


    /**
     * For each connection, collects its glucose messages for the given feed and keeps only the
     * connections with at least one message whose member uid and name are non-empty. The result is
     * delivered newest first, ordered by the createAt of each connection's last message.
     */
    @Override
    public void queryGlucoseMessageTableWithConnectionUid(List<ConnectionsEntity> connectionsEntities, String feed, GetMatterMostMemberAndMessageListByUidCallback callback) {
        Runnable queryGlucoseMessageTableWithConnectionUidRunnable = () -> {
            List<ConnectionsChannel> connectionsChannelList = new ArrayList<>();
            for (int i = 0; i<connectionsEntities.size(); i++) {
                int uid = connectionsEntities.get(i).getUid();
                String userName = connectionsEntities.get(i).getName();

                // Incomplete member rows are filtered out before the size check, so a connection
                // whose rows all lack a uid or name is left out entirely.
                List<MemberAndMessageAndTeamId> memberAndMessageList = queryMemberAndMessageListOnCheckSaveMember(feed, uid);

                if (memberAndMessageList.size() > 0) {
                    // The last element's createAt becomes the connection's time. This is the
                    // latest time only when the DAO returns rows in ascending createAt order;
                    // nothing here sorts them.
                    long messageLastTime = memberAndMessageList.get(memberAndMessageList.size()-1).getCreateAt();
                    connectionsChannelList.add(new ConnectionsChannel(uid, userName, memberAndMessageList, messageLastTime));
                }
            }

            // Sorting runs on the main thread after the disk work. Long.compare(second, first)
            // orders descending: last times 100, 300 and 200 come out as 300, 200, 100.
            executors.mainThread().execute(() -> {
                // connectionsChannelList 按照訊息的時間降冪排序
                Collections.sort(connectionsChannelList, (connectionsChannel1, connectionsChannel2) -> Long.compare(connectionsChannel2.getMessageLastTime(), connectionsChannel1.getMessageLastTime()));
                callback.onGetMatterMostMemberAndMessageListByUidCallback(connectionsChannelList);
            });
        };
        executors.diskIO().execute(queryGlucoseMessageTableWithConnectionUidRunnable);
    }

    /**
     * Returns a new list, empty rather than null when the DAO returns null or no rows. Only rows
     * with both a non-empty member uid and a non-empty name are copied, in DAO order.
     */
    private List<MemberAndMessageAndTeamId> queryMemberAndMessageListOnCheckSaveMember(String feed, int uid) {

        List<MemberAndMessageAndTeamId> memberAndMessageAndTeamIdList = new ArrayList<>();

        List<MemberAndMessageAndTeamId> list = database.glucoseMessageTableDao().queryGlucoseMessageTableWithConnectionUid(uid, feed);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String memberUid = list.get(i).getUid();
                String memberName = list.get(i).getName();

                // uid, name 都不為空才加入 return list
                if (InputHelper.isNotEmpty(memberUid) && InputHelper.isNotEmpty(memberName)) {
                    memberAndMessageAndTeamIdList.add(list.get(i));
                }
            }
        }

        return memberAndMessageAndTeamIdList;
    }

    /**
     * Loads messages relative to msgCreateAt through the DAO's "new" query and forwards the list
     * unchanged. Unlike the page query above, no status re-tagging is applied here or in the
     * previous and next variants.
     */
    @Override
    public void queryMatterMostNewMemberAndMessageListByChannelIdAndCreateAt(String channelId, long msgCreateAt, GetMatterMostMemberAndMessageListCallback callback) {
        Runnable queryNewMemberWithMessageRunnable = () -> {
            List<MemberAndMessage> list = database.matterMostMessageDao().queryNewMemberWithMessageByChannelIdAndCreateAt(channelId, msgCreateAt);

            executors.mainThread().execute(() -> callback.onGetMatterMostMemberAndMessageList(list));
        };
        executors.diskIO().execute(queryNewMemberWithMessageRunnable);
    }

    /**
     * Differs from the method above only in the DAO query it calls; the list goes to the same
     * callback method.
     */
    @Override
    public void queryMatterMostPreviousMemberAndMessageListByChannelIdAndCreateAt(String channelId, long msgCreateAt, GetMatterMostMemberAndMessageListCallback callback) {
        Runnable queryPreviousMemberWithMessageRunnable = () -> {
            List<MemberAndMessage> list = database.matterMostMessageDao().queryPreviousMemberWithMessageByChannelIdAndCreateAt(channelId, msgCreateAt);

            executors.mainThread().execute(() -> callback.onGetMatterMostMemberAndMessageList(list));
        };
        executors.diskIO().execute(queryPreviousMemberWithMessageRunnable);

    }

    /**
     * Next-side counterpart of the previous query, again without status re-tagging.
     */
    @Override
    public void queryMatterMostNextMemberAndMessageListByChannelIdAndCreateAt(String channelId, long msgCreateAt, GetMatterMostMemberAndMessageListCallback callback) {
        Runnable queryNextMemberWithMessageRunnable = () -> {
            List<MemberAndMessage> list = database.matterMostMessageDao().queryNextMemberWithMessageByChannelIdAndCreateAt(channelId, msgCreateAt);

            executors.mainThread().execute(() -> callback.onGetMatterMostMemberAndMessageList(list));
        };
        executors.diskIO().execute(queryNextMemberWithMessageRunnable);

    }

    /**
     * The glucose link row is optional. The message is always inserted, the link row only when it
     * is non-null, and the callback fires after both writes.
     */
    @Override
    public void insertMatterMostMessageAndGlucoseMessageTable(MatterMostMessage matterMostMessage, GlucoseMessageTable glucoseMessageTable, InsertMatterMostMessageCallback callback) {
        Runnable insertMatterMostMessageAndGlucoseMessageTableRunnable = () -> {
            database.matterMostMessageDao().insert(matterMostMessage);
            if (glucoseMessageTable != null) {
                database.glucoseMessageTableDao().insertGlucoseMessageTable(glucoseMessageTable);
            }
            executors.mainThread().execute(callback::onInsertMatterMostMessageCallback);
        };
        executors.diskIO().execute(insertMatterMostMessageAndGlucoseMessageTableRunnable);
    }

    /**
     * Batch form. The message list is passed to the DAO even when empty, while the glucose list is
     * written only when it has at least one entry.
     */
    @Override
    public void insertMatterMostMessageAndGlucoseMessageTableByList(List<MatterMostMessage> matterMostMessageList, List<GlucoseMessageTable> glucoseMessageTableList, InsertMatterMostMessageCallback callback) {
        Runnable insertRunnable = () -> {
            database.matterMostMessageDao().insert(matterMostMessageList);
            if (glucoseMessageTableList.size() > 0) {
                database.glucoseMessageTableDao().insertGlucoseMessageTable(glucoseMessageTableList);
            }
            // Runs after both batch writes, so onInsertMatterMostMessageCallback can rely on the
            // stored rows.
            executors.mainThread().execute(callback::onInsertMatterMostMessageCallback);
        };
        executors.diskIO().execute(insertRunnable);
    }

    /**
     * Resolves the member id for profileUid, converted to a String for the member lookup, and
     * reads the token from the team row. Both values are then delivered in one callback.
     */
    @Override
    public void queryMatterMostUserIdAndToken(long profileUid, String teamId, GetMatterMostUserIdAndTokenCallback callback) {
        Runnable getMatterMostUserIdAndTokenRunnable = () -> {
            String matterMostUserId = database.matterMostMemberDao().queryMatterMostMemberByUid(String.valueOf(profileUid)).getMatterMostUid();
            String token = database.matterMostTeamDao().queryByTeamId(teamId).getToken();
            executors.mainThread().execute(() -> callback.onGetMatterMostUserIdAndToken(matterMostUserId, token));
        };
        executors.diskIO().execute(getMatterMostUserIdAndTokenRunnable);
    }

    /**
     * Two-step lookup. The connection's team, server and channel ids are read first. The token is
     * then read from the team row with that team id and set onto the same object before delivery.
     */
    @Override
    public void queryMatterMostTeamAndChannel(int uid, GetMatterMostTeamAndChannelAndTokenCallback callback) {
        Runnable queryTeamIdAndServerIdAndChannelIdByConnectUidRunnable = () -> {
            TeamIdAndServerIdAndChannelId teamIdAndServerIdAndChannelId = database.matterMostTeamDao().queryTeamIdAndServerIdAndChannelIdByConnectUid(uid);
            String token = database.matterMostTeamDao().queryByTeamId(teamIdAndServerIdAndChannelId.getTeamId()).getToken();
            teamIdAndServerIdAndChannelId.setToken(token);
            executors.mainThread().execute(() -> callback.onGetMatterMostTeamAndChannelAndTokenCallback(teamIdAndServerIdAndChannelId));
        };
        executors.diskIO().execute(queryTeamIdAndServerIdAndChannelIdByConnectUidRunnable);
    }

    /**
     * Only the token string from the team row is delivered, not the team itself.
     */
    @Override
    public void queryMatterMostTeamAndToken(String teamId, GetMatterMostTeamAndTokenCallback callback) {
        Runnable queryTokenRunnable = () -> {
            String token = database.matterMostTeamDao().queryByTeamId(teamId).getToken();
            executors.mainThread().execute(() -> callback.onGetMatterMostTeamAndTokenCallback(token));
        };
        executors.diskIO().execute(queryTokenRunnable);
    }

    /**
     * Delivers only the member id found for profileUid.
     */
    @Override
    public void queryMatterMostMemberChat(String channelId, long profileUid, GetMatterMostMemberChatCallback callback) {
        Runnable queryChannelRunnable = () -> {
            String matterMostUserId = database.matterMostMemberDao().queryMatterMostMemberByUid(String.valueOf(profileUid)).getMatterMostUid();
            executors.mainThread().execute(() -> callback.onGetMatterMostMemberChatCallback(matterMostUserId));
        };
        executors.diskIO().execute(queryChannelRunnable);

    }

    /**
     * Forwards the String the DAO returns for this connection uid; the uid here is a String,
     * unlike the int uids elsewhere in this class.
     */
    @Override
    public void queryMatterMostHasChatMessage(String uid, GetMatterMostHasChatMessageCallback callback) {
        Runnable queryChannelRunnable = () -> {
            String channel = database.matterMostTeamDao().queryTeamIdAndChatMessageChannelByConnectUid(uid);
            executors.mainThread().execute(() -> callback.onGetMatterMostHasChatMessageCallback(channel));
        };
        executors.diskIO().execute(queryChannelRunnable);

    }

    /**
     * Single configuration insert with no callback; insertConfigurations is the variant that
     * reports completion.
     */
    @Override
    public void insertConfiguration(Configuration configuration) {
        Runnable insertConfigurationRunnable = () -> database.configurationDao().insert(configuration);
        executors.diskIO().execute(insertConfigurationRunnable);
    }

    /**
     * The callback comes first because the configurations are varargs, which must be the last
     * parameter. All rows go to the DAO in one call.
     */
    @Override
    public void insertConfigurations(InsertConfigurationsCallback callback, Configuration... configurations) {
        Runnable insertConfigurationsRunnable = () -> {
            database.configurationDao().insert(configurations);
            executors.mainThread().execute(callback::onInserted);
        };
        executors.diskIO().execute(insertConfigurationsRunnable);
    }

    /**
     * Delivers every configuration in the section as one list.
     */
    @Override
    public void queryConfigBySection(String section, GetConfigurationsCallback callback) {
        Runnable querySectionRunnable = () -> {
            List<Configuration> configurationList = database.configurationDao().queryBySection(section);
            executors.mainThread().execute(() -> callback.onGetConfigurations(configurationList));
        };
        executors.diskIO().execute(querySectionRunnable);
    }

    /**
     * Delivers the single configuration matching both section and name, as the DAO returns it.
     */
    @Override
    public void queryConfigBySectionAndName(String section, String name, GetConfigurationCallback callback) {
        Runnable querySectionAndNameRunnable = () -> {
            Configuration config = database.configurationDao().queryBySectionAndName(section, name);
            executors.mainThread().execute(() -> callback.onGetConfiguration(config));
        };
        executors.diskIO().execute(querySectionAndNameRunnable);
    }

    /**
     * Writes through updateValue with no callback.
     */
    @Override
    public void updateConfiguration(Configuration configuration) {
        Runnable updateSectionRunnable = () -> database.configurationDao().updateValue(configuration);
        executors.diskIO().execute(updateSectionRunnable);
    }

    /**
     * Varargs batch; onUpdated fires only after updateValue returns for all of them.
     */
    @Override
    public void updateConfigurations(UpdateConfigurationsCallback callback, Configuration... configurations) {
        Runnable updateConfigurationsRunnable = () -> {
            database.configurationDao().updateValue(configurations);
            executors.mainThread().execute(callback::onUpdated);
        };
        executors.diskIO().execute(updateConfigurationsRunnable);
    }

    /**
     * onInserted fires after the insert has returned.
     */
    @Override
    public void insertMarketing(Marketing marketing, InsertMarketingCallback callback) {
        Runnable insertMarketingRunnable = () -> {
            database.marketingDao().insert(marketing);
            executors.mainThread().execute(callback::onInserted);
        };
        executors.diskIO().execute(insertMarketingRunnable);
    }

    /**
     * Returns the newest marketing row with channel tag 0, the same tag used for the marketing
     * entry in querySupportChannelList.
     */
    @Override
    public void queryNewestMarketing(QueryMarketingCallback callback) {
        Runnable queryNewestMarketingRunnable = () -> {
            Marketing marketing = database.marketingDao().queryNewestMarketingByChannelTag(0);
            executors.mainThread().execute(() -> callback.onQueried(marketing));
        };
        executors.diskIO().execute(queryNewestMarketingRunnable);
    }

    /**
     * Unsynced rows are selected with tag 0, matching queryNewestMarketing.
     * queryMarketingWithControlChannelIsNotSync does the same for tag 1.
     */
    @Override
    public void queryMarketingIsNotSync(QueryMarketingListCallback callback) {
        Runnable queryMarketingIsNotSyncRunnable = () -> {
            List<Marketing> marketingList = database.marketingDao().queryMarketingIsNotSyncByChannelTag(0);
            executors.mainThread().execute(() -> callback.onQueried(marketingList));
        };
        executors.diskIO().execute(queryMarketingIsNotSyncRunnable);
    }

    /**
     * Same newest-row query as queryNewestMarketing but with channel tag 2.
     */
    @Override
    public void queryNewestSystemPost(QuerySystemPostCallback callback) {
        Runnable queryNewestMarketingRunnable = () -> {
            Marketing marketing = database.marketingDao().queryNewestMarketingByChannelTag(2);
            executors.mainThread().execute(() -> callback.onQueried(marketing));
        };
        executors.diskIO().execute(queryNewestMarketingRunnable);

    }

    /**
     * Same newest-row query again, with channel tag 3.
     */
    @Override
    public void queryDeleteAccountPost(QueryDeleteAccountCallback callback) {
        Runnable queryDeleteAccountRunnable = () -> {
            Marketing marketing = database.marketingDao().queryNewestMarketingByChannelTag(3);
            executors.mainThread().execute(() -> callback.onQueried(marketing));
        };
        executors.diskIO().execute(queryDeleteAccountRunnable);

    }

    @Override
    public void updateMarketing(List<Marketing> marketingList) {
        // The list is converted to an array because the DAO update takes varargs; an empty list
        // sends an empty array.
        Runnable updateMarketingRunnable = () -> database.marketingDao().updateMarketing(marketingList.toArray(new Marketing[0]));
        executors.diskIO().execute(updateMarketingRunnable);
    }

    /**
     * Sums three unread sources, each included only when its switch allows. Team unreads count
     * when connectionsDAO.showAllIsAuthorizedAndIsEnableMMService returns true, marketing unreads
     * when the country config enables marketing, and the article-rule message's unreads when
     * article rules are enabled. For example, 3 team, 2 marketing and 1 article-rule unread give
     * 6; with marketing disabled, the same data gives 4.
     */
    @Override
    public void queryAllUnreadCount(QueryAllUnreadCountCallback callback) {
        Runnable queryAllUnreadCount = () -> {
            CountryConfig countryConfig = CountryConfig.getInstance();

            boolean showAllIsAuthorizedAndIsEnableMMService = connectionsDAO.showAllIsAuthorizedAndIsEnableMMService();

            int matterMostUnreadCount = 0;

            if (showAllIsAuthorizedAndIsEnableMMService) {
                // The DAO's total is narrowed to int with a cast before it is summed.
                matterMostUnreadCount = (int) database.matterMostTeamDao().queryAllTeamUnread();
            }

            int marketingUnreadCount = 0;
            if (countryConfig.isMarketing()) {
                marketingUnreadCount = database.marketingDao().queryMarketingUnreadCount();
            }

            int glucoseArticleRuleUnreadCount = 0;
            if (countryConfig.isArticleRule()) {
                GlucoseArticleRuleMessage glucoseArticleRuleMessage = database.glucoseArticleRuleMessageDao().queryGlucoseArticleRuleMessage();
                // A missing article-rule message row counts as zero unread.
                if (glucoseArticleRuleMessage != null) {
                    glucoseArticleRuleUnreadCount = glucoseArticleRuleMessage.getUnreadCount();
                }
            }

            int totalUnreadCount = matterMostUnreadCount + marketingUnreadCount + glucoseArticleRuleUnreadCount;

            // The total is computed on the disk executor, and only the final int crosses to the
            // main thread.
            executors.mainThread().execute(() -> callback.onQueried(totalUnreadCount));
        };
        executors.diskIO().execute(queryAllUnreadCount);
    }

    /**
     * onInsert fires after the channel row is written.
     */
    @Override
    public void insertGlucoseMessageChannel(GlucoseMessageChannel glucoseMessageChannel, InsertGlucoseMessageChannelCallback callback) {
        Runnable insertGlucoseMessageChannelRunnable = () -> {
            database.glucoseMessageChannelDao().insertGlucoseMessageChannel(glucoseMessageChannel);
            executors.mainThread().execute(callback::onInsert);
        };
        executors.diskIO().execute(insertGlucoseMessageChannelRunnable);
    }

    /**
     * Looks up the channel by the connection uid and key passed in, and delivers whatever the DAO
     * returns.
     */
    @Override
    public void queryGlucoseMessageChannelByResultId(int connectionUid, String key, QueryGlucoseMessageChannelByResultIdCallback callback) {
        Runnable queryGlucoseMessageChannelByResultIdRunnable = () -> {
            GlucoseMessageChannel glucoseMessageChannel = database.glucoseMessageChannelDao().queryGlucoseMessageChannel(connectionUid, key);

            executors.mainThread().execute(() -> callback.onQueried(glucoseMessageChannel));
        };
        executors.diskIO().execute(queryGlucoseMessageChannelByResultIdRunnable);
    }

    @Override
    public void insertRightestCareStickers(RightestCareStickers rightestCareSticker) {
        Runnable insertRightestCareStickersRunnable = () -> database.rightestCareStickersDao().insertRightestCareStickers(rightestCareSticker);
        executors.diskIO().execute(insertRightestCareStickersRunnable);
    }

    /**
     * The whole list goes to the DAO in one call; no callback.
     */
    @Override
    public void insertGlucoseArticleRule(List<GlucoseArticleRule> glucoseArticleRule) {
        Runnable insertGlucoseArticleRule = () -> database.glucoseArticleRuleDao().insertGlucoseArticleRule(glucoseArticleRule);
        executors.diskIO().execute(insertGlucoseArticleRule);
    }

    /**
     * Delivers every article rule as one list.
     */
    @Override
    public void queryAllGlucoseArticleRule(QueryAllGlucoseArticleRuleCallback callback) {
        Runnable queryAllGlucoseArticleRuleRunnable = () -> {
            List<GlucoseArticleRule> glucoseArticleRuleList = database.glucoseArticleRuleDao().queryAllGlucoseArticleRule();

            executors.mainThread().execute(() -> callback.onQueried(glucoseArticleRuleList));
        };
        executors.diskIO().execute(queryAllGlucoseArticleRuleRunnable);
    }

    /**
     * Delivers the single rule the DAO query selects.
     */
    @Override
    public void queryGlucoseArticleRule(QueryGlucoseArticleRuleCallback callback) {
        Runnable queryGlucoseArticleRuleRunnable = () -> {
            GlucoseArticleRule glucoseArticleRule = database.glucoseArticleRuleDao().queryGlucoseArticleRule();

            executors.mainThread().execute(() -> callback.onQueried(glucoseArticleRule));
        };
        executors.diskIO().execute(queryGlucoseArticleRuleRunnable);
    }

    @Override
    public void insertGlucoseArticleRuleMessage(GlucoseArticleRuleMessage glucoseArticleRuleMessage) {
        Runnable insertGlucoseArticleRuleMessage = () -> database.glucoseArticleRuleMessageDao().insertGlucoseArticleRuleMessage(glucoseArticleRuleMessage);
        executors.diskIO().execute(insertGlucoseArticleRuleMessage);
    }

    /**
     * Builds the support-channel list from four optional groups: a marketing entry (tag 0), an
     * article-rule entry, one entry per connection that has a team message, and a control-channel
     * entry (tag 1). The fixed entries are added even when no data exists, with empty content, 0
     * unread and time 0. The list is then sorted newest first on the main thread.
     */
    @Override
    public void querySupportChannelList(boolean isMarketing, boolean isArticleRule, ArrayList<ConnectionsEntity> connectionsEntityArrayList, boolean isOpenControlChannel, QueryDatabaseBySupportChannelCallback callback) {
        Runnable querySupportChannelRunnable = () -> {
            List<SupportChannel> supportChannelList = new ArrayList<>();
            // query if need marketing space
            if (isMarketing) {
                // marketing
                Marketing marketing = database.marketingDao().queryNewestMarketingByChannelTag(0);
                // The unread count is queried even when no marketing row exists; content and time
                // keep their empty defaults in that case.
                int unReadCount = database.marketingDao().queryMarketingUnreadCountByChannelTag(0);
                String content = "";
                long datetime = 0L;
                if (marketing != null) {
                    // The push time string is converted to a long so every entry can be compared
                    // by the same numeric time during sorting.
                    datetime = DateFormatTools.getPushTimeToDateLong(marketing.getTime());
                    content = marketing.getContent();
                }

                // The last argument is null for every entry except team entries, which carry their
                // TeamAndMessage.
                supportChannelList.add(new SupportChannel(SupportChannel.Status.Marketing, R.mipmap.ic_new_launcher, resourceService.getString(R.string.news_event), content, unReadCount, datetime, null));

            }

            // query if need article rule space
            if (isArticleRule) {
                // article rule
                GlucoseArticleRuleMessage glucoseArticleRuleMessage = database.glucoseArticleRuleMessageDao().queryGlucoseArticleRuleMessage();
                String content = "";
                int unReadCount = 0;
                long datetime = 0L;
                // Without a message row, the article-rule entry still appears, with empty content,
                // 0 unread and time 0.
                if (glucoseArticleRuleMessage != null) {
                    content = glucoseArticleRuleMessage.getContent();
                    unReadCount = glucoseArticleRuleMessage.getUnreadCount();
                    datetime = DateFormatTools.getPushTimeToDateLong(glucoseArticleRuleMessage.getPushTime());
                }

                supportChannelList.add(new SupportChannel(SupportChannel.Status.GlucoseArticleRule, R.drawable.ic_glucose_rule, resourceService.getString(R.string.glucose_rule_channel), content, unReadCount, datetime, null));
            }

            // mattermost
            if (connectionsEntityArrayList.size() > 0) {
                // Each connection is reloaded from connectionsDAO by uid, so the uid and name
                // shown come from the stored connection rather than from the entity passed in.
                for (int i = 0; i < connectionsEntityArrayList.size(); i++) {
                    // query connection entity by uid
                    ConnectionsEntity connectionsEntity = connectionsDAO.queryConnectionByUid(connectionsEntityArrayList.get(i).getUid());
                    // uid field
                    int uid = connectionsEntity.getUid();
                    // user name field
                    String userName = connectionsEntity.getName();

                    // Connections without a team message row are skipped. Team entries get content
                    // "" and 0 unread here and use the row's createAt as their time.
                    TeamAndMessage teamAndMessage = database.matterMostTeamDao().queryNewestMessageAndUnreadCountByConnectionUid(uid);

                    if (teamAndMessage != null) {
                        // add into arr
                        supportChannelList.add(new SupportChannel(SupportChannel.Status.MatterMost, R.mipmap.ic_new_launcher, userName, "", 0, teamAndMessage.getCreateAt(), teamAndMessage));
                    }
                }
            }

            // Control Channel : 1
            if (isOpenControlChannel) {
                String content = "";
                long datetime = 0L;
                int unReadCount = 0;
                Marketing marketingWithControlChannel = database.marketingDao().queryNewestMarketingByChannelTag(1);

                // Unlike the marketing entry, the control-channel unread count is queried only
                // when a tag-1 row exists; otherwise it stays 0.
                if (marketingWithControlChannel != null) {
                    content = marketingWithControlChannel.getContent();
                    datetime = DateFormatTools.getPushTimeToDateLong(marketingWithControlChannel.getTime());
                    unReadCount = database.marketingDao().queryMarketingUnreadCountByChannelTag(1);
                }

                supportChannelList.add(new SupportChannel(SupportChannel.Status.ControlChannel, R.drawable.ic_control_channel, resourceService.getString(R.string.control_channel), content, unReadCount, datetime, null));
            }

            // Sorts ascending with a sign-based comparator and then reverses, giving newest first.
            // Collections.sort is stable and reverse flips ties, so two entries with equal time
            // end up in the opposite of insertion order. For example, marketing and control
            // channel both at time 0 are added in that order but are delivered as control channel
            // then marketing, after any entries with later times.
            executors.mainThread().execute(() -> {
                // supportChannelList 按照訊息的時間降冪排序
                if (supportChannelList.size() > 0) {
                    // 按照訊息的時間排序
                    Collections.sort(supportChannelList, (supportChannel1, supportChannel2) -> {
                        // The difference is reduced to -1, 0 or 1 instead of being converted to
                        // int, so large gaps between two long times are not truncated.
                        long gap = supportChannel1.getCreateLong() - supportChannel2.getCreateLong();
                        if (gap > 0) {
                            return 1;
                        } else if (gap<0) {
                            return -1;
                        }
                        return 0;
                    });
                    Collections.reverse(supportChannelList);
                }

                // add into arr
                callback.onQueried(supportChannelList);
            });
        };
        executors.diskIO().execute(querySupportChannelRunnable);
    }

    /**
     * Delivers the article-rule messages that the DAO's unread-count query returns.
     */
    @Override
    public void queryGlucoseArticleRuleMessageIsNotSync(QueryGlucoseArticleRuleMessageIsNotSync callback) {
        Runnable queryGlucoseArticleRuleMessageIsNotSyncRunnable = () -> {
            List<GlucoseArticleRuleMessage> glucoseArticleRuleMessageList = database.glucoseArticleRuleMessageDao().queryGlucoseArticleRuleMessageHaveUnreadCount();

            executors.mainThread().execute(() -> callback.onQueried(glucoseArticleRuleMessageList));
        };
        executors.diskIO().execute(queryGlucoseArticleRuleMessageIsNotSyncRunnable);
    }

    /**
     * List update with no callback.
     */
    @Override
    public void updateGlucoseArticleRuleMessage(List<GlucoseArticleRuleMessage> glucoseArticleRuleMessageList) {
        Runnable updateGlucoseArticleRuleMessageRunnable = () -> database.glucoseArticleRuleMessageDao().updateGlucoseArticleRule(glucoseArticleRuleMessageList);
        executors.diskIO().execute(updateGlucoseArticleRuleMessageRunnable);
    }

    /**
     * Insert with no callback.
     */
    @Override
    public void insertGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServer) {
        Runnable insertGlucoseArticleRulePushServerRunnable = () -> database.glucoseArticleRulePushServerDao().insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer);
        executors.diskIO().execute(insertGlucoseArticleRulePushServerRunnable);
    }

    /**
     * Clears the whole HbA1c table on the disk executor with no callback. The other no-argument
     * delete methods below follow the same pattern, each for its own table.
     */
    @Override
    public void deleteHbA1cRecord() {
        Runnable deleteHbA1cRecordRunnable = () -> database.hbA1cRecordDAO().nukeTable();
        executors.diskIO().execute(deleteHbA1cRecordRunnable);
    }

    @Override
    public void deleteGlucoseNotePhoto() {
        Runnable deleteGlucoseNotePhotoRunnable = () -> database.glucoseNotePhotoDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseNotePhotoRunnable);
    }

    @Override
    public void deleteGlucoseMessageTable() {
        Runnable deleteGlucoseMessageTableRunnable = () -> database.glucoseMessageTableDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseMessageTableRunnable);
    }

    @Override
    public void deleteGlucoseMessageChannel() {
        Runnable deleteGlucoseMessageChannelRunnable = () -> database.glucoseMessageChannelDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseMessageChannelRunnable);
    }

    @Override
    public void deleteErrorRecord() {
        Runnable deleteErrorRecordRunnable = () -> database.errorRecordDao().nukeTable();
        executors.diskIO().execute(deleteErrorRecordRunnable);
    }

    @Override
    public void deleteConfiguration() {
        Runnable deleteConfigurationRunnable = () -> database.configurationDao().nukeTable();
        executors.diskIO().execute(deleteConfigurationRunnable);
    }

    @Override
    public void deleteFollow() {
        Runnable deleteFollowRunnable = () -> database.followerDao().nukeTable();
        executors.diskIO().execute(deleteFollowRunnable);
    }

    @Override
    public void deleteFollowInviteLink() {
        Runnable deleteFollowInviteLinkRunnable = () -> database.followerInviteLinkDao().nukeTable();
        executors.diskIO().execute(deleteFollowInviteLinkRunnable);
    }

    @Override
    public void deleteGlucoseArticleRule() {
        Runnable deleteGlucoseArticleRuleRunnable = () -> database.glucoseArticleRuleDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseArticleRuleRunnable);
    }

    @Override
    public void deleteGlucoseArticleRuleMessage() {
        Runnable deleteGlucoseArticleRuleMessageRunnable = () -> database.glucoseArticleRuleMessageDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseArticleRuleMessageRunnable);
    }

    @Override
    public void deleteGlucoseArticleRulePushServer() {
        Runnable deleteGlucoseArticleRulePushServerRunnable = () -> database.glucoseArticleRulePushServerDao().nukeTable();
        executors.diskIO().execute(deleteGlucoseArticleRulePushServerRunnable);
    }

    @Override
    public void deleteMatterMostChannel() {
        Runnable deleteMatterMostChannelRunnable = () -> database.matterMostChannelDao().nukeTable();
        executors.diskIO().execute(deleteMatterMostChannelRunnable);
    }

    @Override
    public void deleteMatterMostMember() {
        Runnable deleteMatterMostMemberRunnable = () -> database.matterMostMemberDao().nukeTable();
        executors.diskIO().execute(deleteMatterMostMemberRunnable);
    }

    @Override
    public void deleteMatterMostMessage() {
        Runnable deleteMatterMostMessageRunnable = () -> database.matterMostMessageDao().nukeTable();
        executors.diskIO().execute(deleteMatterMostMessageRunnable);
    }

    @Override
    public void deleteMatterMostTeam() {
        Runnable deleteMatterMostTeamRunnable = () -> database.matterMostTeamDao().nukeTable();
        executors.diskIO().execute(deleteMatterMostTeamRunnable);
    }

    @Override
    public void deleteNotificationConfig() {
        Runnable deleteNotificationConfigRunnable = () -> database.notificationConfigDao().nukeTable();
        executors.diskIO().execute(deleteNotificationConfigRunnable);
    }

    /**
     * Calls the same errorRecordDao().nukeTable() as deleteErrorRecord, so either method clears
     * the same table.
     */
    @Override
    public void deleteErrorCode() {
        Runnable deleteErrorCodeRunnable = () -> database.errorRecordDao().nukeTable();
        executors.diskIO().execute(deleteErrorCodeRunnable);
    }

    /**
     * No-argument overload that clears the whole health data table. The overload taking a
     * HealthData removes one row and reports through a callback.
     */
    @Override
    public void deleteHealthData() {
        Runnable deleteHealthDataRunnable = () -> database.healthDataDao().nukeTable();
        executors.diskIO().execute(deleteHealthDataRunnable);
    }

    @Override
    public void deleteRightestCareStickers() {
        Runnable deleteRightestCareStickersRunnable = () -> database.rightestCareStickersDao().nukeTable();
        executors.diskIO().execute(deleteRightestCareStickersRunnable);
    }

    @Override
    public void deleteMarketing() {
        Runnable deleteMarketingRunnable = () -> database.marketingDao().nukeTable();
        executors.diskIO().execute(deleteMarketingRunnable);
    }

    /**
     * Update with no callback.
     */
    @Override
    public void updateGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServer) {
        Runnable updateGlucoseArticleRulePushServerRunnable = () -> database.glucoseArticleRulePushServerDao().updateGlucoseArticleRulePushServer(glucoseArticleRulePushServer);
        executors.diskIO().execute(updateGlucoseArticleRulePushServerRunnable);
    }

    /**
     * The date string goes straight to the DAO, so its format must match what that query compares
     * against.
     */
    @Override
    public void queryGlucoseArticleRulePushServerIsPushSuccessful(String today, QueryGlucoseArticleRulePushServerIsPushSuccessful callback) {
        Runnable queryGlucoseArticleRulePushServerIsPushSuccessfulRunnable = () -> {
            GlucoseArticleRulePushServer glucoseArticleRulePushServer = database.glucoseArticleRulePushServerDao().queryGlucoseArticleRulePushServerIsPushSuccessful(today);

            executors.mainThread().execute(() -> callback.onQueried(glucoseArticleRulePushServer));
        };
        executors.diskIO().execute(queryGlucoseArticleRulePushServerIsPushSuccessfulRunnable);
    }

    /**
     * Delivers every health data row as one list.
     */
    @Override
    public void queryAllHealthData(QueryAllHealthDataCallback callback) {
        Runnable queryAllHealthDataRunnable = () -> {
            List<HealthData> healthDataList = database.healthDataDao().queryAllHealthData();
            executors.mainThread().execute(() -> callback.onQueried(healthDataList));
        };
        executors.diskIO().execute(queryAllHealthDataRunnable);
    }

    /**
     * onInsert fires after the row is written.
     */
    @Override
    public void insertHealthData(HealthData healthData, InsertHealthDataCallback callback) {
        Runnable insertHealthDataRunnable = () -> {
            database.healthDataDao().insertHealthData(healthData);
            executors.mainThread().execute(callback::onInsert);
        };
        executors.diskIO().execute(insertHealthDataRunnable);
    }

    /**
     * Batch insert in one DAO call, with no callback.
     */
    @Override
    public void insertHealthDataList(List<HealthData> healthDataList) {
        Runnable insertHealthDataListRunnable = () -> database.healthDataDao().insertHealthDataList(healthDataList);
        executors.diskIO().execute(insertHealthDataListRunnable);
    }

    /**
     * onUpdate fires after the row is updated.
     */
    @Override
    public void updateHealthData(HealthData healthData, UpdateHealthDataCallback callback) {
        Runnable updateHealthDataRunnable = () -> {
            database.healthDataDao().updateHealthData(healthData);
            executors.mainThread().execute(callback::onUpdate);
        };
        executors.diskIO().execute(updateHealthDataRunnable);
    }

    /**
     * Delivers the rows the DAO's unsynced query selects.
     */
    @Override
    public void queryAllUnSyncHealthData(QueryAllUnSyncHealthDataCallback callback) {
        Runnable queryAllUnSyncHealthDataRunnable = () -> {
            List<HealthData> healthDataList = database.healthDataDao().queryAllUnSyncHealthData();
            executors.mainThread().execute(() -> callback.onQueried(healthDataList));
        };
        executors.diskIO().execute(queryAllUnSyncHealthDataRunnable);
    }

    /**
     * The minute string is matched by the DAO, and the single result is forwarded as returned.
     */
    @Override
    public void queryHealthDataByCreateTimeForMinute(String createTimeForMinute, QueryHealthDataByCreateTimeForMinuteCallback callback) {
        Runnable queryHealthDataByCreateTimeForMinuteRunnable = () -> {
            HealthData healthData = database.healthDataDao().queryHealthDataByCreateTimeForMinute(createTimeForMinute);
            executors.mainThread().execute(() -> callback.onQueried(healthData));
        };
        executors.diskIO().execute(queryHealthDataByCreateTimeForMinuteRunnable);
    }

    /**
     * Deletes the given row and then calls onDelete.
     */
    @Override
    public void deleteHealthData(HealthData healthData, DeleteHealthDataCallback callback) {
        Runnable deleteHealthDataRunnable = () -> {
            database.healthDataDao().deleteHealthData(healthData);
            executors.mainThread().execute(callback::onDelete);
        };
        executors.diskIO().execute(deleteHealthDataRunnable);
    }

    /**
     * Deletes the row with healthDataId if one exists, then always calls onSuccessful. Success is
     * reported even when no row matched.
     */
    @Override
    public void deleteHealthDataByHealthDataId(int healthDataId, HealthData healthData, DeleteHealthDataAndInsertNewCallback callback) {
        Runnable deleteHealthDataAndInsertNewRunnable = () -> {
            HealthData tempHealthData = database.healthDataDao().queryHealthDataByHealthDataId(healthDataId);
            // A missing row is not treated as an error; the method simply skips the delete.
            if (tempHealthData != null) {
                // delete old one
                database.healthDataDao().deleteHealthData(tempHealthData);
            }
            executors.mainThread().execute(callback::onSuccessful);
        };
        executors.diskIO().execute(deleteHealthDataAndInsertNewRunnable);
    }

    /**
     * Unsynced rows with tag 1, the same tag as the control-channel entry in
     * querySupportChannelList.
     */
    @Override
    public void queryMarketingWithControlChannelIsNotSync(QueryMarketingWithControlChannelIsNotSyncCallback callback) {
        Runnable queryMarketingIsNotSyncRunnable = () -> {
            List<Marketing> marketingList = database.marketingDao().queryMarketingIsNotSyncByChannelTag(1);
            executors.mainThread().execute(() -> callback.onQueried(marketingList));
        };
        executors.diskIO().execute(queryMarketingIsNotSyncRunnable);
    }

    /**
     * Returns the object built in the constructor. Each provide method hands the same shared
     * instance to every caller.
     */
    @Override
    public IGlucoseNotePhotoDataSource provideGlucoseNotePhotoDataSource() {
        return glucoseNotePhotoDataSource;
    }

    @Override
    public INewHbA1cRecordDataSource provideNewHbA1cRecordDataSource() {
        return newHbA1cRecordDataSource;
    }

    @Override
    public IFollowerLinkDataSource provideFollowerLinkDataSource() {
        return followerLinkDataSource;
    }

    @Override
    public IFollowerDataSource provideFollowerDataSource() {
        return followerDataSource;
    }

    @Override
    public IErrorRecordDataSource provideErrorRecordDataSource() {
        return errorRecordDataSource;
    }

    @Override
    public IMatterMostChannelDataSource provideMatterMostChannelDataSource() {
        return matterMostChannelDataSource;
    }

    @Override
    public INotificationConfigDataSource provideNotificationConfigDataSource() {
        return notificationConfigDataSource;
    }
}

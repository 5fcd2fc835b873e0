/*
 * Declares the storage contract that the rest of the app uses to read and write its local records:
 * configuration, marketing posts, glucose article rules, health data, chat teams, channels,
 * members and messages, and several smaller tables. Seven provider methods hand out separate data
 * source objects for some tables. Every other member returns void, so query results come back only
 * through the one-method callback interfaces declared here, which the caller passes in and then
 * continues its work inside. Some writes take a completion callback and others take none. The
 * argument-free delete methods take no filter, so the implementation alone decides which rows go.
 */
package com.belmerix.database;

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
import com.belmerix.database.entity.matterMost.ServerInfoAndTokenAndNewestPostId;
import com.belmerix.database.entity.matterMost.TeamAndChannelAndMessage;
import com.belmerix.database.entity.matterMost.TeamIdAndGlucoseMessageChannel;
import com.belmerix.database.entity.matterMost.TeamIdAndServerIdAndChannelId;
import com.belmerix.database.entity.matterMost.TeamIdAndServerInfoAndChannelIdAndToken;
import com.belmerix.database.entity.rightestCare.RightestCareStickers;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.SupportChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member below is abstract with no default body, so adding a method here means adding it to
 * each implementing class.
 */
public interface IDatabaseManager {

    /**
     * Each provider returns a data source interface with its own API. A chat channel data source
     * exists alongside insertMatterMostChannel and updateMatterMostChannel below, so channel rows
     * can be reached by both routes.
     */
    IFollowerDataSource provideFollowerDataSource();
    IErrorRecordDataSource provideErrorRecordDataSource();
    IFollowerLinkDataSource provideFollowerLinkDataSource();
    IMatterMostChannelDataSource provideMatterMostChannelDataSource();
    IGlucoseNotePhotoDataSource provideGlucoseNotePhotoDataSource();
    INotificationConfigDataSource provideNotificationConfigDataSource();
    INewHbA1cRecordDataSource provideNewHbA1cRecordDataSource();

    /**
     * Carries no result, so the caller of insertConfigurations learns that the call completed but
     * not how many records were written.
     */
    interface InsertConfigurationsCallback {
        void onInserted();
    }

    interface UpdateConfigurationsCallback {
        void onUpdated();
    }

    /**
     * The list form pairs with queryConfigBySection. The single-record form below pairs with
     * queryConfigBySectionAndName.
     */
    interface GetConfigurationsCallback {
        void onGetConfigurations(List<Configuration> Configurations);
    }

    interface GetConfigurationCallback {
        void onGetConfiguration(Configuration Configuration);
    }

    interface InsertMarketingCallback {
        void onInserted();
    }

    /**
     * The callbacks for the newest marketing post, the newest system post and the delete-account
     * post each deliver one Marketing. They are separate types, so a callback written for one
     * query cannot be passed to another.
     */
    interface QueryMarketingCallback {
        void onQueried(Marketing marketing);
    }

    interface QueryMarketingListCallback {
        void onQueried(List<Marketing> marketings);
    }

    interface QuerySystemPostCallback {
        void onQueried(Marketing marketing);
    }

    interface QueryDeleteAccountCallback {
        void onQueried(Marketing marketing);
    }

    /**
     * The unread count arrives as a primitive int, so the callback never receives null. What zero
     * means is left to the implementation.
     */
    interface QueryAllUnreadCountCallback {
        void onQueried(int unreadCount);
    }

    interface QueryGlucoseMessageChannelByResultIdCallback {
        void onQueried(GlucoseMessageChannel glucoseMessageChannel);
    }

    interface InsertGlucoseMessageChannelCallback {
        void onInsert();
    }

    interface QueryAllGlucoseArticleRuleCallback {
        void onQueried(List<GlucoseArticleRule> glucoseArticleRules);
    }

    interface QueryGlucoseArticleRuleCallback {
        void onQueried(GlucoseArticleRule glucoseArticleRules);
    }

    interface QueryDatabaseBySupportChannelCallback {
        void onQueried(List<SupportChannel> supportChannels);
    }

    /**
     * Despite lacking the Callback suffix, this type and the next are the callback parameters of
     * queryGlucoseArticleRuleMessageIsNotSync and
     * queryGlucoseArticleRulePushServerIsPushSuccessful.
     */
    interface QueryGlucoseArticleRuleMessageIsNotSync {
        void onQueried(List<GlucoseArticleRuleMessage> glucoseArticleRuleMessages);
    }

    interface QueryGlucoseArticleRulePushServerIsPushSuccessful {
        void onQueried(GlucoseArticleRulePushServer glucoseArticleRulePushServer);
    }

    interface QueryHealthDataByCreateTimeForMinuteCallback {
        void onQueried(HealthData healthData);
    }

    interface InsertHealthDataCallback {
        void onInsert();
    }

    interface UpdateHealthDataCallback {
        void onUpdate();
    }

    interface QueryAllUnSyncHealthDataCallback {
        void onQueried(List<HealthData> healthDataList);
    }

    interface QueryAllHealthDataCallback {
        void onQueried(List<HealthData> healthDataList);
    }

    /**
     * Used by deleteHealthDataByHealthDataId, which takes both an id and a HealthData. One
     * completion signal covers the whole call.
     */
    interface DeleteHealthDataAndInsertNewCallback {
        void onSuccessful();
    }

    interface DeleteHealthDataCallback {
        void onDelete();
    }

    interface QueryMarketingWithControlChannelIsNotSyncCallback {
        void onQueried(List<Marketing> marketing);
    }

    interface GetMatterMostMemberCallback {
        void onGetMatterMostMember(List<MatterMostMember> matterMostMember);
    }

    interface GetMatterMostTeamCallback {
        void onGetMatterMostTeam(MatterMostTeam matterMostTeam);
    }

    /**
     * The has-chat-message answer is delivered as a String rather than a boolean, so callers
     * compare text.
     */
    interface GetMatterMostHasChatMessageCallback {
        void onGetMatterMostHasChatMessageCallback(String hasChatMessage);
    }


    interface GetMatterMostMemberChatCallback {
        void onGetMatterMostMemberChatCallback(String userId);
    }

    /**
     * Completion-only callback for updateMatterMostTeam. That method's parameter is named like a
     * member callback but has this type.
     */
    interface OnUpdateMatterMostTeamCallback {
        void onUpdated();
    }

    interface InsertMatterMostMessageCallback {
        void onInsertMatterMostMessageCallback();
    }

    interface GetMatterMostTeamAndChannelCallback {
        void onGetTeamAndChannelMessage(TeamAndChannelAndMessage teamAndChannelAndMessage);
    }

    interface GetMatterMostChannelCallback {
        void onGetMatterMostChannel(MatterMostChannel matterMostChannel);
    }

    interface GetServerInfoAndTokenAndNewestPostIdCallback {
        void onGetServerInfoAndTokenAndNewestPostId(ServerInfoAndTokenAndNewestPostId serverInfoAndTokenAndNewestPostId);
    }

    interface GetTeamIdAndGlucoseMessageChannelCallback {
        void onGetTeamIdAndGlucoseMessageChannelCallback(TeamIdAndGlucoseMessageChannel teamIdAndGlucoseMessageChannel);

    }

    interface GetTeamIdAndServerInfoAndChannelIdAndTokenCallback {
        void onGetTeamIdAndServerInfoAndChannelIdAndTokenCallback(TeamIdAndServerInfoAndChannelIdAndToken teamIdAndServerInfoAndChannelIdAndToken);

    }

    interface GetMatterMostMemberAndMessageListCallback {
        void onGetMatterMostMemberAndMessageList(List<MemberAndMessage> memberAndMessages);
    }

    /**
     * Delivers five values at once for the channel view query: the member-and-message list, the
     * last read entry, an end entry, and the oldest and newest createAt values as longs.
     */
    interface GetMatterMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtCallback {
        void onGetMemberAndMessageList(List<MemberAndMessage> memberAndMessages, MemberAndMessage lastReadMessage,MemberAndMessage endMemberAndMessage, long oldestMsgCreateAtCallback, long newestMsgCreateAtCallback);
    }

    /**
     * Hands back the user id and token together, for queryMatterMostUserIdAndToken.
     */
    interface GetMatterMostUserIdAndTokenCallback {
        void onGetMatterMostUserIdAndToken(String userId, String token);
    }

    interface GetMatterMostTeamAndTokenCallback {
        void onGetMatterMostTeamAndTokenCallback(String token);
    }

    /**
     * Whatever its name says, this callback delivers a TeamIdAndServerIdAndChannelId object, which
     * is the value queryMatterMostTeamAndChannel passes on.
     */
    interface GetMatterMostTeamAndChannelAndTokenCallback {
        void onGetMatterMostTeamAndChannelAndTokenCallback(TeamIdAndServerIdAndChannelId teamAndChannelAndToken);
    }

    /**
     * Delivers ConnectionsChannel entries, not raw message rows. It is used by
     * queryGlucoseMessageTableWithConnectionUid.
     */
    interface GetMatterMostMemberAndMessageListByUidCallback {
        void onGetMatterMostMemberAndMessageListByUidCallback(List<ConnectionsChannel> connectionsChannelList);
    }

    /**
     * Both health data queries deliver a List of HealthData but use distinct callback types. The
     * second is meant to return only records not yet synced.
     */
    void queryAllHealthData(QueryAllHealthDataCallback callback);

    void queryAllUnSyncHealthData(QueryAllUnSyncHealthDataCallback callback);

    void queryAllUnreadCount(QueryAllUnreadCountCallback callback);

    void queryNewestSystemPost(QuerySystemPostCallback callback);

    /**
     * Varargs lets the caller pass zero, one or many configurations, or an array. The
     * single-record insert and update below take no callback at all.
     */
    void insertConfigurations(InsertConfigurationsCallback callback, Configuration... Configurations);

    void insertConfiguration(Configuration Configuration);

    void updateConfiguration(Configuration Configuration);

    void updateConfigurations(UpdateConfigurationsCallback callback, Configuration... Configurations);

    void queryNewestMarketing(QueryMarketingCallback callback);

    void queryMarketingIsNotSync(QueryMarketingListCallback callback);

    void queryDeleteAccountPost(QueryDeleteAccountCallback callback);

    void queryMarketingWithControlChannelIsNotSync(QueryMarketingWithControlChannelIsNotSyncCallback callback);

    /**
     * The lookup is keyed by both an int result id and a uid string, and yields one
     * GlucoseMessageChannel.
     */
    void queryGlucoseMessageChannelByResultId(int resultId, String uid, QueryGlucoseMessageChannelByResultIdCallback callback);

    void queryGlucoseArticleRule(QueryGlucoseArticleRuleCallback callback);

    void updateGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServer);

    void queryGlucoseArticleRuleMessageIsNotSync(QueryGlucoseArticleRuleMessageIsNotSync callback);

    /**
     * The push-success filter is passed as a String, not a boolean, and the result is a single
     * push server record.
     */
    void queryGlucoseArticleRulePushServerIsPushSuccessful(String isPushSuccessful, QueryGlucoseArticleRulePushServerIsPushSuccessful callback);

    void updateGlucoseArticleRuleMessage(List<GlucoseArticleRuleMessage> glucoseArticleRuleMessages);

    void updateMarketing(List<Marketing> marketings);

    void insertHealthData(HealthData healthData, InsertHealthDataCallback callback);

    /**
     * recorded_at is the only lookup key, and the result is one HealthData rather than a list.
     */
    void queryHealthDataByCreateTimeForMinute(String recorded_at, QueryHealthDataByCreateTimeForMinuteCallback callback);

    void updateHealthData(HealthData healthData, UpdateHealthDataCallback callback);

    void queryMatterMostHasChatMessage(String mattermostUserId, GetMatterMostHasChatMessageCallback callback);

    /**
     * Takes a channel id and a createAt cutoff, and answers with a user id String through its
     * callback.
     */
    void queryMatterMostMemberChat(String mattermostChannelId, long lastCreateAt, GetMatterMostMemberChatCallback callback);

    void updateMatterMostTeam(MatterMostTeam matterMostTeam, OnUpdateMatterMostTeamCallback getMatterMostMemberCallback);

    void queryMatterMostTeamByTeamId(String mattermostTeamId, GetMatterMostTeamCallback callback);

    void updateMatterMostChannel(MatterMostChannel matterMostChannel);

    /**
     * Message rows and glucose message table rows go in as two independent lists. Nothing in the
     * signature ties element i of one to element i of the other. A single callback signals the end
     * of the whole batch.
     */
    void insertMatterMostMessageAndGlucoseMessageTableByList(List<MatterMostMessage> matterMostMessage, List<GlucoseMessageTable> glucoseMessageTables, InsertMatterMostMessageCallback insertMatterMostMessageCallback);

    /**
     * Single-record counterpart of the list method above, sharing the same callback type.
     */
    void insertMatterMostMessageAndGlucoseMessageTable(MatterMostMessage matterMostMessage, GlucoseMessageTable glucoseMessageTable, InsertMatterMostMessageCallback insertMatterMostMessageCallback);

    /**
     * This method and the previous and next variants further down share one callback type. They
     * differ only in which createAt boundary they page from within the channel.
     */
    void queryMatterMostNewMemberAndMessageListByChannelIdAndCreateAt(String channelId, long lastCreateAt, GetMatterMostMemberAndMessageListCallback getMatterMostMemberCallback);

    /**
     * The int clinicId keys these lookups. The same value is taken as a String by
     * queryMatterMostTeamAndToken and as a long by queryMatterMostUserIdAndToken, so callers
     * convert to match each signature.
     */
    void queryMatterMostTeamAndChannelAndMessageByConnectionUid(int clinicId, GetMatterMostTeamAndChannelCallback getMatterMostTeamAndChannelCallback);

    void queryMatterMostChannelByConnectionId(int clinicId, GetMatterMostChannelCallback getMatterMostTeamAndChannelCallback);

    void queryServerInfoAndChannelIdAndTokenByClinicId(int clinicId, GetTeamIdAndServerInfoAndChannelIdAndTokenCallback getTeamIdAndServerInfoAndChannelIdAndTokenCallback);

    void queryTeamIdAndGlucoseMessageChannelByUidAndKey(int clinicId, String glucosePairingId, GetTeamIdAndGlucoseMessageChannelCallback getTeamIdAndGlucoseMessageChannelCallback);

    /**
     * Needs the team id, channel id and the current user id. The user id presumably lets the
     * implementation pick out the last read entry delivered in the five-value callback.
     */
    void queryMatterMostMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtByTeamIdAndChannelId(String teamId, String channelId, String userId, GetMatterMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtCallback getMatterMostMemberCallback );

    void queryMatterMostServerInfoAndTokenAndNewestPostIdByTeamIdAndChannelId(String teamId, String channelId, GetServerInfoAndTokenAndNewestPostIdCallback getServerInfoAndTokenAndNewestPostIdCallback);

    /**
     * Here clinicId is a String, unlike the int lookups around it.
     */
    void queryMatterMostTeamAndToken(String clinicId, GetMatterMostTeamAndTokenCallback getMatterMostTeamAndTokenCallback);

    void queryMatterMostTeamAndChannel(int clinicId, GetMatterMostTeamAndChannelAndTokenCallback getMatterMostTeamAndChannelAndTokenCallback);

    void queryMatterMostTeamByConnectionUid(int clinicId, GetMatterMostTeamCallback getMatterMostTeamCallback);

    void queryMatterMostPreviousMemberAndMessageListByChannelIdAndCreateAt(String channelId,long firstCreateAt, GetMatterMostMemberAndMessageListCallback getMatterMostMemberAndMessageListCallback);

    void queryMatterMostNextMemberAndMessageListByChannelIdAndCreateAt(String channelId, long firstCreateAt, GetMatterMostMemberAndMessageListCallback getMatterMostMemberAndMessageListCallback);

    /**
     * Here clinicId is a long, paired with a uniqueId string.
     */
    void queryMatterMostUserIdAndToken(long clinicId, String uniqueId, GetMatterMostUserIdAndTokenCallback getMatterMostUserCallback);

    void queryConfigBySection(String section, GetConfigurationsCallback callback);

    void queryConfigBySectionAndName(String section, String name, GetConfigurationCallback callback);

    void queryAllGlucoseArticleRule(QueryAllGlucoseArticleRuleCallback callback);

    /**
     * Takes the caller's list of connection entities plus a uid, and answers with one
     * ConnectionsChannel list.
     */
    void queryGlucoseMessageTableWithConnectionUid(List<ConnectionsEntity> connectionsEntityList, String uid, GetMatterMostMemberAndMessageListByUidCallback callback);

    /**
     * The three boolean flags steer how the support list is built. The list parameter is the
     * concrete ArrayList type, so a plain List cannot be passed without copying.
     */
    void querySupportChannelList(boolean isRefresh, boolean isLoadMoreComplete, ArrayList<ConnectionsEntity> supportChannelList, boolean isSupportHeader, QueryDatabaseBySupportChannelCallback callback);

    /**
     * Insert with a completion callback. The rule, rule message, push server, member, channel and
     * team inserts that follow give the caller no completion signal.
     */
    void insertGlucoseMessageChannel(GlucoseMessageChannel glucoseMessageChannel, InsertGlucoseMessageChannelCallback callback);

    void insertGlucoseArticleRulePushServer(GlucoseArticleRulePushServer glucoseArticleRulePushServers);

    void insertGlucoseArticleRuleMessage(GlucoseArticleRuleMessage glucoseArticleRuleMessages);

    /**
     * Takes a whole list of rules in one call, while the rule message and push server inserts
     * above take one record each.
     */
    void insertGlucoseArticleRule(List<GlucoseArticleRule> glucoseArticleRule);

    void insertMarketing(Marketing marketing, InsertMarketingCallback callback);

    void insertMatterMostMember(MatterMostMember matterMostMember);

    void insertMatterMostChannel(MatterMostChannel matterMostChannel);

    void insertMatterMostTeam(MatterMostTeam matterMostTeam);

    void insertHealthDataList(List<HealthData> healthDataList);

    /**
     * This argument-free overload has no callback. The overload further down takes a HealthData
     * and reports completion through DeleteHealthDataCallback.
     */
    void deleteHealthData();

    /**
     * Takes both an id and a HealthData. It pairs with DeleteHealthDataAndInsertNewCallback, whose
     * name ties the delete to an insert of the given record.
     */
    void deleteHealthDataByHealthDataId(int id, HealthData healthData, DeleteHealthDataAndInsertNewCallback callback);

    void deleteHealthData(HealthData healthData, DeleteHealthDataCallback callback);

    /**
     * None of the deletes from here on takes a filter or a callback, so a caller cannot tell from
     * this interface when the removal has finished.
     */
    void deleteConfiguration();

    void deleteMarketing();

    void deleteGlucoseArticleRule();

    void deleteGlucoseArticleRuleMessage();

    void deleteGlucoseArticleRulePushServer();

    void deleteFollow();

    void deleteErrorRecord();

    void deleteFollowInviteLink();

    void deleteRightestCareStickers();

    /**
     * The only insert among the delete methods. It takes one sticker record and gives no
     * completion signal.
     */
    void insertRightestCareStickers(RightestCareStickers rightestCareStickers);

    void deleteMatterMostMember();

    void deleteMatterMostChannel();

    void deleteMatterMostTeam();

    void deleteMatterMostMessage();

    void deleteGlucoseMessageChannel();

    void deleteGlucoseMessageTable();

    void deleteGlucoseNotePhoto();

    void deleteErrorCode();

    void deleteHbA1cRecord();

    /**
     * Last of the argument-free deletes. It sits next to provideNotificationConfigDataSource
     * above, so notification settings can also be reached through that data source.
     */
    void deleteNotificationConfig();
}

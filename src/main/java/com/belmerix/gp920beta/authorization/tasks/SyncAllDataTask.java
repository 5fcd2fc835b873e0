/*
 * A background thread that runs a fixed sequence of sync calls for the signed-in user when
 * started. It first syncs the relation list, note options, account check and reminder list. It
 * then makes the point, article rule, health data, follower, notification config and point/coupon
 * calls, each gated by country config or build flags. The constructor reads the redeem event
 * checksum from stored configuration and caches the singletons and data sources that run uses.
 * Follower results replace the local follower and invite-link tables, and every follower callback,
 * success or failure, sends a finish broadcast naming its API.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;
import android.content.Intent;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IFollowerDataSource;
import com.belmerix.database.dataSource.IFollowerLinkDataSource;
import com.belmerix.database.entity.follower.Follower;
import com.belmerix.database.entity.follower.FollowerInviteLink;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.authorization.SyncNoteInfo;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.PointCouponCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.ListFollowerCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.ListSharingFollowerLinkCallback;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.CountryConfig;

import java.util.List;

public class SyncAllDataTask extends Thread {
    private static final String TAG = "SyncAllDataTask";
    private NetworkController networkController;
    private Context context;
    /**
     * Read once in the constructor, so run sends the value that was stored when this task was
     * built.
     */
    private String redeemEventChecksum;
    private Profile profile;
    private boolean isLoginOrRegister;
    /**
     * Passed to SyncAccount inside run, so setFirstLogin only has an effect if it is called before
     * start().
     */
    private boolean firstLogin = false;
    private PointTransDAO pointTransDAO;
    private CountryConfig countryConfig;
    private IFollowerDataSource followerDataSource;
    private IFollowerLinkDataSource followerLinkDataSource;

    public SyncAllDataTask(Context context, boolean isLoginOrRegister) {
        this.context = context;
        // Looks up the checksum under the point-redeem config section; the third string resource
        // is passed as the default value.
        redeemEventChecksum = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(context.getString(R.string.config_section_point_redeem),
                context.getString(R.string.config_name_redeem_event_checksum), context.getString(R.string.redeem_event_checksum_default));
        profile = Profile.getInstance(context);
        this.isLoginOrRegister = isLoginOrRegister;
        networkController = NetworkController.getInstance();
        pointTransDAO = GP920Application.getSqLiteDatabaseManager().providePointTransDAO();
        countryConfig = CountryConfig.getInstance();
        followerDataSource = GP920Application.getDatabaseManager().provideFollowerDataSource();
        followerLinkDataSource = GP920Application.getDatabaseManager().provideFollowerLinkDataSource();
    }

    @Override
    public void run() {
        // The thread was built without a Runnable, so Thread.run here does nothing and the work
        // below is all of run.
        super.run();
        // Call a relation list sync
        networkController.relationListSync();

        //getNoteOptions
        SyncNoteInfo syncNoteInfo = new SyncNoteInfo(context);
        syncNoteInfo.syncNoteOptionList();
        // check user account
        SyncAccount syncAccount = new SyncAccount(context);
        // Must be set before checkAccount so the account check sees the first-login flag.
        syncAccount.setFirstLogin(firstLogin);
        syncAccount.checkAccount();

        // Call a reminder list sync
        networkController.syncList(profile.getUid().toString(), isLoginOrRegister, null, false, null);
        pointTransDAO.deleteRowIdisEmptyData();

        //Get Points if isPointEnable
        if (countryConfig.isPoint() && !countryConfig.isTaiwan()) {
            networkController.pointQuery();
            networkController.pointTransQuery("0");
            // Sends the checksum loaded in the constructor.
            networkController.pointRedeemEventList(redeemEventChecksum);
        }

        //Article Rule if isArticleRule
        if (countryConfig.isArticleRule()) {
            networkController.getGlucoseArticleRule("NONE");
        }

        //balance server
        networkController.healthDataSyncServer("", 0, true);


        //get Follower
        if (CountryConfig.getInstance().isFollower()) {
            syncFollowers();
        }

        //Setup the setting of receiving notification default. Only not China version.
        if(!BuildConfig.IS_CHINA){
            networkController.getUserNotificationConfig(null);
        }

        if (countryConfig.isTaiwan()) {
            syncPointAndCouponNum();
        }
    }

    /**
     * Issues two independent requests. On success, each replaces its whole local table with the
     * response through deleteAllAndInsert. On failure, the local table is left as it was. Both
     * outcomes send exactly one finish broadcast per API, so a receiver waiting for both names
     * will always get them.
     */
    private void syncFollowers() {
        networkController.listFollower(new ListFollowerCallback.Listener() {
            @Override
            public void onSuccess(List<Follower> response) {
                followerDataSource.deleteAllAndInsert(response);
                sendFinishCallAPIBroadcast("listFollower");
            }

            @Override
            public void onFail(String errMsg) {
                sendFinishCallAPIBroadcast("listFollower");
            }
        });
        networkController.listFollowerLink(new ListSharingFollowerLinkCallback.Listener() {
            @Override
            public void onSuccess(List<FollowerInviteLink> followerInviteLink) {
                followerLinkDataSource.deleteAllAndInsert(followerInviteLink);
                sendFinishCallAPIBroadcast("listFollowerLink");
            }

            @Override
            public void onFail(String errMsg) {
                sendFinishCallAPIBroadcast("listFollowerLink");
            }
        });

    }

    /**
     * Both callbacks are empty; the result is not handled in this class.
     */
    private void syncPointAndCouponNum() {
        // update point and coupon
        networkController.getPointAndCouponNum(new PointCouponCallback.Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Broadcast action "com.belmerix.gp920.finish_call_api". The "API" extra carries the name
     * passed in.
     */
    private void sendFinishCallAPIBroadcast(String apiName) {
        // Receivers tell the two follower calls apart by the API extra, which is listFollower or
        // listFollowerLink.
        context.sendBroadcast(
                new Intent("com.belmerix.gp920.finish_call_api")
                        .putExtra("API", apiName));
    }

    /**
     * Call before start(); run reads the flag only once, when it builds SyncAccount.
     */
    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}

/*
 * Sends every HTTP call the app makes to its own API server, to a chat server, to a log-upload
 * host and to a few fixed outside URLs, and keeps the state needed to replay calls around a token
 * refresh. One lazily built singleton owns four OkHttp clients that differ only in timeout and
 * concurrency. Most endpoint methods build a URL from serverURL and hand the method, body and a
 * callback object to NetWorkApiManager. The rest build a Request with a Bearer, Basic or tokenType
 * Authorization header and enqueue it through executeRequest. While a token is being refreshed,
 * callers park requests with pendingRequestWhenRefreshToken, and recallAfterRefreshToken replays
 * them on the general client unless setTokenFailed(true) has been called. getInstance re-reads the
 * API domain and the token type on every call, so code should fetch the controller through it
 * rather than keep a reference across configuration changes.
 */
package com.belmerix.gp920beta.networks;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.database.entity.HbA1cRecord;
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.database.entity.notificationConfig.NotificationConfig;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.GlycemicGoalEntity;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.networks.callbacks.A1cTargetUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.AccountSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.AddRelationRequestCallback;
import com.belmerix.gp920beta.networks.callbacks.BackfillSignInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.CampaignRedeemCallback;
import com.belmerix.gp920beta.networks.callbacks.ChangeMobileNumberCallback;
import com.belmerix.gp920beta.networks.callbacks.CheckAccountCallback;
import com.belmerix.gp920beta.networks.callbacks.CheckStatusCallback;
import com.belmerix.gp920beta.networks.callbacks.CommentCountNoticeCallback;
import com.belmerix.gp920beta.networks.callbacks.CouponHistoryCallback;
import com.belmerix.gp920beta.networks.callbacks.DecodeShortUrlCallback;
import com.belmerix.gp920beta.networks.callbacks.DeleteAccountCallback;
import com.belmerix.gp920beta.networks.callbacks.DeleteBlueToothGlucoseCallback;
import com.belmerix.gp920beta.networks.callbacks.DeleteRecordCallback;
import com.belmerix.gp920beta.networks.callbacks.DiscardTokenCallback;
import com.belmerix.gp920beta.networks.callbacks.DownloadNoteOptionIconCallback;
import com.belmerix.gp920beta.networks.callbacks.EventCouponsCallback;
import com.belmerix.gp920beta.networks.callbacks.EventStatusCallback;
import com.belmerix.gp920beta.networks.callbacks.ExchangeCouponCallback;
import com.belmerix.gp920beta.networks.callbacks.GetLogSheetsCallback;
import com.belmerix.gp920beta.networks.callbacks.GetUploadHostInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.GuidelineSignCallback;
import com.belmerix.gp920beta.networks.callbacks.ListRecordUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.MeasurePlanNotifyUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.MeasurePlanSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.MeasureRangeCompareCallback;
import com.belmerix.gp920beta.networks.callbacks.MeasureRangeUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterBindCheckCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterCompareCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterErrorRecordCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterRegisterStoreQueryCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterRegisterWarrantyCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.MeterWarrantyInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.MoveAccountCallback;
import com.belmerix.gp920beta.networks.callbacks.NoteInfoSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.NoteInfoUpdCallback;
import com.belmerix.gp920beta.networks.callbacks.NoteOptionListSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.NoteTextSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.PointCouponCallback;
import com.belmerix.gp920beta.networks.callbacks.PointQueryCallback;
import com.belmerix.gp920beta.networks.callbacks.PointTransQueryCallback;
import com.belmerix.gp920beta.networks.callbacks.QueryInvitationCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.RedeemEventCallback;
import com.belmerix.gp920beta.networks.callbacks.RedeemExecuteCallback;
import com.belmerix.gp920beta.networks.callbacks.RedeemStoreQueryCallback;
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback;
import com.belmerix.gp920beta.networks.callbacks.RegDailyScheduleCompareCallback;
import com.belmerix.gp920beta.networks.callbacks.RegDailyScheduleUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.RegisterAccountAddCallback;
import com.belmerix.gp920beta.networks.callbacks.RegisterWarrantyNoBluetoothCallback;
import com.belmerix.gp920beta.networks.callbacks.RelationListSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.RelationRemoveNoticeCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.RemoveRelationRequestCallback;
import com.belmerix.gp920beta.networks.callbacks.RestoreAccountCallback;
import com.belmerix.gp920beta.networks.callbacks.RightestCareStickersImgCallback;
import com.belmerix.gp920beta.networks.callbacks.SectionDownloadCallback;
import com.belmerix.gp920beta.networks.callbacks.SendGuardianNoticeCodeCallBack;
import com.belmerix.gp920beta.networks.callbacks.SendMobileNumberNoticeCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.SendMoveAccountNoticeCodeCallBack;
import com.belmerix.gp920beta.networks.callbacks.SendReincarnationCallback;
import com.belmerix.gp920beta.networks.callbacks.SendSimpleNotificationServiceInfoCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.SendVoiceCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.SendVoiceCodeRelationRemoveCallback;
import com.belmerix.gp920beta.networks.callbacks.SingleRecordUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.SyncListByRangeCallback;
import com.belmerix.gp920beta.networks.callbacks.SyncListCallback;
import com.belmerix.gp920beta.networks.callbacks.ThirdPartyAuthorizationCallback;
import com.belmerix.gp920beta.networks.callbacks.ThirdPartyAuthorizationDescriptionCallback;
import com.belmerix.gp920beta.networks.callbacks.UpdateLogSheetsCallback;
import com.belmerix.gp920beta.networks.callbacks.UploadFileToSlackCallback;
import com.belmerix.gp920beta.networks.callbacks.UploadNoteTextCallback;
import com.belmerix.gp920beta.networks.callbacks.UploadZipToServerCallback;
import com.belmerix.gp920beta.networks.callbacks.UserInfoModifyCallback;
import com.belmerix.gp920beta.networks.callbacks.ValidAccountSyncNoticeCodeCallBack;
import com.belmerix.gp920beta.networks.callbacks.ValidDeleteAccountDoneStatusCallback;
import com.belmerix.gp920beta.networks.callbacks.ValidGuardianNoticeCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.VerifyAccountOrBirthdayCallBack;
import com.belmerix.gp920beta.networks.callbacks.WideCompareCallback;
import com.belmerix.gp920beta.networks.callbacks.avatar.AvatarGetByUidCallback;
import com.belmerix.gp920beta.networks.callbacks.avatar.AvatarUpdCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.CreateSharingFollowerLinkCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.ListFollowerCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.ListSharingFollowerLinkCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.RemoveFollowerCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.SetFollowerSharingStatusCallback;
import com.belmerix.gp920beta.networks.callbacks.follower.UpdateFollowerDisplayNameCallback;
import com.belmerix.gp920beta.networks.callbacks.glucoseArticle.GlucoseArticleDeleteCallback;
import com.belmerix.gp920beta.networks.callbacks.glucoseArticle.GlucoseArticlePushScheduleCallback;
import com.belmerix.gp920beta.networks.callbacks.glucoseArticle.GlucoseArticleReadingHistoryCallback;
import com.belmerix.gp920beta.networks.callbacks.glucoseArticle.GlucoseArticleRuleCallback;
import com.belmerix.gp920beta.networks.callbacks.hbA1c.HbA1cDeleteCallback;
import com.belmerix.gp920beta.networks.callbacks.hbA1c.HbA1cUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.healthData.HealthDataDeleteCallback;
import com.belmerix.gp920beta.networks.callbacks.healthData.HealthDataSyncServerCallback;
import com.belmerix.gp920beta.networks.callbacks.healthData.HealthDataUploadCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostChannelInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostDownloadImageCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostImagePublicLinkCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostMeasurementDiscussionCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostMessageListCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostReadCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostTeamInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostUnreadCountCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.MatterMostUserInfoCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.PostMatterMostCommentCallback;
import com.belmerix.gp920beta.networks.callbacks.matterMost.UploadMatterMostImageCallback;
import com.belmerix.gp920beta.networks.callbacks.notePhoto.DownloadNotePhotoCallback;
import com.belmerix.gp920beta.networks.callbacks.notePhoto.NoteImgDelCallback;
import com.belmerix.gp920beta.networks.callbacks.notePhoto.NoteImgUpdCallback;
import com.belmerix.gp920beta.networks.callbacks.notePhoto.NotePhotoSyncCallback;
import com.belmerix.gp920beta.networks.callbacks.notification.GetUserNotificationConfigCallback;
import com.belmerix.gp920beta.networks.callbacks.notification.SetUserNotificationConfigCallback;
import com.belmerix.gp920beta.networks.callbacks.relation.RelationRemoveCallback;
import com.belmerix.gp920beta.networks.callbacks.rewardsPoint.PointTransExecuteCallback;
import com.belmerix.gp920beta.networks.callbacks.validMobileNumber.ValidMobileNumberNoticeCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.validMobileNumber.ValidMobileNumberQRCodeCallback;
import com.belmerix.gp920beta.networks.callbacks.version.CheckAppVersionForChinaCallback;
import com.belmerix.gp920beta.networks.callbacks.version.CheckAppVersionForNationalCallback;
import com.belmerix.gp920beta.networks.request.RequestRestoreAccountData;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.JWTHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.gp920beta.utilities.SntpClient;
import com.belmerix.ui.module.juBao.model.HostInfo;
import com.belmerix.ui.module.myProfile.model.DeleteAccount;
import com.belmerix.ui.module.registerNotBluetoothMeter.model.UserWarranty;
import com.belmerix.ui.module.tellUsAboutYou.model.RegisterAccountData;
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo;
import com.belmerix.ui.module.universalVerifyCode.model.MoveAccount;
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo;
import com.belmerix.utils.AvatarType;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.GlucoseKeyTools;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.MeterStatus;
import com.belmerix.utils.RangeType;
import com.belmerix.utils.RefreshRequest;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds state that all callers share: the token-refresh queue and flags, the recall map, the
 * current base URLs and the OkHttp clients. Each endpoint method reads serverURL when it is
 * called, so a domain changed through init only affects requests built after the change. Instance
 * field initialisers run top to bottom before the private constructor body, and several fields
 * below depend on that order.
 */
public class NetworkController {

    /**
     * Log tag used with both Android Log and the app's Logger.
     */
    public static final String TAG = "NetworkController";
    
    /**
     * Created once inside getInstance under the class lock; the lock plus the second null check
     * stop two threads that race on the first call from each building a controller.
     */
    private static NetworkController INSTANCE;
    /**
     * Scheme word placed in front of a token, read from AccountStatus by refreshToNewToken. Only
     * the chat-server requests and httpGetReincarnationJWTRequest use it. The other JWT helpers
     * hard-code "Bearer" and the login helper uses "Basic".
     */
    private String tokenType;
    
    /**
     * While true, recallAfterRefreshToken leaves requestQueue untouched instead of replaying it.
     * It is changed only through setTokenFailed, which also forwards the value to
     * netWorkApiManager.
     */
    private boolean isTokenFailed = false;
    /**
     * FIFO of requests parked by pendingRequestWhenRefreshToken. recallAfterRefreshToken drains it
     * in the order the requests were offered.
     */
    private Queue<RefreshRequest> requestQueue = new LinkedList<>();
    /**
     * The application object from GP920Application. It must be declared above the client fields,
     * because getClient passes it to LoggingInterceptor (and to ChuckerInterceptor in
     * develop-debug builds) while those fields initialise.
     */
    private Context context = GP920Application.getInstance();
    /**
     * Only stored and returned through getIsStartRefresh and setIsStartRefresh. No other method
     * here reads it, so its meaning comes entirely from the code that toggles it.
     */
    private boolean isStartRefresh = false;
    /**
     * Map from an API name to a count. getRecallList hands out this live map, so a caller's put or
     * remove changes the shared state directly, while saveRecallList swaps in a different map
     * object.
     */
    private HashMap<String, Integer> recallHashMap = new HashMap<>();

    /**
     * Base of most endpoint URLs. It is null until init runs, and getInstance runs init before it
     * returns.
     */
    private String serverURL;
    /**
     * Passed to DataShareApiSpec to build the follower-sharing URLs. init sets it together with
     * serverURL.
     */
    private String followerDomain;
    /**
     * Content type for the raw JSON bodies (restoreAccount, the chat posts, the log-upload
     * request). The follower-sharing calls create their bodies with a null media type instead.
     */
    private MediaType mediaTypeJSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * General client with 150-second timeouts and up to 16 concurrent calls. Most endpoints and
     * picasso use it. recallAfterRefreshToken replays every parked request on it, whichever client
     * first sent the request.
     */
    private OkHttpClient client = getClient("");
    /**
     * 5-second timeouts, so checkStatus, verifyAccountOrBirthday and pointRedeemStoreQuery fail
     * fast when the server is slow or unreachable.
     */
    private OkHttpClient checkServerStatusOrPointEventClient = getClient("checkServerStatusOrPointEvent");
    /**
     * 15-second timeouts. It carries the verification-code, registration, account move, account
     * restore and delete-status calls.
     */
    private OkHttpClient validClient = getClient("valid");
    /**
     * Its dispatcher allows one running call, so refreshToken, measureRangeUpload,
     * a1cTargetUpload, noteImgUpd and noteImgDel run one after another in the order they were
     * enqueued.
     */
    private OkHttpClient singleRequestClient = getClient("singleRequestClient");
    /**
     * Built on client through OkHttp3Downloader, so image downloads use that client's timeouts,
     * TLS rules, interceptors and dispatcher. This also means cancelAllRequest cancels in-flight
     * image fetches. It must stay below the client field, which has to be initialised first.
     */
    public Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();

    private Dispatcher dispatcher;
    
    /**
     * Builds and enqueues the requests for every method that passes a URL, a method and a body
     * instead of a finished Request. The constructor creates it once with the application context.
     */
    private NetWorkApiManager netWorkApiManager;

    private NetworkController() {
        netWorkApiManager = new NetWorkApiManager(context);
    }

    /**
     * The unlocked check skips the lock once INSTANCE exists. The locked re-check stops a thread
     * that was waiting on the lock from building a second controller.
     */
    public static NetworkController getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkController();
                }
            }
        }
        // Runs on every call, not just the first, so each caller gets the controller pointed at
        // CountryConfig's current API domain and follower domain. The token type is also re-read
        // from AccountStatus. This overwrites any base URL set earlier by calling init directly.
        INSTANCE.init(CountryConfig.getInstance().getApiDomain());
        INSTANCE.refreshToNewToken();

        return INSTANCE;
    }

    /***************************************************************************************************************************
     * 設定目標 server URL 與 follower domain
     ***************************************************************************************************************************/
    public void init(String serverURL) {
        // init may be called with any base URL, but followerDomain is always re-read from
        // CountryConfig. The next getInstance call replaces serverURL with CountryConfig's API
        // domain again.
        this.serverURL = serverURL;
        this.followerDomain = CountryConfig.getInstance().getFollowerDomain();
    }

    /***************************************************************************************************************************
     * 更新 token type
     ***************************************************************************************************************************/
    public void refreshToNewToken() {
        // The value is read once here and kept. A token type changed in AccountStatus later is
        // only picked up on the next getInstance or refreshToNewToken call.
        tokenType = AccountStatus.getInstance(GP920Application.getInstance()).getToken_type();
    }

    /**
     * Picks one of three presets from arg. "checkServerStatusOrPointEvent" gives 5 s and 16 calls,
     * "valid" gives 15 s and 16 calls, and "singleRequestClient" gives 150 s and 1 call. Any other
     * string, including the empty one used for client, falls to the default of 150 s and 16 calls.
     */
    private OkHttpClient getClient(String arg) {
        int timeout;
        // Each call replaces the dispatcher field. After the four client fields below are
        // initialised in textual order, it holds the Dispatcher of the last client built,
        // singleRequestClient. cancelAllRequest reaches the other three clients through their own
        // dispatchers.
        dispatcher = new Dispatcher();
        switch (arg) {
            case "checkServerStatusOrPointEvent":
                timeout = 5;
                dispatcher.setMaxRequests(16);
                break;
            case "valid":
                timeout = 15;
                dispatcher.setMaxRequests(16);
                break;
            case "singleRequestClient":
                timeout = 150;
                // With a limit of one, the dispatcher starts a queued call only after the running
                // one has finished, so calls on this client never overlap.
                dispatcher.setMaxRequests(1);
                break;
            default:
                timeout = 150;
                dispatcher.setMaxRequests(16);
                break;
        }

        // The one timeout value is applied separately to connecting, to each read and to each
        // write. OkHttp applies read and write timeouts per I/O operation, so a long upload that
        // keeps making progress is not cut off at the total. LoggingInterceptor is added before
        // any other interceptor and runs first.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor(context))
                .dispatcher(dispatcher);

        if (BuildConfigUtils.isDevelopDebug()) {
            SSLUtil.TrustAllManager trustManager = new SSLUtil.TrustAllManager();
            clientBuilder.sslSocketFactory(SSLUtil.createSSLSocketFactory(), trustManager)
                    .hostnameVerifier(new SSLUtil.TrustAllHostnameVerifier())
                    .addInterceptor(new ChuckerInterceptor(context));
        } else {
            // Release builds allow only OkHttp's RESTRICTED_TLS spec, a narrow set of modern TLS
            // versions and cipher suites; a server offering none of them fails the handshake.
            // Cleartext is not in the list, so any plain http URL fails on these clients before a
            // connection is made.
            List<ConnectionSpec> connectionSpecs = new ArrayList<>();
            connectionSpecs.add(new ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS).build());
            clientBuilder.connectionSpecs(connectionSpecs);

            // Ten sha256 pins in two groups of five. OkHttp compares them with the public-key
            // hashes of the certificate chain the server presents and accepts the connection when
            // any single pin matches.
            String iotPIN1 = "sha256/fbe3018031f9586bcbf41727e417b7d1c45c2f47f93be372a17b96b50757d5a2";
            String iotPIN2 = "sha256/7f4296fc5b6a4e3b35d3c369623e364ab1af381d8fa7121533c9d6c633ea2461";
            String iotPIN3 = "sha256/36abc32656acfc645c61b71613c4bf21c787f5cabbee48348d58597803d7abc9";
            String iotPIN4 = "sha256/f7ecded5c66047d28ed6466b543c40e0743abe81d109254dcf845d4c2c7853c5";
            String iotPIN5 = "sha256/2b071c59a0a0ae76b0eadb2bad23bad4580b69c3601b630c2eaf0613afa83f92";
            String rightestPIN1 = "sha256/871a9194f4eed5b312ff40c84c1d524aed2f778bbff25f138cf81f680a7adc67";
            String rightestPIN2 = "sha256/55f77de41c03792428f8d518c55104225be43a5598d926a528ad653e1ccec7bf";
            String rightestPIN3 = "sha256/4179edd981ef747477b49626408af43daa2ca7ab7f9e082c1060f84096774348";
            String rightestPIN4 = "sha256/9847e5653e5e9e847516e5cb818606aa7544a19be67fd7366d506988e8d84347";
            String rightestPIN5 = "sha256/08b3a6335fce5ef48f8f0e543986c07fd18a3b1226129f61864bbd5bdd1f1cc9";

            // One pinner holds the pins of every domain
            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            // Pins apply only to these exact host names, with no wildcard. Requests to any other
            // host, including subdomains, the chat server, the log-upload host and the
            // version-info URLs, get the platform's normal certificate checks and no pinning.
            String[] domains = {"api-one.example", "api-two.example"};
            for(String domain : domains) {
                pinnerBuilder
                        .add(domain, iotPIN1)
                        .add(domain, iotPIN2)
                        .add(domain, iotPIN3)
                        .add(domain, iotPIN4)
                        .add(domain, iotPIN5)

                        .add(domain, rightestPIN1)
                        .add(domain, rightestPIN2)
                        .add(domain, rightestPIN3)
                        .add(domain, rightestPIN4)
                        .add(domain, rightestPIN5);
            }
            clientBuilder.certificatePinner(pinnerBuilder.build());
        }

        return clientBuilder.build();
    }

    /**
     * Cancels the calls of the dispatcher field, that is of the last client built in getClient,
     * and those of the other three clients.
     */
    public void cancelAllRequest() {
        dispatcher.cancelAll();
        // Cancelled calls still report back: OkHttp delivers onFailure with an IOException to each
        // enqueued callback. Every callback reachable from this class therefore has to treat a
        // cancel like a network failure.
        client.dispatcher().cancelAll();
        validClient.dispatcher().cancelAll();
        checkServerStatusOrPointEventClient.dispatcher().cancelAll();
    }

    /**
     * Used by the methods that build their own Request and so bypass netWorkApiManager. The
     * caller's callback is wrapped in CallbackWithCatch before the call is enqueued. The call is
     * asynchronous, so this returns before any response arrives.
     */
    private void executeRequest(OkHttpClient client, Request request, Callback callback) {
        client.newCall(request).enqueue(new CallbackWithCatch(callback));
    }

    /***************************************************************************************************************************
     * refresh token時，記錄全部未做完的request
     ***************************************************************************************************************************/
    void pendingRequestWhenRefreshToken(Request request, Callback callback) {
        // Only the Request and its callback are kept. recallAfterRefreshToken later rebuilds the
        // call from the URL, the method and the body, so nothing else of the parked request is
        // carried over.
        requestQueue.offer(new RefreshRequest(request, callback));
    }

    /***************************************************************************************************************************
     * refresh token結束後，重新打之前fail的request
     ***************************************************************************************************************************/
    public void recallAfterRefreshToken() {
        // With the token marked failed, the queue is neither drained nor cleared. Parked requests
        // stay until a later call runs after setTokenFailed(false).
        if (!isTokenFailed) {
            // Drains the whole queue in one pass. Each entry is polled before it is checked, so an
            // entry with a null request or callback is logged and dropped rather than put back.
            while (!(requestQueue.peek() == null)) {
                RefreshRequest refreshRequest = requestQueue.poll();
                if (refreshRequest != null) {
                    Request request = refreshRequest.getRequest();
                    Callback callback = refreshRequest.getCallback();
                    if (request != null && callback != null) {
                        String urlString = request.url().toString();
                        String methodString = request.method();

                        // Only GET, POST and DELETE are replayed; any other method falls to the
                        // default branch and is discarded. Headers and the tag of the parked
                        // Request are not passed on, and all three branches send on client, even
                        // for a request first sent on validClient or singleRequestClient.
                        switch (methodString) {
                            case "GET":
                                netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null, callback);
                                break;
                            case "POST":
                                // The parked RequestBody object is handed over as it is, not
                                // copied, so the replay sends exactly the bytes that body writes
                                // again.
                                RequestBody requestBody = request.body();
                                netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, requestBody, callback);
                                break;
                            case "DELETE":
                                netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlString, null, callback);
                                break;
                            default:
                                break;
                        }
                    } else {
                        Logger.INSTANCE.appendLog(LoggerType.API, TAG, "recallAfterRefreshToken: request or callback null");
                    }
                } else {
                    Logger.INSTANCE.appendLog(LoggerType.API, TAG, "recallAfterRefreshToken: refreshRequest is Failed");
                }
            }
        }
    }

    /***************************************************************************************************************************
     * Refresh Token API
     ***************************************************************************************************************************/
    public void refreshToken(String account, String pw, String refreshToken, RefreshTokenCallback.Listener listener) {
        Log.d(">>refreshToken:", "refresh access token hit api, username = [" + account + "]");
        // Posts the form fields refresh_token and grant_type=refresh_token to /oauth/token.
        // httpPostLoginRequest adds a Basic Authorization header built from account and pw.
        // Sending on singleRequestClient means two refreshes started close together run one after
        // the other, never in parallel.
        Request request = httpPostLoginRequest(new StringBuilder(serverURL).append("/oauth/token"),
                new FormBody.Builder()
                        .add("refresh_token", refreshToken)
                        .add("grant_type", "refresh_token")
                        .build(), account, pw);
        // listener may be null when this is reached through the three-argument overload, so
        // RefreshTokenCallback has to accept a missing listener.
        executeRequest(singleRequestClient, request, new RefreshTokenCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Refresh Token API without listener
     ***************************************************************************************************************************/
    void refreshToken(String account, String pw, String refreshToken) {
        // Package-private overload for callers that need no completion hook; it passes a null
        // listener.
        refreshToken(account, pw, refreshToken, null);
    }

    /***************************************************************************************************************************
     * Check if sever has updated user type data
     ***************************************************************************************************************************/
    public void checkAccount(long uid, String type, String update) {
        // Before the request is queued, the start_call_api intent is broadcast with an API extra
        // naming this call. Most sync-style methods below do the same with their own name, so a
        // receiver can tell the calls apart by that extra.
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "checkAccount"));
        // uid, type and update are joined into the path as given and nothing here encodes them, so
        // callers must pass URL-safe text. For example, uid 42 with type "T" gives
        // ".../check/uid/42/key/T/update/<update>".
        String urlString = serverURL + "/api/v2/user/type/check/uid/" + uid + "/key/" + type + "/update/" + update;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new CheckAccountCallback(context));
    }

    /***************************************************************************************************************************
     * 取type login partial data
     ***************************************************************************************************************************/
    public void accountSync(String type, boolean isNeedNotify) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "accountSync"));
        // isNeedNotify is not sent to the server. It only travels to AccountSyncCallback, which
        // decides what to do with the response.
        String urlString = serverURL + "/api/v2/user/type/info/key/" + type;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new AccountSyncCallback(context, isNeedNotify));
    }

    /***************************************************************************************************************************
     * 檢查是否有更新模板勿擾時間
     ***************************************************************************************************************************/
    public void regDailyScheduleCompare(String scheduleType, String lastUpdateTime, RegularDailySchedule regularDailySchedule) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "regDailyScheduleCompare"));
        // regularDailySchedule is not sent. It is handed to the callback, which receives the
        // server's reply along with it.
        String urlString = serverURL + "/api/v1/user/type/regDailyScheduleCompare/key/" + scheduleType + "/update/" + lastUpdateTime;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RegDailyScheduleCompareCallback(context, regularDailySchedule));
    }

    /***************************************************************************************************************************
     * 上傳模板勿擾時間
     ***************************************************************************************************************************/
    public void regDailyScheduleUpload(String scheduleType, String[] schedule, boolean isPause) {
        // schedule needs at least five entries, read by index as wakeup 0, breakfast 1, lunch 2,
        // dinner 3 and bed 4. A shorter array throws ArrayIndexOutOfBoundsException before any
        // request is built, and entries after index 4 are ignored.
        String urlString = serverURL
                + "/api/v1/user/type/regDailyScheduleUpload/scheduleType/"
                + scheduleType
                + "/wakeup/" + schedule[0]
                + "/breakfast/" + schedule[1]
                + "/lunch/" + schedule[2]
                + "/dinner/" + schedule[3]
                + "/bed/" + schedule[4];
        // The upload is a GET with every value in the path. isPause reaches only the callback and
        // is not part of the request.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RegDailyScheduleUploadCallback(context, isPause));
    }

    /***************************************************************************************************************************
     * 檢查是否有更新type goal
     ***************************************************************************************************************************/
    public void measureRangeCompare(String key, String update, GlycemicGoalEntity goalEntity) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "measureRangeCompare"));
        // goalEntity goes only to the callback. The server sees just key and update in the path.
        String urlString = serverURL + "/api/v2/user/type/measureRangeCompare/key/" + key + "/update/" + update;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeasureRangeCompareCallback(context, goalEntity));
    }

    /***************************************************************************************************************************
     * 上傳type goal
     ***************************************************************************************************************************/
    public void measureRangeUpload(RangeType type, String hi, String lo) {
        // The range type is sent as its numeric index from RangeType.getIndex, followed by hi and
        // lo exactly as the caller formatted them.
        String urlString = serverURL
                + "/api/v1/user/type/measureRangeUpload/measureRangeType/"
                + type.getIndex()
                + "/hi/" + hi
                + "/lo/" + lo;
        // singleRequestClient runs these uploads one at a time, so two range changes queued back
        // to back reach the server in the order they were queued.
        netWorkApiManager.setApiRequest(singleRequestClient, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeasureRangeUploadCallback(context));
    }

    /***************************************************************************************************************************
     * upload A1C目標設定
     ***************************************************************************************************************************/
    public void a1cTargetUpload(String a1cTarget) {
        String urlString = serverURL
                + "/api/v1/user/type/a1cTargetUpload/target/"
                + a1cTarget;
        // Also sent on singleRequestClient, so it shares the one-at-a-time queue with the range
        // uploads, the token refresh and the note image calls.
        netWorkApiManager.setApiRequest(singleRequestClient, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new A1cTargetUploadCallback(context));
    }

    /***************************************************************************************************************************
     * 取得雲端meter資料
     ***************************************************************************************************************************/
    public void meterCompare(String driverKey, String update) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "meterCompare"));
        // Unlike meterUpload and meterBindCheck, this path stays on v1 whatever CountryConfig's
        // uid-transfer setting is.
        String urlString = serverURL + "/api/v1/user/type/meterCompare/key/" + driverKey + "/update/" + update;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeterCompareCallback(context));
    }

    /***************************************************************************************************************************
     * upload meter data
     ***************************************************************************************************************************/
    public void meterUpload(String sn, int statusInt, int dialCode, String meterUid, MeterUploadCallback.Listener listener) {
        String url;

        // statusInt is sent as "active" and dialCode as "areaCode", both converted to decimal
        // strings.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("sn", sn)
                .add("active", String.valueOf(statusInt))
                .add("areaCode", String.valueOf(dialCode));

        // When CountryConfig has uid transfer switched on, the call moves to the v3 path and adds
        // meterUid. Otherwise meterUid is ignored and v2 is used. meterBindCheck tests the same
        // flag, so the two calls pick the same API version.
        if (CountryConfig.getInstance().isOpenUidTransfer()) {
            formBody.add("meterUid", meterUid);
            url = serverURL + "/api/v3/user/type/meterUpload/";
        } else {
            url = serverURL + "/api/v2/user/type/meterUpload/";
        }

        // The status is also converted to a MeterStatus for the callback only; the request itself
        // carries the raw integer.
        MeterStatus meterStatus = MeterStatus.valueOf(statusInt);
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, url, formBody.build(),
                new MeterUploadCallback(context, meterStatus, sn, listener));
    }

    /***************************************************************************************************************************
     * 更新大頭貼
     ***************************************************************************************************************************/
    public void avatarUpd(String imgFilePath, String mimeType) {
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse(mimeType);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(imgFilePath);
        // RequestBody.create with a File reads the file when OkHttp writes the body, during the
        // asynchronous call. The file at imgFilePath must therefore still exist until the call has
        // finished, not just until this method returns.
        multipartBuilder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        // The uid comes from the current Profile, not from a parameter, so the upload always
        // targets the signed-in user Profile reports.
        multipartBuilder.addFormDataPart("uid", Profile.getInstance(context).getUid().toString());

        String url = serverURL + "/api/v1/user/type/avatarUpd";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, url, multipartBuilder.build(),
                new AvatarUpdCallback(context));
    }

    /***************************************************************************************************************************
     * 取得大頭貼
     ***************************************************************************************************************************/
    public void avatarGet(long uid, AvatarType type, boolean needUploadSlack) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "avatarGet"));
        // type and needUploadSlack are not sent. Only uid is in the path, and all three go to
        // AvatarGetByUidCallback.
        String url = serverURL + "/api/v1/user/type/avatarGet/uid/" + uid;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, url, null,
                new AvatarGetByUidCallback(context, uid, type, needUploadSlack));
    }

    /***************************************************************************************************************************
     * 編輯個人資料上傳
     ***************************************************************************************************************************/
    public void userInfoModify() {
        // Convenience overload that passes a null listener.
        userInfoModify(null);
    }

    public void userInfoModify(UserInfoModifyCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "userInfoModify"));
        // clearInstance is called before the seven Profile.getInstance reads below, so those reads
        // come after whatever clearInstance resets.
        Profile.clearInstance();
        // Every "-" is removed from the birthday, so "1990-05-21" is sent as "19900521". Height
        // and weight are formatted with two decimals and Locale.US, so 170.5 becomes "170.50" with
        // a dot even on devices whose locale uses a decimal comma.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", String.valueOf(Profile.getInstance(context).getUid()))
                .add("name", Profile.getInstance(context).getName())
                .add("birthday", Profile.getInstance(context).getBirthday().replace("-", ""))
                .add("height", String.format(Locale.US, "%.2f", Profile.getInstance(context).getHeight()))
                .add("weight", String.format(Locale.US, "%.2f", Profile.getInstance(context).getWeight()))
                .add("gender", Profile.getInstance(context).getGender())
                .add("diabetesType", String.valueOf(Profile.getInstance(context).getDiabetesType()));

        String url = serverURL + "/api/v1/user/type/userInfoModify";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, url, formBody.build(),
                new UserInfoModifyCallback(context, listener));
    }

    /***************************************************************************************************************************
     * 確認metersn是否已經被綁定
     ***************************************************************************************************************************/
    public void meterBindCheck(BluetoothDevice device, MeterBindCheckCallback.Listener listener) {
        String urlString;

        // The Bluetooth device name is used as the meter serial number in the path. The v3/v2
        // choice uses the same uid-transfer flag as meterUpload.
        if (CountryConfig.getInstance().isOpenUidTransfer()) {
            urlString = serverURL + "/api/v3/user/type/meterBindCheck/sn/" + device.getName();
        } else {
            urlString = serverURL + "/api/v2/user/type/meterBindCheck/sn/" + device.getName();
        }

        // device is handed to the callback as well, so the reply can be tied back to the meter
        // that was checked.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeterBindCheckCallback(context, device, listener));
    }

    /***************************************************************************************************************************
     * Relation List Sync request for update relation list
     ***************************************************************************************************************************/
    public void relationListSync() {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "relationListSync"));
        String urlString = serverURL + "/api/v2/user/type/relationListSync";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RelationListSyncCallback(context));
    }

    /**
     * Same request as the no-argument overload; the only difference is that the listener is passed
     * through to RelationListSyncCallback.
     */
    public void relationListSync(RelationListSyncCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "relationListSync"));
        String urlString = serverURL + "/api/v2/user/type/relationListSync";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RelationListSyncCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Remove Relation request
     ***************************************************************************************************************************/
    public void relationRemove(String uid, String account, String test, String to) {
        // Form keys do not match the parameter names: account is sent as "code" and test as
        // "areaCode", while uid and to keep their names.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", uid)
                .add("code", account)
                .add("areaCode", test)
                .add("to", to);
        String urlString = serverURL + "/api/v3/user/type/relationRemove";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new RelationRemoveCallback(context));
    }

    /***************************************************************************************************************************
     * measure plan sync request
     ***************************************************************************************************************************/
    public void measurePlanSync(String key, String update) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "measurePlanSync"));
        // key and update are placed in the path as given. The reply is handled entirely by
        // MeasurePlanSyncCallback, which receives no other argument.
        String urlString = serverURL
                + "/api/v1/user/type/measurePlanSync/key/"
                + key
                + "/update/"
                + update;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeasurePlanSyncCallback(context));
    }

    /***************************************************************************************************************************
     * measure plan notification upload
     ***************************************************************************************************************************/
    public void measurePlanNotifyUploadV2(List<MeasurePlanEntity> entities, MeasurePlanAlertEntity alert) {
        JsonObject planJsonObj;
        JsonObject alertJsonObj;
        JsonArray planJsonArray = new JsonArray();
        JsonArray alertJsonArray = new JsonArray();
        // entities must hold at least seven plans; only indexes 0 to 6 are read, and a shorter
        // list throws IndexOutOfBoundsException. Index i is sent as type i + 1, so entities.get(0)
        // becomes {"type":1,...} and entities.get(6) becomes type 7.
        for (int i = 0; i < 7; i++) {
            planJsonObj = new JsonObject();
            planJsonObj.addProperty("type", i + 1);
            planJsonObj.addProperty("wakeup", entities.get(i).getWakeup());
            planJsonObj.addProperty("breakfastAc", entities.get(i).getBreakfast_ac());
            planJsonObj.addProperty("breakfastPc", entities.get(i).getBreakfast_pc());
            planJsonObj.addProperty("lunchAc", entities.get(i).getLunch_ac());
            planJsonObj.addProperty("lunchPc", entities.get(i).getLunch_pc());
            planJsonObj.addProperty("dinnerAc", entities.get(i).getDinner_ac());
            planJsonObj.addProperty("dinnerPc", entities.get(i).getDinner_pc());
            planJsonObj.addProperty("bed", entities.get(i).getBed());
            Log.i(TAG, "planJsonObj(" + i +"): " + planJsonObj.toString());
            planJsonArray.add(planJsonObj);
        }
        Log.i(TAG, "planJsonArray: " + planJsonArray.toString());
        // Builds four alert entries typed 1 to 4 from the wake-up, before-meal, after-meal and
        // bedtime reminder fields. For example, i = 2 gives {"type":3,"time":<after-meal
        // minutes>,"enable":<after-meal flag>}.
        for (int i = 0; i < 4; i++) {
            alertJsonObj = new JsonObject();

            int time = 0;
            int enable = 0;
            switch (i) {
                case 0:
                    time = alert.getReminder_wakeup_meal_minutes();
                    enable = alert.getReminder_wakeup_meal_enable();
                    break;
                case 1:
                    time = alert.getReminder_before_meal_minutes();
                    enable = alert.getReminder_before_meal_enable();
                    break;
                case 2:
                    time = alert.getReminder_after_meal_minutes();
                    enable = alert.getReminder_after_meal_enable();
                    break;
                case 3:
                    time = alert.getReminder_bedtime_meal_minutes();
                    enable = alert.getReminder_bedtime_meal_enable();
                    break;
            }

            alertJsonObj.addProperty("type", i + 1);
            alertJsonObj.addProperty("time", time);
            alertJsonObj.addProperty("enable", enable);

            Log.i(TAG, "alertJsonObj(" + i +"): " + alertJsonObj.toString());
            alertJsonArray.add(alertJsonObj);
        }
        Log.i(TAG, "alertJsonArray: " + alertJsonArray.toString());

        // Both arrays travel as JSON text inside ordinary form fields named plan and alert, not as
        // a JSON request body.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("plan", planJsonArray.toString())
                .add("alert", alertJsonArray.toString());
        String url = serverURL + "/api/v2/user/type/measurePlanNotifyUpload";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, url, formBody.build(),
                new MeasurePlanNotifyUploadCallback(context));
    }

    /***************************************************************************************************************************
     * Guideline setting complete sign request
     ***************************************************************************************************************************/
    public void guidelineSign(String account, String areaCode, GuidelineSignCallback.Listener listener) {
        // Form keys do not match the parameter names: areaCode is sent as "target" and account as
        // "filename".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("target", areaCode)
                .add("filename", account);
        String urlString = serverURL + "/api/v1/user/type/guidelineSign";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new GuidelineSignCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Point query request
     ***************************************************************************************************************************/
    public void pointQuery() {
        // Convenience overload that passes a null listener.
        pointQuery(null);
    }

    public void pointQuery(PointQueryCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "pointQuery"));
        String urlString = serverURL + "/api/v1/user/type/pointQuery";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new PointQueryCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Point Trans Query request
     ***************************************************************************************************************************/
    public void pointTransQuery(String rawId) {
        // Convenience overload that passes a null listener.
        pointTransQuery(rawId, null);
    }

    public void pointTransQuery(String rawId, PointTransQueryCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "pointTransQuery"));
        // rawId is placed in the path as given.
        String urlString = serverURL + "/api/v1/user/type/pointTransQuery/rawId/" + rawId;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new PointTransQueryCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Meter warranty information query request
     ***************************************************************************************************************************/
    public void meterWarrantyInfo(String serialNo) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "meterWarrantyInfo"));
        // serialNo is placed in the path. The reply is handled only by MeterWarrantyInfoCallback,
        // with no listener.
        String urlString = serverURL + "/api/v1/user/type/meterWarrantyInfo/sn/" + serialNo;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeterWarrantyInfoCallback(context));
    }

    /***************************************************************************************************************************
     * Meter register store query request
     ***************************************************************************************************************************/
    public void meterRegisterStoreQuery(String storeCode) {
        String urlString = serverURL + "/api/v1/user/type/meterRegisterStoreQuery/storeCode/" + storeCode;
        // storeCode is both in the path and handed to the callback, so the reply can be matched to
        // the code that was queried.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MeterRegisterStoreQueryCallback(context, storeCode));
    }

    /***************************************************************************************************************************
     * Meter register warranty execute request
     ***************************************************************************************************************************/
    public void meterRegisterWarranty(String serialNum, String storeCode,
                                      MeterRegisterWarrantyCallback.Listener listener) {
        // Posts the serial number as "sn" together with the store code. The callback receives the
        // reply and the listener.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("sn", serialNum)
                .add("storeCode", storeCode);
        String urlString = serverURL + "/api/v1/user/type/meterRegisterWarranty";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new MeterRegisterWarrantyCallback(context, listener));
    }

    /***************************************************************************************************************************
     * Redeem event list request
     ***************************************************************************************************************************/
    public void pointRedeemEventList(String rawId) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "pointRedeemEventList"));
        String urlString;
        // The same CountryConfig coupon flag picks the v3 or the v1 path and is passed to
        // RedeemEventCallback, so the callback knows which response format it is reading.
        boolean isCouponEvent = CountryConfig.getInstance().isCoupon();
        if (isCouponEvent) {
            urlString = serverURL + "/api/v3/user/type/pointRedeemEventList/key/NONE";
        } else {
            urlString = serverURL + "/api/v1/user/type/pointRedeemEventList/key/NONE";
        }

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RedeemEventCallback(context, isCouponEvent));
    }

    /***************************************************************************************************************************
     * Redeem store query request
     ***************************************************************************************************************************/
    public void pointRedeemStoreQuery(String storeCode, String eventId, String eventItem) {
        String urlString = serverURL + "/api/v1/user/type/pointRedeemStoreQuery/storeCode/" + storeCode + "/eventId/" + eventId + "/eventItem/" + eventItem;
        // Uses the 5-second client, so a slow store lookup fails quickly instead of waiting for
        // the general 150-second timeout.
        netWorkApiManager.setApiRequest(checkServerStatusOrPointEventClient, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new RedeemStoreQueryCallback(context, storeCode, eventId, eventItem));
    }

    /***************************************************************************************************************************
     * Redeem point execute request
     ***************************************************************************************************************************/
    public void pointRedeemExecute(String storeCode, String redeemPoint, String redeemQty, String eventId, String eventItem, String rowId) {
        // rowId is sent under the form key "rawId", and all amounts go as the strings the caller
        // supplied.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("storeCode", storeCode)
                .add("redeemPoint", redeemPoint)
                .add("redeemQty", redeemQty)
                .add("eventId", eventId)
                .add("eventItem", eventItem)
                .add("rawId", rowId);
        String urlString = serverURL + "/api/v1/user/type/pointRedeemExecute";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new RedeemExecuteCallback(context));
    }

    /***************************************************************************************************************************
     * Rewards event status request
     ***************************************************************************************************************************/
    public void getEventStatus(String eventCode, String eventData) {
        // Only eventCode is sent. eventData stays on the device and goes to EventStatusCallback.
        String urlString = serverURL + "/api/v2/campaign/getCampaignStatus/code/" + eventCode;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new EventStatusCallback(context, eventData));
    }

    /***************************************************************************************************************************
     * Get event coupons request
     ***************************************************************************************************************************/
    public void getEventCoupons(String eventId, String eventData) {
        // eventId is sent as "cid" and eventData as "data".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("cid", eventId)
                .add("data", eventData);

        String urlString = serverURL + "/api/v2/campaign/joinCampaign";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new EventCouponsCallback(context));
    }

    /***************************************************************************************************************************
     * Transfer point execute
     ***************************************************************************************************************************/
    public void pointTransferExecute(String storeCode, int point) {
        // point is sent as its decimal string, for example 250 becomes "250".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("storeCode", storeCode)
                .add("point", String.valueOf(point));
        String urlString = serverURL + "/api/v1/user/type/pointTransferExecute";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new PointTransExecuteCallback(context));
    }

    /***************************************************************************************************************************
     * Meter Error Record Request
     ***************************************************************************************************************************/
    public void meterErrorRecode(String meterSN, String syncDate, List<String> successKeys, List<String> bodyValue) {
        JsonObject mainObj = new JsonObject();
        JsonObject resultObject = new JsonObject();

        // Pairs keys and values by index, so bodyValue needs at least as many entries as
        // successKeys. If a key repeats, the later value replaces the earlier one in the JSON
        // object, so ["E1","E1"] with ["a","b"] sends {"E1":"b"}.
        for (int i = 0; i < successKeys.size(); i++) {
            resultObject.addProperty(successKeys.get(i), bodyValue.get(i));
        }

        mainObj.addProperty("meterSyncDate", syncDate);
        mainObj.add("errorData", resultObject);

        // The meter serial is part of the path. successKeys also goes to the callback, which
        // receives the keys that were reported.
        String urlString = serverURL + "/api/v1/user/meter/" + meterSN + "/errorRecord";
        netWorkApiManager.setApiRequestPostFormJsonObject(client, urlString, mainObj,
                new MeterErrorRecordCallback(context, successKeys));
    }

    /******************************************************************************************************************
     * Redeem Request
     ******************************************************************************************************************/
    public void campaignRedeem(String cid, String itemId, String storeCode, String usedPoint, String redeemQty) {
        FormBody.Builder formBody = new FormBody.Builder()
                .add("itemId", itemId)
                .add("storeCode", storeCode)
                .add("usedPoint", usedPoint)
                .add("redeemQty", redeemQty);
        // The campaign id goes into the path; the item, store, points and quantity go in the form
        // body.
        String urlString = serverURL + "/api/v1/campaign/" + cid + "/redeem";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new CampaignRedeemCallback(context));
    }

    /***************************************************************************************************************************
     * Discard Token request
     ***************************************************************************************************************************/
    public void discardToken(String mRandomUUID) {
        // The id is sent as a query parameter together with the fixed type=1, over DELETE with no
        // body.
        String urlString = serverURL + "/api/v1/user/token?type=1&id=" + mRandomUUID;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlString, null,
                new DiscardTokenCallback(context));
    }

    /***************************************************************************************************************************
     * Health data upload request
     ***************************************************************************************************************************/
    public void healthDataUpload(HealthData healthData) {
        // Health data effective date
        SimpleDateFormat healthDataSdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");
        // The effective date is formatted in UTC, not device time, with pattern yyyyMMddHHmmss.
        // For example, a record created at 14:05:09 on a device at UTC+8 is sent with the time
        // part 060509, and the date moves back one day when the shift crosses midnight.
        healthDataSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String effectiveDate = healthDataSdf.format(healthData.getCreateTime());

        JsonObject mainObj = new JsonObject();
        JsonArray array = new JsonArray();
        JsonObject sbpObj = new JsonObject(); // sbp
        JsonObject dbpObj = new JsonObject(); // dbp
        JsonObject bpmObj = new JsonObject(); // heart rate

        // Builds a three-item healthInfo array in fixed order: systolic value as biomarkId SBP,
        // diastolic value as DBP, and the heart-rate value under biomarkId Breath.
        sbpObj.addProperty("biomarkId", "SBP");
        sbpObj.addProperty("value", healthData.getSbpValue());
        dbpObj.addProperty("biomarkId", "DBP");
        dbpObj.addProperty("value", healthData.getDbpValue());
        bpmObj.addProperty("biomarkId", "Breath");
        bpmObj.addProperty("value", healthData.getHeartRate());

        array.add(sbpObj);
        array.add(dbpObj);
        array.add(bpmObj);

        mainObj.addProperty("effectiveDate", effectiveDate);
        // modifyTime is sent as an empty string and deleteTag as the string "0", not as a number.
        mainObj.addProperty("modifyTime", "");
        mainObj.addProperty("deleteTag", String.valueOf(0));
        mainObj.add("healthInfo", array);

        String urlString = serverURL + "/api/v1/user/type/healthData";
        netWorkApiManager.setApiRequestPostFormJsonObject(client, urlString, mainObj,
                new HealthDataUploadCallback(context, healthData));
    }

    /***************************************************************************************************************************
     * Health data delete request
     ***************************************************************************************************************************/
    public void healthDataDelete(HealthData healthData) {
        // Deletes by the server-side health data id in the path. The local HealthData object goes
        // to the callback.
        String urlString = serverURL + "/api/v1/user/type/healthData/" + healthData.getHealthDataId();
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlString, null,
                new HealthDataDeleteCallback(context, healthData));
    }

    /***************************************************************************************************************************
     * Sync Health data From Server
     ***************************************************************************************************************************/
    public void healthDataSyncServer(String lastSyncDate, int page, boolean isFirstLogin) {
        // The start_call_api broadcast is sent only on first login. Later page fetches run without
        // it, so listeners see one start event for the whole first sync.
        if (isFirstLogin) {
            context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "healthDataSync"));
        }
        // Paged fetch. The caller supplies the page number and the last sync time, and both are
        // appended as query parameters.
        String urlString = serverURL + "/api/v2/user/type/healthData"
                + "?lastSyncTime="
                + lastSyncDate
                + "&page="
                + page;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new HealthDataSyncServerCallback(context, isFirstLogin));
    }

    /***************************************************************************************************************************
     * Delete Hb A1c
     ***************************************************************************************************************************/
    public void deleteHbA1c(HbA1cRecord a1cRecord) {
        // The record id and the fixed "/hbA1c" suffix form the DELETE path. The record object goes
        // to the callback.
        String urlString = serverURL + "/api/v1/user/type/healthData/" + a1cRecord.getRecordId() + "/hbA1c";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlString, null,
                new HbA1cDeleteCallback(context, a1cRecord));
    }

    /***************************************************************************************************************************
     * Upload Hb A1c
     ***************************************************************************************************************************/
    public void uploadHbA1c(HbA1cRecord a1cRecord) {
        JsonObject mainObj = new JsonObject();

        // The HbA1c value is sent as a string and the record's source goes out as "clinicName".
        mainObj.addProperty("value", String.valueOf(a1cRecord.getHbA1cValue()));
        mainObj.addProperty("effectiveDate", a1cRecord.getEffectiveDate());
        mainObj.addProperty("clinicName", a1cRecord.getSource());

        String urlString = serverURL + "/api/v1/user/type/hbA1c";
        netWorkApiManager.setApiRequestPostFormJsonObject(client, urlString, mainObj,
                new HbA1cUploadCallback(context, a1cRecord));
    }

    /******************************************************************************************************************
     * 兌換coupon
     ******************************************************************************************************************/
    public void exchangeCoupon(String eventId, String eventItem, String storeCode, String usedPoint, ExchangeCouponCallback.Listener listener) {
        // Field names follow the server: eventId is sent as "campaignId", eventItem as "itemId"
        // and usedPoint as "price".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("campaignId", eventId)
                .add("itemId", eventItem)
                .add("storeCode", storeCode)
                .add("price", usedPoint);
        String urlString = serverURL + "/api/v1/execute/discount-coupon-redeem";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new ExchangeCouponCallback(context, listener));
    }

    /******************************************************************************************************************
     * Coupon History
     ******************************************************************************************************************/
    public void couponHistory(String rowId, CouponHistoryCallback.Listener listener) {
        // rowId is sent as the rawId query parameter.
        String urlString = serverURL + "/api/v1/discount-coupon-trans-records" + "?rawId=" + rowId;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new CouponHistoryCallback(context, listener));
    }

    /******************************************************************************************************************
     * Delete account
     ******************************************************************************************************************/
    public void deleteAccount(DeleteAccount deleteAccount, DeleteAccountCallback.Listener listener) {
        // Every field comes from the DeleteAccount object. The POST body carries email, source,
        // reason, sendFile and version.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("email", deleteAccount.getEmail())
                .add("source", deleteAccount.getSource())
                .add("reason", deleteAccount.getReason())
                .add("sendFile", deleteAccount.getSendFile())
                .add("version", deleteAccount.getVersion());
        String urlString = serverURL + "/api/v1/delete-patient-data";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new DeleteAccountCallback(context, listener));
    }

    /******************************************************************************************************************
     * Get user point and coupon num
     ******************************************************************************************************************/
    public void getPointAndCouponNum(PointCouponCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getPointAndCouponNum"));
        // This path starts with /WIM rather than /api like most calls here.
        String urlString = serverURL + "/WIM/api/v1/user/credits";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new PointCouponCallback(context, listener));
    }

    /******************************************************************************************************************
     * Valid delete account done status
     ******************************************************************************************************************/
    public void validDeleteAccountDoneStatus(String email, ValidDeleteAccountDoneStatusCallback.Listener listener) {
        // Built here with httpGetJWTRequest, so it carries a Bearer JWT from JWTHelper. It is sent
        // on the 15-second validClient through executeRequest, not through netWorkApiManager.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/WIM/api/v1/user/account/")
                .append(email)
                .append("/status"));

        executeRequest(validClient, request, new ValidDeleteAccountDoneStatusCallback(context, listener));
    }

    /******************************************************************************************************************
     * Restore account
     ******************************************************************************************************************/
    public void restoreAccount(RequestRestoreAccountData param, RestoreAccountCallback.Listener listener) {
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("uid", param.getUid());
        paramObject.addProperty("account", param.getAccount());
        paramObject.addProperty("areaCode", param.getAreaCode());
        paramObject.addProperty("number", param.getNumber());
        paramObject.addProperty("appSource", param.getAppSource());
        // Sent as a raw JSON body with mediaTypeJSON rather than as form fields, posted with a
        // Bearer JWT on validClient.
        RequestBody body = RequestBody.create(paramObject.toString(), mediaTypeJSON);
        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/WIM/api/v1/user/account/restore"), body);
        executeRequest(validClient, request, new RestoreAccountCallback(context, listener));
    }

    /******************************************************************************************************************
     * query invitation code
     * ******************************************************************************************************************/
    public void queryInvitationCode(String invitationCode, QueryInvitationCodeCallback.Listener listener) {
        String urlString = serverURL + "/care-relations/v1/invitation";
        FormBody.Builder formBody = new FormBody.Builder()
                .add("code", invitationCode);
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new QueryInvitationCodeCallback(context, listener));
    }

    /******************************************************************************************************************
     * 取得list
     * urlString: http://{apiDomain}/api/v2/measure/type/syncList/uid/(數字型態)
     * 	type: 來源type的uid
     ******************************************************************************************************************/
    public void syncList(String typeUid, boolean isLoginOrRegister, List<String> tempNeedDownloadMonth, boolean isSync, SyncListCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "syncList"));
        // syncList and syncListByRange hit the same URL and broadcast the same "syncList" name.
        // They differ only in the callback that reads the reply.
        String urlString = serverURL + "/api/v2/measure/type/syncList/uid/" + typeUid;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new SyncListCallback(context, isLoginOrRegister, tempNeedDownloadMonth, isSync, listener));
    }

    /******************************************************************************************************************
     * 取得list根據時間區間
     * urlString: http://{apiDomain}/api/v2/measure/type/syncList/uid/(數字型態)
     * 	type: 來源type的uid
     ******************************************************************************************************************/
    public void syncListByRange(String typeUid, String rangeType, SyncListByRangeCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "syncList"));
        // Same request as syncList. rangeType is not sent; it only tells SyncListByRangeCallback
        // how to use the reply.
        String urlString = serverURL + "/api/v2/measure/type/syncList/uid/" + typeUid;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new SyncListByRangeCallback(context, rangeType, listener));
    }

    /******************************************************************************************************************
     * 廣域式比對
     * urlString: http://{apiDomain}/api/v2/measure/type/wideCompare
     *	/uid/<uid>/ym/<查詢ym>/section/<查詢起訖日>/key/<key>
     *	參數說明：
     *	uid	: 使用者 UID
     *	ym: 指定查詢日ym；(yyyyMM)
     *	section: 指定查詢起訖, [start, end], (yyyyMMdd-yyyyMMdd)
     * 	key	: Profile md5key from server's response
     ******************************************************************************************************************/
    public void wideCompare(String typeUid, String lastSyncEdYm, String lastSyncRange, String profileKey) {
        // The four values fill fixed path slots in the order uid, ym, section, key, as the header
        // comment describes. Nothing is encoded, so section should already be in the
        // yyyyMMdd-yyyyMMdd form.
        String urlString = serverURL + "/api/v2/measure/type/wideCompare/uid/" + typeUid
                + "/ym/" + lastSyncEdYm
                + "/section/" + lastSyncRange
                + "/key/" + profileKey;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new WideCompareCallback(context));
    }

    /******************************************************************************************************************
     * Single measurement upload
     ******************************************************************************************************************/
    public void singleRecordUpload(GlucoseRecordEntity record, String key, boolean isSync) {
        String time = record.getMeasureDatetime();
        String displayTime = record.getDisplayMeasureDatetime();
        // Numeric and flag fields are converted with String.valueOf. The measured and the display
        // values are sent side by side under plain and "display"-prefixed keys. key is taken from
        // the caller, whereas listRecordUpload generates it per record.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", String.valueOf(record.getUserId()))
                .add("time", time)
                .add("result", String.valueOf(record.getGlucoseValue()))
                .add("mark", String.valueOf(record.getMeasureMark()))
                .add("period", String.valueOf(record.getMeasurePeriod()))
                .add("displayTime", displayTime)
                .add("displayResult", String.valueOf(record.getDisplayGlucoseValue()))
                .add("displayMark", String.valueOf(record.getDisplayMeasureMark()))
                .add("displayPeriod", String.valueOf(record.getDisplayMeasurePeriod()))
                .add("hi", String.valueOf(record.getHi()))
                .add("lo", String.valueOf(record.getLo()))
                .add("cs", String.valueOf(record.getIsCsData()))
                .add("temp", String.valueOf(record.getIsOutOfTemperature()))
                .add("avg", String.valueOf(record.getIsOutOfAvg()))
                .add("src", String.valueOf(record.getDataType()))
                .add("sn", record.getMeterSn())
                .add("utcTime", record.getUtcTime())
                .add("timezone", record.getTimezone())
                .add("acHi", String.valueOf(record.getBeforeMealMaximum()))
                .add("acLo", String.valueOf(record.getBeforeMealMinimum()))
                .add("pcHi", String.valueOf(record.getAfterMealMaximum()))
                .add("pcLo", String.valueOf(record.getAfterMealMinimum()))
                .add("bedHi", String.valueOf(record.getBedtimeMaximum()))
                .add("bedLo", String.valueOf(record.getBedtimeMinimum()))
                .add("lon", String.valueOf(record.getGpsLng()))
                .add("lat", String.valueOf(record.getGpsLat()))
                .add("ruid", String.valueOf(record.getRuid()))
                .add("errCode", String.valueOf(record.getErrorCode()))
                .add("key", key)
                .add("update", record.getLastModifyTime())
                .add("vestingDay", record.getVestingDay())
                .add("firmware", record.getFirmware());

        // Single uploads use the v5 path and bulk uploads the v6 path. The record and isSync go to
        // the callback.
        String urlString = serverURL + "/api/v5/measure/type/upload";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new SingleRecordUploadCallback(context, record, isSync));
    }

    /******************************************************************************************************************
     * Upload Glucose List
     ******************************************************************************************************************/
    public void listRecordUpload(String uid, List<GlucoseRecordEntity> listRecord, ListRecordUploadCallback.Listener listener) {
        JsonObject jsonObj;
        JsonArray glucoseJsonArray = new JsonArray();
        // Each record becomes one JSON object with the same keys as singleRecordUpload minus
        // firmware. Its key comes from GlucoseKeyTools.generateValueKey. An empty list sends
        // "data" as "[]".
        for (GlucoseRecordEntity record : listRecord) {
            String time = record.getMeasureDatetime();
            String displayTime = record.getDisplayMeasureDatetime();
            String key = GlucoseKeyTools.INSTANCE.generateValueKey(record);

            jsonObj = new JsonObject();
            jsonObj.addProperty("uid", String.valueOf(record.getUserId()));
            jsonObj.addProperty("time", time);
            jsonObj.addProperty("result", String.valueOf(record.getGlucoseValue()));
            jsonObj.addProperty("mark", String.valueOf(record.getMeasureMark()));
            jsonObj.addProperty("period", String.valueOf(record.getMeasurePeriod()));
            jsonObj.addProperty("displayTime", displayTime);
            jsonObj.addProperty("displayResult", String.valueOf(record.getDisplayGlucoseValue()));
            jsonObj.addProperty("displayMark", String.valueOf(record.getDisplayMeasureMark()));
            jsonObj.addProperty("displayPeriod", String.valueOf(record.getDisplayMeasurePeriod()));
            jsonObj.addProperty("hi", String.valueOf(record.getHi()));
            jsonObj.addProperty("lo", String.valueOf(record.getLo()));
            jsonObj.addProperty("cs", String.valueOf(record.getIsCsData()));
            jsonObj.addProperty("temp", String.valueOf(record.getIsOutOfTemperature()));
            jsonObj.addProperty("avg", String.valueOf(record.getIsOutOfAvg()));
            jsonObj.addProperty("src", String.valueOf(record.getDataType()));
            jsonObj.addProperty("sn", record.getMeterSn());
            jsonObj.addProperty("utcTime", record.getUtcTime());
            jsonObj.addProperty("timezone", record.getTimezone());
            jsonObj.addProperty("acHi", String.valueOf(record.getBeforeMealMaximum()));
            jsonObj.addProperty("acLo", String.valueOf(record.getBeforeMealMinimum()));
            jsonObj.addProperty("pcHi", String.valueOf(record.getAfterMealMaximum()));
            jsonObj.addProperty("pcLo", String.valueOf(record.getAfterMealMinimum()));
            jsonObj.addProperty("bedHi", String.valueOf(record.getBedtimeMaximum()));
            jsonObj.addProperty("bedLo", String.valueOf(record.getBedtimeMinimum()));
            jsonObj.addProperty("lon", String.valueOf(record.getGpsLng()));
            jsonObj.addProperty("lat", String.valueOf(record.getGpsLat()));
            jsonObj.addProperty("ruid", String.valueOf(record.getRuid()));
            jsonObj.addProperty("errCode", String.valueOf(record.getErrorCode()));
            jsonObj.addProperty("key", key);
            jsonObj.addProperty("update", record.getLastModifyTime());
            jsonObj.addProperty("vestingDay", record.getVestingDay());

            glucoseJsonArray.add(jsonObj);
        }

        Log.i(TAG, "glucoseJsonArray: " + glucoseJsonArray);
        // The array goes as JSON text in the form field "data", next to a separate uid field. The
        // whole list goes to the callback, which can match the reply to the records sent.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("data", glucoseJsonArray.toString())
                .add("uid", uid);

        String urlString = serverURL + "/api/v6/measure/type/upload";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new ListRecordUploadCallback(context, listRecord, listener));
    }

    /******************************************************************************************************************
     * 下載詳細資料，可下載多筆
     * urlString: http://{apiDomain}/api/v3/measure/type/download
     * /uid/<uid>/ym/<查詢年月>/section/<查詢起訖日>/key/<key>
     * 	ym: 指定查詢日ym；(yyyyMM)
     * 	section: 指定查詢起訖, [start, end], (yyyyMMdd-yyyyMMdd)
     * 	key : Profile md5key from server's response
     ******************************************************************************************************************/
    public void sectionDownload(String uid, String ym, String section, String key) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "sectionDownload"));
        // All four values form the path in the order uid, ym, section, key.
        // SectionDownloadCallback gets no other context, so the reply has to identify the data
        // itself.
        String urlString = serverURL + "/api/v3/measure/type/download/uid/"
                + uid + "/ym/" + ym
                + "/section/" + section + "/key/" + key;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new SectionDownloadCallback(context));
    }

    /******************************************************************************************************************
     * 同步文字備註
     * urlString: http://{apiDomain}/api/v1/measure/type/noteTextSync/uid/(數字型態)/resultKey/(String)/key/(String)/update/(String)
     * uid：使用者 UID
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void noteTextSync(long uid, String resultKey, String key, String update, NoteEntity noteEntity, GlucoseRecordEntity recordEntity,
                             NoteTextSyncCallback.Listener listener) {
        // Read-only sync over GET. Both the note and the glucose record go to the callback
        // together with the listener.
        String urlString = serverURL + "/api/v1/measure/type/noteTextSync/uid/" + uid + "/resultKey/" + resultKey
                + "/key/" + key
                + "/update/" + update;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new NoteTextSyncCallback(context, noteEntity, recordEntity, listener));
    }

    /******************************************************************************************************************
     * 取資訊
     * urlString: http://{apiDomain}/api/v2/measure/type/notePhotoSync/uid/(數字型態)/resultKey/(String)/key/(String)/update/(String)
     * uid：使用者 UID
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void notePhotoSync(long uid, String resultKey, String key, String update, GlucoseRecordEntity entity) {
        // resultKey is both in the path and passed to NotePhotoSyncCallback along with the record.
        String urlString = serverURL + "/api/v2/measure/type/notePhotoSync/uid/" + uid + "/resultKey/" + resultKey
                + "/key/" + key
                + "/update/" + update;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new NotePhotoSyncCallback(context, resultKey, entity));
    }

    /******************************************************************************************************************
     * 上傳文字備註
     * urlString: http://{apiDomain}/api/v1/measure/type/noteTxtUpd/uid/(數字型態)/resultKey/(String)/note/(note的Base64字串)
     * uid：使用者 UID
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void uploadNoteText(long uid, String resultKey, String note64, NoteEntity noteEntity) {
        // The note text must already be Base64 encoded by the caller. It is placed in the path
        // without further encoding, and the upload is a GET.
        String urlString = serverURL + "/api/v1/measure/type/noteTxtUpd/uid/" + uid + "/resultKey/" + resultKey
                + "/note/" + note64;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new UploadNoteTextCallback(context, noteEntity));
    }

    /******************************************************************************************************************
     * 上傳note圖片
     * urlString: http://{apiDomain}/api/v1/measure/type/noteImgUpd
     ******************************************************************************************************************/
    public void noteImgUpd(String resultKey, String imgFilePath, String mimeType, GlucoseNotePhoto notePhotoEntity) {
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse(mimeType);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(imgFilePath);
        // As in avatarUpd, the file is read while the request is written, so it must stay in place
        // until the upload finishes. The uid comes from the current Profile rather than from a
        // parameter.
        multipartBuilder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        multipartBuilder.addFormDataPart("uid", Profile.getInstance(context).getUid().toString());
        multipartBuilder.addFormDataPart("resultKey", resultKey);

        String urlString = serverURL + "/api/v1/measure/type/noteImgUpd";
        // Uses singleRequestClient, so several photo uploads run one at a time in queue order.
        netWorkApiManager.setApiRequest(singleRequestClient, NetWorkApiManager.RequestMethod.POST, urlString,
                multipartBuilder.build(),
                new NoteImgUpdCallback(context, notePhotoEntity));
    }

    /******************************************************************************************************************
     * 刪除note圖片
     * urlString: http://{apiDomain}/api/v2/measure/type/noteImgDel
     * pid:picture id
     ******************************************************************************************************************/
    public void noteImgDel(long uid, String resultKey, int pid) {
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("resultKey", resultKey)
                .add("pid", String.valueOf(pid));

        String urlString = serverURL + "/api/v2/measure/type/noteImgDel";
        // Also on singleRequestClient, so a delete queued after an upload waits until that upload
        // has finished.
        netWorkApiManager.setApiRequest(singleRequestClient, NetWorkApiManager.RequestMethod.POST, urlString,
                formBody.build(),
                new NoteImgDelCallback(context, pid));
    }

    /******************************************************************************************************************
     * 下載note圖片
     * urlString: http://{apiDomain}/api/v2/measure/type/noteImgGet/uid/(數字型態)/resultKey/(String)/pid/(數字型態)
     * uid：使用者 UID
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     * pid：圖像id
     ******************************************************************************************************************/
    public void downloadNotePhotoV2(String uid, String resultKey, int pid, String pName, int pTime, String pTimeStamp) {

        // Only uid, resultKey and pid are sent. pName, pTime and pTimeStamp go only to
        // DownloadNotePhotoCallback.
        String urlString = serverURL + "/api/v2/measure/type/noteImgGet/uid/"
                + uid + "/resultKey/" + resultKey
                + "/pid/" + pid;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new DownloadNotePhotoCallback(context, pid, pName, pTime, pTimeStamp));
    }

    /******************************************************************************************************************
     * 取備註提醒相關的數據總數
     * urlString: http://{apiDomain}/api/v1/measure/type/commentCountNotice/uid/(數字型態)/resultBegin/(yyyyMMdd)/countRange/(數字型態)
     * uid：使用者 UID
     * resultBegin: 起算日 yyyyMMdd字串
     * countRange: 計算天數
     ******************************************************************************************************************/
    public void commentCountNotice(long uid, String resultBegin, int countRange) {
        // countRange is sent as a plain integer count of days counted from resultBegin.
        String urlString = serverURL + "/api/v1/measure/type/commentCountNotice/uid/" + uid + "/resultBegin/" + resultBegin
                + "/countRange/" + countRange;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new CommentCountNoticeCallback(context));
    }

    /******************************************************************************************************************
     * 刪除資料
     * urlString: http://{apiDomain}/api/v1/measure/type/testDel/resultKey/(String)
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void deleteRecord(String resultKey, int rId) {
        // The delete is a GET with the result key in the path. rId goes only to the callback.
        String urlString = serverURL + "/api/v1/measure/type/testDel/resultKey/" + resultKey;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new DeleteRecordCallback(context, rId));
    }

    /******************************************************************************************************************
     * 下載全部的note option compare info
     * urlString: http://{apiDomain}/api/v1/measure/type/noteOptionListSync/key/(String)/lang/(option的語言支援)
     * lang：指定option的語言支援, zh_TW, ms_MY, hr, id, cz, en, zh_CN
     ******************************************************************************************************************/
    public void noteOptionListSync(String key) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "noteOptionListSync"));
        HashMap<String, String> optionLanguageList = getLangMap();
        // The device's default locale country, upper-cased, is the lookup key in getLangMap.
        String countryCode = Locale.getDefault().getCountry().toUpperCase();
        String language;

        // China builds always ask for zh_CN. Other builds use the mapped language, so TW or HK
        // gives zh_TW and BA gives hr. A country not in the map, including an empty country code,
        // falls back to "en".
        if (BuildConfig.IS_CHINA) {
            language = "zh_CN";
        } else {
            if (optionLanguageList.containsKey(countryCode)) {
                language = optionLanguageList.get(countryCode);
            } else {
                // 未有支援，note option語系都改用英文
                language = "en";
            }
        }

        String urlString = serverURL + "/api/v1/measure/type/noteOptionListSync/key/" + key
                + "/lang/"
                + language;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new NoteOptionListSyncCallback(context, key));
    }

    /**
     * Builds a fresh map on every call, from country code to option language. Several countries
     * can share one language, as TW and HK both do.
     */
    private HashMap<String, String> getLangMap() {
        HashMap<String, String> langMap = new HashMap<>();
        langMap.put("TW", "zh_TW");
        langMap.put("HK", "zh_TW");
        langMap.put("MY", "ms_MY");
        langMap.put("HR", "hr");
        langMap.put("BA", "hr");
        langMap.put("ID", "id");
        langMap.put("CZ", "cz");

        return langMap;
    }

    /******************************************************************************************************************
     * 更新備註資訊
     * urlString: http://{apiDomain}/api/v1/measure/type/noteInfoSync/uid/(數字型態)/resultKey/(String)/key/(String)/update/(String)
     * resultKey: <來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void noteInfoSync(long uid, String resultKey, String key, String update, GlucoseRecordEntity entity,
                             NoteInfoSyncCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "noteInfoSync"));
        String urlString = serverURL + "/api/v1/measure/type/noteInfoSync/uid/" + uid + "/resultKey/" + resultKey
                + "/key/" + key
                + "/update/" + update;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new NoteInfoSyncCallback(context, resultKey, entity, listener));
    }

    /******************************************************************************************************************
     * 上傳備註資訊
     * urlString: http://{apiDomain}/api/v1/measure/type/noteInfoUpd
     * resultKey：<來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     * type 3 的 value 保留小數，其餘取整數
     ******************************************************************************************************************/
    public void noteInfoUpd(long uid, String resultKey, int type, NoteInfoEntity noteInfoEntity) {
        // Insulin keeps its decimals; every other type is cut toward zero by intValue. A value of
        // 5.7 is sent as "5.7" for insulin and "5" otherwise, and -1.9 becomes "-1". getValue must
        // be non-null.
        String value;
        if (type == NoteInfoDAO.INSULIN_TYPE) {
            value = String.valueOf(noteInfoEntity.getValue());
        } else {
            value = String.valueOf(noteInfoEntity.getValue().intValue());
        }

        // type is sent as its integer and the option as the entity's option id. The insulin/other
        // rounding rule above decides only the value field.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("resultKey", resultKey)
                .add("type", String.valueOf(type))
                .add("option", String.valueOf(noteInfoEntity.getOption_id()))
                .add("value", value);

        String urlString = serverURL + "/api/v1/measure/type/noteInfoUpd";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new NoteInfoUpdCallback(context, noteInfoEntity));
    }

    /******************************************************************************************************************
     * 下載note option圖示
     * urlString: http://{apiDomain}/image/v1/download/type/noteOptionIcon/imgName/(String)/status/(數字型態)
     ******************************************************************************************************************/
    public void downloadNoteOptionIcon(String imgName, int iconStatus, File subFolder) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "downloadNoteOptionIcon"));
        // imgName and iconStatus are in the path. subFolder is not sent; it goes to the callback
        // together with the name and status.
        String urlString = serverURL + "/image/v1/download/type/noteOptionIcon/imgName/"
                + imgName
                + "/status/" + iconStatus;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new DownloadNoteOptionIconCallback(context, imgName, iconStatus,
                        subFolder));
    }

    /******************************************************************************************************************
     * 刪除經藍芽量測的血糖資訊
     * urlString: http://{apiDomain}/api/v1/delete-test-data
     * resultKey: <來源type的uid>_<測量結果UTC時間>_<血糖結果值>
     ******************************************************************************************************************/
    public void deleteBlueToothGlucose(String resultKey, int id, String type, String deleteType, String deleteReason, DeleteBlueToothGlucoseCallback.Listener listener) {
        // Field names follow the server: type is sent as "source" and deleteType as "type". The
        // local id goes to the callback.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("resultKey", resultKey)
                .add("source", type)
                .add("type", deleteType)
                .add("reason", deleteReason);
        String urlString = serverURL + "/api/v1/delete-test-data";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new DeleteBlueToothGlucoseCallback(context, id, listener));
    }

    /******************************************************************************************************************
     * Send mobile number notice code
     ******************************************************************************************************************/
    public void sendMobileNumberNoticeCode(int dialCode, long to, String account, String allowType) {
        // Every value is a path segment. The request carries a Bearer JWT and is sent on the
        // 15-second validClient.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/sms/v3/sendMobileNumberNoticeCode")
                .append("/areaCode/")
                .append(dialCode)
                .append("/to/")
                .append(to)
                .append("/account/")
                .append(account)
                .append("/allowType/")
                .append(allowType));

        executeRequest(validClient, request, new SendMobileNumberNoticeCodeCallback(context));
    }

    /******************************************************************************************************************
     * Send guardian notice code
     ******************************************************************************************************************/
    public void sendGuardianNoticeCode(String code_picker, String type, String to, SendGuardianNoticeCodeCallBack.Listener listener) {
        // Posted as multipart form data, not as a URL-encoded form. code_picker becomes "areaCode"
        // and type becomes "sendType".
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("areaCode", code_picker);
        multipartBuilder.addFormDataPart("sendType", type);
        multipartBuilder.addFormDataPart("to", to);

        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/sms/v1/send-guardian-notice-code"),
                multipartBuilder.build());

        executeRequest(validClient, request, new SendGuardianNoticeCodeCallBack(context, listener));
    }

    /******************************************************************************************************************
     * Valid guardian notice code
     ******************************************************************************************************************/
    public void validGuardianNoticeCode(String code_picker, String code, String to, ValidGuardianNoticeCodeCallback.Listener listener) {
        // Values are appended to the query string as given, without encoding, so they must not
        // contain characters such as & or =.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL)
                .append("/sms/v1/valid-guardian-notice-code")
                .append("?areaCode=")
                .append(code_picker)
                .append("&to=")
                .append(to)
                .append("&code=")
                .append(code));

        executeRequest(validClient, request, new ValidGuardianNoticeCodeCallback(context, listener));
    }

    /******************************************************************************************************************
     * Send move account notice code
     ******************************************************************************************************************/
    public void sendMoveAccountNoticeCode(String code_picker, String type, String to, SendMoveAccountNoticeCodeCallBack.Listener listener) {
        // Same body layout as sendGuardianNoticeCode, posted to the account-sync send endpoint.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        multipartBuilder.addFormDataPart("areaCode", code_picker);
        multipartBuilder.addFormDataPart("sendType", type);
        multipartBuilder.addFormDataPart("to", to);

        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/sms/v1/send-account-sync-notice-code"),
                multipartBuilder.build());

        executeRequest(validClient, request, new SendMoveAccountNoticeCodeCallBack(context, listener));
    }

    /******************************************************************************************************************
     * Valid account sync notice code
     ******************************************************************************************************************/
    public void validAccountSyncNoticeCode(String code_picker, String code, String to, ValidAccountSyncNoticeCodeCallBack.Listener listener) {
        // Same query layout as validGuardianNoticeCode, checked against the account-sync code
        // endpoint.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL)
                .append("/sms/v1/valid-account-sync-notice-code")
                .append("?areaCode=")
                .append(code_picker)
                .append("&to=")
                .append(to)
                .append("&code=")
                .append(code));

        executeRequest(validClient, request, new ValidAccountSyncNoticeCodeCallBack(context, listener));
    }

    /******************************************************************************************************************
     * Move account
     ******************************************************************************************************************/
    public void moveAccount(MoveAccount param, MoveAccountCallback.Listener listener) {
        // Posted as a URL-encoded form with a Bearer JWT on validClient. Every field comes from
        // the MoveAccount object.
        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/sms/v1/account-sync"),
                new FormBody.Builder()
                        .add("account", param.getAccount())
                        .add("uuid", param.getUuid())
                        .add("osVersion", param.getOsVersion())
                        .add("appVersion", param.getAppVersion())
                        .add("newPhoneNumber", param.getNewPhoneNumber())
                        .build());

        executeRequest(validClient, request, new MoveAccountCallback(context, listener));
    }

    /******************************************************************************************************************
     * Valid mobile number notice code
     ******************************************************************************************************************/
    public void validMobileNumberNoticeCode(String code, String areaCode, String to, String account, String uuid, String osVersion, String appVersion) {
        // Seven values go into the path in fixed order. code and account go to
        // ValidMobileNumberNoticeCodeCallback as well.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/sms/v5/validMobileNumberNoticeCode")
                .append("/code/")
                .append(code)
                .append("/areaCode/")
                .append(areaCode)
                .append("/to/")
                .append(to)
                .append("/account/")
                .append(account)
                .append("/uuid/")
                .append(uuid)
                .append("/osVersion/")
                .append(osVersion)
                .append("/appVersion/")
                .append(appVersion));

        executeRequest(validClient, request, new ValidMobileNumberNoticeCodeCallback(context, code, account));
    }

    /********************************************************************************************************************************
     * Send relation remove notice code
     *******************************************************************************************************************************/
    public void sendRelationRemoveNoticeCode(int dialCode, long to, int uid) {
        // Overload with an int uid and no listener. The next overload takes the uid as a String
        // and passes a listener.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("areaCode", String.valueOf(dialCode))
                .add("to", String.valueOf(to))
                .add("uid", String.valueOf(uid));

        String urlString = serverURL + "/sms/v1/sendRelationRemoveNoticeCode";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new RelationRemoveNoticeCodeCallback(context));
    }

    /********************************************************************************************************************************
     * Send relation remove notice code
     *******************************************************************************************************************************/
    public void sendRelationRemoveNoticeCode(int dialCode, long to, String uid, RelationRemoveNoticeCodeCallback.Listener listener) {
        // Same form and endpoint as the int overload. The uid is sent exactly as passed in.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("areaCode", String.valueOf(dialCode))
                .add("to", String.valueOf(to))
                .add("uid", uid);

        String urlString = serverURL + "/sms/v1/sendRelationRemoveNoticeCode";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new RelationRemoveNoticeCodeCallback(context, listener));
    }


    /******************************************************************************************************************
     * Reincarnation
     ******************************************************************************************************************/
    public void sendReincarnation(String key) {
        // Uses the reincarnation helper: the Authorization header starts with tokenType instead of
        // "Bearer", and a "sceptre" header is added. It is sent on the general client.
        Request request = httpGetReincarnationJWTRequest(new StringBuilder(serverURL).append("/uninhibited/basic/reincarnation/v1/byKey/").append(key));
        executeRequest(client, request, new SendReincarnationCallback(context));
    }

    /******************************************************************************************************************
     * Back fill sign info
     ******************************************************************************************************************/
    public void backfillSignInfo(String account, String uuid, String osVersion, String appVersion) {
        // Bearer-JWT GET with account, uuid, OS version and app version as path segments, sent on
        // the general 150-second client rather than validClient.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/sms/backfillSignInfo")
                .append("/account/")
                .append(account)
                .append("/uuid/")
                .append(uuid)
                .append("/osVersion/")
                .append(osVersion)
                .append("/appVersion/")
                .append(appVersion));

        executeRequest(client, request, new BackfillSignInfoCallback(context));
    }

    /******************************************************************************************************************
     * Send voice code
     ******************************************************************************************************************/
    public void sendVoiceCode(int dialCode, long to, String account) {
        // Voice variant of sendMobileNumberNoticeCode, with the same path layout minus allowType.
        // It is sent on validClient.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/voice/v1/sendMobileNumberNoticeCode")
                .append("/areaCode/")
                .append(dialCode)
                .append("/to/")
                .append(to)
                .append("/account/")
                .append(account));

        executeRequest(validClient, request, new SendVoiceCodeCallback(context));
    }
    /******************************************************************************************************************
     * Send voice code for relation remove
     ******************************************************************************************************************/
    public void sendVoiceCodeRelationRemove(int dialCode, long to, String uid) {
        // Voice variant of the relation-remove code. It goes through netWorkApiManager on client,
        // not with a JWT request.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("areaCode", String.valueOf(dialCode))
                .add("to", String.valueOf(to))
                .add("uid", uid);

        String urlString = serverURL + "/voice/v1/sendRelationRemoveNoticeCode";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new SendVoiceCodeRelationRemoveCallback(context));
    }

    /******************************************************************************************************************
     * Change mobile number
     ******************************************************************************************************************/
    public void changeMobileNumber(String code, String areaCode, String to, String account, String uuid,
                                   String osVersion, String appVersion, String newPhoneNumber) {
        // Eight path segments in fixed order. This call goes on the general client even though the
        // matching code-validation calls use validClient. code and account go to the callback.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/sms/v2/changeMobileNumber")
                .append("/code/")
                .append(code)
                .append("/areaCode/")
                .append(areaCode)
                .append("/to/")
                .append(to)
                .append("/account/")
                .append(account)
                .append("/uuid/")
                .append(uuid)
                .append("/osVersion/")
                .append(osVersion)
                .append("/appVersion/")
                .append(appVersion)
                .append("/newPhoneNumber/")
                .append(newPhoneNumber));

        executeRequest(client, request, new ChangeMobileNumberCallback(context, code, account));
    }

    /******************************************************************************************************************
     * Valid mobile number qr code
     ******************************************************************************************************************/
    public void validMobileNumberQRCode(String code, int dialCode, long to, String account, String uuid,
                                        int osVersion, String appVersion) {
        // Posted as a form with a Bearer JWT. dialCode, to and osVersion are converted to decimal
        // strings.
        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/scan/v1/validMobileNumberQRCode"),
                new FormBody.Builder()
                        .add("qrcode", code)
                        .add("areaCode", String.valueOf(dialCode))
                        .add("to", String.valueOf(to))
                        .add("account", account)
                        .add("uuid", uuid)
                        .add("osVersion", String.valueOf(osVersion))
                        .add("appVersion", appVersion)
                        .build());

        executeRequest(validClient, request, new ValidMobileNumberQRCodeCallback(context, account, code));
    }

    /******************************************************************************************************************
     * Universal Verify Code
     ******************************************************************************************************************/
    public void registerAccountAdd(RegisterAccountData registerAccountData, Profile profile, GuardianInfo guardianInfo, UserChildInfo userChildInfo) {
        // Convenience overload that passes a null listener.
        registerAccountAdd(registerAccountData, profile, guardianInfo, userChildInfo, null);
    }

    public void registerAccountAdd(RegisterAccountData registerAccountData, Profile profile,
                                   GuardianInfo guardianInfo, UserChildInfo userChildInfo, RegisterAccountAddCallback.Listener listener) {
        ImageUtility imgUtil = new ImageUtility(context);
        // A compressed cache copy is requested whether or not an image was chosen. Its path is
        // used only when getSelectedImage is non-null.
        File newFile = imgUtil.getCompressPhotoCacheFile(registerAccountData.getSelectedImage());
        String newImagePath = "";

        if (registerAccountData.getSelectedImage() != null) {
            newImagePath = newFile.getPath();
        }

        // The MIME type is looked up even when no image was selected; it is used only if the
        // imgFile part is added below.
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse(new ImageUtility(context).getMimeType(registerAccountData.getSelectedImage()));
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        multipartBuilder.addFormDataPart("account", registerAccountData.getAccount());
        multipartBuilder.addFormDataPart("name", userChildInfo.getName());
        multipartBuilder.addFormDataPart("areaCode", registerAccountData.getDialCode());
        multipartBuilder.addFormDataPart("number", registerAccountData.getNationalNumber());
        multipartBuilder.addFormDataPart("code", userChildInfo.getVerifyCode());
        multipartBuilder.addFormDataPart("gender", userChildInfo.getGender());
        multipartBuilder.addFormDataPart("birthday", userChildInfo.getBirthdayText());
        multipartBuilder.addFormDataPart("diabetesType", String.valueOf(registerAccountData.getDiabetesTypeValue()));
        multipartBuilder.addFormDataPart("uuid", registerAccountData.getModifyRandomUUID());
        multipartBuilder.addFormDataPart("osVersion", registerAccountData.getOsVersion());
        multipartBuilder.addFormDataPart("appVersion", registerAccountData.getAppVersion());
        multipartBuilder.addFormDataPart("filename", registerAccountData.getPrivacyFileName());
        multipartBuilder.addFormDataPart("guardianName", guardianInfo.getGuardianName());
        multipartBuilder.addFormDataPart("guardianPhoneCode", guardianInfo.getGuardianPhoneCode());
        multipartBuilder.addFormDataPart("guardianPhoneNumber", guardianInfo.getGuardianPhoneNumber());
        multipartBuilder.addFormDataPart("guardianShip", guardianInfo.getGuardianShip());
        multipartBuilder.addFormDataPart("guardianFilename", guardianInfo.getGuardianFilename());

        // The image part is added only when a path was set above. Registration without a photo
        // still sends every other field.
        if (!newImagePath.equals("")) {
            File file = new File(newImagePath);
            multipartBuilder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
        }

        StringBuilder url = new StringBuilder(serverURL);
        // The verify code's length picks the endpoint: more than six characters goes to v4,
        // anything up to six to v3. "123456" uses v3 and "1234567" uses v4. getVerifyCode must be
        // non-null.
        if (userChildInfo.getVerifyCode().length() > 6) {
            url.append("/register/v4/registerAccountAdd");
        } else {
            url.append("/register/v3/registerAccountAdd");
        }
        Request request = httpPostJWTRequest(url, multipartBuilder.build());

        // The callback gets the Profile, the verify code, the account and the selected image, so
        // it can finish local setup after the reply.
        executeRequest(validClient, request, new RegisterAccountAddCallback(context, profile, userChildInfo.getVerifyCode(),
                registerAccountData.getAccount(), registerAccountData.getSelectedImage(), listener));
    }

    /******************************************************************************************************************
     * Send simple notification service info
     ******************************************************************************************************************/
    public void sendSimpleNotificationServiceInfo(String tokenVersion, String deviceModel, String gcm, String uuid) {
        // type is always "1", and the push token passed as gcm is sent under "token".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("type", "1")
                .add("id", uuid)
                .add("version", tokenVersion)
                .add("model", deviceModel)
                .add("token", gcm);

        String urlString = serverURL + "/sns/v2/sendSimpleNotificationServiceInfo";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new SendSimpleNotificationServiceInfoCodeCallback(context));
    }

    /******************************************************************************************************************
     * Check status
     ******************************************************************************************************************/
    public void checkStatus(String uuid, String tokenVersion, String deviceModel, CheckStatusCallback.Listener listener) {
        // Bearer-JWT form POST on the 5-second client, so the status check gives up quickly when
        // the server does not answer.
        Request request = httpPostJWTRequest(new StringBuilder(serverURL).append("/check/v1/checkStatus"),
                new FormBody.Builder()
                        .add("type", "1")
                        .add("id", uuid)
                        .add("version", tokenVersion)
                        .add("model", deviceModel)
                        .build());

        executeRequest(checkServerStatusOrPointEventClient, request, new CheckStatusCallback(context, listener));
    }

    /******************************************************************************************************************
     * Verify account or birthday
     ******************************************************************************************************************/
    public void verifyAccountOrBirthday(String sn, String account, String birthday, VerifyAccountOrBirthdayCallBack.Listener listener) {
        // Query values are appended unencoded in the order account, birthday, sn. It is sent on
        // the 5-second client.
        Request request = httpGetJWTRequest(new StringBuilder(serverURL).append("/check/v1/account-or-birthday")
                .append("?account=")
                .append(account)
                .append("&birthday=")
                .append(birthday)
                .append("&sn=")
                .append(sn));

        executeRequest(checkServerStatusOrPointEventClient, request, new VerifyAccountOrBirthdayCallBack(context, listener));
    }

    /******************************************************************************************************************
     * Set user notification config
     ******************************************************************************************************************/
    public void setUserNotificationConfig(List<NotificationConfig> configs, SetUserNotificationConfigCallback.Listener listener) {
        JsonArray array = new JsonArray();
        // One {type, enable} object per config in list order. An empty list posts "[]". The
        // configs also go to the callback.
        for (NotificationConfig config : configs) {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", config.getType());
            obj.addProperty("enable", config.getEnable());
            array.add(obj);
        }
        String url = serverURL + "/api/v1/user/notification";
        netWorkApiManager.setApiRequestPostFormJsonArray(client, url, array,
                new SetUserNotificationConfigCallback(context, configs, listener));
    }

    /******************************************************************************************************************
     * Get user notification config
     ******************************************************************************************************************/
    public void getUserNotificationConfig(GetUserNotificationConfigCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "userNotificationConfig"));
        // Same URL as setUserNotificationConfig; GET reads the settings and POST writes them.
        String url = serverURL + "/api/v1/user/notification";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, url, null,
                new GetUserNotificationConfigCallback(context, listener));
    }

    /******************************************************************************************************************
     * MatterMost Api
     ******************************************************************************************************************/
    public void getMatterMostTeamInfo(int clinicUid) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getMatterMostTeamInfo"));
        // The clinic uid is the only path value, and the callback receives it as well.
        String urlString = serverURL + "/api/chat/v1/getTeamInfo/" + clinicUid;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MatterMostTeamInfoCallback(context, clinicUid));
    }

    public void getMatterMostChannelInfo(Long uid, int clinicUid, String teamId) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getMatterMostChannelInfo"));
        // Path layout is member uid, then clinic uid, then team id. clinicUid and teamId go to the
        // callback.
        String urlString = serverURL
                + "/api/chat/v1/getChannelInfo/"
                + "member/"
                + uid
                + "/under/"
                + clinicUid
                + "/team/"
                + teamId;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MatterMostChannelInfoCallback(context, clinicUid, teamId));
    }

    public void getMatterMostUserInfo(int clinicUid, String teamId) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getMatterMostUserInfo"));
        // Only clinicUid and teamId are sent. The member is identified by whatever
        // netWorkApiManager attaches to the request.
        String urlString = serverURL
                + "/api/chat/v1/getUserInfo"
                + "/under/"
                + clinicUid
                + "/team/"
                + teamId;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MatterMostUserInfoCallback(context, clinicUid));
    }

    public void createMatterMostMeasurementDiscussion(String resultKey, int clinicUid, String teamId,
                                                      String channelId, MatterMostMeasurementDiscussionCallback.Listener listener) {
        // Despite the create wording, this is a GET with the result key and target ids in the
        // path.
        String urlString = serverURL
                + "/api/chat/v1/postTest/"
                + resultKey
                + "/to/"
                + clinicUid
                + "/team/"
                + teamId
                + "/channel/"
                + channelId;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MatterMostMeasurementDiscussionCallback(context, clinicUid, listener));
    }

    public void getMatterMostUnreadCount(String teamId) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getMatterMostUnreadCount"));
        // teamId is in the path and also goes to MatterMostUnreadCountCallback.
        String urlString = serverURL + "/api/chat/v1/countUnread/team/" + teamId;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new MatterMostUnreadCountCallback(context, teamId));
    }

    public void postMatterMostComment(String chatServerInfo, String token, String channelId, String message) {
        JsonObject obj = new JsonObject();
        obj.addProperty("channel_id", channelId);
        // The message text is prefixed with "_notify " before it is posted.
        obj.addProperty("message", "_notify " + message);
        // Goes straight to the chat host given by chatServerInfo over https, not to serverURL.
        // Authorization is tokenType followed by the caller's chat token, not the app JWT.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://" + chatServerInfo + "/api/v4/posts")
                .addHeader("Authorization", tokenType + " " + token)
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new PostMatterMostCommentCallback(context));
    }

    public void postMatterMostCommentWithGlucose(String chatServerInfo, String token, String channelId, String message,
                                                 String rootId, JsonObject glucoseObj) {
        // Same post as postMatterMostComment plus root_id, which threads the reply under an
        // existing post, and props carrying the caller's glucose JSON.
        JsonObject obj = new JsonObject();
        obj.addProperty("channel_id", channelId);
        obj.addProperty("message", "_notify " + message);
        obj.addProperty("root_id", rootId);
        obj.add("props", glucoseObj);

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://" + chatServerInfo + "/api/v4/posts")
                .addHeader("Authorization", tokenType + " " + token)
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new PostMatterMostCommentCallback(context));
    }

    public void uploadMatterMostImage(String serverUrl, String channelId, String token, File compressPhotoFile) {
        // The MIME type comes from the file's own URI. The file is sent as "files" and its name
        // doubles as the client_ids value.
        String mimeType = new ImageUtility(context).getMimeType(Uri.fromFile(compressPhotoFile));
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", compressPhotoFile.getName(),
                                 RequestBody.create(MediaType.parse(mimeType), compressPhotoFile))
                .addFormDataPart("channel_id", channelId)
                .addFormDataPart("client_ids", compressPhotoFile.getName())
                .build();

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://" + serverUrl + "/api/v4/files")
                .addHeader("Authorization", tokenType + " " + token)
                .post(requestBody)
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        // The compressed file goes to the callback, so it stays referenced after the upload.
        executeRequest(client, request, new UploadMatterMostImageCallback(context, compressPhotoFile));
    }

    public void postMatterMostCommentImage(String serverInfo, String channelId, String token, String id, String message) {
        JsonObject obj = new JsonObject();
        JsonArray fileIdsArray = new JsonArray();

        // Posts a message that references one uploaded file id, normally the id returned by an
        // earlier image upload.
        fileIdsArray.add(id);

        obj.addProperty("channel_id", channelId);
        obj.addProperty("message", "_notify " + message);
        obj.add("file_ids", fileIdsArray);

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://" + serverInfo + "/api/v4/posts")
                .addHeader("Authorization", tokenType + " " + token)
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new PostMatterMostCommentCallback(context));
    }

    public void getMatterMostOldMessageList(String serverInfo, String channelId, String token, String firstPostId) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getMatterMostOldMessageList"));
        StringBuilder urlStringBuilder = new StringBuilder("https://" + serverInfo);
        // An empty or null firstPostId fetches the newest page; otherwise it fetches the page
        // before that post. The callback gets mode BEFORE here and mode AFTER from
        // getMatterMostNewMessageList.
        if (TextUtils.isEmpty(firstPostId)) {
            // 取最新的訊息
            urlStringBuilder.append("/api/v4/channels/").append(channelId).append("/posts");
        } else {
            // 取firstPostId之前的訊息
            urlStringBuilder.append("/api/v4/channels/").append(channelId).append("/posts?before=").append(firstPostId);
        }

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(urlStringBuilder.toString())
                .addHeader("Authorization", tokenType + " " + token)
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new MatterMostMessageListCallback(context, MatterMostMessageListCallback.BEFORE, serverInfo, channelId, token));
    }

    public void getMatterMostNewMessageList(String serverInfo, String channelId, String token, String lastPostId) {
        // Unlike the old-message variant, lastPostId is always appended, so it should be a real
        // post id.
        StringBuilder urlStringBuilder = new StringBuilder("https://" + serverInfo);
        urlStringBuilder.append("/api/v4/channels/").append(channelId).append("/posts?after=").append(lastPostId);

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(urlStringBuilder.toString())
                .addHeader("Authorization", tokenType + " " + token)
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new MatterMostMessageListCallback(context, MatterMostMessageListCallback.AFTER, serverInfo, channelId, token));
    }

    public void setMatterMostBeenRead(String serverInfo, String teamId, String channelId, String memberId, String token) {
        JsonObject obj = new JsonObject();
        // Marks the channel as viewed for memberId. The body names only the channel.
        obj.addProperty("channel_id", channelId);

        StringBuilder urlStringBuilder = new StringBuilder("https://" + serverInfo);
        urlStringBuilder.append("/api/v4/channels/members/").append(memberId).append("/view");

        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(urlStringBuilder.toString())
                .addHeader("Authorization", tokenType + " " + token)
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new MatterMostReadCallback(context, teamId));
    }

    public void getMatterMostImagePublicLink(String serverInfo, String token, String imageId) {
        // GET for the public link of one file id. It carries no tag, unlike the post requests.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://" + serverInfo + "/api/v4/files/" + imageId + "/link")
                .addHeader("Authorization", tokenType + " " + token)
                .build();

        executeRequest(client, request, new MatterMostImagePublicLinkCallback(context));
    }

    public void downloadMatterMostImage(String imgUrl) {
        // imgUrl is used exactly as given. With the release client's TLS-only connection specs, a
        // plain http URL fails.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, imgUrl, null,
                new MatterMostDownloadImageCallback(context));
    }

    /******************************************************************************************************************
     * Third party authorization
     ******************************************************************************************************************/
    public void sendThirdPartyAuthorization(String thirdPartyName, String mac, String authCode, boolean uploadData,
                                            boolean isAgree) {
        // mac is sent as "account" and authCode as "clientId". The two booleans are sent as the
        // strings "true" or "false".
        FormBody.Builder formBody = new FormBody.Builder()
                .add("thirdPartyAuthorization", thirdPartyName)
                .add("account", mac)
                .add("clientId", authCode)
                .add("isUploadData", String.valueOf(uploadData))
                .add("isAgree", String.valueOf(isAgree));

        String urlString = serverURL + "/external/v1/patient/authorization";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new ThirdPartyAuthorizationCallback(context));
    }

    /** 顯示第三方授權相關描述 */
    public void getThirdPartyAuthorizationDescription(String clientId) {
        // clientId appears both in the path and as the only form field.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("clientId", clientId);
        String urlPath = serverURL + "/external/v1/patient/authorization/" + clientId + "/request/description";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, formBody.build(),
                new ThirdPartyAuthorizationDescriptionCallback(context));
    }

    /** 取得 Care Stickers圖片*/
    public void getRightestCareStickersImg(String imgName, RightestCareStickersImgCallback callback) {
        // The caller supplies the callback object itself, so this method adds no context of its
        // own to the reply.
        String urlString = serverURL + "/sticker/v1/getStickerImg/imgName/" + imgName;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString,
                null, callback);
    }

    /******************************************************************************************************************
     * Glucose Article
     ******************************************************************************************************************/
    public void getGlucoseArticleRule(String articleRuleVersion) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "getGlucoseArticleRule"));
        // Sends the locally held rule version in the path. GlucoseArticleRuleCallback gets no
        // other argument.
        String urlString = serverURL + "/api/v1/article/rule/ver/" + articleRuleVersion;

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, urlString, null,
                new GlucoseArticleRuleCallback(context));
    }

    public void pushScheduleArticle(GlucoseArticleRulePushServer glucoseArticleRulePushServer) {
        JsonObject mainObj = new JsonObject();

        mainObj.addProperty("content", glucoseArticleRulePushServer.getMessage());
        mainObj.addProperty("pushTime", glucoseArticleRulePushServer.getPushTime());
        // matchRuleID is sent as a string, while content and pushTime pass through unchanged.
        mainObj.addProperty("matchRuleID", String.valueOf(glucoseArticleRulePushServer.getMatchRuleID()));

        String url = serverURL + "/api/v1/article/pushSchedule";
        netWorkApiManager.setApiRequestPostFormJsonObject(client, url, mainObj,
                new GlucoseArticlePushScheduleCallback(context, glucoseArticleRulePushServer));
    }

    public void pushArticleReadingHistory(String timeStamp, int articleId, int triggerType, int readingTime,
                                          boolean isOpenByPush) {
        JsonObject mainObj = new JsonObject();
        JsonArray array = new JsonArray();

        // Posts one object with timestamp, articleID, triggerType, readingTime and isOpenByPush.
        // The integers and the boolean are JSON numbers and true or false, not strings.
        mainObj.addProperty("timestamp", timeStamp);
        mainObj.addProperty("articleID", articleId);
        mainObj.addProperty("triggerType", triggerType);
        mainObj.addProperty("readingTime", readingTime);
        mainObj.addProperty("isOpenByPush", isOpenByPush);
        array.add(mainObj);

        String url = serverURL + "/api/v1/article/readingHistory";
        netWorkApiManager.setApiRequestPostFormJsonObject(client, url, mainObj,
                new GlucoseArticleReadingHistoryCallback(context));
    }

    public void deletePushSchedule(GlucoseArticleRulePushServer glucoseArticleRulePushServer) {
        String urlPath = serverURL + "/api/v1/article/pushSchedule";
        // The DELETE URL carries no id and no body. The rule object goes only to
        // GlucoseArticleDeleteCallback.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlPath,
                null, new GlucoseArticleDeleteCallback(context, glucoseArticleRulePushServer));
    }

    /******************************************************************************************************************
     * Non bluetooth meter register warranty
     ******************************************************************************************************************/
    public void registerWarrantyNoBluetooth(UserWarranty warranty, String mimeType,
                                            RegisterWarrantyNoBluetoothCallback.Listener listener) {
        MediaType mediaType = MediaType.parse(mimeType);
        // Sets an explicit multipart/form-data type with charset=utf-8, instead of
        // MultipartBody.FORM as the other uploads do.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MediaType.parse("multipart/form-data; charset=utf-8"));
        File file = new File(warranty.getImgFile());

        // The image part comes first and ten text fields from UserWarranty follow. Like the other
        // file uploads, the image is read while the request is being written.
        multipartBuilder.addFormDataPart("imgFile", file.getName(), RequestBody.create(mediaType, file))
                .addFormDataPart("uid", String.valueOf(warranty.getUid()))
                .addFormDataPart("meterSn", warranty.getMeterSn())
                .addFormDataPart("storeCode", warranty.getStoreCode())
                .addFormDataPart("appSource", warranty.getAppSource())
                .addFormDataPart("agreeGetCoupon", warranty.getAgreeGetCoupon())
                .addFormDataPart("agreeGetMemberInfo", warranty.getAgreeGetMemberInfo())
                .addFormDataPart("agreeStatement", warranty.getAgreeStatement())
                .addFormDataPart("areaCode", warranty.getAreaCode())
                .addFormDataPart("address", warranty.getAddress())
                .addFormDataPart("manualStore", warranty.getManualStore());

        MultipartBody requestBody = multipartBuilder.build();
        String urlString = serverURL + "/WIM/type/v1/nonbt-meter-register-warranty";

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, requestBody,
                new RegisterWarrantyNoBluetoothCallback(context, listener));
    }

    /******************************************************************************************************************
     * 解除親友關係
     ******************************************************************************************************************/
    public void removeRelationRequest(int clinicUid, RemoveRelationRequestCallback.Listener listener) {
        // DELETE with the clinic uid as the last path segment and no body.
        String urlString = serverURL + "/care-relations/v1/connections/" + clinicUid;
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.DELETE, urlString, null,
                new RemoveRelationRequestCallback(context, listener));
    }

    public void AddRelationRequest(String account, AddRelationRequestCallback.Listener listener) {
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", account);
        String urlString = serverURL + "/care-relations/v1/connections/";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlString, formBody.build(),
                new AddRelationRequestCallback(context, listener));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(建立共享資料連結)
     ******************************************************************************************************************/
    public void createSharingFollowerLink(CreateSharingFollowerLinkCallback.Listener listener) {
        // The URL comes from DataShareApiSpec for followerDomain rather than serverURL.
        // data_owner_uid is sent empty, and the user's uid is carried in data_owner_gp900_uid.
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.createSharingLink(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP920");
        bodyJson.addProperty("data_owner_uid", "");
        bodyJson.addProperty("data_owner_name", Profile.getInstance(context).getName());
        bodyJson.addProperty("data_owner_gp900_uid", Profile.getInstance(context).getUid());

        // These calls carry their own Authorization from getJWTWithUsrGP920 and an App-Id header,
        // passed to the netWorkApiManager overload that accepts Headers.
        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        // The body is created with a null media type, so it adds no Content-Type of its own. The
        // JSON text is sent as it is.
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                RequestBody.create(null, bodyJson.toString()), new CreateSharingFollowerLinkCallback(context, listener));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(取得共享資料連結列表)
     ******************************************************************************************************************/
    public void listFollowerLink(ListSharingFollowerLinkCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "listFollowerLink"));
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.listSharingLinks(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP920");
        bodyJson.addProperty("data_owner_id", Profile.getInstance(context).getUid());
        // Asks only for links whose link_status is "unconfirm".
        bodyJson.addProperty("link_status", "unconfirm");

        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                RequestBody.create(null, bodyJson.toString()), new ListSharingFollowerLinkCallback(context, listener));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(取得共享資料對象)
     ******************************************************************************************************************/
    public void listFollower(ListFollowerCallback.Listener listener) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "listFollower"));
        // Same headers and body shape as listFollowerLink, without a link_status filter.
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.listFollowers(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP920");
        bodyJson.addProperty("data_owner_id", Profile.getInstance(context).getUid());

        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                RequestBody.create(null, bodyJson.toString()), new ListFollowerCallback(context, listener));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(暫停/恢復共享資料)
     ******************************************************************************************************************/
    public void setFollowerSharingStatus(boolean isStopSharing, SetFollowerSharingStatusCallback.Listener listener) {
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.pauseSharing(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP920");
        bodyJson.addProperty("data_owner_id", Profile.getInstance(context).getUid());
        // One endpoint handles both directions: stop_sharing true pauses and false resumes. The
        // flag also goes to the callback.
        bodyJson.addProperty("stop_sharing", isStopSharing);

        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                                        RequestBody.create(null, bodyJson.toString()),
                                        new SetFollowerSharingStatusCallback(context, listener, isStopSharing));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(更新共享資料跟隨者名稱)
     ******************************************************************************************************************/
    public void updateFollowerDisplayName(int followerId, String newName, String oldName,
                                          UpdateFollowerDisplayNameCallback.Listener listener) {
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.updateFollowerDisplayName(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP926");
        bodyJson.addProperty("id", followerId);
        bodyJson.addProperty("display_name", oldName);

        // The outer object carries the owner's app_id and the new name. The nested watcher_info
        // has a different app_id literal, the follower id and the old name. All three values go to
        // the callback.
        JsonObject bodyJson_1 = new JsonObject();
        bodyJson_1.addProperty("app_id", "GP920");
        bodyJson_1.addProperty("data_owner_id", Profile.getInstance(context).getUid());
        bodyJson_1.addProperty("display_name", newName);
        bodyJson_1.add("watcher_info", bodyJson);
        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                                        RequestBody.create( null, bodyJson_1.toString()),
                                        new UpdateFollowerDisplayNameCallback(context, listener, followerId, newName, oldName));
    }

    /******************************************************************************************************************
     * 共享數據相關 API(移除共享資料跟隨者)
     ******************************************************************************************************************/
    public void removeFollower(int followerId, String followerName, RemoveFollowerCallback.Listener listener) {
        String urlPath = DataShareApiSpec.SharingDataOwner.INSTANCE.removeFollower(followerDomain);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_id", "GP926");
        bodyJson.addProperty("id", followerId);
        bodyJson.addProperty("display_name", followerName);

        // Same nesting as updateFollowerDisplayName, except that the outer object has no
        // display_name and the inner one carries the follower's current name.
        JsonObject bodyJson_1 = new JsonObject();
        bodyJson_1.addProperty("app_id", "GP920");
        bodyJson_1.addProperty("data_owner_id", Profile.getInstance(context).getUid());
        bodyJson_1.add("watcher_info", bodyJson);
        Headers header = new Headers.Builder()
                .add("Authorization", new JWTHelper(context).getJWTWithUsrGP920())
                .add("App-Id","GP920") // for data sharing
                .build();

        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, urlPath, header,
                                        RequestBody.create( null, bodyJson_1.toString()),
                                        new RemoveFollowerCallback(context, listener, followerId));
    }

    /******************************************************************************************************************
     * Send message to Slack app
     ******************************************************************************************************************/
    public void sendAppMessageFromSlack(String message) {
        JsonObject obj = new JsonObject();
        obj.addProperty("text", message);
        // Posts {"text": message} as JSON to the webhook on the general client.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://hooks.slack.com/services/YOUR_WEBHOOK_PATH")
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        // Enqueued directly, not through executeRequest, so there is no CallbackWithCatch wrapper.
        // Both callbacks are empty, so neither the reply nor a failure is handed anywhere.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override public void onResponse(Call call, Response response) {
            }
        });
    }

    /******************************************************************************************************************
     * Send message to Slack warning channel
     ******************************************************************************************************************/
    public void sendMessageToSlackWarningChannel(String message) {
        JsonObject obj = new JsonObject();
        obj.addProperty("text", message);
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://hooks.slack.com/services/YOUR_WEBHOOK_PATH")
                .post(RequestBody.create(mediaTypeJSON, obj.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        // Same fire-and-forget pattern as sendAppMessageFromSlack, with the same empty callbacks.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
    }

    /******************************************************************************************************************
     * Upload file to slack
     ******************************************************************************************************************/
    public void uploadFileToSlack(String type, File file, String title) {
        MediaType mediaType = MediaType.parse(type);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File absoluteFile = new File(file.getAbsolutePath());
        // The file goes as the multipart part "file", with the given type as its media type. The
        // title is appended to the query as initial_comment without encoding.
        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));

        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://slack.com/api/files.upload?"
                             + "token=" + "YOUR_SLACK_BOT_TOKEN"
                             + "&channels=" + "log_upload"
                             + "&filename=" + absoluteFile.getName()
                             + "&initial_comment=" + title
                             + "&pretty=1")
                .post(requestBody)
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new UploadFileToSlackCallback(context, file));
    }

    /******************************************************************************************************************
     * 中國檢查版本
     ******************************************************************************************************************/
    public void checkAppVersionForChina(String currentVersionName) {
        // Fetches a fixed JSON version file from an absolute URL. The current version name goes to
        // the callback, which compares it with the file.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://download.vendor-cn.example/app/versionInfo.json")
                .build();

        executeRequest(client, request, new CheckAppVersionForChinaCallback(context, currentVersionName));
    }

    /******************************************************************************************************************
     * gp920 國際檢查版本
     ******************************************************************************************************************/
    public void checkAppVersionForNational(String currentVersionName, CheckAppVersionForNationalCallback.Listener listener) {
        // Same pattern as the China check, but it reads a different fixed URL and also takes a
        // listener.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url("https://download.vendor.example/apps/GP920_APP/versioninfo_Android.json")
                .build();

        executeRequest(client, request, new CheckAppVersionForNationalCallback(context, currentVersionName, listener));
    }

    /******************************************************************************************************************
     * 解碼短網址
     ******************************************************************************************************************/
    public void decodeShortUrl(String shortUrl, DecodeShortUrlCallback.DecodeShortUrlListener listener) {
        // GETs the short URL itself. DecodeShortUrlCallback works out the decoded target from the
        // reply.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(shortUrl)
                .build();

        executeRequest(client, request, new DecodeShortUrlCallback(context, listener));
    }

    /******************************************************************************************************************
     * 取得上傳log 需要 POST 的 host 與 body 資訊
     ******************************************************************************************************************/
    public void getUploadHostInfo(Long userUid, String logUidName, String dialCode, boolean isAutoRetry,
                                  GetUploadHostInfoCallback.GetUploadHostInfoListener listener) {
        // The host comes from CountryConfig's log-upload domain rather than serverURL. The body
        // nests uid and area_code under app_info and repeats the uid at top level beside
        // file_name.
        String url = CountryConfig.getInstance().getLogUploadDomain() + "/log/api/v1/upload";
        JsonObject view = new JsonObject();
        view.addProperty("app_id", "GP920");

        JsonObject userField = new JsonObject();
        userField.addProperty("uid", userUid.toString());
        userField.addProperty("area_code", dialCode);
        view.add("app_info", userField);

        view.addProperty("uid", userUid.toString());
        view.addProperty("file_name", logUidName);

        // Authorization here is JWTHelper's AWS token sent without any scheme prefix, plus an
        // App-Id header. The reply supplies the HostInfo that uploadZipToServer needs.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(url)
                .addHeader("Authorization", new JWTHelper(context).getJWTForAWS())
                .addHeader("App-Id", "GP920")
                .post(RequestBody.create(mediaTypeJSON, view.toString()))
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new GetUploadHostInfoCallback(context, isAutoRetry, listener));
    }


    /******************************************************************************************************************
     * 上傳 log 檔到 server
     ******************************************************************************************************************/
    public void uploadZipToServer(HostInfo hostInfo, File file, boolean isAutoRetry,
                                  UploadZipToServerCallback.UploadZipToServerListener listener) {
        MediaType mediaType = MediaType.parse("application/zip");
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        // The form fields come verbatim from the HostInfo fetched by getUploadHostInfo. They are
        // the fields of an S3 browser POST upload, which takes the file as the last form field, so
        // the file part must stay after them.
        multipartBuilder.addFormDataPart("key", hostInfo.getData().getFields().getKey());
        multipartBuilder.addFormDataPart("x-amz-algorithm", hostInfo.getData().getFields().getXAmzAlgorithm());
        multipartBuilder.addFormDataPart("x-amz-credential", hostInfo.getData().getFields().getXAmzCredential());
        multipartBuilder.addFormDataPart("x-amz-date", hostInfo.getData().getFields().getXAmzDate());
        multipartBuilder.addFormDataPart("x-amz-security-token", hostInfo.getData().getFields().getXAmzSecurityToken());
        multipartBuilder.addFormDataPart("policy", hostInfo.getData().getFields().getPolicy());
        multipartBuilder.addFormDataPart("x-amz-signature", hostInfo.getData().getFields().getXAmzSignature());
        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));

        RequestBody requestBody = multipartBuilder.build();
        // Posted to the URL returned in HostInfo, with no Authorization header; the signed form
        // fields authorise the upload.
        Request request = new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(hostInfo.getData().getUrl())
                .post(requestBody)
                .tag(DateFormatTools.getCurrentUTC())
                .build();

        executeRequest(client, request, new UploadZipToServerCallback(context, isAutoRetry, listener));
    }

    /******************************************************************************************************************
     * 取得log 表單設定值
     ******************************************************************************************************************/
    public void getLogSheets(String messages) {
        // Writes "-1" as the stored log-sheet index before the request starts. From this call on
        // the stored value reads -1 until something writes another value, such as the callback.
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
                .setConfig(context.getString(R.string.config_section_log_sheets),
                context.getString(R.string.config_name_log_sheets_index),
                "-1");
        // Absolute URL outside serverURL. The messages string is not sent and goes only to
        // GetLogSheetsCallback.
        String url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.GET, url, null,
                new GetLogSheetsCallback(context, messages));
    }

    /******************************************************************************************************************
     * 將設定值存到log表單
     ******************************************************************************************************************/
    public void updateLogSheets(int index) {
        // Posts the index as its decimal string to the same script URL that getLogSheets reads.
        FormBody.Builder formBody = new FormBody.Builder()
                .add("index", String.valueOf(index));
        String url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
        netWorkApiManager.setApiRequest(client, NetWorkApiManager.RequestMethod.POST, url, formBody.build(),
                new UpdateLogSheetsCallback(context));
    }

    /******************************************************************************************************************
     * JWT POST Request header
     ******************************************************************************************************************/
    private Request httpPostJWTRequest(StringBuilder url, RequestBody requestBody) {
        // Builds a Bearer-JWT POST from a fresh JWTHelper on each call. The tag stores the UTC
        // time the request was built, and OkHttp keeps it on the Request for anything that calls
        // request.tag().
        return new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(url.toString())
                .addHeader("Authorization", "Bearer " + new JWTHelper(context).getJWT())
                .post(requestBody)
                .tag(DateFormatTools.getCurrentUTC())
                .build();
    }

    /******************************************************************************************************************
     * GET JWT Request header
     ******************************************************************************************************************/
    private Request httpGetJWTRequest(StringBuilder url) {
        // GET counterpart of httpPostJWTRequest, with the same User-Agent, Bearer JWT and UTC tag.
        return new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(url.toString())
                .addHeader("Authorization", "Bearer " + new JWTHelper(context).getJWT())
                .tag(DateFormatTools.getCurrentUTC())
                .build();
    }

    /******************************************************************************************************************
     * POST Login Request header
     ******************************************************************************************************************/
    private Request httpPostLoginRequest(StringBuilder url, RequestBody requestBody, String mainAccount, String pw) {
        // Basic scheme: the header value is "Basic " followed by Md5Base64.getBase64 of
        // "account:pw". Only refreshToken uses it.
        return new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(url.toString())
                .addHeader("Authorization", "Basic " + Md5Base64.getBase64(mainAccount + ":" + pw))
                .post(requestBody)
                .tag(DateFormatTools.getCurrentUTC())
                .build();
    }

    /******************************************************************************************************************
     * GET Reincarnation header
     ******************************************************************************************************************/
    private Request httpGetReincarnationJWTRequest(StringBuilder url) {
        // Differs from httpGetJWTRequest in two ways: the Authorization scheme comes from
        // tokenType instead of the literal "Bearer", and a "sceptre" header carries
        // BuildConfigUtils' modify random UUID.
        return new Request.Builder()
                .removeHeader("User-Agent").addHeader("User-Agent", UserAgent.INSTANCE.getAppVersionAndUid(context))
                .url(url.toString())
                .addHeader("Authorization", tokenType + " " + new JWTHelper(context).getJWT())
                .addHeader("sceptre", BuildConfigUtils.getInstance().getModifyRandomUUID())
                .tag(DateFormatTools.getCurrentUTC())
                .build();
    }

    /******************************************************************************************************************
     * 校正網路時間
     ******************************************************************************************************************/
    public long getCurrentTimeInMillisFromInternet() {
        // This is a blocking call that opens a network socket. On Android it must run off the main
        // thread, or the platform throws NetworkOnMainThreadException.
        String timeServer = "tick.stdtime.gov.tw";

        // Starts from the device clock, so a failed NTP query returns device time and sends no
        // broadcast.
        long currentTime = Calendar.getInstance().getTimeInMillis();

        SntpClient sntpClient = new SntpClient();
        // Waits up to the 5000 passed to requestTime for the time server to answer; on success the
        // corrected time replaces the device time.
        if (sntpClient.requestTime(timeServer, 5000)) {
            // Adds the time that has passed since the NTP reply was taken. For example, ntpTime
            // 1,000,000 with a reference of 50,000 ms of elapsed realtime, read when
            // elapsedRealtime is 50,300, gives 1,000,300.
            currentTime = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();

            Intent intent = new Intent("com.belmerix.gp920.get_current_time_from_internet");
            intent.putExtra("currentTime", currentTime);
            // The device clock at broadcast time is sent beside the NTP-based time, so a receiver
            // can work out the device's offset.
            intent.putExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().getTimeInMillis());
            context.sendBroadcast(intent);
        }

        return currentTime;
    }

    /******************************************************************************************************************
     * 下載圖片
     ******************************************************************************************************************/
    public void downloadImage(String mImageUrl, String filePath, String fileName) {
        context.sendBroadcast(new Intent("com.belmerix.gp920.start_call_api").putExtra("API", "downloadImage"));

        // 建立檔案路徑
        File mFile = new File(filePath, fileName);

        // An existing file at the target path counts as done. The method returns after the start
        // broadcast but without the finish broadcast.
        if (mFile.exists()) {
            return;
        }

        // Picasso loads asynchronously, so the finish broadcast below goes out as soon as the load
        // is started, before the image has been written to disk.
        picasso.load(mImageUrl).into(picassoImageTarget(mFile));
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "downloadImage"));
    }

    /******************************************************************************************************************
     * Get image from url
     ******************************************************************************************************************/
    private Target picassoImageTarget(final File file) {
        // Builds a Target that writes the bitmap to file. It is created per download and captures
        // only that file.
        Log.d(TAG, "picassoImageTarget() called with: file = [" + file + "]");
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d(TAG, "onBitmapLoaded() called with: bitmap = [" + bitmap + "], from = [" + from + "]");
                // Writing and compressing happen on a new thread so the disk work does not run on
                // the thread that delivers the bitmap.
                new Thread(() -> {
                    FileOutputStream ostream;
                    try {
                        file.createNewFile();
                        ostream = new FileOutputStream(file);
                        bitmap.setHasAlpha(true);
                        // PNG compression is lossless, so the quality value of 100 has no effect.
                        // setHasAlpha(true) keeps transparency in the written file.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                        ostream.close();
                        Log.i(TAG, "downloadImage: Downloading image finished. File name = " + file.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure only a log line is written; no file is created and nothing is
                // broadcast.
                Log.i(TAG, "onBitmapFailed: ");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /******************************************************************************************************************
     * Get if token is start refresh
     ******************************************************************************************************************/
    public boolean getIsStartRefresh() {
        // Returns whatever setIsStartRefresh last stored; the value starts as false.
        return isStartRefresh;
    }

    /******************************************************************************************************************
     * Setting if token is start refresh
     ******************************************************************************************************************/
    public void setIsStartRefresh(boolean isStartRefresh) {
        // Stores the value only; it does not start a refresh or touch the request queue.
        this.isStartRefresh = isStartRefresh;
    }

    /******************************************************************************************************************
     * 取得回傳error時需要recall的API與次數
     ******************************************************************************************************************/
    public HashMap<String, Integer> getRecallList() {
        // Returns the live map, not a copy, so changes made by the caller affect every later
        // reader.
        return recallHashMap;
    }

    /******************************************************************************************************************
     * Setting Recall List
     ******************************************************************************************************************/
    public void saveRecallList(HashMap<String, Integer> recallHashMap) {
        // Replaces the reference instead of copying entries. Later changes the caller makes to the
        // passed map are seen here too.
        this.recallHashMap = recallHashMap;
    }

    /******************************************************************************************************************
     * Setting if token is failed
     * @param isTokenFailed：true 時不再重送 refresh token 期間暫存的 request
     ******************************************************************************************************************/
    public void setTokenFailed(boolean isTokenFailed) {
        // Also forwarded to netWorkApiManager, so both this class and the manager agree on whether
        // the token has failed. Setting it back to false lets the next recallAfterRefreshToken
        // replay the queue kept so far.
        this.isTokenFailed = isTokenFailed;
        netWorkApiManager.setTokenExpired(isTokenFailed);
    }
}

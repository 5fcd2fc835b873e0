/*
 * Decides where the app goes after launch. It parses any incoming app link, from the launch intent
 * or once from clipboard text, into relation, event or third-party-auth state. Three seconds after
 * each resume it asks the presenter for the login state. The presenter calls back onCheckAccount,
 * which saves version and relation settings to configuration. It then sends a logged-in user to
 * the terms screen or to MainActivity with notification and event extras, and a logged-out user to
 * the welcome screen. The link parsers fill the shared fields (isRelationFromQRCode,
 * isAuthFromIndonesia, authDataMap, eventCode, eventData) that onCheckAccount reads when the
 * delayed check fires.
 */
package com.belmerix.ui.module.launcherScreen;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.gp920beta.TermsAndConditionsActivity;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.dao.PhotoLinkDAO;
import com.belmerix.gp920beta.database.dao.PointTransDAO;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DecodeUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.NotificationType;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

public class LauncherScreenActivity extends AppCompatActivity implements LauncherScreenContract.View {
    private static final String TAG = LauncherScreenActivity.class.getSimpleName();
    private static final int PERMISSION_CODE_ON_CREATE = 632;

    private LauncherScreenContract.Presenter presenter;
    private AccountStatus accountStatus;
    private ConfigurationService configurationService;
    private IDatabaseManager databaseManager;

    private boolean isDoneDenied = false;
    private String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Turns false as soon as the clipboard yields any non-null text, matching or not, so the
     * clipboard is inspected for text at most once per activity instance. An empty clipboard
     * leaves it true, so later focus changes look again.
     */
    private boolean shouldCheckClipboard = true;
    private String classTag;
    private boolean isRelationFromQRCode;
    /**
     * Set only by checkThirdPartyAuth. When true, a logged-in user is sent to the terms screen
     * ahead of any notification or event routing.
     */
    private boolean isAuthFromIndonesia;
    /**
     * Filled only by checkEventCode and forwarded to MainActivity as EVENT_CODE and EVENT_DATA
     * when eventCode is non-empty.
     */
    private String eventCode;
    private String eventData;
    /**
     * Shared by the relation, auth-link and notification paths. Each of them replaces the whole
     * map, so whichever ran last wins.
     */
    private Map<String, String> authDataMap;
    private final Handler checkAccountHandler = new Handler();
    /**
     * Fetches AccountStatus at run time rather than using the accountStatus field, and the result
     * comes back through onCheckAccount.
     */
    private final Runnable checkAccountRunnable = () -> presenter.checkAccount(AccountStatus.getInstance(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already has activities and the launcher icon re-sends MAIN/LAUNCHER, this
        // instance finishes instead of stacking a second launcher screen over the running task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_launcher_screen);
        initParam();
    }

    protected void initView() {

    }

    protected void initParam() {
        // Both flags are reset before the link is parsed, because checkAppLinkData and its helpers
        // only ever set them.
        isAuthFromIndonesia = false;
        isRelationFromQRCode = false;

        databaseManager = GP920Application.getDatabaseManager();
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        // The presenter must exist before checkAppLinkData runs and before the delayed runnable
        // can fire, since both paths end up calling it.
        presenter = new LauncherScreenPresenter(this, databaseManager, new PhotoLinkDAO(this));
        accountStatus = AccountStatus.getInstance(this);
        classTag = getIntent().getStringExtra("classTag");

        // The launch intent's data URI is the first link source. onWindowFocusChanged can supply a
        // second one later from the clipboard.
        Uri intent = getIntent().getData();
        checkAppLinkData(intent);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (BuildConfig.IS_CHINA) return;

        if (!shouldCheckClipboard) return;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            CharSequence text = data.getItemAt(0).getText();
            if (text != null) {
                shouldCheckClipboard = false;
                Logger.INSTANCE.appendLog(LoggerType.Debug, "DynamicLink", "LauncherScreenActivity ClipData => " + text);
                // Only text containing the app host is parsed as a link. Any other text just stops
                // further clipboard checks.
                if (text.toString().contains("app.sample-health.example")) {
                    // The clipboard is cleared after a match so the same link is not picked up
                    // again on a later launch.
                    checkAppLinkData(Uri.parse(text.toString()));
                    // clear clipboard
                    clearClipboard(clipboard);
                }
            }
        } else {
            Log.d(TAG, "getClipboardAppLink: nothing onWindows ");
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void clearClipboard(ClipboardManager clipboard) {
        // clearPrimaryClip exists only from API 28 (P). Older versions overwrite the clip with an
        // empty plain-text clip instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
        }
    }

    private void checkAppLinkData(Uri uri) {
        Logger.INSTANCE.appendLog(LoggerType.Debug, "DynamicLink", "LauncherScreenActivity uri => " + uri);
        // A missing URI or host leaves every flag as it was.
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            if(!isRelationFromQRCode) {
                return;
            }
        }
        else if (uri.getHost().equals("relation.sample-health.example") && !TextUtils.isEmpty(uri.getQuery())) {
            if(!isRelationFromStore(uri)) {
                checkEventCode(uri);
            } else {
                isRelationFromQRCode = true;
                setRelationData(uri, true);
            }
        }
        else if (uri.getHost().equals("auth.sample-health.example") && !TextUtils.isEmpty(uri.getQuery())) {
            checkThirdPartyAuth(uri);
        }

        else if (uri.getHost().equals("qr-relation.sample-health.example")) {
            // The QR relation link is only resolved when connectivity is reported. The resolved
            // URI is delivered to onSuccess, which parses it as relation data.
            if (isHaveNetWork() == true) {
                isRelationFromQRCode = true;
                CrashlyticsPackage.INSTANCE.checkDynamicLink(getIntent(), this, this::onSuccess);
            }
        }

        else if (uri.getHost().equals("store.sample-health.example")) {
            // The store host counts as a relation only if isRelationFromStore accepts its query,
            // otherwise it is ignored.
            if (isRelationFromStore(uri)) {
                isRelationFromQRCode = true;
                setRelationData(uri, true);
            }
        }

        else if (uri.getHost().equals("app.sample-health.example")) {
            // The flag is set before checkUriData, which drops it again when the URI has no last
            // path segment.
            isRelationFromQRCode = true;
            checkUriData(uri);
        }
    }

    private void checkUriData(Uri uri) {
        if (uri.getLastPathSegment() == null) {
            isRelationFromQRCode = false;
        } else {
            // The URI from DecodeUtils is parsed without Base64-decoding the name, unlike the
            // store and relation hosts.
            Uri uidCode = DecodeUtils.INSTANCE.uriStoreCode(TAG, uri);

            setRelationData(uidCode, false);
        }
    }

    private boolean isHaveNetWork() {
        if (NetworkUtil.getConnectivityEnable(this) == true) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRelationFromStore(Uri uri) {
        String uriStr = uri.getQuery();
        // 判斷字串是否包含 uid

        if(uriStr == null || !uriStr.contains("uid")) {
            return false;
        }

        if(!uriStr.contains("type")) {
            return false;
        }

        if(!uriStr.contains("name")) {
            return false;
        }

        String[] params = uriStr.split("&");

        for (String param: params) {
            String[] pair = param.split("=");
            String value = pair.length > 1 ? pair[1] : null;

            if (value == null) {
                return false;
            }
        }

        return true;
    }

    private void checkEventCode(Uri uri) {
        Map<String, String> paramMap = new HashMap<>();
        // Event links are parsed only when the country configuration is in marketing mode.
        // Otherwise eventCode stays null and nothing is forwarded.
        if (CountryConfig.getInstance().isMarketing()) {
            String[] paramArr = uri.getQuery().split("&");
            for (String param : paramArr) {
                String[] paramSplit = param.split("=");
                // Only pairs that split into exactly two parts are kept, so a value that itself
                // contains "=" is dropped. A repeated key keeps its last value.
                if (paramSplit.length == 2) {
                    paramMap.put(paramSplit[0], paramSplit[1]);
                }
            }

            // The code is pulled out of the map so it is not repeated inside eventData. For
            // example "code=A1&src=x" gives eventCode "A1" and eventData {"src":"x"}.
            if (paramMap.containsKey("code")) {
                eventCode = paramMap.get("code");
                paramMap.remove("code");
            }

            JsonObject jsonObject = new JsonObject();
            for (String key : paramMap.keySet()) {
                jsonObject.addProperty(key, paramMap.get(key));
            }
            if (jsonObject.size() != 0) {
                eventData = jsonObject.toString();
            } else {
                // With no other parameters, eventData becomes the literal "NONE" instead of an
                // empty JSON object.
                eventData = "NONE";
            }
        }
    }

    private void checkThirdPartyAuth(Uri uri) {
        // Raw pairs are stored without decoding. Only pairs with exactly one "=" are kept.
        isAuthFromIndonesia = true;
        authDataMap = new HashMap<>();
        String[] paramArr = uri.getQuery().split("&");
        for (String param : paramArr) {
            String[] paramSplit = param.split("=");
            if (paramSplit.length == 2) {
                authDataMap.put(paramSplit[0], paramSplit[1]);
            }
        }
    }

    /**
     * When isDecode is true the name value is URL-safe Base64-decoded. If decoding throws
     * IllegalArgumentException, the raw value is kept, so the name is never lost.
     */
    private void setRelationData(Uri uri, boolean isDecode) {
        authDataMap = new HashMap<>();
        String[] paramArr = uri.getQuery().split("&");

        for (String param : paramArr) {
            String[] paramSplit = param.split("=");
            if (paramSplit.length == 2) {
                if ((paramSplit[0].equals("name"))&& isDecode == true) {
                    Log.d(TAG, "checkRelation: " + paramSplit[1]);
                    try {
                        String code = new String(Base64.decode(paramSplit[1], Base64.URL_SAFE));
                        Log.d(TAG, "checkRelation: decode " + code);
                        paramSplit[1] = code;
                    } catch (IllegalArgumentException e) {
                        Log.d(TAG, "checkRelation: decode failed " + e.getMessage());
                    }
                }
                authDataMap.put(paramSplit[0], paramSplit[1]);
            }
        }
    }

    /**
     * Back presses are ignored, so the user cannot leave the launcher before routing finishes.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pending check is removed before a new one is posted, so repeated resumes never queue
        // two checks. Each resume restarts the full 3000 ms wait.
        checkAccountHandler.removeCallbacks(checkAccountRunnable);
        checkAccountHandler.postDelayed(checkAccountRunnable, 3000L);
    }

    @Override
    protected void onPause() {
        // Leaving the screen within the delay cancels the check, so no navigation happens while
        // paused.
        checkAccountHandler.removeCallbacks(checkAccountRunnable);
        super.onPause();
    }

    private Intent checkFCM() {
        Intent toIntent = new Intent(this, MainActivity.class);
        toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Without a "broadcast" bundle the plain MainActivity intent with CLEAR_TOP is returned.
        Bundle data = getIntent().getBundleExtra("broadcast");
        if (data == null) {
            return toIntent;
        }

        // A missing broadcastType falls back to DEFAULT, whose value is also forwarded to
        // MainActivity.
        NotificationType notificationType = NotificationType.getNotificationType(data.getInt("broadcastType", NotificationType.DEFAULT.getValue()));
        toIntent.putExtra("broadcastType", notificationType.getValue());
        switch (notificationType) {
            case MARKETING_EVENT:
                // The marketing "show notify" flag is written back as "false" inside an
                // asynchronous callback, and a missing config row is skipped. Navigation does not
                // wait for this update.
                databaseManager.queryConfigBySectionAndName(getString(R.string.config_section_marketing)
                        , getString(R.string.config_name_marketing_show_notify), (config) -> {
                            if (config != null) {
                                config.setValue(String.valueOf(false));
                                GP920Application.getDatabaseManager().updateConfiguration(config);
                            }
                        });
                break;
            // This replaces authDataMap. setQRCodeFlag has already run in onCheckAccount, so the
            // relation data it stored is not affected.
            case THIRD_PARTY_AUTH:
                toIntent.setClass(this, TermsAndConditionsActivity.class);
                authDataMap = new HashMap<>();
                authDataMap.put("Authorization", data.getString("THIRD_PARTY_AUTH"));
                authDataMap.put("clientId", data.getString("CLIENT_ID"));
                authDataMap.put("account", data.getString("ACCOUNT"));
                authDataMap.put("isUploadData", data.getString("IS_UPLOAD_DATA"));
                toIntent.putExtra("TARGET", TermsAndConditionsActivity.THIRD_PARTY_AUTH);
                toIntent.putExtra("DESCRIPTION", data.getString("DESCRIPTION"));
                toIntent.putExtra("AUTH_DATA_MAP", (Serializable) authDataMap);
                break;
            case DMS_ADD_RELATION:
                databaseManager.queryConfigBySectionAndName(getString(R.string.config_section_dms_add_relation)
                        , getString(R.string.config_name_dms_add_relation_show_notify), (config) -> {
                            if (config != null) {
                                config.setValue(String.valueOf(false));
                                GP920Application.getDatabaseManager().updateConfiguration(config);
                            }
                        });
                break;
            // The three chat identifiers are copied from the notification bundle to MainActivity
            // as they are.
            case MATTER_MOST_CLINIC:
                toIntent.putExtra("STATIC_KEY", data.getString("STATIC_KEY"));
                toIntent.putExtra("TEAM_ID", data.getString("TEAM_ID"));
                toIntent.putExtra("CHANNEL_ID", data.getString("CHANNEL_ID"));
                break;
            default:
                break;
        }
        return toIntent;
    }

    /**
     * 全新設值或有變動 時執行一次
     */
    private void setLauncherSetting() {
        //Application version
        String versionName = GP920Application.getInstance().getVersionName();

        // An empty default means a first install counts as a version change.
        String preVersion = configurationService.getConfig(
                getString(R.string.config_section_profile),
                getString(R.string.version_name), "");

        if (!preVersion.equals(versionName)) {
            configurationService.setConfig(
                    getString(R.string.config_section_profile),
                    getString(R.string.version_name), versionName);
            Logger.INSTANCE.appendLog(LoggerType.AppVersion, TAG, "New Version -> " + versionName);
            // The version-change cleanup runs only in release builds, but the new version is
            // stored in every build.
            if (BuildConfigUtils.isRelease()) {
                onAppVersionChanged(versionName);
            }
        }
    }
    private void onAppVersionChanged(final String newVersion) {
        // Only four-part versions are examined, and the third and fourth parts are compared.
        // "x.y.58.10" and "x.y.59.0" pass, while "x.y.58.9" does not.
        String[] newVersionSpilt = newVersion.split("\\.");
        if (newVersionSpilt.length == 4) { // 版號格式應只有四位數
            int newPatchVersion = Integer.parseInt(newVersionSpilt[2]);
            int newVersionCode = Integer.parseInt(newVersionSpilt[3]);
            // Point transaction history is wiped only for a logged-in user in the Singapore
            // configuration. The before and after counts are logged for checking.
            if ((newPatchVersion > 58 || (newPatchVersion == 58 && newVersionCode > 9)) &&
                    AccountStatus.getInstance(getApplication()).isLogin() && CountryConfig.getInstance().isSingapore()) {
                Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, "清除新加坡點數兌換紀錄");
                PointTransDAO pointTransDAO = GP920Application.getSqLiteDatabaseManager().providePointTransDAO();
                ArrayList preTrans = pointTransDAO.getAllPointTrans();
                pointTransDAO.deleteAll();
                ArrayList postTrans = pointTransDAO.getAllPointTrans();

                Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, "清除前筆數:" + preTrans.size());
                Logger.INSTANCE.appendLog(LoggerType.Debug, TAG, "清除後筆數:" + postTrans.size());
            }
        }
    }

    @Override
    public void onCheckAccount(boolean isLogin) {
        // Settings are written before branching, so the stored version and the relation-QR flag
        // are up to date on both the logged-in and logged-out paths.
        setLauncherSetting();
        setQRCodeFlag();
        if (isLogin) {
            Intent toIntent;

            // A missing connection only shows a toast. Routing and local migrations still go
            // ahead.
            if (isHaveNetWork() == false) { // 沒有網路
                Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
            }

            // Local data migration runs before navigation, on every logged-in launch.
            setAfterLoginSetting();

            // A third-party auth link takes priority over notification extras and event codes.
            if(isAuthFromIndonesia) {
                toIntent = new Intent(this, TermsAndConditionsActivity.class);
                toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                toIntent.putExtra("TARGET", TermsAndConditionsActivity.AUTH_FROM_INDONESIA);
                toIntent.putExtra("AUTH_DATA_MAP", (Serializable) authDataMap);
            } else {
                // checkFCM may switch the target to the terms screen for a THIRD_PARTY_AUTH
                // notification. Event extras are added to whichever target it returns.
                toIntent = checkFCM();
                if (InputHelper.isNotEmpty(eventCode)) {
                    toIntent.putExtra("EVENT_CODE", eventCode);
                    toIntent.putExtra("EVENT_DATA", eventData);
                }
            }
            startActivity(toIntent);
            finish();
        } else {
            Intent welcomeIntent = new Intent(this, Welcome2ndActivity.class);
            // The caller's tag is passed on only when this screen was opened with classTag
            // "MainActivity".
            if (InputHelper.isNotEmpty(classTag) && classTag.equals("MainActivity")) {
                welcomeIntent.putExtra("classTag", TAG);
            }
            // NEW_TASK with CLEAR_TASK starts the welcome screen in a fresh task with no earlier
            // activities behind it.
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(welcomeIntent);
            finish();
        }
    }

    private void setQRCodeFlag() {
        // The flag is stored as "true" or "false" on every check, so a stale true from an earlier
        // launch is overwritten.
        configurationService.setConfig(getString(R.string.config_section_from_relation_qrcode)
                , getString(R.string.config_name_from_relation_qrcode_key), String.valueOf(isRelationFromQRCode));
        if(isRelationFromQRCode) {
            // A null authDataMap is stored as "{}".
            JSONObject jsonObject = authDataMap != null ? new JSONObject(authDataMap) : new JSONObject();
            configurationService.setConfig(getString(R.string.config_section_relation_auth)
                    , getString(R.string.config_name_relation_auth_key), jsonObject.toString());
        }
    }

    private void setAfterLoginSetting() {
        presenter.setPhotoLinkDataToGlucoseNotePhoto();
        // one-time cleanup of the local A1c records
        String tempA1cRecord = configurationService.getConfig(getString(R.string.config_section_profile),
                getString(R.string.a1c_record_delete), "1");
        // A missing setting defaults to "1", so the A1c wipe and sync-time reset run once, after
        // which "0" is stored.
        if (tempA1cRecord.equals("1")) {
            presenter.deleteA1cRecord();
            configurationService.setConfig(getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_health_data_last_sync_time), "");
            configurationService.setConfig(getString(R.string.config_section_profile),
                    getString(R.string.a1c_record_delete), "0");
        }
        // The old-to-new A1c copy runs on every logged-in launch, after the one-time wipe.
        presenter.setA1cRecordDataToHbA1cRecord();
    }

    /* for dynamic link */
    private Unit onSuccess(Uri uri) {
        // 將 url 記錄起來
        String url = uri.toString();
        // The resolved link is logged as an analytics event before it is parsed as relation data
        // with the name decoded.
        Bundle bundle = new Bundle();
        bundle.putString("deepLink", url);
        CrashlyticsPackage.INSTANCE.logEvent(this, "MPD_test", bundle);
        setRelationData(uri, true);
        return null;
    }
}

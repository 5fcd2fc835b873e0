/*
 * Entry screen that reads an incoming link or notification, waits three seconds, then sends the
 * user on according to login state. onCreate parses the link's query into fields (authDataMap,
 * eventCode, eventData and two flags) which onCheckAccount reads later, so parsing must finish
 * before the delayed check fires. onResume schedules the presenter's account check and onPause
 * cancels it; the presenter answers through onCheckAccount. A logged-in user gets the one-time
 * data migrations and a target screen picked by precedence: auth link, then relation link, then
 * notification or main screen. A logged-out user goes to the welcome flow, with relation data
 * saved to configuration.
 */
package com.belmerix.ui.module.launcher_screen;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.gp920beta.TermsAndConditionsActivity;
import com.belmerix.gp920beta.Welcome2ndActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.dao.PhotoLinkDAO;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.relation.RelationActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.NotificationType;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

public class LauncherScreenActivity extends AppCompatActivity implements LauncherScreenContract.View {

    private static final String TAG = LauncherScreenActivity.class.getSimpleName();
    private static final int PERMISSION_CODE_ON_CREATE = 632;
    private boolean isDoneDenied = false;

    private Map<String, String> authDataMap;

    private IDatabaseManager databaseManager;
    private ConfigurationService configurationService;
    private LauncherScreenContract.Presenter presenter;
    private AccountStatus accountStatus;

    /**
     * Extra passed by the caller; only the value "MainActivity" changes anything, in the
     * logged-out branch.
     */
    private String classTag;
    private String eventCode;
    private String eventData;
    /**
     * Set only by checkThirdPartyAuth; it takes precedence over the relation flag in
     * onCheckAccount.
     */
    private boolean isAuthFromIndonesia;

    private boolean isRelationFromQRCode;
    private final Handler checkAccountHandler = new Handler();
    /**
     * Looks up AccountStatus again on each run rather than using the cached field.
     */
    private final Runnable checkAccountRunnable = () -> presenter.checkAccount(AccountStatus.getInstance(LauncherScreenActivity.this));
    private String[] perms = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher tap that reaches an existing task would stack a second launcher screen on top
        // of it; finishing here leaves that task as it was.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_launcher_screen);
        // Parsing the intent here means every field is set before onResume schedules the account
        // check.
        initParam();
        Log.d(TAG, "onCreate: ");
    }

    protected void initParam() {
        isAuthFromIndonesia = false;
        isRelationFromQRCode = false;
        databaseManager = GP920Application.getDatabaseManager();
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        presenter = new LauncherScreenPresenter(this, databaseManager, new PhotoLinkDAO(this));
        accountStatus = AccountStatus.getInstance(this);
        classTag = getIntent().getStringExtra("classTag");
        Uri data = getIntent().getData();
        checkAppLinkData(data);
    }

    /**
     * Picks one handler by host, and each handler fills different fields. A host with no query, or
     * an unknown host, leaves every flag false, so the user goes on to the notification or main
     * path.
     */
    private void checkAppLinkData(Uri uri){
        Logger.appendLog(LoggerType.Debug,"DynamicLink","LauncherScreenActivity uri => " + uri);
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            if (uri.getHost().equals("universal-links.example") && !TextUtils.isEmpty(uri.getQuery())) {
                if(!isRelationFromStore(uri)){
                    checkEventCode(uri);
                }else{
                    isRelationFromQRCode = true;
                    setRelationData(uri);
                }
            } else if (uri.getHost().equals("authorization-links.example") && !TextUtils.isEmpty(uri.getQuery())) {
                checkThirdPartyAuth(uri);
            } else if (uri.getHost().equals("dynamic-links.example")){
                // Without a network the dynamic link is dropped and the relation flag stays false.
                if(isHaveNetWork()){
                    isRelationFromQRCode = true;
                    // Resolution is asynchronous; onSuccess fills authDataMap only when the
                    // callback arrives.
                    CrashlyticsPackage.INSTANCE.checkDynamicLink(getIntent(), this, this::onSuccess);
                }
            } else if (uri.getHost().equals("care.example")){
                if (isRelationFromStore(uri)){
                    isRelationFromQRCode = true;
                    setRelationData(uri);
                }
            }
        }
    }

    private boolean isHaveNetWork(){
        return NetworkUtil.getConnectivityEnable(this);
    }

    /**
     * True only if the query mentions uid, type and name and every &-separated pair has a
     * non-empty value. For "uid=7&type=2&name=QQ" it is true. For "uid=7&type=&name=x" it is
     * false, because String.split drops trailing empty strings, so "type=".split("=") has length
     * 1.
     */
    private boolean isRelationFromStore(Uri uri){
        String query = uri.getQuery();

        if(TextUtils.isEmpty(query)){
            return false;
        }
        // These are substring checks, so a key such as "userid" also satisfies "uid"; the pair
        // loop below does the stricter check.
        if(!query.contains("uid")){
            return false;
        }
        if(!query.contains("type")){
            return false;
        }
        if(!query.contains("name")){
            return false;
        }
        String[] pars = query.split("&");
        for (String par : pars) {
            String[] values = par.split("=");
            if(values.length < 2 || values[1] == null){
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the query only when CountryConfig reports marketing. "code=A1&src=app" gives
     * eventCode "A1" and eventData {"src":"app"}. "code=A1" alone gives eventData "NONE".
     */
    private void checkEventCode(Uri uri){
        String query;
        Map<String, String> map = new HashMap<>();
        if (CountryConfig.getInstance().isMarketing()) {
            query = uri.getQuery();
            String[] pars = query.split("&");
            for (String par : pars) {
                String[] values = par.split("=");
                // Pairs without exactly one '=' are skipped silently.
                if (values.length == 2) {
                    map.put(values[0], values[1]);
                }
            }

            if (map.containsKey("code")) {
                eventCode = map.get("code");
                // Removes the code so that only the other parameters go into the JSON event data.
                map.remove("code");
            }
            JsonObject jsonObject = new JsonObject();
            for (String key : map.keySet()) {
                jsonObject.addProperty(key, map.get(key));
            }
            if (jsonObject.size() != 0) {
                eventData = jsonObject.toString();
            } else {
                eventData = "NONE";
            }
        }
    }

    /**
     * Keeps each well-formed key=value pair verbatim, with no URL decoding, for
     * TermsAndConditionsActivity.
     */
    private void checkThirdPartyAuth(Uri uri){
        isAuthFromIndonesia = true;
        authDataMap = new HashMap<>();
        String query = uri.getQuery();
        String[] pars = query.split("&");
        for (String par : pars) {
            String[] values = par.split("=");
            if (values.length == 2) {
                authDataMap.put(values[0], values[1]);
            }
        }
    }

    /**
     * Replaces any earlier authDataMap. The onSuccess dynamic-link callback also calls it.
     */
    private void setRelationData(Uri uri) {
        authDataMap = new HashMap<>();
        String query = uri.getQuery();
        String[] pars = query.split("&");
        for (String par : pars) {
            String[] values = par.split("=");
            if (values.length == 2) {
                if (values[0].equals("name")) {
                    // decode name
                    Log.d(TAG, "checkRelation: " + values[1]);
                    try {
                        // If the value is not valid URL-safe Base64, the catch below leaves the
                        // raw value in the map.
                        byte[] valueDecoded = Base64.decode(values[1], Base64.URL_SAFE);
                        String decodeName = new String(valueDecoded);
                        Log.d(TAG, "checkRelation: decode " + decodeName);
                        values[1] = decodeName;
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "checkRelation: decode failed", e);
                    }
                }
                authDataMap.put(values[0], values[1]);
            }
        }
    }

    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single pending check when onResume runs again, for example after
        // returning from another app.
        checkAccountHandler.removeCallbacks(checkAccountRunnable);
        // The 3 * 1000 ms delay keeps the launcher screen visible for three seconds before
        // onCheckAccount navigates away.
        checkAccountHandler.postDelayed(checkAccountRunnable, 3 * 1000);
    }

    @Override
    protected void onPause() {
        // Cancelling here stops navigation from firing while the activity is in the background.
        checkAccountHandler.removeCallbacks(checkAccountRunnable);
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Builds the logged-in default intent to MainActivity. If the launch intent carried a
     * "broadcast" bundle, the intent is adjusted by notification type; without the bundle it is
     * returned plain.
     */
    private Intent checkFCM() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = getIntent().getBundleExtra("broadcast");
        if (bundle == null) {
            return intent;
        }
        // A bundle with no "broadcastType" falls back to NotificationType.DEFAULT.
        NotificationType notificationType = NotificationType.getNotificationType(bundle.getInt("broadcastType", NotificationType.DEFAULT.getValue()));

        intent.putExtra("broadcastType", notificationType.getValue());

        switch (notificationType) {
            case MATTER_MOST_CLINIC:
                intent.putExtra("STATIC_KEY", bundle.getString("STATIC_KEY"));
                intent.putExtra("TEAM_ID", bundle.getString("TEAM_ID"));
                intent.putExtra("CHANNEL_ID", bundle.getString("CHANNEL_ID"));
                break;
            case THIRD_PARTY_AUTH:
                // Switches the destination class while keeping the CLEAR_TOP flag added above. It
                // also overwrites any authDataMap parsed from a link.
                intent.setClass(this, TermsAndConditionsActivity.class);
                authDataMap = new HashMap<>();
                authDataMap.put("Authorization", bundle.getString("THIRD_PARTY_AUTH"));
                authDataMap.put("clientId", bundle.getString("CLIENT_ID"));
                authDataMap.put("account", bundle.getString("ACCOUNT"));
                authDataMap.put("isUploadData", bundle.getString("IS_UPLOAD_DATA"));
                intent.putExtra("TARGET", 944);
                intent.putExtra("DESCRIPTION", bundle.getString("DESCRIPTION"));
                intent.putExtra("AUTH_DATA_MAP", (Serializable) authDataMap);
                break;
            case MARKETING_EVENT:
                // The configuration update runs in the query callback, so the intent can be
                // returned before the flag is written.
                databaseManager.queryConfigBySectionAndName(getString(R.string.config_section_marketing), getString(R.string.config_name_marketing_show_notify), configuration -> {
                    if (configuration != null) {
                        configuration.setValue(String.valueOf(false));
                        GP920Application.getDatabaseManager().updateConfiguration(configuration);
                    }
                });
                break;
        }

        return intent;
    }

    @Override
    public void onCheckAccount(boolean isLogin) {
        // Runs for both branches, so the stored version name is updated whether or not the user is
        // logged in.
        setLauncherSetting();
        if (isLogin) {
            if (!isHaveNetWork()) {

                // Only a warning; navigation still continues offline.
                Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
            }
            // Runs the migrations before starting the next screen, so they happen at most once per
            // launch and only for logged-in users.
            setAfterLoginSetting();

            Intent nextIntent;
            if (isAuthFromIndonesia) {// indonesia auth start
                nextIntent = new Intent(this, TermsAndConditionsActivity.class);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // TARGET tells the terms screen which flow to run; the notification path uses 944
                // instead.
                nextIntent.putExtra("TARGET", 26);
                nextIntent.putExtra("AUTH_DATA_MAP", (Serializable) authDataMap);
            } else if (isRelationFromQRCode) {
                nextIntent = new Intent(this, RelationActivity.class);
                nextIntent.putExtra("position", "Relation");
                nextIntent.putExtra("RELATION_DATA_MAP", (Serializable) authDataMap);
            } else {
                nextIntent = checkFCM();
                if (InputHelper.isNotEmpty(eventCode)) {
                    nextIntent.putExtra("EVENT_CODE", eventCode);
                    nextIntent.putExtra("EVENT_DATA", eventData);
                }
            }
            this.startActivity(nextIntent);
            finish();
        } else {
            Intent nextIntent = new Intent(this, Welcome2ndActivity.class);
            // Saved as JSON in configuration because this data is not passed to
            // Welcome2ndActivity; it can be read back after login.
            if (isRelationFromQRCode && authDataMap != null) {
                JSONObject jsonObject = new JSONObject(authDataMap);
                configurationService.setConfig(getString(R.string.config_section_relation_auth), getString(R.string.config_name_relation_auth_key), jsonObject.toString());
            }
            // Written on every logged-out launch, so a later plain launch resets the stored flag
            // to false.
            configurationService.setConfig(getString(R.string.config_section_from_relation_qrcode), getString(R.string.config_name_from_relation_qrcode_key), String.valueOf(isRelationFromQRCode));

            if (InputHelper.isNotEmpty(classTag)) {
                if (classTag.equals("MainActivity")) {
                    nextIntent.putExtra("classTag", TAG);
                }
            }
            // CLEAR_TASK together with NEW_TASK removes the existing task, so Back from the
            // welcome screen cannot return here.
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(nextIntent);
            finish();
        }
    }

    private void setLauncherSetting() {
        String newVersionName = GP920Application.getInstance().getVersionName();
        // The default "" makes the first launch count as a new version, so the name is stored and
        // logged.
        String currentVersionName = configurationService.getConfig(getString(R.string.config_section_profile), getString(R.string.version_name), "");
        if (!currentVersionName.equals(newVersionName)) {

            configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.version_name), newVersionName);

            Logger.appendLog(LoggerType.AppVersion, TAG, "New Version -> " + newVersionName);
        }

    }

    /**
     * Moves data from the older stores into the newer ones. The delete flag defaults to "1", so
     * the A1c wipe and sync-time reset run on the first launch that lacks the flag, and writing
     * "0" stops them from repeating.
     */
    private void setAfterLoginSetting() {
        presenter.setPhotoLinkDataToGlucoseNotePhoto();

        // 檢查是否有刪除標記
        String check = configurationService.getConfig(getString(R.string.config_section_profile), getString(R.string.a1c_record_delete), "1");
        if (check.equals("1")) {
            presenter.deleteA1cRecord();
            // reset health data sync time
            configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.config_name_profile_health_data_last_sync_time), "");
            // clear the delete flag
            configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.a1c_record_delete), "0");
        }
        // Called whether or not the delete branch ran, after it when it did.
        presenter.setA1cRecordDataToHbA1cRecord();


    }

    /**
     * Callback for the resolved dynamic link: it records an analytics event with the link text,
     * then parses the link's query into authDataMap as relation data.
     */
    private Unit onSuccess(Uri deepLink){
            String deepLinkStr = deepLink.toString();
            Bundle bundle = new Bundle();
            bundle.putString("deepLink", deepLinkStr);
            CrashlyticsPackage.INSTANCE.logEvent(this, "MPD_test", bundle);
            setRelationData(deepLink);
        // Returns null because the callback's declared type is Kotlin Unit.
        return null;
    }
}

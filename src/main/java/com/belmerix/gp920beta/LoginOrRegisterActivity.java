/*
 * Lets a user who has just verified a phone number either go on to registration, as a new user,
 * or, as a returning user, finish logging in by syncing all account data before opening the main
 * screen. A new user is sent to enter a name. A returning user with an incomplete profile is sent
 * to a profile-completion screen. Otherwise a loading window is shown while start and finish API
 * broadcasts are counted in two shared counters. When the counts match, checkAPICount dismisses
 * the window and opens the main screen. initParam must run before onCreate registers the receiver,
 * because initReceiver builds that receiver.
 */
package com.belmerix.gp920beta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belmerix.BuildConfig;
import com.belmerix.database.entity.Configuration;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataTask;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.Avatars;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.gp920beta.utilities.MyLifecycleHandler;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.enterName.EnterNameActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.tellUsAboutYou.TellUsAboutYouActivity;
import com.belmerix.ui.module.tellUsAboutYou.model.IntentTellUsAboutYouData;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InformationSecurityUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.TermsTargetType;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.mixpanel.MixPanelHelper;
import com.belmerix.widget.LoadingWindow;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Listens to both of its buttons itself; onClick tells them apart by view id.
 */
public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and also sent as the "classTag" extra to Welcome2ndActivity.
     */
    private final String TAG;
    /**
     * Read from the "newUser" intent extra, defaulting to false; it picks the branch in initParam,
     * initView and onClick.
     */
    private boolean newUser;
    private String account;
    /**
     * Defaults to 0 when the intent has no "nationalNumber" extra.
     */
    private long nationalNumber;
    private Country country;
    /**
     * Taken from the CountryConfig country, not from the intent, and passed on to
     * EnterNameActivity.
     */
    private int dialCode;
    private String verifyCode;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Raised once per start_call_api broadcast; finishAPICount is raised per finish_call_api
     * broadcast. When the two are equal, checkAPICount treats the sync as finished. For example,
     * totals of 3 started and 2 finished keep the window open.
     */
    private int totalAPICount;
    private int finishAPICount;
    /**
     * Set only for returning users, from the "token" extra; startDownloadUserInfo stores it as the
     * user account JSON.
     */
    private String tokenJson;
    /**
     * Ends in a newline, so the progress counts are shown on their own line under this text.
     */
    private String downloadMsg;

    /**
     * Non-null only while a download is running; while it is set, back presses are ignored and
     * onResume may finish the flow.
     */
    private LoadingWindow loadingWindow;
    private String isFromQRCode;
    private Map<String, String> authDataMap;
    /**
     * Worked out once in initParam from the cached Profile; it is not checked again after a click.
     */
    private boolean lackProfileInfo;

    /**
     * 更新補充資訊
     * 926
     */
    private String lackProfileProject;

    private String intentPosition = "Relation";

    public LoginOrRegisterActivity() {
        TAG = "LoginOrRegisterActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);

        initParam();
        initView();
        // Registration needs the receiver that initReceiver created inside initParam.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. onDestroy unregisters
        // it.
        ContextCompat.registerReceiver(this, broadcastReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(this);
    }

    @Override
    protected void initParam() {
        downloadMsg = getString(R.string.downloading_data) + "\n";
        finishAPICount = 0;
        totalAPICount = 0;

        // Screen tracking uses a different name for each branch: "OOBE_3_new_0" for a new user and
        // "OOBE_4_login_0" for a returning one.
        newUser = getIntent().getBooleanExtra("newUser", false);
        CrashlyticsPackage.INSTANCE.setCurrentScreen(this, newUser ? "OOBE_3_new_0" : "OOBE_4_login_0");
        account = getIntent().getStringExtra("account");
        nationalNumber = getIntent().getLongExtra("nationalNumber", 0);
        country = CountryConfig.getInstance().getCountry();
        dialCode = country.getDialCode();
        verifyCode = getIntent().getStringExtra("verifyCode");

        // Check if user coming from care partners.
        isFromQRCode = configurationService.getConfig(getString(R.string.config_section_from_relation_qrcode),
                getString(R.string.config_name_from_relation_qrcode_key), "false");

        // Set to true first and then overwritten for returning users, so the stored flag always
        // ends up equal to newUser.
        configurationService.setIsNewUser(true);
        if (!newUser) {
            configurationService.setIsNewUser(false);
            tokenJson = getIntent().getStringExtra("token");

        }

        initReceiver();

        lackProfileInfo = checkIfSupplementaryProfile();
    }

    /**
     * 檢查使用者有無資料不完整
     *
     * @return true: 有不完整
     */
    private boolean checkIfSupplementaryProfile() {
        Profile profile = Profile.getInstance(this);
        String gender = profile.getGender();
        String birthday = profile.getBirthday();
        String diabetesType = profile.getDiabetesType().toString();

        // Returns true if any one of gender, birthday or diabetes type is "NONE" or empty. For
        // example, gender "NONE" with a valid birthday and type still returns true.
        return gender.equals("NONE") || gender.equals("") ||
                birthday.equals("NONE") || birthday.equals("") ||
                diabetesType.equals("NONE") || diabetesType.equals("");
    }

    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Stops a null or empty action from reaching the switch; a switch on a null String
                // would throw.
                if (action == null || TextUtils.isEmpty(action)) return;
                switch (action) {
                    case "com.belmerix.gp920.start_call_api":
                        // Counted even when the app is in the background, so the totals stay
                        // correct when it returns.
                        totalAPICount++;
                        String api = intent.getStringExtra("API");
                        Log.d(TAG, "onReceive: Start " + totalAPICount + ": " + api);
                        if (MyLifecycleHandler.isApplicationInForeground() && loadingWindow != null) {
                            // For the Egypt language the counts are formatted with Locale.ENGLISH,
                            // which gives ASCII digits instead of the default locale's digits.
                            if (InputHelper.isLanguageIsEgypt()) {
                                loadingWindow.updateMessage(downloadMsg + String.format(Locale.ENGLISH, getString(R.string.downloading_loading), finishAPICount, totalAPICount));
                            } else {
                                loadingWindow.updateMessage(downloadMsg + String.format(Locale.getDefault(), getString(R.string.downloading_loading), finishAPICount, totalAPICount));
                            }
                        }
                        break;
                    case "com.belmerix.gp920.finish_call_api":
                        finishAPICount++;
                        api = intent.getStringExtra("API");
                        Log.d(TAG, "onReceive: Finish " + finishAPICount + ": " + api);

                        // checkAPICount runs only in the foreground. If the last finish arrives in
                        // the background, onResume repeats the check.
                        if (MyLifecycleHandler.isApplicationInForeground()) {
                            if (loadingWindow != null) {
                                if (InputHelper.isLanguageIsEgypt()) {
                                    loadingWindow.updateMessage(downloadMsg + String.format(Locale.ENGLISH, getString(R.string.downloading_loading), finishAPICount, totalAPICount));
                                } else {
                                    loadingWindow.updateMessage(downloadMsg + String.format(Locale.getDefault(), getString(R.string.downloading_loading), finishAPICount, totalAPICount));
                                }
                            }
                            checkAPICount();
                        }
                        break;
                    case "com.belmerix.gp920.redeem_event_image_download_start":
                        String from = intent.getStringExtra("from");
                        String to = intent.getStringExtra("to");
                        String filename = intent.getStringExtra("filename");

                        // Image downloads are handed to networkController with the source,
                        // destination and file name from the broadcast.
                        networkController.downloadImage(from, to, filename);
                        break;
                }
            }
        };
    }

    private void getDataFromLauncherActivity() {
        // Check if coming from QRcode.
        if (isFromQRCode.contains("true")) {
            // Restore the relation auth data saved in the configuration.
            String authData = configurationService.getConfig(getString(R.string.config_section_relation_auth), getString(R.string.config_name_relation_auth_key), "NONE");
            authDataMap = new Gson().fromJson(authData, Map.class);
        }
    }

    @Override
    protected void initView() {
        Button btnContinue = findViewById(R.id.btn_continue);
        Button btnNotNow = findViewById(R.id.not_now);
        TextView userName = findViewById(R.id.user_name);
        TextView welcomeMsg = findViewById(R.id.welcome_msg);
        TextView textRightestTitle = findViewById(R.id.textRightestTitle);
        ImageView defaultAvatar = findViewById(R.id.avatar_default);
        AvatarImageView customAvatar = findViewById(R.id.avatar_custom);
        ImageView iv_rightest_logo = findViewById(R.id.iv_rightest_logo);

        if (newUser) {
            defaultAvatar.setVisibility(View.GONE);
            welcomeMsg.setText(getString(R.string.welcome));
            // The QR-login flag is stored as the string "1"; any other value, including the
            // default "0", counts as false.
            boolean isQRCodeLoginHaveValue = configurationService.getConfig("qrCodeLogin", "isQRCodeLoginHaveValue", "0").equals("1");
            String qrCodeLoginName = configurationService.getConfig("qrCodeLogin", "qrCodeLoginName", "");
            // China builds show the text title instead of the logo and hide the welcome message.
            if (BuildConfig.IS_CHINA) {
                iv_rightest_logo.setVisibility(View.GONE);
                textRightestTitle.setVisibility(View.VISIBLE);
                welcomeMsg.setVisibility(View.GONE);
            } else {
                iv_rightest_logo.setVisibility(View.VISIBLE);
                textRightestTitle.setVisibility(View.GONE);
            }

            // A stored QR-login name is shown only when the flag is set and the name is not empty;
            // otherwise the account string is shown.
            if (isQRCodeLoginHaveValue && InputHelper.isNotEmpty(qrCodeLoginName))
                userName.setText(qrCodeLoginName);
            else
                userName.setText(account);
        } else {
            // Returning users see their profile name and their saved avatar, looked up by uid, in
            // place of the default avatar.
            userName.setText(Profile.getInstance(this).getName());

            defaultAvatar.setVisibility(View.GONE);
            customAvatar.setScale(1f);
            customAvatar.setRadiusScale(0f);
            customAvatar.setColor(ContextCompat.getColor(this, R.color.enterprise_white));
            customAvatar.setVisibility(View.VISIBLE);
            customAvatar.setImageBitmap(Avatars.getInstance(this).getAvatar(Profile.getInstance(this).getUid()));
        }

        btnContinue.setOnClickListener(this);
        btnNotNow.setOnClickListener(this);
    }

    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.redeem_event_image_download_start");
        intentFilter.addAction("com.belmerix.gp920.start_call_api");
        intentFilter.addAction("com.belmerix.gp920.finish_call_api");
        return intentFilter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (loadingWindow != null) {
            // Handles a sync that ended while the activity was paused, when the last finish
            // broadcast did not call checkAPICount.
            if (finishAPICount == totalAPICount) {
                checkAPICount();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    private void checkAPICount() {
        if (finishAPICount == totalAPICount) {
            if (loadingWindow != null)
                loadingWindow.dismiss();
            loadingWindow = null;
            // Saves the selected country's name in the profile configuration before moving on.
            Configuration config = new Configuration(getString(R.string.config_section_profile), getString(R.string.config_name_profile_country), CountryConfig.getInstance().getCountry().getName());
            databaseManager.insertConfiguration(config);
            goToMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading window shows, so a running sync cannot be left
        // halfway.
        if (loadingWindow != null)
            return;

        goToWelcome2ndActivity();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_continue) {
            if (newUser) {
                // Starts EnterNameActivity first and then stores the country's glucose unit and
                // minimum value for the glycemic goal.
                goToEnterNameActivity();

                configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glycemic_unit), country.getUnit().toString());
                configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_min_value_by_locale), String.valueOf(country.getMinimalGlucoseValue()));
            } else {
                // txVal 926 更新補充資訊 (生日, 性別...)
                if (lackProfileInfo) {
                    // This project code goes into the data passed to TellUsAboutYouActivity.
                    lackProfileProject = "926";
                    goToTellUsAboutYouActivity();
                } else {
                    // Without a connection only a toast is shown and no loading window is created,
                    // so the button can be pressed again.
                    if (NetworkUtil.getConnectivityEnable(LoginOrRegisterActivity.this)) {
                        loadingWindow = new LoadingWindow();
                        // Anchored to the window's decor view with zero offsets.
                        loadingWindow.showAsDropDown(getWindow().getDecorView(), 0, 0);
                        startDownloadUserInfo();
                        setMixPanel();
                    } else {
                        Toast.makeText(LoginOrRegisterActivity.this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == R.id.not_now) {
            goToWelcome2ndActivity();
        }
    }

    private void clearPrivacyData() {
        // Deletes each entry directly inside the avatar directory; it does not go into
        // subdirectories.
        File directory = new File(new FilePath(this).getAvatarDirectory());
        if (directory.isDirectory()) {
            for (String file : directory.list()) {
                new File(directory, file).delete();
            }
        }

        // Blanks the stored account, user info and glycemic settings. Clearing the AccountStatus
        // and Profile singletons means the next use starts from empty state.
        configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.config_name_user_account_json), "");
        configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.config_name_user_info_json), "");
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glycemic_unit), "");
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_min_value_by_locale), "");
        AccountStatus.clearInstance();
        Profile.clearInstance();
    }

    private void goToWelcome2ndActivity() {
        clearPrivacyData();
        Intent intent = new Intent(LoginOrRegisterActivity.this, Welcome2ndActivity.class);
        intent.putExtra("classTag", TAG);
        // Together these three flags start Welcome2ndActivity in a fresh task with the old back
        // stack cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void goToMainActivity() {
        // When CountryConfig reports a server transfer, the need-logout flag is reset to "0"
        // before entering the main screen.
        if (CountryConfig.getInstance().isServerTransfer()) {
            Configuration config = new Configuration(getString(R.string.config_server_transfer), getString(R.string.config_name_server_transfer_need_logout), "0");
            databaseManager.insertConfiguration(config);
        }

        Intent intent = new Intent(LoginOrRegisterActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells MainActivity that it was opened right after a login.
        intent.putExtra("justLogin", true);

        startActivity(intent);
        finish();
    }

    private void goToEnterNameActivity() {
        Intent intent = new Intent();
        intent.setClass(this, EnterNameActivity.class);
        intent.putExtra("dialCode", dialCode);
        intent.putExtra("nationalNumber", nationalNumber);
        intent.putExtra("account", account);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("iso2", country.getIso2());
        // finish is not called here; FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes this activity
        // from the task anyway.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 926 跳轉到補充用戶資訊
     */
    private void goToTellUsAboutYouActivity() {
        // dialCode and nationalNumber are read from the intent again. dialCode falls back to 0
        // when the intent has no "dialCode" extra, unlike the dialCode field, which comes from
        // CountryConfig.
        IntentTellUsAboutYouData data = new IntentTellUsAboutYouData(
                getIntent().getStringExtra("account"),
                Profile.getInstance(this).getName(),
                getIntent().getIntExtra("dialCode", 0),
                getIntent().getLongExtra("nationalNumber", 0),
                getIntent().getStringExtra("verifyCode"),
                "",
                lackProfileProject
        );

        TellUsAboutYouActivity.intentFromLoginOrRegisterActivity(this, data);
        // Finished so that Back from the profile-completion screen does not return here.
        finish();
    }

    /**
     * For MixPanel, Call this method when after Continue download user info.
     */
    private void setMixPanel() {
        MixPanelHelper.Companion.getInstance().mappingDistinctId();
    }

    /***
     * Signs the user terms and privacy guideline, stores the account settings
     * and starts syncing all user data.
     */
    private void startDownloadUserInfo() {
        // Records the user's signing of the country's terms and privacy file before any account
        // settings are stored.
        networkController.guidelineSign(CountryConfig.getInstance().getPrivacyFileName(), TermsTargetType.USER_TERMS_AND_PRIVACY.getTargetType(), null);

        // Stores the returning user's token JSON. It also marks the schedule as set with "1" and
        // saves the country's glucose unit and minimum value.
        configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.config_name_user_account_json), tokenJson);
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_set_schedule), "1");
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glycemic_unit), country.getUnit().toString());
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_min_value_by_locale), String.valueOf(country.getMinimalGlucoseValue()));

        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "startDownloadUserInfo");
        // The loading window stays open until checkAPICount sees equal start and finish counts
        // from the broadcasts.
        SyncAllDataTask syncAllDataTask = new SyncAllDataTask(this, true);
        syncAllDataTask.setFirstLogin(true);
        syncAllDataTask.start();
    }

}

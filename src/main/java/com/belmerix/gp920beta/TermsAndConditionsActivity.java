/*
 * Shows a terms, privacy or authorization text chosen by the "TARGET" intent extra and turns the
 * user's Agree or Disagree into the next step of a sign-up, guardian or third-party authorization
 * flow. initParam reads the extras for the chosen target, and initView then fills the screen from
 * raw resources or a loading placeholder. Agree disables both buttons and starts a server status
 * check, an SMS code request or an authorization call. Replies come back through a broadcast
 * receiver (phone and teenage targets), EventBus events (authorization targets) or direct
 * callbacks, and each reply either moves on to another screen or re-enables the buttons.
 */
package com.belmerix.gp920beta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belmerix.event.NetworkEvent;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.gp920beta.networks.BuildDeviceConfig;
import com.belmerix.gp920beta.networks.callbacks.CheckStatusCallback;
import com.belmerix.gp920beta.networks.callbacks.SendGuardianNoticeCodeCallBack;
import com.belmerix.gp920beta.utilities.BranchAndVersion;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper;
import com.belmerix.ui.module.accountChooseLogin.AccountChooseLoginActivity;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;
import com.belmerix.ui.module.universalVerifyCode.model.GuardianInfo;
import com.belmerix.ui.module.universalVerifyCode.model.UserChildInfo;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.CountryUtils;
import com.belmerix.utils.EspressoIdlingResource;
import com.belmerix.utils.InformationSecurityUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.TermsTargetType;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TermsAndConditionsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TermsAndConditionsActivity.class.getSimpleName();
    /**
     * Both buttons are disabled together while a request is pending and re-enabled together by
     * changeAgreeButtonStatus(false) on every failure or cancel path.
     */
    private Button btnAgree;
    private Button btnDisagree;
    /**
     * Extras for the authorization targets; the keys read are "clientId", "Authorization",
     * "account" and "isUploadData".
     */
    private Map<String, String> authDataMap;
    /**
     * One of the four target constants below; it decides which extras are read, which text is
     * shown, which listener is registered and what Agree and back do.
     */
    private int target;
    /**
     * Set only for the phone and teenage targets; sendSMS reads its dial code, so it must not run
     * for the authorization targets.
     */
    private Country country;
    private BroadcastReceiver broadcastReceiver;
    /**
     * When true the user is re-accepting an updated policy, so Agree only records consent and goes
     * to the main screen without any SMS step.
     */
    private boolean isCheckPrivacy = false;
    private String number;
    private long nationalNumber;
    /**
     * Filled by the get_current_time_from_internet broadcast and passed on to the verification
     * screen; it stays 0 if that broadcast never arrives.
     */
    private long currentTimeFromInternet;
    private long currentDeviceTimeWhenGetSTD;
    private String account;
    private TextView textDetail;
    private Uri selectedImage;
    private int diabetesTypeValue;
    private String gender;
    private String name;
    private String dialCode;
    private String verifyCode;
    private String birthdayText;
    private String guardianName;
    private String guardianPhoneCode;
    private String guardianPhoneNumber;
    private String guardianShip;
    /**
     * Sent with every SMS request; its value matches the sms constant.
     */
    private String allowType = "1";
    /**
     * Stays empty except on the teenage path, where initView sets it before it is packed into
     * GuardianInfo.
     */
    private String childFileName = "";
    private String guardianFilename;
    // 是否顯示伺服器正在維護的 toast 的旗標, 只該在被通知時顯示一次
    private static boolean SERVER_MAINTENANCE_TOAST_HAD_SHOWN;
    /**
     * String codes; sms has the same value as allowType's default.
     */
    public static final String voice = "2";
    public static final String sms = "1";

    /**
     * Target codes compared against the "TARGET" extra; any other value takes the authorization
     * branch of initView, showing no document text.
     */
    public static final int USER_TERMS_AND_PRIVACY = 368;
    public static final int AUTH_FROM_INDONESIA = 26;
    public static final int THIRD_PARTY_AUTH = 944;
    public static final int TEENAGE_USE_TERMS = 276;


    /**
     * Builds the receiver only; onStart registers it and onStop unregisters it. Called only for
     * the phone and teenage targets, so the field stays null for the authorization targets.
     */
    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents without an action are ignored rather than crashing the switch on null.
                if (InputHelper.isNotEmpty(action)) {
                    switch (action) {

                        case "com.belmerix.gp920.get_current_time_from_internet": {

                            // If an extra is missing, the current device time is used, so the two
                            // values would then match.
                            currentDeviceTimeWhenGetSTD = intent.getLongExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().getTimeInMillis());
                            currentTimeFromInternet = intent.getLongExtra("currentTime", Calendar.getInstance().getTimeInMillis());

                            break;
                        }

                        case "com.belmerix.gp920.notice_mobile_success": {

                            String effectiveTime = intent.getStringExtra("effectiveTime");
                            // Continues the phone-target flow after sendMobileNumberNoticeCode,
                            // which is called without a callback.
                            goToUniversalVerifyCodeActivity(effectiveTime);

                            break;
                        }

                        case "com.belmerix.gp920.notice_mobile_account_error": {

                            showNotSupport926();

                            break;
                        }

                        case "com.belmerix.gp920.notice_mobile_fail": {
                            String errMsg = intent.getStringExtra("errMsg");
                            toastErrorMsg(errMsg);
                            break;
                        }

                        case "com.belmerix.gp920.check_server_status_ok": {

                            // Skipped for policy re-acceptance and for the teenage target, whose
                            // dialog is shown from the checkServerStatusChild callback instead.
                            if (!isCheckPrivacy && target != TEENAGE_USE_TERMS) {
                                showSMSAuthenticationCodeDialog();
                            }

                            // Balances the increment done when Agree was pressed, so UI tests wait
                            // for the status check to finish.
                            EspressoIdlingResource.INSTANCE.decrement();
                            break;
                        }

                        case "com.belmerix.gp920.check_server_status_wrong": {
                            String errMsg = intent.getStringExtra("errMsg");
                            Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                            // Re-enables the buttons so the user can retry after the server
                            // reports a problem.
                            changeAgreeButtonStatus(false);
                            // 測試
                            EspressoIdlingResource.INSTANCE.decrement();
                            break;
                        }

                        case "com.belmerix.gp920.remote_server_in_maintenance": {

                            // The static flag limits the toast and the exit to the first notice,
                            // even if the broadcast repeats.
                            if (!SERVER_MAINTENANCE_TOAST_HAD_SHOWN) {
                                String message = getString(R.string.server_maintenance);
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                SERVER_MAINTENANCE_TOAST_HAD_SHOWN = true;
                                // Leaves this screen through onBackPressed, which for the phone
                                // target opens the welcome screen.
                                onBackPressed();
                            }

                            break;
                        }

                        case "com.belmerix.gp920.send_sms_locked": {
                            // The OK button has no listener, so the dialog only informs; button
                            // state is not changed here.
                            SubTitleDialog.Builder builder = new SubTitleDialog.Builder(TermsAndConditionsActivity.this, R.style.CareBaseDialogStyle);
                            builder.setTitle(R.string.jwt_verify_error);
                            builder.setPositiveButton(
                                    R.string.ok,
                                    null);
                            builder.show();
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Called only on the phone path, from initParam.
     */
    private void setMixPanel(){
        MixPanelHelper.Companion.getInstance().init();
    }

    /**
     * The phone target goes to verification with the login data; every other target is treated as
     * the child path and also carries the child and guardian details. This screen is finished in
     * both cases.
     */
    private void goToUniversalVerifyCodeActivity(String effectiveTime) {

        if (target == USER_TERMS_AND_PRIVACY) {

            UniversalVerifyCodeActivity.Companion.intentFromLogin(
                    TermsAndConditionsActivity.this,
                    account,
                    nationalNumber,
                    currentTimeFromInternet,
                    currentDeviceTimeWhenGetSTD,
                    effectiveTime,
                    diabetesTypeValue);
        } else {

            GuardianInfo guardianInfo = new GuardianInfo(guardianName, guardianPhoneCode, guardianPhoneNumber, guardianShip, childFileName);
            UserChildInfo userChildInfo = new UserChildInfo(name, dialCode, verifyCode, birthdayText, gender);

            // A null image becomes an empty string, the same value initParam treats as "no image".
            String selectedImageString = (selectedImage == null ? "" : selectedImage.toString());
            UniversalVerifyCodeActivity.Companion.intentFromChildRule(
                    TermsAndConditionsActivity.this,
                    account,
                    nationalNumber,
                    currentTimeFromInternet,
                    currentDeviceTimeWhenGetSTD,
                    effectiveTime,
                    diabetesTypeValue,
                    selectedImageString,
                    userChildInfo,
                    guardianInfo);
        }

        finish();
    }

    private void goToMainActivity() {

        // Debug log of the sync state at the moment Agree leads to the main screen.
        Logger.INSTANCE.appendLog(LoggerType.Debug,"API_Lot_Warning","Press agree button and goToMainActivity, isSyncing = "+configurationService.isSyncAllDating());

        Intent intentMain = new Intent(TermsAndConditionsActivity.this, MainActivity.class);
        // Together these flags drop the whole back stack, so the main screen becomes the only task
        // entry and back cannot return here.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentMain.putExtra("justLogin", true);
        startActivity(intentMain);

        finish();
    }

    private void toastErrorMsg(String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
    }

    private void showSMSAuthenticationCodeDialog() {
        // This flag comes from a connectivity check; without a connection the dialog is not shown
        // and the buttons are re-enabled.
        boolean hasNecessaryPermission = NetworkUtil.getConnectivityEnable(TermsAndConditionsActivity.this);

        if (hasNecessaryPermission) {

            PhoneHelper phoneHelper = new PhoneHelper();
            // The phone number is shown masked in the dialog message.
            String maskAccount = phoneHelper.formatMaskPhoneNumber(account, false);
            String verificationCallMessage = getString(R.string.verification_code_phone_will_be_sent);
            SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
            builder.setTitle(getString(R.string.get_verify_number));
            // Not cancelable, so only Cancel or OK can close it, and both restore the buttons.
            builder.setCancelable(false);
            builder.setMessage(String.format(verificationCallMessage, maskAccount), Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            builder.setNegativeButton(R.string.cancel,
                    (di, i) -> {
                        changeAgreeButtonStatus(false);
                        return null;
                    }
            );
            builder.setPositiveButton(R.string.ok,
                    (di, i) -> {
                        // The buttons are re-enabled right after the request is sent, without
                        // waiting for its reply.
                        sendSMS();
                        changeAgreeButtonStatus(false);
                        return null;
                    }
            );
            builder.show();
        } else {

            changeAgreeButtonStatus(false);
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same dialog as showSMSAuthenticationCodeDialog, but the message names guardianPhoneNumber
     * and it is reached only from the teenage status-check callback.
     */
    private void showChinaGuardianSMSAuthenticationCodeDialog() {
        boolean hasNecessaryPermission = NetworkUtil.getConnectivityEnable(TermsAndConditionsActivity.this);

        if (hasNecessaryPermission) {
            String verificationCallMessage = getString(R.string.verification_code_phone_will_be_sent);
            SubTitleDialog.Builder builder = new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle);
            builder.setTitle(getString(R.string.get_verify_number));
            builder.setCancelable(false);
            builder.setMessage(String.format(verificationCallMessage, guardianPhoneNumber), Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            builder.setNegativeButton(R.string.cancel,
                    (di, i) -> {
                        changeAgreeButtonStatus(false);
                        return null;
                    }
            );
            builder.setPositiveButton(R.string.ok,
                    (di, i) -> {
                        sendSMS();
                        changeAgreeButtonStatus(false);
                        return null;
                    }
            );
            builder.show();
        } else {

            changeAgreeButtonStatus(false);
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the verification code request. The phone target uses the broadcast-driven API, and
     * every other caller, in practice the teenage target, uses the guardian API with a callback.
     */
    private void sendSMS() {

        int authType;
        // Developer mode sends the fixed code 999 instead of the country's dial code, e.g. 999
        // rather than a value such as 886.
        if (configurationService.getIsDeveloper()) {
            authType = 999;
        } else {
            authType = country.getDialCode();
        }

        if (target == USER_TERMS_AND_PRIVACY) {

            // No callback is given; the flow continues in the receiver's notice_mobile_* cases.
            networkController.sendMobileNumberNoticeCode(authType, nationalNumber, account, allowType);

        } else {

            networkController.sendGuardianNoticeCode(String.valueOf(authType), allowType, guardianPhoneNumber,
                    new SendGuardianNoticeCodeCallBack.Listener() {
                        @Override
                        public void onSuccess(String effectiveTime) {
                            Log.d(TAG, "onSuccess: sendGuardianNoticeCode");
                            // On success the verification screen is opened with the reported
                            // effective time, and this screen finishes.
                            goToUniversalVerifyCodeActivity(effectiveTime);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            Log.d(TAG, "onFail: sendGuardianNoticeCode");
                            // The failure UI work is posted to the main thread because it touches
                            // views.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                toastErrorMsg(errMsg);
                                changeAgreeButtonStatus(false);
                            });
                        }
                    }
            );
        }
    }

    /**
     * Shown when the notice_mobile_account_error broadcast arrives; OK runs onBackPressed.
     */
    private void showNotSupport926() {

        String notSupport926Message = getString(R.string.not_support_login);
        String ok = getString(R.string.ok);
        String title = getString(R.string.already_registered_supporter);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(notSupport926Message)
                .setPositiveButton(ok,
                        (dialog, which) -> onBackPressed())
                .show();
    }

    /**
     * Reads the extras for the current target. It must run before initView, which reads target and
     * country, and it resets the once-only maintenance flag because that flag is static and
     * outlives earlier instances of this screen.
     */
    @Override
    protected void initParam() {

        SERVER_MAINTENANCE_TOAST_HAD_SHOWN = false;

        // A missing "TARGET" extra defaults to the phone terms flow.
        target = getIntent().getIntExtra("TARGET", USER_TERMS_AND_PRIVACY);

        // 用戶條款與隱私權

        if (target == USER_TERMS_AND_PRIVACY) {
            // country is set on this path and the teenage path, and initView dereferences it for
            // this target. That is why initParam must run before initView.
            isCheckPrivacy = getIntent().getBooleanExtra("isCheckPrivacy", false);
            // Reports this screen to crash analytics under the screen name used for this sign-up
            // step.
            CrashlyticsPackage.INSTANCE.setCurrentScreen(this, "OOBE_1");
            number = getIntent().getStringExtra("number");
            nationalNumber = getIntent().getLongExtra("nationalNumber", 0L);
            account = getIntent().getStringExtra("account");
            country = CountryConfig.getInstance().getCountry();
            // The receiver is built only for this target and the teenage target, matching the
            // branch onStart takes.
            initReceiver();
            setMixPanel();

            // AUTH_FROM_INDONESIA、THIRD_PARTY_AUTH
        } else if (target == AUTH_FROM_INDONESIA
                || target == THIRD_PARTY_AUTH) {
            // The map must contain "clientId". The description is asked for in onStart, once this
            // screen listens for it, and arrives as an EventBus event that replaces the "loading" text.
            authDataMap = (Map<String, String>) getIntent().getSerializableExtra("AUTH_DATA_MAP");

        } else if (target == TEENAGE_USE_TERMS) {

            // The teenage path carries the child's registration data and the guardian's contact,
            // all later forwarded through goToUniversalVerifyCodeActivity.
            isCheckPrivacy = getIntent().getBooleanExtra("isCheckPrivacy", false);
            account = getIntent().getStringExtra("account");
            country = CountryConfig.getInstance().getCountry();
            name = getIntent().getStringExtra("name");
            dialCode = getIntent().getStringExtra("dialCode");
            nationalNumber = getIntent().getLongExtra("nationalNumber", 0L);
            number = getIntent().getStringExtra("number");
            verifyCode = getIntent().getStringExtra("verifyCode");
            birthdayText = getIntent().getStringExtra("birthdayText");
            diabetesTypeValue = getIntent().getIntExtra("diabetesTypeValue", 0);
            gender = getIntent().getStringExtra("gender");
            guardianName = getIntent().getStringExtra("guardianName");
            guardianPhoneCode = getIntent().getStringExtra("guardianPhoneCode");
            guardianPhoneNumber = getIntent().getStringExtra("guardianPhoneNumber");
            guardianShip = getIntent().getStringExtra("guardianShip");


            // Only a non-empty string is parsed; otherwise selectedImage stays null.
            if (getIntent().getStringExtra("selectedImage") != null && !getIntent().getStringExtra("selectedImage").equals("")) {
                selectedImage = Uri.parse(getIntent().getStringExtra("selectedImage"));
            }

            initReceiver();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // initParam comes before initView because initView branches on target and uses country.
        initParam();
        initView();
        InformationSecurityUtils informationSecurityUtils = InformationSecurityUtils.INSTANCE;
        informationSecurityUtils.setWindowManagerFlagSecure(this);
    }

    @Override
    protected void initView() {

        TextView textTitle = findViewById(R.id.textTermsAndConditionsTitle);
        TextView textSubTitle = findViewById(R.id.textTermsAndConditionsSubTitle);
        textDetail = findViewById(R.id.textTermsAndConditionsContent);

        btnAgree = findViewById(R.id.btnTermsAndConditionsAgree);
        btnDisagree = findViewById(R.id.btnTermsAndConditionsDisagree);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textDetail.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // Each target picks its text: the newest policy version for the phone target, the child
        // policy for the teenage target, a bundled authorization text for the Indonesia target,
        // and a loading placeholder for third-party authorization.
        if (target == USER_TERMS_AND_PRIVACY) {


            // Falls back to a default policy file name when the country has none.
            String privacyFileName = CountryUtils.INSTANCE.getPrivacyFileNameOrDefault(country.getPrivacyFileName());
            int newResId = PrivacyFileVersionHelper.getNewestPrivacyPoliceResources(this, privacyFileName);
            textDetail.setText(getRawFileToString(newResId));

        } else if (target == TEENAGE_USE_TERMS) {
            // Fixed child policy base name; it is also later packed into GuardianInfo.
            childFileName = "privacy_police_and_terms_text_child_cn_v1";
            textTitle.setText(R.string.teenage_use_terms_title);
            textSubTitle.setText(R.string.please_read_this_content_yourself);

            textSubTitle.setVisibility(View.VISIBLE);

            int newResId = PrivacyFileVersionHelper.getChildPrivacyPoliceResources(this, childFileName);
            textDetail.setText(getRawFileToString(newResId));
        } else {
            textTitle.setText(R.string.term_of_authorization);
            textSubTitle.setVisibility(View.GONE);
            if (target == AUTH_FROM_INDONESIA) {
                textDetail.setText(getRawFileToString(R.raw.terms_of_authorization_id_20190610));
            } else if (target == THIRD_PARTY_AUTH) {
                // Placeholder until onNetworkEvent replaces it with the fetched description.
                textDetail.setText(R.string.loading);
            }
        }
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
    }

    /**
     * Reads a raw resource as UTF-8 text in 1024-char chunks into a StringWriter. On an
     * IOException the stack trace is printed and whatever was read so far is returned, possibly an
     * empty string.
     */
    private String getRawFileToString(int res) {
        InputStream inputStream = getResources().openRawResource(res);

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Phone and teenage targets use the broadcast receiver; the authorization targets register
     * with EventBus instead and fetch their description now, once events can be received.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (target == USER_TERMS_AND_PRIVACY || target == TEENAGE_USE_TERMS || EventBus.getDefault().isRegistered(this)) {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app.
            ContextCompat.registerReceiver(this, broadcastReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            EventBus.getDefault().register(this);
            if (target == AUTH_FROM_INDONESIA || target == THIRD_PARTY_AUTH) {
                networkController.getThirdPartyAuthorizationDescription(authDataMap.get("clientId"));
            }
        }
    }

    /**
     * Lists the actions the receiver switch handles; an action added there must be added here too,
     * or it is never delivered.
     */
    private static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.notice_mobile_success");
        intentFilter.addAction("com.belmerix.gp920.notice_mobile_account_error");
        intentFilter.addAction("com.belmerix.gp920.notice_mobile_fail");
        intentFilter.addAction("com.belmerix.gp920.check_server_status_ok");
        intentFilter.addAction("com.belmerix.gp920.check_server_status_wrong");
        intentFilter.addAction("com.belmerix.gp920.get_current_time_from_internet");
        intentFilter.addAction("com.belmerix.gp920.remote_server_in_maintenance");
        intentFilter.addAction("com.belmerix.gp920.send_sms_locked");
        return intentFilter;
    }

    /**
     * Mirrors onStart: the teenage target is not registered with EventBus, so it also takes the
     * receiver branch, while the authorization targets unregister from EventBus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (target == USER_TERMS_AND_PRIVACY || !EventBus.getDefault().isRegistered(this)) {
            unregisterReceiver(broadcastReceiver);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTermsAndConditionsAgree: {
                // Marks the app busy for UI tests; only the status-check broadcasts decrement it
                // again.
                EspressoIdlingResource.INSTANCE.increment();
                // Disables both buttons so a second tap cannot start a duplicate request.
                changeAgreeButtonStatus(true);

                if (target == AUTH_FROM_INDONESIA ||
                        target == THIRD_PARTY_AUTH) {
                    sendThirdPartyAuth(true);
                } else if (target == TEENAGE_USE_TERMS) {
                    // The random UUID is reset first because the status check that follows sends
                    // getModifyRandomUUID.
                    setDeviceUUIDBeforeLogin();
                    checkServerStatusChild();
                } else {
                    CrashlyticsPackage.INSTANCE.logEvent(this, "agreed", null);
                    setDeviceUUIDBeforeLogin();
                    if (isCheckPrivacy) {
                        // Re-acceptance: the signing is sent without waiting, the newest policy is
                        // marked agreed locally, and the main screen opens at once.
                        setGuidelineSignToServer();
                        PrivacyFileVersionHelper.setAgreedNewestPolicy(TermsAndConditionsActivity.this);
                        goToMainActivity();
                    } else if (BuildConfigUtils.isChina()) {
                        // China builds go to account selection; this screen stays on the stack, so
                        // the buttons are re-enabled for a return.
                        AccountChooseLoginActivity.Companion.intent(TermsAndConditionsActivity.this, account, number, nationalNumber);
                        changeAgreeButtonStatus(false);
                    } else {
                        // Other regions check server status; the SMS dialog follows from the
                        // check_server_status_ok broadcast.
                        checkServerStatus();
                    }
                }
                break;
            }

            case R.id.btnTermsAndConditionsDisagree: {
                if (target == AUTH_FROM_INDONESIA ||
                        target == THIRD_PARTY_AUTH) {
                    // Refusal is sent to the server as well; the result arrives as a
                    // third_party_auth event.
                    sendThirdPartyAuth(false);
                } else {
                    CrashlyticsPackage.INSTANCE.logEvent(this, "not_agreed", null);
                    onBackPressed();
                }
                break;
            }
        }
    }

    private void setDeviceUUIDBeforeLogin() {
        // 確定 or 尚未同意下, 重設隨機 UUID
        BuildConfigUtils.getInstance().setRandomUUID();
    }

    /**
     * Sends the user's agree or refuse decision with the values taken from authDataMap.
     */
    private void sendThirdPartyAuth(boolean isAgree) {
        // Logs only the map keys, not their values.
        Log.d(TAG, "onClick: " + Arrays.toString(authDataMap.keySet().toArray()));
        networkController.sendThirdPartyAuthorization(authDataMap.get("Authorization"),
                authDataMap.get("account"),
                authDataMap.get("clientId"),
                Boolean.valueOf(authDataMap.get("isUploadData")),
                isAgree);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the authorization screens, so the user must answer with a button.
        if (target != AUTH_FROM_INDONESIA && target != THIRD_PARTY_AUTH) {


            // A first-time phone sign-up returns to the welcome screen; re-acceptance and the
            // teenage flow just close this screen.
            if (!isCheckPrivacy && target != TEENAGE_USE_TERMS) {
                Intent intent = new Intent(TermsAndConditionsActivity.this, Welcome2ndActivity.class);
                // Tells the welcome screen which screen sent the user back.
                intent.putExtra("classTag", TermsAndConditionsActivity.TAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * A simulator is handled like having no connection: the buttons come back, a connection toast
     * is shown and a Slack message is sent.
     */
    private void checkServerStatus() {
        boolean isSimulator = BuildDeviceConfig.INSTANCE.checkSimulator();
        if (NetworkUtil.getConnectivityEnable(this) && !isSimulator) {
            String randomUUID = BuildConfigUtils.getInstance().getModifyRandomUUID();
            // The null listener means the result arrives as the check_server_status_ok or
            // check_server_status_wrong broadcast.
            networkController.checkStatus(randomUUID, Build.VERSION.RELEASE, BranchAndVersion.getDeviceName(), null);
        } else {
            changeAgreeButtonStatus(false);
            Toast.makeText(TermsAndConditionsActivity.this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();

            if (isSimulator) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, "使用虛擬機登入 APP => true");
            }
        }
    }

    /**
     * Teenage variant of checkServerStatus with no simulator check; its result comes through the
     * callback rather than the broadcast.
     */
    private void checkServerStatusChild() {
        if (NetworkUtil.getConnectivityEnable(TermsAndConditionsActivity.this)) {
            String randomUUID = BuildConfigUtils.getInstance().getModifyRandomUUID();
            networkController.checkStatus(randomUUID, Build.VERSION.RELEASE, BranchAndVersion.getDeviceName(), new CheckStatusCallback.Listener() {
                @Override
                public void onSuccess() {
                    // Posted to the main thread because the callback shows a dialog.
                    AppExecutors.getInstance().mainThread().execute(() -> showChinaGuardianSMSAuthenticationCodeDialog());
                }

                @Override
                public void onFail() {
                    changeAgreeButtonStatus(false);
                }
            });
        } else {
            changeAgreeButtonStatus(false);
            Toast.makeText(TermsAndConditionsActivity.this, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the signing without a callback and only when connected; offline, nothing is sent and
     * the caller still goes on to the main screen.
     */
    private void setGuidelineSignToServer() {
        // 記錄使用者已簽署條款
        if (NetworkUtil.getConnectivityEnable(TermsAndConditionsActivity.this)) {
            networkController.guidelineSign(CountryConfig.getInstance().getPrivacyFileName(), TermsTargetType.USER_TERMS_AND_PRIVACY.getTargetType(), null);

        }
    }

    /**
     * true means a request is in flight: both buttons are disabled and Agree shows the processing
     * text on a gray background; false restores the Agree label and the enabled style.
     */
    private void changeAgreeButtonStatus(boolean disableRes) {
        if (disableRes) {
            btnDisagree.setEnabled(false);
            btnAgree.setEnabled(false);
            btnAgree.setText(getString(R.string.processing));
            btnAgree.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
        } else {
            btnDisagree.setEnabled(true);
            btnAgree.setEnabled(true);
            btnAgree.setText(getString(R.string.agree));
            btnAgree.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly; only the authorization
     * targets register for these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch (event.getAction()) {
            case "com.belmerix.gp920.third_party_auth_success": {
                // 成功的話直接進入系統
                Log.d(TAG, "onNetworkEvent: Success");
                // The screen finishes before MainActivity starts; CLEAR_TOP reuses an existing
                // MainActivity instance in the task.
                finish();
                Intent intent = new Intent(TermsAndConditionsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case "com.belmerix.gp920.third_party_auth_fail": {
                // 未成功告知訊息
                String errMsg = event.getIntent().getStringExtra("ERR_MSG");

                // The server's message is prefixed and shown; the buttons are re-enabled for a
                // retry.
                Toast.makeText(this, "Error Message: " + errMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onNetworkEvent: Fail" + errMsg);
                changeAgreeButtonStatus(false);

                break;
            }
            case "com.belmerix.gp920.third_party_auth_description_success": {

                Log.d(TAG, "onNetworkEvent: com.belmerix.gp920.third_party_auth_description_success");
                // Replaces the loading placeholder that initView set.
                textDetail.setText(event.getIntent().getStringExtra("DESCRIPTION"));
                break;
            }
            case "com.belmerix.gp920.third_party_auth_description_fail": {
                String errMsg = event.getIntent().getStringExtra("ERR_MSG");

                // Only a toast is shown; the text stays on the loading placeholder, and Agree and
                // Disagree remain usable.
                Toast.makeText(
                        this, "Error Message: " + errMsg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onNetworkEvent: Fail" + errMsg);
                break;
            }
            default:
                break;
        }
    }

}

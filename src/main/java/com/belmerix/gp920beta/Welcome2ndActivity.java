/*
 * Runs the second welcome screen, where the user picks a country, enters a phone number and, where
 * the country has an age limit, ticks a confirmation box before continuing. onCreate runs
 * initParam and then initView. China builds set up the phone input at once and show a privacy
 * dialog; other builds first ask for fine location and set up the input only after the request is
 * granted or denied. The listener callbacks share isGDPRChecked and isSpecialModeOpen to decide
 * whether Continue is enabled and which branch it takes. Continue goes to the login chooser on
 * China builds, otherwise to the terms screen, and then closes this activity.
 */
package com.belmerix.gp920beta;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.gp920beta.intlphoneinput.IntlPhoneInput;
import com.belmerix.ui.module.accountChooseLogin.AccountChooseLoginActivity;
import com.belmerix.ui.module.bpm.BPMActivity;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InformationSecurityUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.ScreenUtils;
import com.belmerix.utils.ServerType;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.dialog.PrivacyTermsDialog;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Welcome2ndActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        IntlPhoneInput.OnCountrySelectedListener, View.OnClickListener, IntlPhoneInput.IntlPhoneInputListener,
        EasyPermissions.PermissionCallbacks {
    private final String TAG = Welcome2ndActivity.class.getSimpleName();

    private GP920Application application;
    private IntlPhoneInput phoneInputView;
    private Button btnContinue;
    private CheckBox checkGDPR;
    private TextView textGDPR;
    private Group groupWelcome2ndGDPR;
    /**
     * Reset to 0 in initParam.
     */
    private int clickTimes;
    /**
     * isGDPRChecked is true when the selected country has no age limit or the box is ticked;
     * isSpecialModeOpen is set by done() and makes Continue take the special branch instead of
     * navigating.
     */
    private boolean isSpecialModeOpen, isGDPRChecked;

    /**
     * The one request code used for every location request on this screen, including the repeat
     * request after returning from settings.
     */
    private static final int PERMISSION_CODE_ON_CREATE = 0x278;
    /**
     * Once the user denies, this makes checkLocalPermission set up the phone input instead of
     * asking again, so a denial does not block the screen.
     */
    private boolean isDoneDenied = false;
    private String[] perms = new String[]{ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_2nd);
        CrashlyticsPackage.INSTANCE.logEvent(this, "Welcome_1", null);
        // initParam must run first because initView's China branch calls
        // application.setCountryName.
        initParam();
        initView();
        InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context ScreenUtils returns is passed to the super call, so this activity's
        // resources are resolved through it.
        super.attachBaseContext(ScreenUtils.INSTANCE.setDisplayDpi(newBase));
    }

    protected void initParam() {
        clickTimes = 0;
        isSpecialModeOpen = false;
        isGDPRChecked = false;
        // When the user came back from one of the three named screens, the CountryConfig instance
        // is cleared; a null or empty tag skips the check.
        String backClassTag = getIntent().getStringExtra("classTag");
        application = GP920Application.getInstance();

        if (InputHelper.isNotEmpty(backClassTag)) {
            if (backClassTag.equals("TermsAndConditionsActivity")
                    || backClassTag.equals("LoginOrRegisterActivity")
                    || backClassTag.equals("LauncherScreenActivity")) {
                CountryConfig.clearInstance();
            }
        }

    }

    protected void initView() {
        this.checkGDPR = this.findViewById(R.id.checkBoxWelcome2ndGDPR);
        this.checkGDPR.setOnCheckedChangeListener(this);

        this.textGDPR = this.findViewById(R.id.textWelCome2ndGDPR);
        this.textGDPR.setOnClickListener(this);

        this.groupWelcome2ndGDPR = this.findViewById(R.id.groupWelcome2ndGDPR);

        this.btnContinue = this.findViewById(R.id.btnWelcome2ndContinue);
        this.btnContinue.setOnClickListener(this);

        // Continue starts gray and unclickable; only onCheckedChanged and done() change that.
        this.btnContinue.setClickable(false);
        this.btnContinue.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightgray));

        if (BuildConfig.IS_CHINA) {
            final AppCompatImageView logoImageView = findViewById(R.id.imgWelcome2ndLogo);
            logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_welcome_cn));
            // The input must be set up before getSelectedCountry is read on the next line, because
            // phoneInputView is assigned only in setPhoneInputView.
            setPhoneInputView();
            application.setCountryName(phoneInputView.getSelectedCountry().getName());
            showPrivacyDialog();
        } else {
            checkLocalPermission();
        }
    }

    private void showPrivacyDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose:
        // cancel leaves via onBackPressed, agree stores the privacy flag and then calls initUmeng.
        PrivacyTermsDialog dialog = new PrivacyTermsDialog(new PrivacyTermsDialog.PrivacyListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public void onAgree() {
                setPrivacyConfig();
                initUmeng();
            }

        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(getSupportFragmentManager(), "PrivacyTermsDialog");
    }

    private void setPrivacyConfig() {
        // Stores the string "true" under the privacy section and agreed key of the configuration
        // service.
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
                .setConfig(getString(R.string.config_section_privacy_police), getString(R.string.config_check_agreed_privacy_police), "true");
    }

    private void initUmeng() {
        CrashlyticsPackage.INSTANCE.initUmengPermission(this);
    }

    /**
     * Shows the installed versionName in the version text view and makes it visible; if the
     * package lookup fails, the stack trace is printed and the view is left unchanged.
     */
    private void setEngineerMode() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String banbenhao = info.versionName;
            TextView textViewTestMode = this.findViewById(R.id.textWelcome2ndVersionName);
            textViewTestMode.setText(banbenhao);
            textViewTestMode.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An age limit of 0 counts as consent already given and hides the checkbox group. Any other
     * limit clears consent and fills the text with that number; for example, a limit of 16 is
     * formatted into oobe_age_text. Changing country therefore always forces the box to be ticked
     * again.
     */
    private void checkCountryHaveAgeLimit(Country selectedCountry) {
        int ageLimit = selectedCountry.getAgeLimit();
        if (Objects.equals(ageLimit, 0)) {
            isGDPRChecked = true;
            this.groupWelcome2ndGDPR.setVisibility(View.GONE);
        } else {
            isGDPRChecked = false;
            this.groupWelcome2ndGDPR.setVisibility(View.VISIBLE);
            // If the box was ticked, unticking it fires onCheckedChanged, which grays out Continue
            // again.
            this.checkGDPR.setChecked(false);
            this.textGDPR.setText(String.format(Locale.getDefault(), getString(R.string.oobe_age_text), ageLimit));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Continue is enabled only when the box is ticked and the number is valid. Ticking the box
        // while the number is still invalid leaves the button gray.
        isGDPRChecked = isChecked;
        if (isChecked && this.phoneInputView.isValid()) {
            this.btnContinue.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));
            this.btnContinue.setClickable(true);
        } else {
            this.btnContinue.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightgray));
            this.btnContinue.setClickable(false);
        }
    }

    private void checkLocalPermission() {
        // A grant or an earlier denial both lead to the phone input, so location access is never
        // required to continue.
        if (EasyPermissions.hasPermissions(this, perms) || isDoneDenied) {
            setPhoneInputView();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.location_when_in_use_usage_description), PERMISSION_CODE_ON_CREATE, perms);
        }
    }

    private void setPhoneInputView() {
        phoneInputView = this.findViewById(R.id.intlPhoneInputWelcome2ndPhone);
        phoneInputView.setOnCountrySelectedListener(this);
        checkCountryHaveAgeLimit(phoneInputView.getSelectedCountry());
        phoneInputView.setOnValidityChange(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the app settings screen opened in onPermissionsGranted. If access is
        // now granted, the input is set up; otherwise the request is made again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                checkLocalPermission();
            } else {
                // Ask for one permission
                EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale), PERMISSION_CODE_ON_CREATE, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsGranted: " + perms.toString());
        // perms holds one permission, so a list of size 1 means everything requested was granted.
        if (perms.size() == this.perms.length) {
            checkLocalPermission();
        } else if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.i(TAG, "onPermissionsDenied: " + perms.toString());
        // Setting the flag before the call makes checkLocalPermission set up the input instead of
        // requesting again.
        isDoneDenied = true;
        checkLocalPermission();
    }

    @Override
    public void onCountrySelected(Country selectedCountry) {
        // Reads the country from the view rather than from the parameter.
        checkCountryHaveAgeLimit(phoneInputView.getSelectedCountry());
    }

    private void goToChooseLogin(String phoneNumberForSMS, String number, Long nationalNumber) {
        AccountChooseLoginActivity.Companion.intent(this, phoneNumberForSMS, number, nationalNumber);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textWelCome2ndGDPR:
                // Tapping the label flips consent and mirrors it to the box; setChecked then fires
                // onCheckedChanged, which sets isGDPRChecked again and updates the button.
                isGDPRChecked = !isGDPRChecked;
                checkGDPR.setChecked(isGDPRChecked);
                break;
            case R.id.btnWelcome2ndContinue:
                if (!this.isSpecialModeOpen) {
                    Country selectedCountry = phoneInputView.getSelectedCountry();
                    // Removes spaces, brackets and dashes from the national number, so "(02)
                    // 123-456" becomes "02123456".
                    String accountForSMS = phoneInputView.getNationalNumber()
                            .replace(" ", "")
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "");

                    Log.d(TAG, "Server Type = " + ServerType.getServerType(selectedCountry.getServer()).toString() +
                            ", Server URL = " + ServerType.getServerType(selectedCountry.getServer()).getApi() +
                            ", DialCode = " + selectedCountry.getDialCode() +
                            ", NationalNumber = " + phoneInputView.getPhoneNumber().getNationalNumber() +
                            ", Iso2 = " + selectedCountry.getIso2() +
                            ", NationalNumber = " + phoneInputView.getNationalNumber() +
                            ", Account = " + accountForSMS +
                            ", Unit = " + selectedCountry.getUnit().toString() +
                            ", MinimalGlucoseValue = " + selectedCountry.getMinimalGlucoseValue());
                    // Stores the developer flag reported by the phone input.
                    SQLiteDatabaseManager.getInstance().provideConfigurationService().setIsDeveloper(phoneInputView.isDevelop());

                    application.setCountryName(selectedCountry.getName());
                    // The new country name is saved before CountryConfig is cleared.
                    CountryConfig.clearInstance();

                    if (BuildConfigUtils.isChina()) {
                        goToChooseLogin(accountForSMS,
                                phoneInputView.getNumber(),
                                phoneInputView.getPhoneNumber().getNationalNumber());
                    } else {
                        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
                        intent.putExtra("isCheckPrivacy", false);
                        intent.putExtra("TARGET", TermsAndConditionsActivity.USER_TERMS_AND_PRIVACY);
                        intent.putExtra("number", phoneInputView.getNumber());
                        // The extras match the arguments given to goToChooseLogin: the sanitized
                        // account, the full number and the parsed national number.
                        intent.putExtra("nationalNumber", phoneInputView.getPhoneNumber().getNationalNumber());
                        intent.putExtra("account", accountForSMS);
                        startActivity(intent);
                    }
                    // Closes this screen so back does not return to it.
                    finish();
                } else {
                    // Special mode: a hidden code opens the BPM screen, anything else unlocks all countries
                    if (Objects.equals(phoneInputView.getPhoneString(), "7020501")) {
                        startActivity(new Intent(this, BPMActivity.class));
                    } else {
                        phoneInputView.setSpecialMode();
                        Toast.makeText(this, "All Countries Opened!", Toast.LENGTH_SHORT).show();
                        // After all countries are unlocked, special mode ends and Continue stays
                        // unclickable until done() reports again.
                        this.isSpecialModeOpen = false;
                        btnContinue.setClickable(false);
                    }
                }
                break;
        }
    }

    @Override
    public void done(View view, boolean isValid, boolean isReturn) {
        // Called by the phone input when entry finishes. A valid number with consent enables
        // Continue normally. Otherwise the button stays gray, but isReturn makes it clickable and
        // opens special mode; for example, an invalid number with isReturn true gives a gray,
        // clickable button whose press takes the special branch in onClick.
        if (phoneInputView.isValid() && isGDPRChecked) {
            btnContinue.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));
            isSpecialModeOpen = false;
            btnContinue.setClickable(true);
        } else {
            btnContinue.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightgray));
            isSpecialModeOpen = isReturn;
            btnContinue.setClickable(isReturn);
        }
    }

}

/*
 * Lets the user enter a new phone number, checks it as they type, confirms it in a dialog and
 * requests an SMS verification code for it. Each text change goes to the presenter, which calls
 * toggleVerifyBtn back only when validity flips. Confirming the dialog stores the number being
 * sent, asks the presenter to send it and locks both buttons. The result arrives as broadcasts to
 * a non-exported receiver that lives from onCreate to onDestroy. Success opens the code-entry
 * screen and finishes, failure shows the message and unlocks the buttons, and a third action
 * stores an internet time and device time pair.
 */
package com.belmerix.ui.module.inputNewNumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.dialog.SubTitleDialog;

import java.util.Calendar;

public class InputNewNumberActivity extends AppCompatActivity implements InputNewNumberContract.View, View.OnClickListener, TextWatcher {
    private final String TAG = InputNewNumberActivity.class.getSimpleName();
    InputNewNumberPresenter inputNewNumberPresenter;
    CountryConfig country;
    /**
     * The dial code as a string. It is used both for the hint and as the country code the
     * presenter's check must match.
     */
    String areaCode;
    private EditText et_new_phone;
    private ImageView imgNewPhoneCountry;
    private Button btn_cancel, btn_verify;
    /**
     * Both times are set only by the time broadcast. They stay 0 until one arrives and are then
     * passed on to the code-entry screen.
     */
    private long currentTimeFromInternet;
    private long currentDeviceTimeWhenGetSTD;
    /**
     * A snapshot taken when the dialog is confirmed, so edits made after sending do not change the
     * number used on success. While it is null, the success handler falls back to the field text.
     */
    private String sentPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_number);
        // findView must run before initView, which uses the image view and text field it looks up.
        findView();
        inputNewNumberPresenter = new InputNewNumberPresenter(
                this,
                ((GP920Application) getApplication()).getResourceService(),
                NetworkController.getInstance(),
                Profile.getInstance(this),
                SQLiteDatabaseManager.getInstance().provideConfigurationService(),
                new PhoneHelper(this),
                CountryConfig.getInstance()
        );
        country = CountryConfig.getInstance();
        areaCode = String.valueOf(country.getCountry().getDialCode());
        // The registration is paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        initView();
    }

    private void findView() {
        et_new_phone = findViewById(R.id.et_new_phone);
        btn_cancel = findViewById(R.id.btnDialogMeterDeviceCancel);
        btn_verify = findViewById(R.id.btn_verify);
        imgNewPhoneCountry = findViewById(R.id.imgNewPhoneCountry);
        btn_cancel.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        et_new_phone.addTextChangedListener(this);
        // The button starts disabled and gray, which matches the presenter's initial lastValidity
        // of false. The first valid input therefore enables it.
        btn_verify.setEnabled(false);
        btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
    }

    private void initView() {
        // The drawable name is "country_" plus the lowercase ISO2 code. getIdentifier returns 0
        // when no drawable with that name exists.
        int resourceId = this.getResources().getIdentifier("country_" + country.getIso2().toLowerCase(),
                "drawable", this.getPackageName());
        imgNewPhoneCountry.setImageResource(resourceId);
        et_new_phone.setHint("+" + areaCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is also applied when the cancel button calls this method.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogMeterDeviceCancel:
                onBackPressed();
                break;
            case R.id.btn_verify:
                // With no connectivity, a toast is shown and the confirmation dialog is never
                // opened.
                if (!NetworkUtil.getConnectivityEnable(this)) {
                    Toast.makeText(this, getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
                showVerifyCheckDialog();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit revalidates the whole text against areaCode.
        inputNewNumberPresenter.checkPhoneNumber(s.toString(), areaCode);
    }

    public void toggleVerifyBtn(boolean isEnable) {
        btn_verify.setEnabled(isEnable);

        // Enabling switches to the blue selector and calls toggleSoftInput with SHOW_IMPLICIT.
        // Disabling restores the gray background.
        if (isEnable) {
            btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } else {
            btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
        }
    }

    public void toggleCancelBtn(boolean isEnable) {
        btn_cancel.setEnabled(isEnable);
    }

    private void setVerifyBtnText (String str) {
        btn_verify.setText(str);
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts with no action are ignored.
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.belmerix.gp920.notice_mobile_success":
                    // The national number is parsed from the number that was sent, and Long.parseLong
                    // throws on non-digits. If no time broadcast has arrived yet, both time fields
                    // are still 0.
                    UniversalVerifyCodeActivity.Companion.intentFromInputNewNumber(
                            InputNewNumberActivity.this,
                            inputNewNumberPresenter.getProfileOldAccount(),
                            Long.parseLong(inputNewNumberPresenter.getNationalNumber(sentPhoneNumber != null ? sentPhoneNumber : et_new_phone.getText().toString())),
                            currentTimeFromInternet,
                            currentDeviceTimeWhenGetSTD,
                            intent.getStringExtra("effectiveTime")
                    );
                    // Finishing after the launch keeps back navigation from returning to this
                    // screen.
                    finish();
                    break;
                case "com.belmerix.gp920.notice_mobile_fail":
                    Toast.makeText(InputNewNumberActivity.this, intent.getStringExtra("errMsg"), Toast.LENGTH_LONG).show();
                    // This undoes the processing state set by the dialog's OK button, so the user
                    // can edit the number and retry.
                    setVerifyBtnText(getString(R.string.verify));
                    toggleVerifyBtn(true);
                    toggleCancelBtn(true);
                    break;
                case "com.belmerix.gp920.get_current_time_from_internet":
                    // If an extra is missing, the field defaults to the device clock at the moment
                    // the broadcast is received.
                    currentDeviceTimeWhenGetSTD = intent.getLongExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().getTimeInMillis());
                    currentTimeFromInternet = intent.getLongExtra("currentTime", Calendar.getInstance().getTimeInMillis());
                    break;
            }
        }
    };

    /**
     * These action strings must match the cases in the receiver's switch, or those broadcasts are
     * never delivered.
     */
    private static IntentFilter intentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.notice_mobile_success");
        intentFilter.addAction("com.belmerix.gp920.notice_mobile_fail");
        intentFilter.addAction("com.belmerix.gp920.get_current_time_from_internet");
        return intentFilter;
    }

    private void showVerifyCheckDialog() {
        // The dialog cannot be dismissed by tapping outside it and shows the number in masked
        // form. The negative button closes it without sending anything.
        new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(R.string.new_phone_verify)
                .setCancelable(false)
                .setMessage(
                        String.format(getString(R.string.verification_code_phone_will_be_sent),
                                new PhoneHelper().formatMaskPhoneNumber(et_new_phone.getText().toString(), false)),
                        Gravity.CENTER)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The number is captured before sending, so the success handler uses the
                    // number that was actually sent.
                    sentPhoneNumber = et_new_phone.getText().toString();
                    inputNewNumberPresenter.sendSMSApi(sentPhoneNumber);
                    setVerifyBtnText(getString(R.string.processing));
                    toggleVerifyBtn(false);
                    toggleCancelBtn(false);
                    return null;
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}

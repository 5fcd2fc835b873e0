/*
 * Screen where the user types a new phone number, has it checked as they type, confirms it in a
 * dialog, and then waits for broadcasts that report whether the verification SMS request worked.
 * Each edit goes to the presenter's checkPhoneNumber, which calls toggleVerifyBtn back only when
 * validity changes. Confirming the dialog calls sendSMSApi and locks the form. A receiver
 * registered in onCreate and unregistered in onDestroy then handles three cases: success opens the
 * code screen and finishes, failure unlocks the form, and a time broadcast stores two timestamps
 * that the success hand-off passes on.
 */
package com.belmerix.ui.module.input_new_number;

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
import com.belmerix.ui.module.universal_verify_code.UniversalVerifyCodeActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.dialog.SubTitleDialog;

import java.util.Calendar;

public class InputNewNumberActivity extends AppCompatActivity implements InputNewNumberContract.View, View.OnClickListener, TextWatcher {
    private final String TAG = InputNewNumberActivity.class.getSimpleName();
    private EditText et_new_phone;
    private Button btn_cancel, btn_verify;
    private ImageView imgNewPhoneCountry;
    /**
     * Set only by the time broadcast; both stay 0 if success arrives before any time broadcast.
     */
    private long currentDeviceTimeWhenGetSTD;
    private long currentTimeFromInternet;
    String areaCode;
    InputNewNumberPresenter inputNewNumberPresenter;
    CountryConfig country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_number);
        findView();

        // areaCode comes from the configured country's dial code and serves as both the field hint
        // and the value that validation compares the parsed country code against.
        inputNewNumberPresenter = new InputNewNumberPresenter(this, ((GP920Application) getApplication()).getResourceService(), NetworkController.getInstance(), Profile.getInstance(this), SQLiteDatabaseManager.getInstance().provideConfigurationService(), new PhoneHelper(this), CountryConfig.getInstance());
        country = CountryConfig.getInstance();
        areaCode = String.valueOf(country.getCountry().getDialCode());
        // Not exported, so broadcasts from other apps do not reach it; the filter holds the same
        // three actions the receiver switches on.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        initView();

    }

    private void findView() {
        et_new_phone = this.findViewById(R.id.et_new_phone);
        btn_cancel = findViewById(R.id.btnDialogMeterDeviceCancel);
        btn_verify = findViewById(R.id.btn_verify);
        imgNewPhoneCountry = findViewById(R.id.imgNewPhoneCountry);
        btn_cancel.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        et_new_phone.addTextChangedListener(this);
        // Starts disabled and gray, which matches the presenter's initial lastValidity of false,
        // so the first valid input flips it on.
        btn_verify.setEnabled(false);
        btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
    }

    private void initView() {
        String name = "country_" + country.getIso2().toLowerCase();
        // The flag drawable is found by name, e.g. ISO2 "JP" gives "country_jp".
        imgNewPhoneCountry.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
        et_new_phone.setHint("+" + areaCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogMeterDeviceCancel:
                onBackPressed();
                break;
            case R.id.btn_verify:
                // Checks connectivity before showing the confirm dialog, so no SMS request starts
                // while offline.
                if (!NetworkUtil.getConnectivityEnable(this))
                    Toast.makeText(this, getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT).show();

                else {
                    showVerifyCheckDialog();
                }
                break;
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.belmerix.gp920.notice_mobile_success":
                    // The field is locked while waiting, so this parses the same text that was
                    // sent; the national number must be all digits or Long.parseLong throws.
                    // finish() removes this screen so back does not return to it.
                    UniversalVerifyCodeActivity.Companion_2.intentFromInputNewNumber(InputNewNumberActivity.this, inputNewNumberPresenter.getProfileOldAccount(), Long.parseLong(inputNewNumberPresenter.getNationalNumber(et_new_phone.getText().toString())), currentTimeFromInternet, currentDeviceTimeWhenGetSTD, intent.getStringExtra("effectiveTime"));
                    finish();
                    break;
                case "com.belmerix.gp920.notice_mobile_fail":
                    // Undoes the lock set by the dialog's OK handler so the user can edit and
                    // retry.
                    Toast.makeText(InputNewNumberActivity.this, intent.getStringExtra("errMsg"), Toast.LENGTH_LONG).show();
                    setVerifyBtnText(getString(R.string.verify));
                    toggleVerifyBtn(true);
                    toggleCancelBtn(true);
                    et_new_phone.setEnabled(true);
                    break;
                case "com.belmerix.gp920.get_current_time_from_internet": {
                    // If an extra is missing, the current device time is used instead.
                    currentDeviceTimeWhenGetSTD = intent.getLongExtra("currentDeviceTimeWhenGetSTD", Calendar.getInstance().getTimeInMillis());
                    currentTimeFromInternet = intent.getLongExtra("currentTime", Calendar.getInstance().getTimeInMillis());

                }
                break;

            }
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        // Sends the whole current text after every edit; the presenter decides whether the button
        // state changes.
        inputNewNumberPresenter.checkPhoneNumber(s.toString(), areaCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void toggleVerifyBtn(boolean isEnable) {
        btn_verify.setEnabled(isEnable);
        if (isEnable) {
            btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
            // Toggles the soft keyboard each time the button becomes enabled.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } else {
            btn_verify.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
        }
    }

    /**
     * Not part of the view contract; only this activity calls it, to lock and unlock cancel around
     * a send.
     */
    public void toggleCancelBtn(boolean isEnable) {
        btn_cancel.setEnabled(isEnable);
    }

    private void setVerifyBtnText(String text) {
        btn_verify.setText(text);
    }

    /**
     * These action strings must match the case labels in broadcastReceiver, or the broadcast is
     * ignored.
     */
    private static IntentFilter intentFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.belmerix.gp920.notice_mobile_success");
        intent.addAction("com.belmerix.gp920.notice_mobile_fail");
        intent.addAction("com.belmerix.gp920.get_current_time_from_internet");
        return intent;
    }

    private void showVerifyCheckDialog() {
        // Builds the masked number shown in the confirmation message; the raw text is still what
        // gets sent.
        String newPhoneNumber = new PhoneHelper().formatMaskPhoneNumber(et_new_phone.getText().toString(), false);
        new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle).setTitle(R.string.new_phone_verify)
                .setCancelable(false)
                .setMessage(String.format(this.getString(R.string.verification_code_phone_will_be_sent), newPhoneNumber), Gravity.CENTER)
                .setPositiveButton(R.string.ok, (w, h) -> {
                    // After sending, both buttons and the number field stay locked and the text
                    // shows processing until a success or fail broadcast arrives.
                    inputNewNumberPresenter.sendSMSApi(et_new_phone.getText().toString());
                    et_new_phone.setEnabled(false);
                    setVerifyBtnText(getString(R.string.processing));
                    toggleVerifyBtn(false);
                    toggleCancelBtn(false);
                    return null;
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }
}

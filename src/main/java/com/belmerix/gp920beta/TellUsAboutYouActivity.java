/*
 * Collects the user's gender, birthday and diabetes type as the last sign-up step, then submits
 * the registration and handles its result. Each input sets a completion flag, and isFinish styles
 * and enables the submit button only once all three are set; QR-code login values saved in
 * configuration can prefill them. Submitting disables the form and sends the registration using
 * account details carried in the launching intent, and the outcome arrives later as a broadcast
 * handled by broadcastReceiver. On success it uploads measure plans, starts a glycemic goal sync,
 * saves settings and opens meter pairing; on failure it resubmits up to two more times before
 * re-enabling the form.
 */
package com.belmerix.gp920beta;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.Configuration;
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.meter_pair.MeterPairActivity;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;

import java.util.ArrayList;
import java.util.Calendar;

public class TellUsAboutYouActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = TellUsAboutYouActivity.class.getSimpleName();
    /**
     * Counts automatic resubmissions after failure broadcasts; reset to 0 when retries stop or the
     * device is offline.
     */
    private int failCount;
    /**
     * The three flags only move from false to true on this screen, so once the button is enabled
     * it stays usable until a submit disables it.
     */
    private boolean isSexFinish;
    private boolean isBirthdayFinish;
    private boolean isDiabetesFinish;

    /**
     * gender holds "M" or "F"; birthdayText holds the birthday as yyyyMMdd text, the form sent to
     * the server and stored in Profile.
     */
    private String gender, birthdayText;
    /**
     * Holds one of the codes 1 to 6 used as keys in diabetesTypeSparseArray.
     */
    private int diabetesTypeValue;

    private TextView birthday, diabetesType, male_text, female_text;
    private LinearLayout male, female;
    private Button register;

    private SparseArray<String> diabetesTypeSparseArray;
    /**
     * Guards against registering broadcastReceiver twice when onResume runs repeatedly.
     */
    private boolean isReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tell_us_about_you);

        CrashlyticsPackage.INSTANCE.logEvent(this, "OOBE3_new_5", null);

        // Order matters: initParam builds the lookup table and flags, and initView binds the
        // views, both of which checkPatientData needs.
        initParam();
        initView();
        checkPatientData();
    }

    @Override
    protected void initParam() {
        failCount = 0;
        isSexFinish = false;
        isBirthdayFinish = false;
        isDiabetesFinish = false;
        // Keys are the diabetes type codes, not list positions; the second dialog entry maps to
        // code 6, matching the switch in showDiabeteTypeSelector.
        diabetesTypeSparseArray = new SparseArray<String>() {{
            put(1, getString(R.string.type_1st_long));
            put(6, getString(R.string.type_6th_long));
            put(2, getString(R.string.type_2nd_long));
            put(3, getString(R.string.type_3rd_long));
            put(4, getString(R.string.type_4th));
            put(5, getString(R.string.type_5th));
        }};
    }

    @Override
    protected void initView() {
        birthday = findViewById(R.id.tell_us_your_birthday);
        diabetesType = findViewById(R.id.tell_us_your_diabetes_type);

        male = findViewById(R.id.tell_us_male);
        male_text = findViewById(R.id.tell_us_male_text);

        female = findViewById(R.id.tell_us_female);
        female_text = findViewById(R.id.tell_us_female_text);

        register = findViewById(R.id.tell_us_done);

        birthday.setOnClickListener(this);
        diabetesType.setOnClickListener(this);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        register.setOnClickListener(this);

        // Starts disabled; only setButtonOutfit("finish") re-enables it.
        register.setEnabled(false);
    }

    private void checkPatientData() {
        // 病患資料有存在，就不用點選，直接帶入至 View
        final String isLoginWithQRCode = configurationService.getConfig("qrCodeLogin", "isQRCodeLoginHaveValue", "0");

        // Prefill runs only when the stored flag is "1"; a missing entry defaults to "0" and
        // leaves every field for the user.
        if (isLoginWithQRCode.equals("1")) {
            final String qrCodeLoginGender = configurationService.getConfig("qrCodeLogin", "qrCodeLoginGender", "");
            final String qrCodeLoginBirthday = configurationService.getConfig("qrCodeLogin", "qrCodeLoginBirthday", "");
            final String qrCodeLoginDiabetesType = configurationService.getConfig("qrCodeLogin", "qrCodeLoginDiabetesType", "");

            if (InputHelper.isNotEmpty(qrCodeLoginGender)) {
                gender = qrCodeLoginGender;
                // A gender other than "M" or "F" is kept in the gender field but leaves
                // isSexFinish false, so the user must still tap a gender.
                if (qrCodeLoginGender.equals("M")) {
                    male.setBackgroundResource(R.drawable.bg_male_pressed);
                    male_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));

                    isSexFinish = true;

                } else if (gender.equals("F")) {
                    female.setBackgroundResource(R.drawable.bg_female_pressed);
                    female_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));

                    isSexFinish = true;
                }
            }

            if (InputHelper.isNotEmpty(qrCodeLoginDiabetesType)) {
                // Integer.parseInt throws NumberFormatException on non-numeric text, so the stored
                // type must be digits; a code outside 1 to 6 gets null from the SparseArray
                // lookup.
                diabetesTypeValue = Integer.parseInt(qrCodeLoginDiabetesType);
                diabetesType.setText(diabetesTypeSparseArray.get(diabetesTypeValue));

                isDiabetesFinish = true;
            }

            if (InputHelper.isNotEmpty(qrCodeLoginBirthday)) {
                birthdayText = qrCodeLoginBirthday;
                // The stored yyyyMMdd text is reshaped into yyyy/MM/dd for display while
                // birthdayText keeps the original form.
                birthday.setText(
                        DateFormatCalculationUtils.Companion.getTimeToFormatParseFormat(
                                birthdayText, "yyyyMMdd",
                                "yyyy/MM/dd", false)
                );

                isBirthdayFinish = true;
            }

            // Enables the button only if all three values came from the QR data; otherwise the
            // user fills in the rest.
            isFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isReceiverRegistered) {
            // RECEIVER_NOT_EXPORTED stops other apps from sending these actions to this receiver.
            // The receiver stays registered through pauses and is removed only in onDestroy.
            ContextCompat.registerReceiver(this, broadcastReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Rebuilds the previous name-entry screen with the phone and verification extras this
        // screen was given, and the clear-task flags leave it as the only activity in the task.
        Intent intent = new Intent();
        intent.setClass(this, EnterNameActivity.class);
        intent.putExtra("dialCode", getIntent().getIntExtra("dialCode", 0));
        intent.putExtra("nationalNumber", getIntent().getLongExtra("nationalNumber", 0));
        intent.putExtra("account", getIntent().getStringExtra("account"));
        intent.putExtra("verifyCode", getIntent().getStringExtra("verifyCode"));

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as when the activity is destroyed before onResume, so the error is caught.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tell_us_your_birthday:
                // The picker opens on today's date; Calendar.MONTH is zero-based, matching what
                // DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                int date_year = c.get(Calendar.YEAR);
                int date_month = c.get(Calendar.MONTH);
                int day_of_month = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialogFixedNougatSpinner(
                        this, R.style.style_date_picker_dialog, date,
                        date_year, date_month, day_of_month
                );
                // The latest selectable date comes from the country's age limit, so birthdays that
                // would make the user too young cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(DateFormatTools.getDisplayYearForDate(
                        CountryConfig.getInstance().getAgeLimit()
                ).getTime());
                datePickerDialog.show();
                break;

            case R.id.tell_us_your_diabetes_type:
                showDiabeteTypeSelector();
                break;

            case R.id.tell_us_male:
                gender = "M";
                // Selecting one gender also restores the other button's unselected style, so only
                // one appears chosen.
                male.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_male_pressed));
                male_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));

                female.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_female));
                female_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_darkgray));

                isSexFinish = true;
                isFinish();
                break;

            case R.id.tell_us_female:
                gender = "F";
                male.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_male));
                male_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_darkgray));

                female.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_female_pressed));
                female_text.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));

                isSexFinish = true;
                isFinish();
                break;

            case R.id.tell_us_done:
                CrashlyticsPackage.INSTANCE.logEvent(this, "OOBE_3_new_5_all_info_keyin", null);

                // Disables every input while the request is in flight; they come back only through
                // isFinish on failure or offline.
                setButtonOutfit("process");
                // The diabetes type is saved locally before the connectivity check, so it is kept
                // even when the request is not sent.
                configurationService.setConfig(
                        getString(R.string.config_section_glycemic_goal),
                        getString(R.string.config_name_diabete_type),
                        String.valueOf(diabetesTypeValue)
                );

                if (NetworkUtil.getConnectivityEnable(this)) {
                    //新增註冊detail API
                    //if profile image path null will be null point exception
                    Uri imageUri = (getIntent().getStringExtra("selected").equals("")) ? null
                            : Uri.parse(getIntent().getStringExtra("selected"));

                    // The shared Profile instance gets the same values sent in the request.
                    Profile profile = Profile.getInstance(this);
                    profile.setName(getIntent().getStringExtra("name"));
                    profile.setAccount(getIntent().getStringExtra("account"));
                    profile.setGender(gender);
                    profile.setBirthday(birthdayText);
                    profile.setDiabetesType(diabetesTypeValue);

                    // Nothing is returned here; success or failure arrives later as one of the
                    // broadcast actions in getIntentFilter.
                    networkController.registerAccountAdd(
                            getIntent().getStringExtra("account"),
                            getIntent().getStringExtra("name"),
                            String.valueOf(getIntent().getIntExtra("dialCode", 0)),
                            String.valueOf(getIntent().getLongExtra("nationalNumber", 0)),
                            getIntent().getStringExtra("verifyCode"),
                            imageUri,
                            gender,
                            birthdayText,
                            diabetesTypeValue,
                            profile,
                            BuildConfigUtils.getInstance().getModifyRandomUUID(),
                            Build.VERSION.RELEASE,
                            GP920Application.getInstance().getVersionName(),
                            CountryConfig.getInstance().getPrivacyFileName()
                    );
                } else {
                    Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show();
                    // Offline, the retry counter is reset and isFinish re-enables the form, since
                    // all three flags are already true.
                    failCount = 0;
                    isFinish();
                }
                break;

            default:
                break;
        }
    }

    private void showDiabeteTypeSelector() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] items = {
                getString(R.string.type_1st_long), getString(R.string.type_6th_long),
                getString(R.string.type_2nd_long), getString(R.string.type_3rd_long),
                getString(R.string.type_4th), getString(R.string.type_5th)
        };
        builder.setTitle(R.string.diabetes_type);
        // -1 shows the list with nothing preselected.
        builder.setSingleChoiceItems(items, -1, (dialog, item) -> {
            diabetesType.setText(items[item]);
            isDiabetesFinish = true;
            // isFinish only changes the button's look and state, so calling it before
            // diabetesTypeValue is set has no effect on the stored code.
            isFinish();
            // List position maps to type code: positions 0 to 5 give 1, 6, 2, 3, 4, 5, the same
            // order as the strings in items.
            switch (item) {
                case 0: // TYPE 1
                    diabetesTypeValue = 1;
                    break;
                case 1: // TYPE 6
                    diabetesTypeValue = 6;
                    break;
                case 2: // TYPE 2
                    diabetesTypeValue = 2;
                    break;
                case 3: // TYPE 3
                    diabetesTypeValue = 3;
                    break;
                case 4: // TYPE 4
                    diabetesTypeValue = 4;
                    break;
                case 5: // TYPE 5
                    diabetesTypeValue = 5;
                    break;
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Receives the picked date with a zero-based month and formats it twice: yyyy/MM/dd for the
     * label and yyyyMMdd for the request.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthday.setText(DateFormatCalculationUtils.Companion.getFormatDateByBirthday("yyyy/MM/dd", year, monthOfYear, dayOfMonth));
            birthdayText = DateFormatCalculationUtils.Companion.getFormatDateByBirthday("yyyyMMdd", year, monthOfYear, dayOfMonth);
            isBirthdayFinish = true;
            isFinish();
        }
    };

    /**
     * Only ever enables the form; nothing here turns it back off.
     */
    private void isFinish() {
        if (isBirthdayFinish && isSexFinish && isDiabetesFinish) {
            setButtonOutfit("finish");
        }
    }

    /**
     * Only "process" and "finish" change anything; any other string leaves the button as it is.
     */
    private void setButtonOutfit(String state) {
        switch (state) {
            case "process":
                register.setText(getString(R.string.processing));
                register.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));
                register.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));

                setViewEnabled(false);
                break;

            case "finish":
                register.setText(getString(R.string.register));
                register.setTextColor(ContextCompat.getColor(this, R.color.enterprise_white));
                register.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));

                setViewEnabled(true);
                break;
        }
    }

    // 設定 Filter 註冊對應動作的廣播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (InputHelper.isNotEmpty(action)) {
                // Success branch: finishes account setup and leaves this screen.
                if (action.equals("com.belmerix.gp920.enter_name_verify_success")) {
                    //註冊API成功
                    if (intent.getStringExtra("errMsg") != null) {
                        // An error message, when present, is shown even though registration
                        // succeeded.
                        Toast.makeText(context, intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                    //註冊成功後上傳既有的測量計畫到Server

                    ArrayList<MeasurePlanEntity> measurePlanEntityArrayList = new ArrayList<>();
                    MeasurePlanAlertEntity measurePlanAlertEntity = new MeasurePlanAlertEntity(context);
                    MeasurePlanDAO measurePlanDAO = MeasurePlanDAO.getInstance(context);
                    // Loads the plans stored under keys 1 through 7, giving exactly seven entries,
                    // and uploads them in one call.
                    for (int i = 0; i < 7; i++) {
                        MeasurePlanEntity measurePlanEntity = measurePlanDAO.getMeasurePlanEntity(i + 1);
                        measurePlanEntityArrayList.add(measurePlanEntity);
                    }

                    networkController.measurePlanNotifyUploadV2(measurePlanEntityArrayList, measurePlanAlertEntity);

                    GlycemicGoalSyncTask task = new GlycemicGoalSyncTask(TellUsAboutYouActivity.this, true);
                    task.start();

                    // Records the device's clock style as "1" for 24-hour and "0" otherwise.
                    if (android.text.format.DateFormat.is24HourFormat(context)) {
                        configurationService.setConfig(
                                getString(R.string.config_section_glycemic_goal),
                                getString(R.string.is_24_hour_view),
                                "1"
                        );
                    } else {
                        configurationService.setConfig(
                                getString(R.string.config_section_glycemic_goal),
                                getString(R.string.is_24_hour_view),
                                "0"
                        );
                    }

                    // When the country configuration uses server transfer, a need-logout entry of
                    // "0" is stored for the new account.
                    if (CountryConfig.getInstance().isServerTransfer()) {
                        Configuration config = new Configuration(getString(R.string.config_server_transfer),
                                getString(R.string.config_name_server_transfer_need_logout),
                                "0"
                        );
                        databaseManager.insertConfiguration(config);
                    }

                    PrivacyFileVersionHelper.setAgreedNewestPolicy(context);
                    // Navigation comes last, after every setting above is saved.
                    goToMeterPairActivity();

                } else if (action.equals("com.belmerix.gp920.enter_name_verify_fail")) {
                    // Trace: the first failure sees 0 and retries (count 1), the second sees 1 and
                    // retries (count 2), the third sees 2 and stops, giving three attempts in all.
                    if (failCount < 2) {
                        //註冊API發生問題，自動再重新註冊一次
                        Log.d(TAG, "REGISTER_DETAIL_VERIFY_FAIL, errMsg = " + intent.getStringExtra("errMsg") + ", process auto-recall");
                        // Runs the done branch again through the click listener, resending the
                        // same form values.
                        register.callOnClick();
                        failCount += 1;
                    } else {
                        //註冊API已經重新嘗試三次，不再嘗試
                        failCount = 0;
                        Log.d(TAG, "REGISTER_DETAIL_VERIFY_FAIL 3 times, errMsg = " + intent.getStringExtra("errMsg") + ", stop auto-recall");
                        Toast.makeText(context, getString(R.string.register_fail) + ", errMsg = " + intent.getStringExtra("errMsg"), Toast.LENGTH_SHORT).show();
                        // After giving up, the form is re-enabled so the user can submit manually.
                        isFinish();
                    }
                }
            }
        }
    };

    // 綁定 Filter
    private static IntentFilter getIntentFilter() {
        // These two actions are the only ones broadcastReceiver acts on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.enter_name_verify_success");  //註冊成功
        intentFilter.addAction("com.belmerix.gp920.enter_name_verify_fail");     //註冊失敗
        return intentFilter;
    }

    private void goToMeterPairActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MeterPairActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // justLogin is passed to the pairing screen, and finish removes this screen from the back
        // stack.
        intent.putExtra("justLogin", true);
        startActivity(intent);
        finish();
    }

    /**
     * Toggles every input together, so the user cannot edit values while a submission is pending.
     */
    private void setViewEnabled(boolean isEnable) {
        birthday.setEnabled(isEnable);
        diabetesType.setEnabled(isEnable);
        male.setEnabled(isEnable);
        female.setEnabled(isEnable);
        register.setEnabled(isEnable);
        register.setEnabled(isEnable);
    }
}

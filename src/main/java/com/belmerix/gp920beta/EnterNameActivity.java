/*
 * Collects a new user's name and optional avatar photo during onboarding, then forwards them with
 * the account and phone extras from the launching intent to the next onboarding screen. onCreate
 * builds the views and then prefills the name from stored QR-code login configuration. A text
 * watcher enables the register button only for a non-blank name, and a global layout listener
 * tightens margins when the soft keyboard takes enough of the screen on a small display. A gallery
 * result replaces the default avatar and keeps the picked file URI, and back press rebuilds the
 * login or register screen with the same extras.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belmerix.GP920Application;
import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.utilities.AvatarImageView;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.ui.module.tell_us_about_you.TellUsAboutYouActivity;
import com.belmerix.ui.module.tell_us_about_you.model.IntentTellUsAboutYouData;
import com.belmerix.utils.InformationSecurityUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.List;

public class EnterNameActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {
    private final String TAG = "EnterNameActivity";
    /**
     * Request code handed to the gallery picker and matched in onActivityResult; results for any
     * other code are ignored.
     */
    private static final int addImageFromGallery = 9002; //add photo

    private ConstraintLayout constraintRootView;
    private Button btnRegister;
    private EditText editYourName;
    private TextView textDescription;
    private AvatarImageView avatarImgPhoto;
    private ImageView imgCamera;
    /**
     * File URI of the picked avatar; it stays null when nothing was picked or scaling failed, and
     * onClick then sends an empty path.
     */
    private Uri selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);
        initParam();
        initView();
        InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(this);
        // Must run after initView, because it writes into editYourName and btnRegister, which are
        // null until initView has looked them up.
        checkPatientData();
    }

    private void initParam() {
        CrashlyticsPackage.INSTANCE.setCurrentScreen(this, "OOBE_3_new_1");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        constraintRootView = findViewById(R.id.constraintEnterNameRootView);
        btnRegister = findViewById(R.id.btnEnterNameRegister);
        editYourName = findViewById(R.id.editEnterNameYourName);
        textDescription = findViewById(R.id.textEnterNameDescription);
        avatarImgPhoto = findViewById(R.id.avatarImgEnterNamePhoto);
        imgCamera = findViewById(R.id.imgEnterNameCamera);

        editYourName.addTextChangedListener(this);
        // Starts disabled; onTextChanged or a prefilled name switches it on.
        btnRegister.setEnabled(false);
        btnRegister.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        // Stays registered until the register tap removes it, so every layout pass re-checks the
        // keyboard state.
        constraintRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Caps the name at 45 characters; setFilters replaces any filters declared on the field in
        // the layout.
        int idx = 45;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(idx);
        editYourName.setFilters(FilterArray);
        avatarImgPhoto.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_initial_avatar));
    }

    /**
     * Prefills only when the flag reads exactly "1" (missing defaults to "0") and the stored name
     * is non-empty. setText already fires onTextChanged, which sets the same button state as the
     * two lines after it.
     */
    private void checkPatientData() {
        ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        String isQRCodeLoginHaveValue = configurationService.getConfig("qrCodeLogin", "isQRCodeLoginHaveValue", "0");
        if (isQRCodeLoginHaveValue.equals("1")) {
            String qrCodeLoginName = configurationService.getConfig("qrCodeLogin", "qrCodeLoginName", "");
            if (InputHelper.isNotEmpty(qrCodeLoginName)) {
                editYourName.setText(qrCodeLoginName);
                btnRegister.setEnabled(true);
                btnRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
            }
        }
    }

    /**
     * Compact layout: the description becomes INVISIBLE, which keeps its space, top margins drop
     * from 10dp to 4dp and the button's bottom margin from 16dp to 5dp.
     */
    private void setViewPositionFitVirtualKeyboard() {
        textDescription.setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams editYourNameLayoutParams = (ConstraintLayout.LayoutParams) editYourName.getLayoutParams();
        editYourNameLayoutParams.setMargins((int) dpToPx(30), (int) dpToPx(4), (int) dpToPx(30), 0);
        editYourName.setLayoutParams(editYourNameLayoutParams);

        ConstraintLayout.LayoutParams textDescriptionLayoutParams = (ConstraintLayout.LayoutParams) textDescription.getLayoutParams();
        textDescriptionLayoutParams.setMargins((int) dpToPx(30), (int) dpToPx(4), (int) dpToPx(30), 0);
        textDescription.setLayoutParams(textDescriptionLayoutParams);

        ConstraintLayout.LayoutParams btnRegisterLayoutParams = (ConstraintLayout.LayoutParams) btnRegister.getLayoutParams();
        btnRegisterLayoutParams.setMargins(0, 0, 0, (int) dpToPx(5));
        btnRegister.setLayoutParams(btnRegisterLayoutParams);
    }

    /**
     * Restores the default margins and visibility; runs on every layout pass where no keyboard is
     * detected, undoing the compact layout.
     */
    private void setViewPositionInit() {
        textDescription.setVisibility(View.VISIBLE);

        ConstraintLayout.LayoutParams editYourNameLayoutParams = (ConstraintLayout.LayoutParams) editYourName.getLayoutParams();
        editYourNameLayoutParams.setMargins((int) dpToPx(30), (int) dpToPx(10), (int) dpToPx(30), 0);
        editYourName.setLayoutParams(editYourNameLayoutParams);

        ConstraintLayout.LayoutParams textDescriptionLayoutParams = (ConstraintLayout.LayoutParams) textDescription.getLayoutParams();
        textDescriptionLayoutParams.setMargins((int) dpToPx(30), (int) dpToPx(10), (int) dpToPx(30), 0);
        textDescription.setLayoutParams(textDescriptionLayoutParams);

        ConstraintLayout.LayoutParams btnRegisterLayoutParams = (ConstraintLayout.LayoutParams) btnRegister.getLayoutParams();
        btnRegisterLayoutParams.setMargins(0, 0, 0, (int) dpToPx(16));
        btnRegister.setLayoutParams(btnRegisterLayoutParams);
    }

    /**
     * Callers cast the float to int, which truncates any fractional pixel.
     */
    private float dpToPx(float dp) {
        return AppUtils.dp2pxOnKeyBoard(this, dp);
    }


    /**
     * Diagonal in inches from pixel size divided by densityDpi. For 1080x1920 at 480 dpi: 2.25 and
     * 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, below the 5.0 cutoff in onGlobalLayout. densityDpi is
     * the density bucket, so the result is approximate.
     */
    private double getScreenSizeInches() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double)width / (double) dm.densityDpi;
        double hi = (double)height / (double) dm.densityDpi;
        double x = Math.pow(wi, 2.0);
        double y = Math.pow(hi, 2.0);
        double screenInches = Math.sqrt(x + y);

        return screenInches;
    }

    /**
     * Starts the login or register screen in a fresh task, passing the received extras back with
     * the same defaults and marking newUser as true.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, LoginOrRegisterActivity.class);
        intent.putExtra("dialCode", getIntent().getIntExtra("dialCode", 0));
        intent.putExtra("nationalNumber", getIntent().getLongExtra("nationalNumber", 0L));
        intent.putExtra("account", getIntent().getStringExtra("account"));
        intent.putExtra("verifyCode", getIntent().getStringExtra("verifyCode"));
        intent.putExtra("newUser", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Locks the name field, the button and the camera icon after the register tap, so further taps
     * or edits are ignored while the next screen opens.
     */
    private void setViewEnabled() {
        editYourName.setEnabled(false);
        btnRegister.setEnabled(false);
        imgCamera.setEnabled(false);
        btnRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
    }

    private void doPictureSelect() {
        GalleryActivity.openActivity(this, addImageFromGallery, new GalleryConfig.Build().singleEntity(true).pickerMode(0).build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-null data is checked; resultCode is not, so any returned intent is treated as a
        // picked photo.
        if (requestCode == addImageFromGallery && data != null) {
            // Takes the first path from the "PHOTOS" list and turns it into a file URI.
            selectedImage = Uri.parse("file://" + ((List<String>) data.getSerializableExtra("PHOTOS")).get(0));
            ImageUtility iu = new ImageUtility(getApplicationContext());
            try {
                Bitmap photoBitmap = iu.scaleImage(selectedImage);
                avatarImgPhoto.setScale(1);
                avatarImgPhoto.setRadiusScale(0);
                avatarImgPhoto.setColor(ContextCompat.getColor(this, R.color.enterprise_whitesmoke));
                avatarImgPhoto.setImageBitmap(photoBitmap);
            } catch (Exception e) {
                // On any scaling failure the default avatar comes back and selectedImage is
                // cleared, so no broken path is forwarded.
                avatarImgPhoto.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_initial_avatar));
                Log.d(TAG, "image scale error-> " +e.getMessage());
                selectedImage = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEnterNameRegister: {
                setViewEnabled();
                // Detached before finish so later layout passes no longer touch the margins.
                constraintRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String selectedImagePath = selectedImage != null ? selectedImage.toString() : "";
                // The name is trimmed before it is sent; phone and verification values are re-read
                // from this screen's intent with the same defaults as onBackPressed, and the last
                // argument is always empty.
                TellUsAboutYouActivity.intentFromEnterNameActivity(this, new IntentTellUsAboutYouData(getIntent().getStringExtra("account"),
                        editYourName.getText().toString().trim(), getIntent().getIntExtra("dialCode", 0),
                        getIntent().getLongExtra("nationalNumber", 0L), getIntent().getStringExtra("verifyCode"), selectedImagePath, ""));
                finish();
                break;
            }
            case R.id.imgEnterNameCamera: {
                CrashlyticsPackage.INSTANCE.logEvent(this, "OOBE_3_choose_picture", null);
                doPictureSelect();
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CrashlyticsPackage.INSTANCE.logEvent(this, "OOBE_3_keyin_name", null);
        // Both checks are needed to reject whitespace: "  " has length 2 but trims to empty, so
        // the button stays disabled.
        if (charSequence.length() > 0 && !TextUtils.isEmpty(editYourName.getText().toString().trim())) {
            btnRegister.setEnabled(true);
            btnRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
        } else {
            btnRegister.setEnabled(false);
            btnRegister.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGlobalLayout() {
        // A large height difference means the soft keyboard is shown
        double diff = (double) (constraintRootView.getRootView().getHeight() - constraintRootView.getHeight());
        if(diff > dpToPx(200) && getScreenSizeInches() < 5.0) {
            setViewPositionFitVirtualKeyboard();
        } else {
            setViewPositionInit();
        }
    }
}

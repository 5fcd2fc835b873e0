/*
 * Shows the user's current mobile number with its country flag and opens the screen for entering a
 * new number. onCreate binds the views and builds the presenter from the application's resource
 * service and a PhoneHelper. On every resume the presenter refreshes the profile and then pushes
 * the number and flag back through initShow. Opening the next screen slides left, going back
 * slides right, and the window gets the secure flag when created.
 */
package com.belmerix.ui.module.change_mobile;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.ui.module.input_new_number.InputNewNumberActivity;
import com.belmerix.utils.InformationSecurityUtils;

public class ChangeMobileActivity extends AppCompatActivity implements ChangeMobileContract.View, View.OnClickListener {
    private final String TAG = ChangeMobileActivity.class.getSimpleName();
    ChangeMobilePresenter changeMobilePresenter;

    private TextView tv_current_number;
    private ImageView iv_country_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        findView();
        // The presenter must exist before onResume runs, because onResume calls it right away.
        changeMobilePresenter = new ChangeMobilePresenter(this, ((GP920Application) getApplication()).getResourceService(), new PhoneHelper(this));

        InformationSecurityUtils.INSTANCE.setWindowManagerFlagSecure(this);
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

        // The profile is refreshed before the initial data is loaded, so the shown number comes
        // from current data. This runs on every resume, so returning from the new-number screen
        // redisplays the number.
        changeMobilePresenter.reloadProfile();
        changeMobilePresenter.loadInitData();
    }

    private void findView() {
        Toolbar toolbar = findViewById(R.id.toolbar_v2_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The default action bar title is blanked because the toolbar's own title view carries
            // the screen title.
            getSupportActionBar().setTitle("");
        }
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.mobile_number_title));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        tv_current_number = findViewById(R.id.tv_current_number);
        iv_country_flag = findViewById(R.id.iv_country_flag);

        Button btn_change = findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-slide exit mirrors the left-slide push used in onClick.
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void initShow(String presentPhone, int countryFlagResId) {
        tv_current_number.setText(presentPhone);
        iv_country_flag.setImageResource(countryFlagResId);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        intent = new Intent(this, InputNewNumberActivity.class);
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle());

    }

}

/*
 * Shows the user's current phone number with a country flag, and opens InputNewNumberActivity when
 * the change button is tapped. onCreate binds the views and then builds a ChangeMobilePresenter
 * from the application's resource service and a new PhoneHelper. Each onResume asks the presenter
 * to reload the profile and then load data, which comes back through initShow to fill the two
 * views. Forward navigation uses left-push animations and backing out uses right-push animations.
 */
package com.belmerix.ui.module.changeMobile;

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
import com.belmerix.ui.module.inputNewNumber.InputNewNumberActivity;
import com.belmerix.utils.InformationSecurityUtils;

public class ChangeMobileActivity extends AppCompatActivity implements ChangeMobileContract.View, View.OnClickListener {

    private final String TAG = ChangeMobileActivity.class.getSimpleName();
    private TextView tv_current_number;
    private ImageView iv_country_flag;

    ChangeMobilePresenter changeMobilePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        findView();
        // The presenter is built after findView because its initShow callback writes to
        // tv_current_number and iv_country_flag, which must already be bound.
        changeMobilePresenter = new ChangeMobilePresenter(ChangeMobileActivity.this, ((GP920Application) getApplication()).getResourceService(), new PhoneHelper(ChangeMobileActivity.this));
        //禁止螢幕截圖與錄影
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
        // These calls run on every resume, not only once in onCreate, so the number and flag are
        // read again each time the screen returns, for example after InputNewNumberActivity
        // closes.
        changeMobilePresenter.reloadProfile();
        changeMobilePresenter.loadInitData();
    }

    private void findView() {
        Toolbar toolbar = findViewById(R.id.toolbar_v2_white);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Clears the default action bar title so that only the custom toolbar_title TextView
            // shows a heading.
            getSupportActionBar().setTitle("");
        }
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.mobile_number_title));

        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar's back arrow goes through onBackPressed so it gets the same exit animation
        // as the system back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        tv_current_number = findViewById(R.id.tv_current_number);
        iv_country_flag = findViewById(R.id.iv_country_flag);

        Button btn_change = findViewById(R.id.btn_change);
        // btn_change is the only view that uses this activity as its click listener, so onClick
        // does not check which view was tapped.
        btn_change.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is set after super.onBackPressed so it applies to the closing transition
        // and mirrors the left-push pair used in onClick.
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void initShow(String presentPhone, int countryFlagResId) {
        tv_current_number.setText(presentPhone);
        iv_country_flag.setImageResource(countryFlagResId);
    }

    @Override
    public void onClick(View view) {
        // No extras are put on the intent, so the next screen gets nothing from this one.
        Intent intent = new Intent(this, InputNewNumberActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out);
        Bundle bundle = options.toBundle();
        startActivity(intent, bundle);

    }
}

/*
 * Lets the user enter an amount to redeem against a points event at a chosen store, shows live how
 * many points it costs and how many remain, and submits the redemption to the server. onCreate
 * reads the event, store name and stored balance, then fills the views. Every edit to the amount
 * runs testFitRedeemRuleDollar, which recomputes usedPoint and turns the redeem button on or off.
 * A click on redeem shows a loading window and starts a network request; the outcome comes back as
 * a broadcast. The receiver, registered only between onResume and onPause, either opens the
 * execute screen or re-enables the button.
 */
package com.belmerix.gp920beta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.models.RedeemEventEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.module.point.redeemExecute.PointRedeemExecuteActivity;
import com.belmerix.widget.LoadingWindow;

/**
 * Holds the event and balance figures that testFitRedeemRuleDollar and the redeem click share:
 * usedPoint is written by the former and sent by the latter.
 */
public class PointRedeemStoreActivity extends AppCompatActivity {
    private String TAG = "PointRedeemStoreActivity";
    private Context context;
    private LinearLayout mLLPointRedeemStoreRoot;
    /**
     * Created only by the redeem-now click; the broadcast handlers dismiss it, so they rely on
     * that click having happened first.
     */
    private LoadingWindow mLoadingWindow;
    private BroadcastReceiver mReceiver;
    private RedeemEventEntity redeemEventEntity;
    private String storeName = "";

    /**
     * Balance read from the profile config in onCreate; success handlers write the new total back
     * to the same entry.
     */
    private int havePoint;
    /**
     * Points the current amount costs, as last computed by testFitRedeemRuleDollar; this is the
     * value sent on redeem.
     */
    private int usedPoint;
    private int maxRedeemPoint;
    private int minRedeemPoint;

    // UI
    private TextView tv_point_warning;
    private TextView tv_redeem_amount;
    private TextView tv_redeem_unit;
    private TextView tv_use_point;
    private TextView tv_left_point;
    private TextView tv_use_name;
    private TextView tv_event_provider;
    private TextView tv_store_name;
    private TextView tv_event_rule;
    private EditText et_use_dollar;
    private Button btn_point_use_cancel;
    private Button btn_point_use_redeem_now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_redeem_store);
        context = this;
        ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        mLLPointRedeemStoreRoot = (LinearLayout) this.findViewById(R.id.ll_Point_Redeem_Store_Root);

        // (1) Get info
        redeemEventEntity = (RedeemEventEntity) getIntent().getSerializableExtra("eventEntity");
        String storeCode = getIntent().getStringExtra("store_code");
        storeName = getIntent().getStringExtra("store_name");

        maxRedeemPoint = redeemEventEntity.getMaxRedeemPoint();
        minRedeemPoint = redeemEventEntity.getMinRedeemPoint();
        // Integer.valueOf throws if the stored value is not a whole number; an absent entry falls
        // back to "0", giving a zero balance.
        havePoint = Integer.valueOf(configurationService.getConfig(getString(R.string.config_section_profile), getString(R.string.config_name_rightest_points), "0"));

        // findView must run before setView, which writes into the views it looks up; textWatcher
        // and buttonOnClickListener are field initializers, so they already exist when setView
        // attaches them.
        findToolbar();
        findView();
        setView();
        initReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered as not exported, so only broadcasts sent from within the app reach the
        // handler, and only while this screen is in the foreground.
        ContextCompat.registerReceiver(this, mReceiver, getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume; broadcasts sent while the screen is paused are not delivered to
        // this activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading window is up the back action is swallowed, so the user cannot leave
        // during a redeem request; the cancel button goes through here too.
        if (mLoadingWindow != null && mLoadingWindow.isShowing()) {
            // do nothing
        } else
            super.onBackPressed();
    }
    private void findToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_v3_shadow);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        TextView title = toolbar.findViewById(R.id.toolbar_title_v3_shadow);
        title.setText(getString(R.string.rightest_rewards_activity));
        // Set Navigation Icon
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }
    private void findView() {
        tv_point_warning = findViewById(R.id.tv_point_warning);
        tv_redeem_amount = findViewById(R.id.tv_redeem_amount);
        tv_redeem_unit = findViewById(R.id.tv_redeem_unit);
        tv_use_point = findViewById(R.id.tv_use_point);
        tv_left_point = findViewById(R.id.tv_left_point);
        tv_use_name = findViewById(R.id.tv_use_name);
        tv_event_provider = findViewById(R.id.tv_event_provider);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_event_rule = findViewById(R.id.tv_event_rule);

        et_use_dollar = findViewById(R.id.et_use_dollar);

        btn_point_use_cancel = findViewById(R.id.btn_point_use_cancel);
        btn_point_use_redeem_now = findViewById(R.id.btn_point_use_redeem_now);
    }
    private void setView() {
        tv_point_warning.setText("");
        // Only rule type 1 gets the dollar-based labels; other types keep the layout's text.
        if(redeemEventEntity.getRedeemRuleType() == 1) {
            tv_redeem_amount.setText(getString(R.string.redeem_amount_dollar));
            tv_redeem_unit.setText(getString(R.string.redeem_discount_dollar));
        }
        tv_use_point.setText(getString(R.string.used_point));
        tv_left_point.setText(getString(R.string.remain_point) + ":");
        tv_use_name.setText(redeemEventEntity.getEventName());
        tv_event_provider.setText(getString(R.string.provider));
        tv_store_name.setText(storeName);
        tv_event_rule.setText(redeemEventEntity.getRedeemRuleDesc());

        // Pre-fills the minimum discount amount and checks it once, so the button state is right
        // before any typing; the listener is added after setText, so this first fill does not
        // trigger it.
        et_use_dollar.setText(redeemEventEntity.getCaculatedMinDiscountDollar());
        et_use_dollar.addTextChangedListener(textWatcher);

        testFitRedeemRuleDollar(redeemEventEntity.getCaculatedMinDiscountDollar());

        btn_point_use_cancel.setOnClickListener(buttonOnClickListener);
        btn_point_use_redeem_now.setOnClickListener(buttonOnClickListener);
    }

    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PointRedeemStoreActivity.this.onBroadcastReceive(context, intent);
            }
        };
    }

    /**
     * Dispatches by action name to one handler per outcome; a missing, empty or unlisted action is
     * ignored.
     */
    private void onBroadcastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || action.length() == 0)
            return;

        switch (action) {
            case "com.belmerix.gp920.redeem_execute_success":
                onRedeemExecuteSuccess(context, intent);
                break;
            case "com.belmerix.gp920.redeem_execute_fail":
                onRedeemExecuteFail(context, intent);
                break;
            case "com.belmerix.gp920.callback_on_failure":
                onCallbackOnFailure(context, intent);
                break;
            case "com.belmerix.gp920.check_server_status_wrong":
                onCheckServerStatusWrong(context, intent);
                break;
        }
    }

    private void onRedeemExecuteSuccess(Context context, Intent intent) {
        // Width is read before dismiss and passed on to the next screen as screenWidth.
        int screenWidth = mLoadingWindow.getWidth();
        mLoadingWindow.dismiss();

        String totalPoint = intent.getStringExtra("totalPoint");
        String redeemPoint = intent.getStringExtra("redeemPoint");
        String redeemQty = intent.getStringExtra("redeemQty");
        String redeemTransRowId = intent.getStringExtra("transNum");
        String redeemDateTime = intent.getStringExtra("transDate");
        ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        // Saves the server's new total so the balance read in onCreate is current the next time
        // this screen opens.
        configurationService.setConfig(getString(R.string.config_section_profile), getString(R.string.config_name_rightest_points), totalPoint);
        // goto Redeem Execute
        Intent nextIntent = new Intent();
        nextIntent.putExtra("eventEntity", redeemEventEntity);
        nextIntent.putExtra("redeemPoint", redeemPoint);
        nextIntent.putExtra("redeemQty", redeemQty);
        nextIntent.putExtra("transNum", redeemTransRowId);
        nextIntent.putExtra("transDate", redeemDateTime);
        nextIntent.putExtra("storeName", storeName);
        nextIntent.putExtra("callFrom", "PointRedeemStoreActivity");
        nextIntent.putExtra("screenWidth", screenWidth);
        nextIntent.setClass(context, PointRedeemExecuteActivity.class);
        startActivity(nextIntent);
    }
    private void onRedeemExecuteFail(Context context, Intent intent) {
        mLoadingWindow.dismiss();
        // A missing result extra defaults to 0, which matches no known code and falls through to
        // showing the server's errMsg.
        int errorCode = intent.getIntExtra("result", 0);
        String errMsg = intent.getStringExtra("errMsg");
        if (errorCode == 3001) { // 使用者所選擇的商店代碼不存在
            Toast.makeText(context, getString(R.string.no_store_info), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3002) { // 使用者所選擇活動不存在
            Toast.makeText(context, getString(R.string.no_event_item), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3003) { // 使用者點數不足
            Toast.makeText(context, getString(R.string.point_not_enough), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3004) { // 最少需兌換點數
            Toast.makeText(context, getString(R.string.less_than_min_redeem_point), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3005) { // 最大兌換點數
            Toast.makeText(context, getString(R.string.more_than_max_redeem_point), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3006) { // 活動兌換對象：活動結束
            Toast.makeText(context, getString(R.string.event_close), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3007) { // 活動兌換對象：活動尚未開始
            Toast.makeText(context, getString(R.string.event_not_start), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3008) { // 活動被兌換完
            Toast.makeText(context, getString(R.string.event_quota_full), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3009) { // 不符合兌換規則
            Toast.makeText(context, getString(R.string.not_fit_redeem_rule), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        }
        // After any failure the button returns to its enabled state so the user can retry.
        toggleRedeemNowBtn("enable");

    }
    /**
     * Only clears the busy state; no message is shown.
     */
    private void onCallbackOnFailure(Context context, Intent intent) {
        mLoadingWindow.dismiss();
        toggleRedeemNowBtn("enable");
    }
    private void onCheckServerStatusWrong(Context context, Intent intent) {
        mLoadingWindow.dismiss();
        String errMsg = intent.getStringExtra("errMsg");
        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        toggleRedeemNowBtn("enable");
    }

    /**
     * Must list the same actions that onBroadcastReceive switches on, or those cases are never
     * reached.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.redeem_execute_success");
        intentFilter.addAction("com.belmerix.gp920.redeem_execute_fail");
        intentFilter.addAction("com.belmerix.gp920.callback_on_failure");
        intentFilter.addAction("com.belmerix.gp920.check_server_status_wrong");
        return intentFilter;
    }

    //region __________Status__________
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only rule type 1 re-checks on edit; for other types usedPoint stays at the value
            // from the initial check in setView.
            if(redeemEventEntity.getRedeemRuleType() == 1) {
                testFitRedeemRuleDollar(et_use_dollar.getText().toString());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Converts an amount to points and sets usedPoint, the labels and the button state. Example:
     * amount "150", rule value "10" gives 15.0, so usedPoint 15; with a balance of 100 the
     * remaining label shows 85, and with min 10 and max 50 the button is enabled.
     */
    private void testFitRedeemRuleDollar(String dollar) {
        // (1) 轉換&取出數據
        Double dollarDouble;
        try {
            // An empty field counts as 0 and unparseable text also falls back to 0, so usedPoint
            // becomes 0 and the minimum check usually disables the button.
            dollarDouble = Double.parseDouble(dollar.equals("") ? "0" : dollar);
        } catch (NumberFormatException e) {
            dollarDouble = 0d;
        }
        // The rule value is parsed without a fallback, so a non-numeric value throws here.
        Double redeemRuleValueDouble = Double.parseDouble(redeemEventEntity.getRedeemRuleValue());
        // (2) 計算結果
        double rawUsedPoint = dollarDouble / redeemRuleValueDouble;
        // Rounds half up to whole points: an amount of 25 at rule value 10 gives 2.5, which
        // becomes 3.
        usedPoint = (int) Math.round(rawUsedPoint);
        // (3) 更新UI
        tv_use_point.setText(getString(R.string.used_point) + " " + String.valueOf(usedPoint));
        tv_left_point.setText(getString(R.string.remain_point) + " " + String.valueOf(havePoint-usedPoint));
        // (4) 打開、關閉按鈕
        if(havePoint-usedPoint < 0) {
            tv_point_warning.setText(getString(R.string.point_not_enough));
            toggleRedeemNowBtn("disable");
        } else if(usedPoint > maxRedeemPoint) {
            tv_point_warning.setText(getString(R.string.more_than_max_redeem_point));
            toggleRedeemNowBtn("disable");
        } else if(usedPoint < minRedeemPoint) {
            tv_point_warning.setText(getString(R.string.less_than_min_redeem_point));
            toggleRedeemNowBtn("disable");
        } else {
            tv_point_warning.setText("");
            toggleRedeemNowBtn("enable");
        }
    }
    /**
     * "process" and "disable" both grey out and disable the button and differ only in the label;
     * any other string leaves it unchanged.
     */
    private void toggleRedeemNowBtn(String status) {
        switch (status) {
            case "enable":
                btn_point_use_redeem_now.setText(getString(R.string.redeem_now));
                btn_point_use_redeem_now.setEnabled(true);
                btn_point_use_redeem_now.setBackground(ContextCompat.getDrawable(this, R.drawable.selector_enterprise_blue_darkblue));
                break;
            case "process":
                btn_point_use_redeem_now.setText(getString(R.string.processing));
                btn_point_use_redeem_now.setEnabled(false);
                btn_point_use_redeem_now.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
                break;
            case "disable":
                btn_point_use_redeem_now.setText(getString(R.string.redeem_now));
                btn_point_use_redeem_now.setEnabled(false);
                btn_point_use_redeem_now.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_enterprise_lightgray));
                break;
        }
    }
    //endregion

    //region __________Event__________
    private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btn_point_use_cancel:
                    onBackPressed();
                    break;
                case R.id.btn_point_use_redeem_now:
                    // 檢查networking
                    if(!NetworkUtil.getConnectivityEnable(context)) {
                        Toast.makeText(context, context.getString(R.string.please_turn_on_internet_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabling the button before sending blocks a second tap from starting a
                        // duplicate request while this one is pending.
                        toggleRedeemNowBtn("process");
                        mLoadingWindow = new LoadingWindow();
                        mLoadingWindow.showAtLocation(mLLPointRedeemStoreRoot, Gravity.CENTER, 0, 0);
                        // (1) 轉換&取出數據
                        String latestTransRowId = SQLiteDatabaseManager.getInstance().providePointTransDAO().getLatestTransRowId();
                        String storeCode = getIntent().getStringExtra("store_code");
                        String redeemPoint = String.valueOf(usedPoint);
                        // The raw text typed by the user is sent alongside the computed points.
                        String freeText = et_use_dollar.getText().toString();
                        String eventId = String.valueOf(redeemEventEntity.getEventId());
                        String eventItem = String.valueOf(redeemEventEntity.getEventItem());
                        String transNum = latestTransRowId;
                        // (2) 向Server提出兌換請求
                        NetworkController.getInstance().pointRedeemExecute(storeCode, redeemPoint, freeText, eventId, eventItem, transNum);
                    }
                    break;
            }
        }
    };
    //endregion
}

/*
 * Shows the details of one point or coupon transaction and decides where the user goes when
 * leaving it. The DATA_SOURCE extra selects where the fields come from: a serialized detail
 * entity, a JSON string parsed into dataObject, or separate string extras copied into a
 * PointTransEntity. onCreate must run initParam before initView and loadData, because both read
 * the sourceType, storeCode and parsed data that it stores. For web view transactions at the two
 * pass store codes, a barcode is shown with a five minute countdown. Until the countdown ends or
 * the user confirms, back and up open a confirmation dialog instead of leaving. chooseWhereToBack
 * picks the next screen on every exit path.
 */
package com.belmerix.ui.module.reward.pointTransHistory;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belmerix.R;
import com.belmerix.databinding.ActivityPointTransHistoryBinding;
import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity;
import com.belmerix.gp920beta.models.PointTransDetailEntity;
import com.belmerix.gp920beta.models.PointTransEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.ui.adapter.BarcodeAdapter;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.coupon.CouponActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.utils.AlertDialogUtils;
import com.belmerix.utils.CountryConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements the empty View contract so it can be handed to the presenter. Clicks on the barcode
 * header image come through onClick.
 */
public class PointTransHistoryActivity extends BaseActivity implements PointTransHistoryContract.View, View.OnClickListener {
    /**
     * Values of the DATA_SOURCE extra. Each one selects a branch in initParam, initView, loadData,
     * loadBarcode and chooseWhereToBack.
     */
    public static final int FROM_HISTORY = 0;
    public static final int FROM_WEB_VIEW = 1;
    public static final int FROM_WEB_VIEW_COUPON = 2;
    public static final int FROM_HISTORY_VIEW_COUPON = 3;
    /**
     * Store codes at which a web view transaction shows the timed barcode and guards leaving with
     * a dialog.
     */
    public static final String PASS_STORE_CODE = "TWGT33";
    public static final String BIG_TREE_PASS_STORE_CODE = "TWGT151";
    private static final String TAG = PointTransHistoryActivity.class.getSimpleName();
    private static final int REQUEST_CODE_POINT = 4006;
    private ActivityPointTransHistoryBinding binding;
    private PointTransHistoryContract.Presenter presenter;
    private PointTransDetailEntity pointTransDetailEntity;
    private PointTransEntity pointTransEntity;
    private int screenWidth;
    private int sourceType;
    /**
     * Parsed DATA extra. It is set only for the two web view sources, and the history sources
     * leave it null.
     */
    private JsonObject dataObject;
    private String storeCode;
    private boolean is24Hour;
    private boolean localEn = false;
    private String topActivity;
    /**
     * Becomes true when the countdown finishes or the user confirms the dialog. While it is false
     * at a pass store, leaving the screen asks for confirmation first.
     */
    private boolean isBarcodeTimeOut;
    /**
     * Scroll position handed back to the list screen the user returns to.
     */
    private int position;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPointTransHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initParam();
        initView();
        loadData();
    }

    @Override
    protected void initParam() {
        presenter = new PointTransHistoryPresenter(this);
        // The 24-hour setting is stored as a string, and only the exact value "1" turns it on.
        String time = configurationService.getConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default));
        is24Hour = time.equals("1");
        String language = Locale.getDefault().getLanguage();
        // True only when the default locale's language code equals the English one. It is read
        // when the 12-hour time format is chosen.
        localEn = language.equals(Locale.ENGLISH.toString());

        // A missing DATA_SOURCE falls back to the history path.
        sourceType = getIntent().getIntExtra("DATA_SOURCE", FROM_HISTORY);
        position = getIntent().getIntExtra("POSITION", 0);
        // Sets the barcode width. When the extra is missing, 600 is assumed, so the adapter gets
        // 600 - 55 = 545.
        screenWidth = getIntent().getIntExtra("screenWidth", 600);
        topActivity = getIntent().getStringExtra("topActivity");
        switch (sourceType) {
            case FROM_HISTORY:
                storeCode = "";
                pointTransDetailEntity = (PointTransDetailEntity) getIntent().getSerializableExtra("DETAIL");
                break;
            case FROM_WEB_VIEW:
            case FROM_WEB_VIEW_COUPON:
                isBarcodeTimeOut = false;
                storeCode = getIntent().getStringExtra("STORE_CODE");
                String dataSource = getIntent().getStringExtra("DATA");
                // The whole DATA extra must be a JSON object, because loadData later reads fixed
                // keys from it without checking that they exist.
                dataObject = new JsonParser().parse(dataSource).getAsJsonObject();
                break;
            case FROM_HISTORY_VIEW_COUPON:
                isBarcodeTimeOut = false;
                storeCode = "";
                // The coupon history record arrives as separate string extras. It is rebuilt here
                // into one entity so that later steps can read it from a single place.
                pointTransEntity = new PointTransEntity();
                pointTransEntity.setPointTransDescription(getIntent().getStringExtra("DATA_pointTransDescription"));
                pointTransEntity.setPointTransPoint(getIntent().getStringExtra("DATA_pointTransPoint"));
                pointTransEntity.setStoreName(getIntent().getStringExtra("DATA_storeName"));
                pointTransEntity.setPointTransTime(getIntent().getStringExtra("DATA_pointTransTime"));
                pointTransEntity.setTransNum(getIntent().getStringExtra("DATA_transNum"));
                pointTransEntity.setBarCode(getIntent().getStringExtra("DATA_barCode"));
                break;
        }
    }

    @Override
    protected void initView() {
        setSupportActionBar(binding.includePointTransHistoryToolbar.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        binding.includePointTransHistoryToolbar.textToolbarTextTitle.setText(getString(R.string.history));
        binding.includePointTransHistoryToolbar.textToolbarTextTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_black));
        binding.includePointTransHistoryToolbar.getRoot().setNavigationIcon(R.drawable.ic_back);
        binding.includePointTransHistoryMedFirstBarcode.imgIncludeMedFirst.setOnClickListener(this);
        binding.textPointTransHistoryPriceTitle.setVisibility(View.GONE);
        binding.imgPointTransHistoryPriceTitle.setVisibility(View.VISIBLE);
        // Only web view transactions at one of the two pass store codes get the timed barcode: the
        // notice dialog, the header with the countdown, and the barcode list.
        if (sourceType == FROM_WEB_VIEW && (storeCode.equals(PASS_STORE_CODE) || storeCode.equals(BIG_TREE_PASS_STORE_CODE))) {
            showNotionBarcodeDialog();
            binding.textPointTransHistoryBoard.setVisibility(View.VISIBLE);
            binding.includePointTransHistoryMedFirstBarcode.getRoot().setVisibility(View.VISIBLE);
            startCountDownTime();
            loadBarcode();
        }
        if (sourceType == FROM_WEB_VIEW_COUPON) {
            Log.d(TAG, "initView: FROM_WEB_VIEW_COUPON");
            showCouponItemView();
            // The barcode list is shown only when the data holds a JSON array under "barcodes". A
            // missing key or a non-array value skips it. The countdown header stays hidden on this
            // path, and no timer is started.
            JsonArray checkBarcode = dataObject.has("barcodes") && dataObject.get("barcodes").isJsonArray()
                    ? dataObject.get("barcodes").getAsJsonArray() : null;
            if (checkBarcode != null) {
                showNotionBarcodeDialog();
                binding.textPointTransHistoryBoard.setVisibility(View.VISIBLE);
                binding.includePointTransHistoryMedFirstBarcode.getRoot().setVisibility(View.GONE);
                loadBarcode();
            }

        }
        if (sourceType == FROM_HISTORY_VIEW_COUPON) {
            Log.d(TAG, "initView: FROM_HISTORY_VIEW_COUPON");
            showCouponItemView();
            binding.includePointTransHistoryToolbar.textToolbarTextTitle.setText(getString(R.string.coupon_record));
            binding.textPointTransHistoryTransferTitle.setText(getString(R.string.coupon_point_title));
            // A null barcode string means no barcodes. Otherwise loadBarcode parses the string as
            // a JSON array.
            if (pointTransEntity.getBarCode() != null) {
                binding.textPointTransHistoryBoard.setVisibility(View.VISIBLE);
                binding.includePointTransHistoryMedFirstBarcode.getRoot().setVisibility(View.GONE);
                loadBarcode();
            }
        }
    }

    /**
     * Swaps the points image for the price title, shows the item row and divider, and retitles the
     * screen for coupon records.
     */
    private void showCouponItemView() {
        binding.textPointTransHistoryItemValue.setVisibility(View.VISIBLE);
        binding.textPointTransHistoryItemTitle.setVisibility(View.VISIBLE);
        binding.viewPointTransHistoryDivider.setVisibility(View.VISIBLE);
        binding.textPointTransHistoryPriceTitle.setVisibility(View.VISIBLE);
        binding.imgPointTransHistoryPriceTitle.setVisibility(View.GONE);
        binding.includePointTransHistoryToolbar.textToolbarTextTitle.setText(getString(R.string.coupon_record));
        binding.textPointTransHistoryTransferTitle.setText(getString(R.string.coupon_point_title));

    }

    private void showNotionBarcodeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.coupon_exchange_finish_msg)
                .setPositiveButton(R.string.campaign_ok, null);
        AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
    }

    /**
     * Each source fills the same five strings. They start empty, so a source that sets no item
     * title shows a blank item row.
     */
    private void loadData() {
        // Default value
        String itemTitle = "";
        String tranPoint = "";
        String receiver = "";
        String transDate = "";
        String transactionID = "";
        // load data
        if (sourceType == FROM_HISTORY) {
            tranPoint = String.valueOf(pointTransDetailEntity.getRedeemPoint());
            receiver = pointTransDetailEntity.getStoreName();
            transDate = pointTransDetailEntity.getTransDate();
            transactionID = pointTransDetailEntity.getTransNum();
            int exchangeQty = pointTransDetailEntity.getRedeemQty();
            Log.d(TAG, "loadData: " + exchangeQty);
            // History records whose store name contains this marker also show the notice board and
            // the time-out text. No barcode is loaded for them.
            if (receiver.contains("杏一")) {
                binding.textPointTransHistoryBoard.setVisibility(View.VISIBLE);
                binding.textPointTransHistoryTimeOut.setVisibility(View.VISIBLE);
            }
        } else if (sourceType == FROM_WEB_VIEW) {
            // The transfer amount is read as an int and turned into text, while the coupon branch
            // reads price directly as a string.
            tranPoint = String.valueOf(dataObject.get("transfer").getAsInt());
            receiver = dataObject.get("receiver").getAsString();
            transDate = dataObject.get("date").getAsString();
            transactionID = dataObject.get("transactionID").getAsString();
        } else if (sourceType == FROM_WEB_VIEW_COUPON) {
            itemTitle = dataObject.get("campaignName").getAsString();
            tranPoint = dataObject.get("price").getAsString();
            receiver = dataObject.get("storeName").getAsString();
            transDate = dataObject.get("transDate").getAsString();
            transactionID = dataObject.get("transNum").getAsString();
        } else if (sourceType == FROM_HISTORY_VIEW_COUPON) {
            itemTitle = (pointTransEntity.getPointTransDescription());
            tranPoint = (pointTransEntity.getPointTransPoint());
            receiver = (pointTransEntity.getStoreName());
            transDate = (pointTransEntity.getPointTransTime());
            transactionID = (pointTransEntity.getTransNum());
        }

        // set data
        binding.textPointTransHistoryItemValue.setText(itemTitle);
        binding.textPointTransHistoryPoint.setText(tranPoint);
        binding.textPointTransHistoryReceiverValue.setText(receiver);
        binding.textPointTransHistoryDateValue.setText(convertDateTime(transDate));
        binding.textPointTransHistoryTransactionIdValue.setText(transactionID);
    }

    private void loadBarcode() {
        // set load barcode
        ArrayList<PointTransDetailBarcodeEntity> barcodes =null;
        if(this.sourceType==FROM_WEB_VIEW_COUPON){
            barcodes = new Gson().fromJson(dataObject.get("barcodes"), new TypeToken<ArrayList<PointTransDetailBarcodeEntity>>() {
            }.getType());
        }else if(sourceType==FROM_HISTORY_VIEW_COUPON){
            barcodes= new Gson().fromJson(pointTransEntity.getBarCode(), new TypeToken<ArrayList<PointTransDetailBarcodeEntity>>() {
            }.getType());
        }else{
            barcodes = new Gson().fromJson(dataObject.get("barcode"), new TypeToken<ArrayList<PointTransDetailBarcodeEntity>>() {
            }.getType());
        }

        // Nested scrolling is turned off for the barcode list, so the list does not run its own
        // nested scroll.
        binding.recyclerPointTransHistoryBarcode.setNestedScrollingEnabled(false);
        LinearLayoutManager barcodeLayoutManager = new LinearLayoutManager(this);
        binding.recyclerPointTransHistoryBarcode.setLayoutManager(barcodeLayoutManager);
        // The adapter is attached only when every barcode has text, so a single entry with null
        // text leaves the list empty. Each barcode is drawn 55 narrower than the screen width.
        if (checkBarcodesCreate(barcodes)) {
            BarcodeAdapter barcodeAdapter = new BarcodeAdapter(this, barcodes, screenWidth - 55);
            binding.recyclerPointTransHistoryBarcode.setAdapter(barcodeAdapter);
        }
    }

    // 判斷barcode是否為空，不空才能顯示
    private boolean checkBarcodesCreate(ArrayList<PointTransDetailBarcodeEntity> barcodes) {
        // An empty list passes the check and gives an adapter with no rows.
        for (int i = 0; i < barcodes.size(); i++) {
            if (barcodes.get(i).getBarcodeText() == null) {
                return false;
            }
        }
        return true;
    }

    private String convertDateTime(String date) {
        // convert date time
        String localDate = DateFormatTools.getCustomUTCtoLocal(date, "yyyyMMddHHmmss", "yyyyMMddHHmmss");
        // Coupon sources show the date with dashes, and other sources with slashes.
        date = (sourceType == FROM_WEB_VIEW_COUPON || sourceType == FROM_HISTORY_VIEW_COUPON)
                ? DateFormatTools.getCustomDateFormat(localDate, "yyyyMMddHHmmss", "yyyy-MM-dd") :
                DateFormatTools.getCustomDateFormat(localDate, "yyyyMMddHHmmss", "yyyy/MM/dd");
        date += " ";
        // In 24-hour mode the time is HH:mm. Otherwise an hh:mm@a string is built and passed
        // through getTimeSystemStr.
        if (is24Hour) {
            date += DateFormatTools.getCustomDateFormat(localDate, "yyyyMMddHHmmss", "HH:mm");
        } else {
            if (localEn) {
                date += DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(localDate, "yyyyMMddHHmmss", "hh:mm@a"));
            } else {
                date += DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(localDate, "yyyyMMddHHmmss", "hh:mm@a"));
            }
        }
        return date;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back icon is reported as the home item.
        if (item.getItemId() == android.R.id.home) {
            if (isMedFirstToBackPressed()) {
                showHideBarcodeDialog();
                // The dialog takes over here, and nothing navigates until the user picks an
                // option.
                return false;
            }
            chooseWhereToBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgIncludeMedFirst) {
            showHideBarcodeDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (isMedFirstToBackPressed()) {
            showHideBarcodeDialog();
            return;
        }
        // The next screen is started first, and then the default back handling runs and finishes
        // this activity.
        chooseWhereToBack();
        super.onBackPressed();
    }

    private void gotoWebViewActivity() {
        // topActivity is a class name passed in by the screen that opened this one. Without it,
        // nothing is started.
        if (topActivity == null) {
            Log.d(TAG,"topActivity can't be null");
            return;
        }
        try {
            // The class is loaded by name at run time, and an unknown name is only logged.
            Class<?> nextActivityActivity = Class.forName(topActivity);
            Intent intent = new Intent(this,nextActivityActivity);
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward, removes the
            // screens above it, and delivers the reload extra to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reload",true);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.d(TAG,"can't not found class:"+topActivity);
        }

    }

    private void goToRightestRewardsActivity() {
        Intent intent = new Intent(this, RightestRewardsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The history tab is opened. The scroll position is added only on the history path, which
        // is where the position came from.
        intent.putExtra("currentTab", RightestRewardsActivity.TAB_HISTORY);

        if (sourceType == FROM_HISTORY) {
            intent.putExtra("scrollPosition", position);
        }

        // finish runs right after the start, so this screen does not stay on the back stack.
        startActivity(intent);
        finish();
    }

    private void goToCouponActivity() {
        // A custom slide animation, applied through the options bundle given to
        // startActivityForResult.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.anim_push_left_in, R.anim.anim_push_left_out);
        Bundle bundle = options.toBundle();

        Intent intent = new Intent(this, CouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // comeFromType tells the coupon screen where it was opened from. The scroll position is
        // added only for web view coupons.
        intent.putExtra("comeFromType", CouponActivity.COME_FROM_POINT_TRANS_HISTORY);

        if (sourceType == FROM_WEB_VIEW_COUPON) {
            intent.putExtra("scrollPosition", position);
        }
        startActivityForResult(intent, REQUEST_CODE_POINT, bundle);
        finish();
    }

    private void justFinishActivity() {
        finish();
    }

    private void showHideBarcodeDialog() {
        // Only the web view source asks for confirmation. Confirming marks the barcode as timed
        // out, so later back presses no longer ask, and then navigates away. Other sources
        // navigate at once.
        if (sourceType == FROM_WEB_VIEW) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.med_first_dialog_board)
                    .setMessage(R.string.store_person_dialog_board_message)
                    .setPositiveButton(R.string.med_first_board_finish, (dialog, which) -> {
                        isBarcodeTimeOut = true;
                        chooseWhereToBack();
                    })
                    .setNegativeButton(R.string.med_first_not_yet, null);

            AlertDialogUtils.INSTANCE.showWithScreenWidth(this, builder);
        } else {
            chooseWhereToBack();
        }
    }

    private void startCountDownTime() {
        // A countdown of 5 minutes.
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long timeUntilFinished) {

                // Splits the remaining milliseconds into units. For example, 125000 ms left gives
                // 0 days, 0 hours, 2 minutes and 5 seconds, and only the minutes and seconds are
                // shown. Ticks come about once a second.
                long days = timeUntilFinished / 86400000;
                long hours = (timeUntilFinished - days * 86400000) / 3600000;
                long minutes = (timeUntilFinished - days * 86400000 - hours * 3600000) / 60000;
                long seconds = (timeUntilFinished - days * 86400000 - hours * 3600000 - minutes * 60000) / 1000;

                binding.includePointTransHistoryMedFirstBarcode.textIncludeMedFirstTime.setText(String.format(getString(R.string.med_first_count_time), minutes, seconds));
            }

            @Override
            public void onFinish() {
                // When time runs out, the barcode list and countdown header hide and the time-out
                // text shows. Setting isBarcodeTimeOut lets back leave without the dialog.
                binding.textPointTransHistoryTimeOut.setVisibility(View.VISIBLE);
                binding.includePointTransHistoryMedFirstBarcode.getRoot().setVisibility(View.GONE);
                binding.recyclerPointTransHistoryBarcode.setVisibility(View.GONE);
                isBarcodeTimeOut = true;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is null for sources that never start a countdown. When it exists, it is
        // cancelled and cleared here before the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private Boolean isMedFirstToBackPressed(){
        // True only while the countdown has not finished, on the web view source, at one of the
        // two pass store codes. This is the same store test as in initView, plus the timeout flag.
        return !isBarcodeTimeOut
                && (sourceType == FROM_WEB_VIEW)
                && (storeCode.equals(PASS_STORE_CODE) || storeCode.equals(BIG_TREE_PASS_STORE_CODE));
    }

    private void chooseWhereToBack(){
        // Web view coupons go to the coupon screen and history coupons simply finish. The other
        // sources depend on the region.
        if (sourceType == FROM_WEB_VIEW_COUPON) {
            goToCouponActivity();
            return;
        }
        if (sourceType == FROM_HISTORY_VIEW_COUPON) {
            justFinishActivity();
            return;
        }
        // In Taiwan, or elsewhere when the newMemberCenterPoints develop setting is exactly
        // "true", the user returns to the screen named by topActivity. Otherwise the user goes to
        // the rewards history tab.
        if (CountryConfig.getInstance().isTaiwan()) {
            gotoWebViewActivity();
        } else {
            // 檢查web view開關
            boolean showNewMemberCenterPoints = Objects.equals(configurationService.getConfig(getResources().getString(R.string.config_section_develop_setting),
                            getResources().getString(R.string.config_setting_newMemberCenterPoints),
                            "false"),
                    "true");
            if (showNewMemberCenterPoints) {
                gotoWebViewActivity();
            } else {
                goToRightestRewardsActivity();
            }
        }
    }
}

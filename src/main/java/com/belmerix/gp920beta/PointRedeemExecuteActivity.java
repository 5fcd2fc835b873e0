/*
 * Shows the details of a finished point redemption. It reads the redemption fields from the
 * launching Intent, formats the transaction number and date, shows the item picture from a local
 * icon file or downloads it, and lists any barcodes in a RecyclerView. onCreate must run
 * findToolbar, findView and setView in that order, because setView and its helpers use the views
 * the first two bind. The callFrom extra and the needShowBarcodeAlreadyDoneDialog flag decide
 * whether leaving the screen first asks the user to confirm the barcode was scanned. Leaving
 * returns to the rewards list on tab 1 at the saved scroll position.
 */
package com.belmerix.gp920beta;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.adapter.BarcodeAdapter;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.InputHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

public class PointRedeemExecuteActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PointRedeemExecuteActivity";
    private TextView textItem, textDiscount, textDiscountUnit, textPoint, textProvider, textRedeemDateTime,
            textReceiveDateTime, textTrans, textPointRedeem, textPointBarCodeTitle,textBarCodeTimeOut,textIncludeOrangeButtonTxt,toolbarTitle;
    private ImageView imgPic;
    private Group groupNoPic, groupEventShow, groupEventHide;
    private RecyclerView recyclerBarCodes;
    private View barcodeScan;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a local one
     * could be collected before the download calls back.
     */
    private Target imgTarget;

    /**
     * getStringExtra returns null for a missing extra and replaces these defaults, so the Intent
     * must supply imgFileName, eventName, callFrom and transNum: setView, isCallFormRewardsWebView
     * and transNumFormated call methods on them.
     */
    private String redeemPoint = "", redeemQty = "", transNum = "", transDate = "", storeName = "",
            imgFileName = "", imgURL = "", eventName = "", joinDate = "",callFrom = "";
    private int screenWidth,selectPosition;
    private ArrayList<PointTransDetailBarcodeEntity> barcodeDetailArrList = new ArrayList<>();
    /**
     * The confirmation flag becomes true only when opened from the rewards web view with barcodes.
     * Empty barcode text, the dialog's Done button or checkDoneForRewardsWebView clear it.
     */
    private boolean timeSystem24 = true,needShowBarcodeAlreadyDoneDialog = false;

    /**
     * An exact match of eventName against any of these five names shows the quantity in pieces and
     * blanks the currency label.
     */
    private String SPECIAL_MY_ACTIVITY_500 = "Free 10pcs GE Max Strips";
    private String MALAYSIA_ACTIVITY = "Rightest Welcome Gift";
    private String FREE_RIGHTEST_GS700_TEST_STRIPS_10S = "Free Rightest GS700 Test Strips 10s";
    private String RIGHTEST_WIZ_TEST_STRIPS_10S = "Rightest Wiz Test Strips 10s";
    private String GE_MAX_STRIPS_10S = "GE Max Strips 10s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_redeem_excute);

        imgFileName = getIntent().getStringExtra("imgFileName");
        imgURL = getIntent().getStringExtra("imgURL");
        eventName = getIntent().getStringExtra("eventName");
        joinDate = getIntent().getStringExtra("joinDate");
        redeemPoint = getIntent().getStringExtra("redeemPoint");
        // Falls back to 600 when absent; setView passes this width minus 55 to the barcode
        // adapter.
        screenWidth = getIntent().getIntExtra("screenWidth", 600);
        redeemQty = getIntent().getStringExtra("redeemQty");
        transNum = transNumFormated(getIntent().getStringExtra("transNum"));
        transDate = getIntent().getStringExtra("transDate");
        storeName = getIntent().getStringExtra("storeName");
        selectPosition = getIntent().getIntExtra("position",0);
        callFrom = getIntent().getStringExtra("callFrom");
        // A missing barcode extra leaves the list null, and setView's size() call needs a list.
        barcodeDetailArrList = (ArrayList<PointTransDetailBarcodeEntity>) getIntent().getSerializableExtra("barcode");

        // Only the value "1" keeps 24-hour output; any other value makes convertDateTime use the
        // 12-hour pattern. The local variable shadows the field, hence the explicit this.
        String timeSystem24 = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(getString(R.string.config_section_glycemic_goal)
                , getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default));
        if (!timeSystem24.equals("1")) {
            this.timeSystem24 = false;
        }

        findToolbar();
        findView();
        setView();

        // Asks the network controller to query point transactions, passing the newest locally
        // stored transaction row id.
        String transRowID = SQLiteDatabaseManager.getInstance().providePointTransDAO().getLatestTransRowId();
        NetworkController.getInstance().pointTransQuery(transRowID);
    }

    /**
     * Breaks the number after its first dash so it wraps: "AB-12-34" becomes "AB-\n12-34" and
     * "AB-12" becomes "AB-\n12". split drops trailing empty parts, so "AB-12-" also yields
     * "AB-\n12". No dash, or three or more dashes, returns the input unchanged.
     */
    private String transNumFormated(String getFromAPI) {
        StringBuilder sb = new StringBuilder();
        String[] transStr = getFromAPI.split("-");
        if (transStr.length == 3) {
            return sb.append(transStr[0]).append("-\n").append(transStr[1]).append("-").append(transStr[2]).toString();
        } else if (transStr.length == 2) {
            return sb.append(transStr[0]).append("-\n").append(transStr[1]).toString();
        } else {
            return getFromAPI;
        }
    }

    private void findToolbar() {
        Toolbar toolbar = findViewById(R.id.includePointRedeemExecuteToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        toolbarTitle = toolbar.findViewById(R.id.textToolbarTextTitle);
        // Opened from the rewards web view, the title reads redemption completed; from anywhere
        // else it shows the rewards activity title.
        if (isCallFormRewardsWebView())
            toolbarTitle.setText(getString(R.string.redemption_completed));
        else
            toolbarTitle.setText(getString(R.string.rightest_rewards_activity));
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }

    private void findView() {
        textItem = findViewById(R.id.textPointRedeemExecuteItemContent);
        textDiscount = findViewById(R.id.textPointRedeemExecuteDiscountValue);
        textDiscountUnit = findViewById(R.id.textPointRedeemExecuteDiscountUnit);
        textPoint = findViewById(R.id.textPointRedeemExecutePointUseValue);
        textProvider = findViewById(R.id.textPointRedeemExecuteProviderValue);
        textRedeemDateTime = findViewById(R.id.textPointRedeemExecuteDateTimeRedeemValue);
        textReceiveDateTime = findViewById(R.id.textPointRedeemExecuteDateTimeReceiveValue);
        textTrans = findViewById(R.id.textPointRedeemExecuteTransValue);
        textPointRedeem = findViewById(R.id.textPointRedeemExecuteDiscountCurrency);

        imgPic = findViewById(R.id.imgPointRedeemExecutePic);
        groupNoPic = findViewById(R.id.groupPointRedeemExecuteNoPic);
        groupEventShow = findViewById(R.id.groupPointRedeemExecuteEventShow);
        groupEventHide = findViewById(R.id.groupPointRedeemExecuteEventHide);

        recyclerBarCodes = findViewById(R.id.recyclerPointRedeemExecuteBarCodeValue);
        textPointBarCodeTitle = findViewById(R.id.textPointRedeemExecuteBarCodeTitle);
        textBarCodeTimeOut = findViewById(R.id.textPointRedeemExecuteBarCodeTimeOut);
        textIncludeOrangeButtonTxt = findViewById(R.id.textIncludeOrangeButtonTxt);

        barcodeScan = findViewById(R.id.includePointRedeemExecuteOrangeBtn);
        barcodeScan.setOnClickListener(this);
    }

    private void setView() {
        // Malaysia replaces the currency label with the ringgit string.
        if (CountryConfig.getInstance().getIso2().equals("MY")) {
            textPointRedeem.setText(getString(R.string.my_rm));
        }

        //pic
        if (!imgFileName.equals("")) {
            // An empty file name skips all picture handling and leaves the layout's default
            // visibility. Otherwise a cached icon file is shown directly, or the placeholder stays
            // until a download succeeds.
            File PicURL = new File(new FilePath(PointRedeemExecuteActivity.this).getIconsDirectory(), imgFileName);
            Picasso picasso = NetworkController.getInstance().picasso;
            if (PicURL.exists()) {
                imgPic.setVisibility(View.VISIBLE);
                groupNoPic.setVisibility(View.GONE);
                picasso.load(PicURL).into(imgPic);
            } else {
                //no pic
                imgPic.setVisibility(View.GONE);
                groupNoPic.setVisibility(View.VISIBLE);
                // Without connectivity the placeholder group stays visible and nothing is fetched.
                if (NetworkUtil.getConnectivityEnable(PointRedeemExecuteActivity.this))
                    picasso.load(imgURL).into(imgTarget = picassoImageTarget(imgURL, PicURL.getParent(), imgFileName));
            }
        }

        //title and discount
        textItem.setText(eventName);
        textDiscount.setText(redeemQty);
        textPoint.setText(redeemPoint);
        textProvider.setText(storeName);
        textTrans.setText(transNum);
        // These two groups are set the same way for every redemption, whatever the data.
        groupEventHide.setVisibility(View.VISIBLE);
        groupEventShow.setVisibility(View.GONE);



        //date and time
        textRedeemDateTime.setText(convertDateTime(transDate));

        //barcode
        if (barcodeDetailArrList.size() > 0) {
            // Opened from the web view, the orange button appears and the scan confirmation
            // becomes pending.
            if(isCallFormRewardsWebView()){
                needShowBarcodeAlreadyDoneDialog = true;
                barcodeScan.setVisibility(View.VISIBLE);
            }

            // Only the first entry's text is checked. When it is empty, the barcode section is
            // hidden, the button reads Done, no confirmation is asked, and the early return also
            // skips the pieces unit and the scroll reset.
            if(InputHelper.isEmpty(barcodeDetailArrList.get(0).getBarcodeText())){
                textPointBarCodeTitle.setVisibility(View.GONE);
                recyclerBarCodes.setVisibility(View.GONE);
                textIncludeOrangeButtonTxt.setText(getString(R.string.done));
                textBarCodeTimeOut.setVisibility(View.GONE);
                needShowBarcodeAlreadyDoneDialog = false;
                return;
            }

            if (eventName.equals(SPECIAL_MY_ACTIVITY_500) || eventName.equals(MALAYSIA_ACTIVITY) || eventName.equals(FREE_RIGHTEST_GS700_TEST_STRIPS_10S)  || eventName.equals(RIGHTEST_WIZ_TEST_STRIPS_10S)  || eventName.equals(GE_MAX_STRIPS_10S)){
                textDiscountUnit.setText(getString(R.string.pcs));
                textPointRedeem.setText("");
            }
            textPointBarCodeTitle.setVisibility(View.VISIBLE);
            recyclerBarCodes.setVisibility(View.VISIBLE);
            recyclerBarCodes.setLayoutManager(new LinearLayoutManager(PointRedeemExecuteActivity.this));
            // With the default width of 600, each barcode is drawn 545 wide.
            BarcodeAdapter barcodeAdapter = new BarcodeAdapter(PointRedeemExecuteActivity.this, barcodeDetailArrList, screenWidth-55);
            recyclerBarCodes.setAdapter(barcodeAdapter);
            // Resets the outer scroll view to the top on the first layout pass, so the barcode
            // list filling in does not leave the page scrolled down.
            recyclerBarCodes.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the scroll reset run once, not on every
                    // later layout.
                    recyclerBarCodes.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    PointRedeemExecuteActivity.this.findViewById(R.id.scrollPointRedeemExecute).scrollTo(0, 0);
                }
            });
            // Opened from the rewards list, the redemption is shown as already completed unless
            // the number contains "TWGT33". The check runs on the formatted number, which has a
            // newline after its first dash, so the marker only matches within one segment.
            if(callFrom.equals("RightestRewardsActivity") && !transNum.contains("TWGT33")){
                checkDoneForRewardsWebView();
            }
        } else {
            textPointBarCodeTitle.setVisibility(View.GONE);
            recyclerBarCodes.setVisibility(View.GONE);
        }
    }

    private String convertDateTime(String oriDate) {
        // The stored UTC stamp is shifted to local time in the same pattern, then split into a
        // yyyy-MM-dd date and either HH:mm or an hh:mm@a string passed through getTimeSystemStr
        // for 12-hour display.
        String UTCtoLocal = DateFormatTools.getCustomUTCtoLocal(oriDate, "yyyyMMddHHmmss", "yyyyMMddHHmmss");
        String reformatDate = DateFormatTools.getCustomDateFormat(UTCtoLocal, "yyyyMMddHHmmss", "yyyy-MM-dd");
        String reformatTime;
        if (timeSystem24) {
            reformatTime = DateFormatTools.getCustomDateFormat(UTCtoLocal, "yyyyMMddHHmmss", "HH:mm");
        } else {
            reformatTime = DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(UTCtoLocal, "yyyyMMddHHmmss", "hh:mm@a"));
        }
        return reformatDate + " " + reformatTime;
    }

    private Target picassoImageTarget(final String frompath, final String to, final String filename) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                imgPic.setVisibility(View.VISIBLE);
                groupNoPic.setVisibility(View.GONE);
                imgPic.setImageBitmap(bitmap);
                // After showing the bitmap, the image is also saved into the icons directory, so a
                // later visit finds the file and takes the local branch of setView.
                NetworkController.getInstance().downloadImage(frompath, to, filename);
            }

            // A failed load changes nothing, so the no-picture placeholder stays visible.
            @Override
            public void onBitmapFailed(Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only from the web view while still pending. Otherwise the rewards
        // list is started with CLEAR_TOP on tab 1 at the remembered scroll position, and this
        // screen finishes.
        if(isCallFormRewardsWebView() && needShowBarcodeAlreadyDoneDialog){
            showAlreadyDoneDialog();
        }else{
            Intent intent = new Intent(PointRedeemExecuteActivity.this, RightestRewardsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("currentTab",1);
            intent.putExtra("scrollPosition", selectPosition);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.includePointRedeemExecuteOrangeBtn:{
                // Pending confirmation shows the dialog; otherwise the button behaves like back.
                // The flag is only set in the web view case, so this matches onBackPressed's
                // condition.
                if(needShowBarcodeAlreadyDoneDialog){
                    showAlreadyDoneDialog();
                }else{
                    onBackPressed();
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    private void showAlreadyDoneDialog(){
        new AlertDialog.Builder(PointRedeemExecuteActivity.this)
                .setTitle(R.string.already_done_scan_the_barcode)
                .setMessage(R.string.if_not_please_click)
                .setPositiveButton(R.string.done, (dialogInterface, i) -> {
                    // Done clears the flag so the next back or button press leaves the screen, and
                    // swaps the barcodes and button for the timeout text. The return button only
                    // dismisses, leaving confirmation pending.
                    needShowBarcodeAlreadyDoneDialog = false;
                    barcodeScan.setVisibility(View.GONE);
                    recyclerBarCodes.setVisibility(View.GONE);
                    textBarCodeTimeOut.setVisibility(View.VISIBLE);
                })
                .setNegativeButton(R.string.return_txt,null)
                .show();
    }

    private boolean isCallFormRewardsWebView(){
        return callFrom.equals("RewardsWebViewActivity");
    }

    /**
     * Gives the same end state as confirming in the dialog, and also sets the title to transaction
     * completed.
     */
    private void checkDoneForRewardsWebView(){
        textBarCodeTimeOut.setVisibility(View.VISIBLE);
        recyclerBarCodes.setVisibility(View.GONE);
        barcodeScan.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.transaction_completed));
        needShowBarcodeAlreadyDoneDialog = false;
    }

}

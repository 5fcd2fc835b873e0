/*
 * Hosts a reward web page in a WebView and connects it to native screens in both directions. The
 * REWARDS_TYPE extra decides which of three JavaScript bridge objects is registered under the name
 * "app". Through that bridge the page can ask for the access token, start a redemption or a point
 * transfer through the presenter, open the QR scanner, or close the screen. The activity answers
 * by evaluating global JavaScript functions in the page. Network results arrive as EventBus
 * NetworkEvents on the main thread, and only while the activity is started; most of them end the
 * screen with a toast or open a follow-up activity. initParam must run before initView, and both
 * before loadUrl, because the bridge choice, the title bar and the request header all read the
 * fields that initParam fills.
 */
package com.belmerix.ui.module.reward.web_view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.PointRedeemExecuteActivity;
import com.belmerix.gp920beta.ScanQRCodeActivity;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.dialog.EventDialog;
import com.belmerix.gp920beta.models.RedeemEventEntity;
import com.belmerix.gp920beta.utilities.CampaignRedeemEntity;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.module.base.BaseWebViewActivity;
import com.belmerix.ui.module.coupon.CouponActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.ui.module.reward.point_trans_history.PointTransHistoryActivity;
import com.belmerix.utils.ButtonUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.dialog.SubTitleDialog;
import com.belmerix.widget.LoadingWindow;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 呼叫專用Rewards Web View
 */
public class RewardsWebViewActivity extends BaseWebViewActivity implements View.OnClickListener,
        KeyboardHeightProvider.KeyboardHeightObserver, RewardsWebViewContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Also passed as the "callFrom" extra to PointRedeemExecuteActivity, so that screen can tell
     * where it was opened from.
     */
    private static final String TAG = RewardsWebViewActivity.class.getSimpleName();

    /**
     * Request code given to EasyPermissions for the camera request. onPermissionsGranted does not
     * check the code, so any granted request leads to the camera reply.
     */
    private static final int PERMISSION_CODE_ON_CREATE_CAMERA = 632;

    /**
     * Values of the REWARDS_TYPE extra. A missing extra reads as 0, which is NORMAL_EVENT.
     */
    public static final int NORMAL_EVENT = 0;
    public static final int SPECIAL_EVENT = 1;
    public static final int POINT_OUT = 2;
    public static final int COUPON_EXCHANGE = 3;

    /**
     * Request code for ScanQRCodeActivity. onActivityResult acts only on this code, and only
     * together with RESULT_OK.
     */
    private static final int SCAN_CODE = 0x89;

    private ImageView
            imgBack,
            imgClose;
    private TextView textTitle;

    /**
     * Most of these come from intent extras in initParam. usedPoint and redeemQty are set later by
     * the executeRedeem bridge calls and then forwarded to the redeem-result screen.
     */
    private String title,
            campaignId,
            itemId,
            price,
            eventData,
            storeCode,
            usedPoint,
            redeemQty;

    /**
     * dialogNumber holds the picker index last confirmed in the point dialog, not the point value
     * itself.
     */
    private int type, dialogNumber;
    /**
     * Becomes true when the page calls goCheckPointOut. It then changes what the back key and the
     * title bar icons do, and is reset by the back key or by an error title.
     */
    private boolean isCheckPointOut;

    //Keyboard EventListener
    private KeyboardHeightProvider keyboardHeightProvider;
    private RewardsWebViewPresenter presenter;
    private RedeemEventEntity redeemEventEntity;

    private final String[] permsCamera = {Manifest.permission.CAMERA};

    /**
     * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: ");
        // Tells the page, through responseCameraPermission, that it may now use the camera.
        webViewStartCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied: ");
        // Only a permanent denial leads to the settings prompt. An ordinary denial does nothing,
        // and the page gets no reply.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        Log.d(TAG, "showPermissionDialog: ");
        // OK leads on to the system settings prompt; Cancel just closes this dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Log.d(TAG, "showPermissionDialog: ");
                    moveToSystemSetting();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    private void moveToSystemSetting() {
        // The EasyPermissions settings dialog shows the rationale and can open this app's settings
        // screen, where the camera permission can be granted by hand.
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_web_view);

        // Order matters: initView reads type, title and storeCode, and loadUrl needs the views and
        // the presenter.
        initParam();
        initView();

        loadUrl();
    }

    @Override
    protected void initParam() {
        super.initParam();
        dialogNumber = 0;
        isCheckPointOut = false;
        title = getIntent().getStringExtra("TITLE");
        campaignId = getIntent().getStringExtra("CAMPAIGN_ID");
        itemId = getIntent().getStringExtra("ITEM_ID");
        price = getIntent().getStringExtra("PRICE");
        type = getIntent().getIntExtra("REWARDS_TYPE", 0);
        storeCode = getIntent().getStringExtra("STORE_CODE");

        // The special event shows no title bar, so its title is blanked. Its store code is also
        // emptied, and the extra event data it needs for joinCampaign is read only here.
        if (type == SPECIAL_EVENT) {
            title = "";
            storeCode = "";
            eventData = getIntent().getStringExtra("EVENT_DATA");
        }
        // For a point transfer, two particular store codes get a transfer-rule dialog before the
        // page loads. Each code uses its own title but the same message.
        if (type == POINT_OUT) {
            keyboardHeightProvider = new KeyboardHeightProvider(this);
            if (storeCode.equals("TWGT33")) {
                showTransferRuleDialog(R.string.med_first);
            } else if (storeCode.equals("TWGT151")) {
                showTransferRuleDialog(R.string.big_tree);
            }
        }

        // Built after all intent fields are read; networkController is inherited from the base
        // activity.
        presenter = new RewardsWebViewPresenter(this, this,
                this.networkController, GP920Application.getInstance().getResourceService());
    }

    /**
     * The parameter shadows the title field; it is a string resource id, not text.
     */
    private void showTransferRuleDialog(int title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.med_first_dialog_point)
                .setPositiveButton(R.string.campaign_ok, null)
                .show();
    }

    @Override
    protected void initView() {
        super.initView();

        // The title bar ids come from a different R class than the rest of the layout. They must
        // be bound before setTitle, which reads imgClose and textTitle.
        imgBack = findViewById(com.belmerix.gp920beta.R.id.imgWebViewTitleBarBack);
        imgBack.setOnClickListener(this);
        imgClose = findViewById(com.belmerix.gp920beta.R.id.imgWebViewTitleBarClose);
        imgClose.setOnClickListener(this);
        textTitle = findViewById(com.belmerix.gp920beta.R.id.textWebViewTitleBarTitle);
        setTitle();

        // webView and groupLoading are fields of the base activity; setWebViewSetting is applied
        // before any page is loaded.
        webView = findViewById(R.id.webViewRewardsWebView);
        setWebViewSetting(webView);

        groupLoading = findViewById(R.id.groupRewardsWebViewLoading);
    }

    private void loadUrl() {
        // The clients must be set before loadUrl so the first navigation already goes through
        // them.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // Every bridge is exposed under the same name "app", so the page calls window.app the same
        // way whatever the type. A type outside 0 to 3 registers no bridge but still loads the
        // page.
        switch (type) {
            case NORMAL_EVENT:
            case COUPON_EXCHANGE:
                JavaScriptNormalEventInterface jsnei = new JavaScriptNormalEventInterface(this);
                webView.addJavascriptInterface(jsnei, "app");
                break;
            case SPECIAL_EVENT:
                JavaScriptSpecialEventInterface jssei = new JavaScriptSpecialEventInterface(this);
                webView.addJavascriptInterface(jssei, "app");
                break;
            case POINT_OUT:
                JavaScriptPointOutInterface jspoi = new JavaScriptPointOutInterface(this);
                webView.addJavascriptInterface(jspoi, "app");
                break;
        }
        // The first request carries the Authorization header built below.
        webView.loadUrl(url, getHeaders());
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The header value is the token type and the token joined by one space, for example type
        // "Bearer" and token "abc" give "Bearer abc".
        String token_type = AccountStatus.getInstance(this).getToken_type();
        String access_token = AccountStatus.getInstance(this).getAccess_token();

        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", token_type + " " + access_token);

        return headers;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a missing "result" extra is ignored, and the page gets no call.
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result != null) {
                Log.d(TAG, "onActivityResult: " + result);
                // The scanned text is sent to the page as the store code for redeemCampaign.
                redeemEvent(result);
            }
        }
    }

    private void redeemEvent(String storeCode) {
        String access_token = AccountStatus.getInstance(this).getAccess_token();

        // The scanned code is untrusted, so it is passed as an escaped JS string literal
        webView.evaluateJavascript("javascript:redeemCampaign(" + JSONObject.quote(storeCode) + ",\"" + access_token + "\")", null);
    }

    @Override
    protected void setUrl() {
        // The page address comes straight from the URL extra.
        url = getIntent().getStringExtra("URL");
    }

    @Override
    protected void setTitle() {
        View webviewTitle = findViewById(R.id.includeRewardsWebViewTitleBar);
        webviewTitle.setVisibility(View.VISIBLE);

        // In the error state the close button and the error title show for every type.
        // isCheckPointOut is cleared so the back key no longer steps back through page history.
        if (isError) {
            isCheckPointOut = false;
            imgClose.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.web_view_error);
            textTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_black));
        } else {
            textTitle.setText(title);
            switch (type) {
                case NORMAL_EVENT:
                    textTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
                    imgClose.setVisibility(View.GONE);
                    break;
                case SPECIAL_EVENT:
                    // SPECIAL_EVENT hides the whole title bar, leaving the page to draw its own
                    // controls.
                    webviewTitle.setVisibility(View.GONE);
                    break;
                case POINT_OUT:
                    // In the check step the back arrow replaces the close button. INVISIBLE keeps
                    // the icon's space so the title does not shift.
                    if (isCheckPointOut) {
                        imgBack.setVisibility(View.VISIBLE);
                        imgClose.setVisibility(View.INVISIBLE);
                    } else {
                        imgBack.setVisibility(View.INVISIBLE);
                        imgClose.setVisibility(View.VISIBLE);
                        // start() runs once the content view has been laid out. The listener stays
                        // registered, so it runs again on later layout passes of the same tree.
                        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(() -> keyboardHeightProvider.start());
                    }
                    break;
                case COUPON_EXCHANGE:
                    textTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_black));
                    imgClose.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Left empty: page start, finish, main-frame and HTTP errors cause no action in this screen.
     */
    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    protected void onReceivedErrorForOtherFrame(WebView view, WebResourceRequest request, WebResourceError error) {
        // An error in another frame is shown only when that frame's URL belongs to the configured
        // web view domain; errors from other sites are ignored.
        if (checkRequestDomain(request.getUrl())) {
            handleError(error.getErrorCode(), error.getDescription());
        }
    }

    @Override
    protected void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    private boolean checkRequestDomain(Uri url) {
        // Returns true when the configured domain text appears anywhere in the request URL string.
        String webViewDomain = CountryConfig.getInstance().getWebViewDomain();
        return url.toString().contains(webViewDomain);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception. Events are
        // therefore only received between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is attached only while resumed, so keyboard heights reach the page only in
        // the foreground.
        if (type == POINT_OUT)
            keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (type == POINT_OUT)
            keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == POINT_OUT)
            keyboardHeightProvider.close();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
            case com.belmerix.gp920beta.R.id.imgWebViewTitleBarClose:
                // Close ends the screen at once. Back asks the page to handle it through
                // appRequestBack instead.
                finish();
                break;
            case com.belmerix.gp920beta.R.id.imgWebViewTitleBarBack:
                requestBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // NORMAL_EVENT lets the page's state decide where to go, and COUPON_EXCHANGE passes the
        // back key to the page. POINT_OUT in the check step goes back one page and leaves that
        // step. All other cases use the default back behaviour.
        if (type == NORMAL_EVENT) {
            checkWebViewStatus();
        } else if (type == COUPON_EXCHANGE) {
            requestBack();
        } else if (type == POINT_OUT && isCheckPointOut && webView.canGoBack()) {
            isCheckPointOut = false;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void checkWebViewStatus() {
        // evaluateJavascript returns a JSON-encoded value, so a JS string arrives with its quotes.
        // "PointRedeemResult" opens the history tab; any other value, including "null" when the
        // function is missing, finishes with RESULT_OK.
        webView.evaluateJavascript("javascript:webViewStatus()", s -> {
            Log.d(TAG, "javascript return: " + s);
            if ("\"PointRedeemResult\"".equals(s))
                proceedHistoryPage();
            else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void proceedHistoryPage() {
        // CLEAR_TOP removes any activities above an existing RightestRewardsActivity. Tab index 1
        // is the one selected.
        Intent intent = new Intent(this, RightestRewardsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("currentTab", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // The raw pixel height goes to the page's adjustContentHeight. It only arrives while a
        // POINT_OUT screen is resumed.
        webView.evaluateJavascript("javascript:adjustContentHeight(" + height + ")", null);
    }

    /**
     * Subscribe for EventBus
     * Shows the result of a network request or opens the matching next page.
     *
     * @param event network result event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        // The action string picks the branch; actions not listed are ignored. intentPointTrans is
        // only started in the point_trans_success branch.
        String action = event.getAction();
        Intent intentPointTrans = new Intent(this, PointTransHistoryActivity.class);
        switch (action) {
            // These three redeem outcomes all show the same failure toast and close the screen.
            case "com.belmerix.gp920.event_redeemed":
            case "com.belmerix.gp920.event_is_redeemed":
            case "com.belmerix.gp920.event_failed":
                Toast.makeText(this, getString(R.string.redeem_fail), Toast.LENGTH_LONG).show();
                finish();
                break;
            case "com.belmerix.gp920.event_success":
                // The point balance is refreshed before moving on. If the event carries no redeem
                // entity, the case is treated as a failure.
                presenter.pointQuery();
                CampaignRedeemEntity campaignRedeemEntity = (CampaignRedeemEntity) event.getIntent().getSerializableExtra("campaignRedeemEntity");
                if (campaignRedeemEntity != null) {
                    goToPointRedeemExecuteActivity(campaignRedeemEntity);
                } else {
                    Toast.makeText(this, getString(R.string.redeem_fail), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case "com.belmerix.gp920.event_coupons_success":
                EventDialog eventDialog = new EventDialog(this, getString(R.string.join_campaign_successfully), getString(R.string.join_campaign_message));
                eventDialog.show();
                // The follow-up work waits until the user dismisses the dialog. Then the redeem
                // event list is refreshed, using the configured checksum or the default string,
                // and the page is reloaded to show the new state.
                eventDialog.setOnDismissListener(dialog -> {
                    String checkSum = configurationService.getConfig(getString(R.string.config_section_point_redeem), getString(R.string.config_name_redeem_event_checksum), getString(R.string.redeem_event_checksum_default));
                    presenter.pointRedeemEventList(checkSum);

                    webView.reload();
                });
                break;
            case "com.belmerix.gp920.event_not_existed":
                Toast.makeText(this, getString(R.string.campaign_not_exist), Toast.LENGTH_LONG).show();
                finish();
                break;
            case "com.belmerix.gp920.event_store_not_exist":
                Toast.makeText(this, getString(R.string.wrong_store), Toast.LENGTH_LONG).show();
                finish();
                break;
            case "com.belmerix.gp920.event_over":
                Toast.makeText(this, getString(R.string.out_of_redeem_time), Toast.LENGTH_LONG).show();
                finish();
                break;
            case "com.belmerix.gp920.event_coupons_fail":
                // Unlike the other failures, this one keeps the screen open.
                Toast.makeText(this, getString(R.string.join_campaign_fail), Toast.LENGTH_SHORT).show();
                break;
            case "com.belmerix.gp920.point_trans_success":
                // Refreshes the balance and asks for transactions after the newest stored row id.
                // The screen then opens the history with DATA_SOURCE 1; gotoPointHistoryActivity
                // uses 2. screenWidth falls back to 600 when the caller did not pass it.
                presenter.pointQuery();
                presenter.pointTransQuery(SQLiteDatabaseManager.getInstance().providePointTransDAO().getLatestTransRowId());
                String data = event.getIntent().getStringExtra("DATA");
                intentPointTrans.putExtra("DATA_SOURCE", 1);
                intentPointTrans.putExtra("DATA", data);
                intentPointTrans.putExtra("STORE_CODE", storeCode);
                intentPointTrans.putExtra("screenWidth", getIntent().getIntExtra("screenWidth", 600));
                startActivity(intentPointTrans);

                finish();
                break;
            case "com.belmerix.gp920.point_trans_fail":
                Toast.makeText(this, getString(R.string.transfer_points_failed), Toast.LENGTH_LONG).show();
                // The server's error message is only logged; the user sees the generic toast.
                String errmsg = event.getIntent().getStringExtra("ERR_MSG");
                Log.d(TAG, "onNetworkEvent: " + errmsg);
                finish();
                break;
        }
    }

    private void goToPointRedeemExecuteActivity(CampaignRedeemEntity campaignRedeemEntity) {
        Intent intent = new Intent();
        // The item name fills both imgFileName and eventName. redeemPoint and redeemQty come from
        // the latest executeRedeem bridge call, not from the entity.
        intent.putExtra("imgFileName", campaignRedeemEntity.getItemName());
        intent.putExtra("imgURL", campaignRedeemEntity.getItemImage());
        intent.putExtra("eventName", campaignRedeemEntity.getItemName());
        intent.putExtra("joinDate", campaignRedeemEntity.getJoinDate());
        intent.putExtra("redeemPoint", usedPoint);
        intent.putExtra("redeemQty", redeemQty);
        intent.putExtra("transNum", campaignRedeemEntity.getTransNum());
        intent.putExtra("transDate", campaignRedeemEntity.getRedeemDate());
        intent.putExtra("storeName", campaignRedeemEntity.getStoreName());
        intent.putExtra("position", 0);
        // The width of the current content view is passed on as the screen width.
        intent.putExtra("screenWidth", findViewById(android.R.id.content).getWidth());
        intent.putExtra("barcode", campaignRedeemEntity.getBarcode());
        intent.putExtra("callFrom", RewardsWebViewActivity.TAG);
        intent.setClass(this, PointRedeemExecuteActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean checkNetwork() {
        return NetworkUtil.getConnectivityEnable(this);
    }

    class JavaScriptPointOutInterface {
        private Context context;
        private Handler handler = new Handler();

        JavaScriptPointOutInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void request(String code) {
            Log.d(TAG, "request token");
            // Only the request code "token" gets an answer; other codes are ignored.
            if (code.equals("token")) {
                responseToken();
            }
        }

        @JavascriptInterface
        public void success(String msg) {
            Log.d(TAG, "Success PointOut ");
        }

        @JavascriptInterface
        public void goCheckPointOut() {
            // The flag is set at once from the bridge thread. The connectivity check and the
            // possible finish run on the main thread.
            isCheckPointOut = true;
            handler.post(() -> {
                if (!checkNetwork()) {
                    Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void pointOut(String storeId, int pointNum) {
            // The loading window is posted to the main thread, while the presenter call is made
            // directly from the bridge thread.
            if (checkNetwork()) {
                handler.post(() -> {
                    LoadingWindow loadingWindow = new LoadingWindow(getString(R.string.loading));
                    loadingWindow.showAsDropDown(getWindow().getDecorView().findViewById(android.R.id.content), 0, 0);
                });
                presenter.pointTransferExecute(storeId, pointNum);
            } else {
                Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @JavascriptInterface
        public void doSetUsePoint() {
            // The point picker dialog must be built on the main thread, so it is posted.
            handler.post(RewardsWebViewActivity.this::showMedFirstPointDialog);
        }

        @JavascriptInterface
        public void cancelChk() {
            handler.post(RewardsWebViewActivity.this::finish);
        }
    }

    class JavaScriptNormalEventInterface {
        private Context context;
        private Handler handler = new Handler();

        JavaScriptNormalEventInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void cancelChk() {
            // RESULT_OK is set before leaving, so the caller sees a result even though the coupon
            // list is started.
            setResult(Activity.RESULT_OK);
            goToCouponActivity();
        }

        @JavascriptInterface
        public void request(String code) {
            Log.d(TAG, "request token ");
            if (code.equals("token")) {
                responseToken();
            }
        }

        @JavascriptInterface
        public void success(String msg) {
            Log.d(TAG, "Success");
        }

        @JavascriptInterface
        public void couponExecute() {
            Log.d(TAG, "couponExecute");
            // All four values come from the launching intent's extras, not from the page.
            presenter.gotoExchangeCoupon(campaignId, storeCode, itemId, price);
        }

        @JavascriptInterface
        public void requestCameraPermission() {
            Log.d(TAG, "requestCameraPermission: ");
            // The answer reaches the page only when the permission is held or granted; a denial
            // sends no reply.
            checkCameraPermission();
        }

        @JavascriptInterface
        public void digiCouponRedeemed() {
            Log.d(TAG, "digiCouponRedeemed: ");
            gotoCouponHistoryActivity();
        }

        @JavascriptInterface
        public void executeRedeem(String campaignId, String itemId, String storeName, String usedPoint, String redeemQty) {
            Log.d(TAG, "executeRedeem: ");
            // Stored on the activity so goToPointRedeemExecuteActivity can forward them after a
            // successful redeem event.
            RewardsWebViewActivity.this.usedPoint = usedPoint;
            RewardsWebViewActivity.this.redeemQty = redeemQty;
            handler.post(() -> {
                LoadingWindow loadingWindow = new LoadingWindow(getString(R.string.loading));
                loadingWindow.showLoadingWindow(getWindow().getDecorView());
            });
            presenter.setExecuteRedeem(campaignId, itemId, storeName, usedPoint, redeemQty);
        }
    }

    class JavaScriptSpecialEventInterface {
        private Context context;
        private Handler handler = new Handler();
        /**
         * Belongs to this bridge instance. redeemAlert sets it when the status is "1", and webBack
         * reads it.
         */
        private boolean isRedeemSuccess = false;

        JavaScriptSpecialEventInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void executeRedeem(String campaignId, String itemId, String storeName, String usedPoint, String redeemQty) {
            RewardsWebViewActivity.this.usedPoint = usedPoint;
            RewardsWebViewActivity.this.redeemQty = redeemQty;
            handler.post(() -> {
                LoadingWindow loadingWindow = new LoadingWindow(getString(R.string.loading));
                loadingWindow.showLoadingWindow(getWindow().getDecorView());
            });
            presenter.setExecuteRedeem(campaignId, itemId, storeName, usedPoint, redeemQty);
        }

        @JavascriptInterface
        public void joinCampaign(String campaignId) {
            Log.d(TAG, "joinCampaign: ");
            // Sends the event data taken from the EVENT_DATA extra in initParam.
            presenter.getEventCoupons(campaignId, eventData);
        }

        @JavascriptInterface
        public void openScanner() {
            Log.d(TAG, "openScanner: ");
            if (checkNetwork()) {
                // The double-click guard stops two scanners opening from quick repeated calls. The
                // scan result comes back through onActivityResult with SCAN_CODE.
                if (ButtonUtils.Companion.isNotDoubleClick()) {
                    Intent intent = new Intent(getBaseContext(), ScanQRCodeActivity.class);
                    startActivityForResult(intent, SCAN_CODE);
                }
            } else {
                Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void webBack() {
            Log.d(TAG, "webBack: ");
            // After a successful redeem, transactions newer than the latest stored row are fetched
            // before the screen closes.
            if (isRedeemSuccess)
                presenter.pointTransQuery(SQLiteDatabaseManager.getInstance().providePointTransDAO().getLatestTransRowId());
            webClose();
        }

        @JavascriptInterface
        public void webClose() {
            Log.d(TAG, "webClose: ");
            finish();
        }

        @JavascriptInterface
        public void redeemAlert(String status) {
            Log.d(TAG, "redeemAlert: " + status);
            // All handling runs on the main thread. Without a network connection the status is
            // ignored and a connection toast shows instead. Unlisted codes, such as "4" or "8",
            // fall to the generic failure toast.
            handler.post(() -> {
                if (checkNetwork()) {
                    switch (status) {
                        case "1":
                            Log.d(TAG, "redeemAlert: Success");
                            isRedeemSuccess = true;
                            String checkSum = configurationService.getConfig(getString(R.string.config_section_point_redeem), getString(R.string.config_name_redeem_event_checksum), getString(R.string.redeem_event_checksum_default));
                            // Refreshes the redeem event list using the configured checksum, or
                            // the default when none is set.
                            presenter.pointRedeemEventList(checkSum);
                            break;
                        case "2":
                            Log.d(TAG, "redeemAlert: ZeroItem");
                            new EventDialog(context, getString(R.string.out_of_redeem_person), getString(R.string.out_of_redeem_person_message)).show();
                            break;
                        case "3":
                            Log.d(TAG, "redeemAlert: End");
                            new EventDialog(context, getString(R.string.out_of_redeem_time), getString(R.string.out_of_redeem_time_message)).show();
                            break;
                        case "6":
                            Log.d(TAG, "redeemAlert: WrongStore");
                            Toast.makeText(context, getString(R.string.wrong_store), Toast.LENGTH_SHORT).show();
                            break;
                        case "7":
                            // Code "7" shows the insufficient-points dialog.
                            showPointNotEvents();
                            break;
                        case "9":
                            Log.d(TAG, "redeemAlert: WrongWelcomeGift");
                            Toast.makeText(context, getString(R.string.wrong_welcome_gift), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Log.d(TAG, "redeemAlert: Fail");
                            Toast.makeText(context, getString(R.string.redeem_fail), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Maps an integer code to a constant by a linear search. getStatus(5) gives HAVEUSE, while an
     * unknown code such as 3 gives FAIL.
     */
    enum Status {
        FAIL(0),
        SUCCESS(1),
        HAVEUSE(5),
        OVERDATE(7),
        OVERDATEAGAIN(8);

        int index;

        Status(int i) {
            index = i;
        }

        public int getIndex(){
            return index;
        }

        public static Status getStatus(int i) {
            for (Status status : Status.values()) {
                if (status.getIndex() == i)
                    return status;
            }
            return FAIL;
        }
    }

    @Override
    public void gotoPointHistoryActivity(JsonObject data) {
        Intent intent = new Intent();
        intent.setClass(RewardsWebViewActivity.this, PointTransHistoryActivity.class);
        intent.putExtra("DATA_SOURCE", 2);
        intent.putExtra("DATA", String.valueOf(data));
        intent.putExtra("STORE_CODE", storeCode);
        intent.putExtra("screenWidth", getIntent().getIntExtra("screenWidth", 600));
        startActivity(intent);
        finish();
    }

    @Override
    public void exchangeCouponFail(String title, String msg) {
        showFailDialog(title, msg);
        Log.d(TAG, "onNetworkEvent: " + msg);
    }

    private void showFailDialog(String title, String msg) {
        // The only action, "do again", returns to the coupon list and closes this screen. The
        // callback must return a value, hence return null.
        new SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(title)
                .setMessage(msg, Gravity.CENTER)
                .setPositiveButton(R.string.repeat_do_again, (dialog, i) -> {
                    goToCouponActivity();
                    return null;
                })
                .show();
    }

    private void goToCouponActivity() {
        // CLEAR_TOP brings back an existing CouponActivity instead of stacking a new one, and this
        // screen finishes.
        Intent intent = new Intent(RewardsWebViewActivity.this, CouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void gotoCouponHistoryActivity() {
        // Opening the coupon history is left to CouponActivity's companion helper; this screen
        // then finishes.
        CouponActivity.Companion.intentFromRewardsWebView(this);
        finish();
    }

    private void showPointNotEvents() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.insufficient_reward_points)
                .setMessage(R.string.not_enough_to_redeem)
                .setPositiveButton(R.string.back, null)
                .show();
    }

    private void responseToken() {
        // Only the access token is sent; the token type read here is not used. If the configured
        // domain has no scheme, getHost returns null and no token is sent.
        AccountStatus.getInstance(this).getToken_type();
        String access_token = AccountStatus.getInstance(this).getAccess_token();
        Log.d(TAG, "sent response");
        String appHost = Uri.parse(CountryConfig.getInstance().getWebViewDomain()).getHost();
        // The token goes only to a page on the app's own web view host
        webView.post(() -> {
            // Runs on the main thread because getUrl must be read there. A null current URL
            // becomes the text "null", whose host does not match.
            if (appHost != null && appHost.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost()))
                webView.evaluateJavascript("javascript:responseToken('" + access_token + "')", null);
        });
    }

    private void requestBack() {
        Log.d(TAG, "sent back");
        // Posted because the caller may be a bridge method on a background thread;
        // evaluateJavascript needs the main thread.
        webView.post(() -> webView.evaluateJavascript("javascript:appRequestBack('true')", null));
    }

    //----------------Webview use camera---------------------------------------------------------------
    private void checkCameraPermission() {
        Log.d(TAG, "checkCameraPermission: ");
        // Asks through EasyPermissions only when the camera is not yet granted. Otherwise it
        // replies to the page at once.
        if (!EasyPermissions.hasPermissions(this, permsCamera)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.camera_usage_description), PERMISSION_CODE_ON_CREATE_CAMERA,
                    permsCamera);
        } else {
            webViewStartCamera();
        }

    }

    private void webViewStartCamera() {
        Log.d(TAG, "webViewStartCamera: ");
        webView.post(() -> webView.evaluateJavascript("javascript:responseCameraPermission('true')", null));
    }
    //----------------Webview use camera---------------------------------------------------------------

    private void showMedFirstPointDialog() {
        // Shows a wheel of point amounts. The confirmed amount goes to the page's setUsePoint, and
        // its index is kept in dialogNumber to preselect it next time.
        LinearLayout.LayoutParams lp;
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setGravity(Gravity.CENTER);
        final NumberPicker np = new NumberPicker(this);
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        final ArrayList<String> pointList = new ArrayList<>();
        // Keeps the multiples of ten from 30 to 200, giving 18 entries at indices 0 to 17.
        for (int i = 30; i<=200; i++) {
            if (i % 10 == 0)
                pointList.add(String.valueOf(i));
        }
        String[] points = new String[pointList.size()];
        pointList.toArray(points);
        // The displayed values are set before the maximum, so the range never grows beyond the
        // array length.
        np.setDisplayedValues(points);
        np.setMaxValue(pointList.size() - 1);
        np.setMinValue(0);
        // Blocking descendant focus stops the keyboard from editing the value. With wrapping off,
        // the wheel stops at 30 and 200.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np.setWrapSelectorWheel(false);
        // Index 0 is already the default, so only a later index is restored.
        if (dialogNumber>0)
            np.setValue(dialogNumber);
        mainLayout.addView(np, lp);

        new AlertDialog.Builder(this)
                .setTitle(R.string.transfer_points)
                .setView(mainLayout)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, (dialog, i) -> {
                    // The displayed value is sent, not the index: for example, index 2 sends
                    // setUsePoint(50).
                    webView.post(() -> webView.evaluateJavascript("javascript:setUsePoint(" + pointList.get(np.getValue()) + ")", null));
                    dialogNumber = np.getValue();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

package com.belmerix.ui.module.support.web_view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.belmerix.R;
import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.ui.module.base.BaseWebViewActivity;
import com.belmerix.utils.EspressoIdlingResource;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.net.URISyntaxException;
import java.util.Map;

public class SupportWebViewActivity extends BaseWebViewActivity implements View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = "SupportWebViewActivity";

    public static final String WEB_URL = "WEB_URL";
    public static final String WEB_TITLE = "WEB_TITLE";
    /**
     * Static, so it is shared by all instances and outlives any one activity; it holds the last
     * finished page's title or "error".
     */
    public static String webViewTitle = "";

    private String title;

    private ImageView imgLogo;
    private TextView textTitle;
    private ImageView imgPreviousPage;
    private ImageView imgNextPage;

    private View navigationBar;

    /**
     * Y of the last ACTION_DOWN, used in onTouch as the origin of the drag distance.
     */
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_web_view);
        initParam();
        initView();
        // initView must run before this call, because it creates webView and webViewClient, which
        // loadUrl uses, and the navigation images that updateNavigationBar changes.
        loadUrl();
        updateNavigationBar();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent getIntent = getIntent();
        // If the extra is missing this is null, and setTitle then shows an empty title.
        title = getIntent.getStringExtra(WEB_TITLE);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title-bar back arrow is hidden; only the close button is wired, and onClick finishes
        // the activity from it.
        findViewById(com.belmerix.gp920beta.R.id.imgWebViewTitleBarBack).setVisibility(View.GONE);
        ImageView imgBack = findViewById(com.belmerix.gp920beta.R.id.imgWebViewTitleBarClose);
        imgBack.setOnClickListener(this);
        imgLogo = findViewById(R.id.imgWebViewTitleBarLogo);
        textTitle = findViewById(com.belmerix.gp920beta.R.id.textWebViewTitleBarTitle);
        setTitle();

        imgPreviousPage = findViewById(R.id.imgWebViewNavigationBarPrevious);
        imgPreviousPage.setOnClickListener(this);
        imgNextPage = findViewById(R.id.imgWebViewNavigationBarNext);
        imgNextPage.setOnClickListener(this);
        ImageView imgRefresh = findViewById(R.id.imgWebViewNavigationBarRefresh);
        imgRefresh.setOnClickListener(this);

        webView = findViewById(R.id.webViewSupportWebView);
        webView.setOnTouchListener(this);
        groupLoading = findViewById(R.id.groupSupportWebViewLoading);

        navigationBar = findViewById(R.id.includeSupportWebViewNavigationBar);

        // Assigned in initView so it already exists when onCreate calls loadUrl.
        webViewClient = new SupportWebViewClient();
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Runs for every finished load and replaces whatever value the error callbacks stored.
        webViewTitle = view.getTitle();
        updateNavigationBar();

        // lets UI tests wait until the page title has been loaded
        if (InputHelper.isNotEmpty(webViewTitle)) {
            // Skipped when the title is empty, so such a load leaves its increment outstanding.
            EspressoIdlingResource.INSTANCE.decrement();
        }

        Log.d(TAG, "onPageFinished: " + webViewTitle);
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Each error callback marks the shared title as "error" until the next finished page
        // replaces it.
        webViewTitle = "error";
    }

    @Override
    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        webViewTitle = "error";
    }

    @Override
    protected void onReceivedErrorForOtherFrame(WebView view, WebResourceRequest request, WebResourceError error) {
        webViewTitle = "error";
    }

    @Override
    protected void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        webViewTitle = "error";
    }

    private void loadUrl() {
        // The client is installed before loading, so the first navigation already passes through
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(getWebViewClient());
        setWebViewSetting(webView);
        webView.loadUrl(url);
        // Raised once for the initial load; onPageFinished lowers it once a titled page has
        // loaded.
        EspressoIdlingResource.INSTANCE.increment();
    }

    @Override
    protected void setUrl() {
        Intent getIntent = getIntent();
        // Fills the inherited url field that loadUrl passes to the web view.
        url = getIntent.getStringExtra(WEB_URL);
    }

    @Override
    protected void setTitle() {
        imgLogo.setVisibility(View.VISIBLE);
        textTitle.setText(title);
        textTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
    }

    private void updateNavigationBar() {
        // Each button follows the web view's history: white and enabled when that move is
        // possible, gray and disabled otherwise.
        if (webView.canGoBack()) {
            imgPreviousPage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_browser_back_white));
            imgPreviousPage.setEnabled(true);
        } else {
            imgPreviousPage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_browser_back_gray));
            imgPreviousPage.setEnabled(false);
        }
        if (webView.canGoForward()) {
            imgNextPage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_browser_forward_white));
            imgNextPage.setEnabled(true);
        } else {
            imgNextPage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_browser_forward_gray));
            imgNextPage.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then handles the buttons wired in
        // initView.
        super.onClick(v);
        switch (v.getId()) {
            case com.belmerix.gp920beta.R.id.imgWebViewTitleBarClose:
                finish();
                break;
            case R.id.imgWebViewNavigationBarPrevious:
                // Goes back in web history, or closes the screen at the first entry, and then
                // redraws the bar; onPageFinished redraws it again when the page loads.
                onBackPressed();
                updateNavigationBar();
                break;
            case R.id.imgWebViewNavigationBarNext:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                updateNavigationBar();
                break;
            case R.id.imgWebViewNavigationBarRefresh:
                // The bar is not updated here; onPageFinished refreshes it after the reload.
                webView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Index 0 is the first history entry, so back leaves the activity only when there is no
        // earlier page.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        if (currentIndex > 0) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. Example: down at y=100 and a move to y=200
                // gives 100 px, which shows the bar if dp2pxOnKeyBoard returns less than 100 for
                // 25.
                float distanceY = event.getY() - downY;
                // A downward drag past the threshold shows the bar and an upward drag past it
                // hides it; smaller moves change nothing. The visibility checks stop the animation
                // from restarting on every move event.
                if (distanceY > 0 && distanceY > AppUtils.dp2pxOnKeyBoard(this, 25)) {
                    if (navigationBar.getVisibility() != View.VISIBLE) {
                        showNavigationBar();
                    }
                    break;
                } else if (distanceY < 0 && distanceY < -AppUtils.dp2pxOnKeyBoard(this, 25)) {
                    if (navigationBar.getVisibility() == View.VISIBLE) {
                        hideNavigationBar();
                    }
                    break;
                } else {
                    break;
                }
        }
        // Returning false lets the web view still receive every touch, so scrolling and taps keep
        // working.
        return false;
    }

    private void showNavigationBar() {
        // The bar is not shown while the inherited isError flag is set.
        if (isError) {
            return;
        }
        navigationBar.setVisibility(View.VISIBLE);
        // Slides in from 300 px below its resting place over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                300, 0);
        animation.setDuration(500);
        // keep the shifted position after the animation
        animation.setFillAfter(true);
        navigationBar.startAnimation(animation);
    }

    private void hideNavigationBar() {
        // Slides down by 300 px over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                0, 300);
        animation.setDuration(500);
        // keep the shifted position after the animation
        animation.setFillAfter(true);
        navigationBar.startAnimation(animation);
        // Once the 500 ms animation has ended, the bar is set to GONE so it takes no space; the
        // delay matches the animation's duration.
        new Handler().postDelayed(() -> navigationBar.setVisibility(View.GONE), 500);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // No header map is supplied for this page.
        return null;
    }

    /**
     * Both shouldOverrideUrlLoading forms, the URL string and the request, go through
     * loadingIntentUrl.
     */
    class SupportWebViewClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return loadingIntentUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return loadingIntentUrl(view, request.getUrl().toString());
        }

        private boolean loadingIntentUrl(WebView webView, String url) {
            Logger.appendLog(LoggerType.WebView, TAG, "shouldOverrideUrlLoading url -> " + url);
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // Adds the browsable category and clears the component and selector, so
                        // the parsed intent cannot name a specific app component directly.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // When the link carries a browser_fallback_url extra, that page loads in
                        // this web view and no app is launched.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            webView.loadUrl(fallbackUrl);

                            Logger.appendLog(LoggerType.WebView, TAG, "Url is start intent fallbackUrl -> " + fallbackUrl);
                            return true;
                        }
                        // Without a fallback the intent is started. If no app handles it,
                        // ActivityNotFoundException is logged and false is returned, so the web
                        // view tries the URL itself.
                        webView.getContext().startActivity(intent);
                        return true;
                    }
                } catch (URISyntaxException e) {
                    // A malformed intent URL is logged and falls through to return false.
                    Log.e(TAG, "Can't resolve intent://", e);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Can't open intent app", e);
                }
            }
            return false;
        }
    }
}

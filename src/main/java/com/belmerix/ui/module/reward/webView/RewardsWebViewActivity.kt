/*
 * Hosts a rewards web page in a WebView and links it to native screens, with the REWARDS_TYPE
 * extra choosing one of four modes: normal event, special event, point transfer or coupon
 * exchange. onCreate reads the intent extras and builds the presenter, then sets up the title bar
 * and loading views, then installs the WebView clients and registers one bridge object under the
 * name "app" for each known mode, and none otherwise. Page script calls the bridge methods off the
 * UI thread; they store request values in activity fields, post UI work to the main thread and
 * pass network work to the presenter. Results come back as NetworkEvent messages through EventBus
 * while the activity is started, and onNetworkEvent turns them into toasts, refreshes or moves to
 * history and redeem screens. Native code calls back into the page with evaluateJavascript for
 * scan results, camera permission, keyboard height, back requests and point amounts.
 */
package com.belmerix.ui.module.reward.webView

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityRewardsWebViewBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.extensions.appendWebCommonValue
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.dialog.EventDialog
import com.belmerix.gp920beta.networks.callbacks.RefreshTokenCallback
import com.belmerix.gp920beta.utilities.CampaignRedeemEntity
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseJavaScriptInterface
import com.belmerix.ui.module.base.BaseWebViewActivity
import com.belmerix.ui.module.careCenterWebView.BackController
import com.belmerix.ui.module.careCenterWebView.PointCareCenterWebViewActivity
import com.belmerix.ui.module.coupon.CouponActivity
import com.belmerix.ui.module.point.redeemExecute.PointRedeemExecuteActivity
import com.belmerix.ui.module.reward.RightestRewardsActivity
import com.belmerix.ui.module.reward.pointTransHistory.PointTransHistoryActivity
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.LoadingWindow
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * Acts as click listener for the two title bar icons, keyboard observer for point-transfer mode,
 * the presenter's view, the EasyPermissions callback for the camera and the listener handed to
 * every bridge object.
 */
class RewardsWebViewActivity : BaseWebViewActivity(), View.OnClickListener,
        KeyboardHeightProvider.KeyboardHeightObserver, RewardsWebViewContract.View,
        EasyPermissions.PermissionCallbacks, BaseJavaScriptInterface.Listener {

    private lateinit var binding: ActivityRewardsWebViewBinding
    private lateinit var presenter: RewardsWebViewPresenter
    /**
     * loadUrl assigns only one of these three bridge fields, chosen by type, so any access to the
     * other two must first check isInitialized, as finish does.
     */
    private lateinit var javaScriptNormalEventInterface: JavaScriptNormalEventInterface
    private lateinit var javaScriptSpecialEventInterface: JavaScriptSpecialEventInterface
    private lateinit var javaScriptPointOutInterface: JavaScriptPointOutInterface
    /**
     * Assigned only when type is POINT_OUT. onResume, onPause, onDestroy and setTitle touch it
     * only under that type, because reading an unassigned lateinit throws.
     */
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider
    private lateinit var appExecutors: IAppExecutors
    /**
     * Any value other than the four companion constants loads the page with no bridge and no
     * mode-specific title styling.
     */
    private var type = NORMAL_EVENT
    private var title = ""
    /**
     * Filled only for SPECIAL_EVENT and passed, together with the event id, to
     * presenter.getEventCoupons.
     */
    private var eventData = ""
    private var storeCode = ""
    /**
     * usedPoint and redeemQty are set by the executeRedeem bridge calls and read later by
     * goToPointRedeemExecuteActivity when the success event arrives, so they hold the values of
     * the most recent redeem request.
     */
    private var usedPoint = ""
    private var redeemQty = ""
    private var campaignId = ""
    private var itemId = ""
    private var price = ""  //Coupon price or Point price
    /**
     * True while the page shows the point-transfer check step. It puts the back icon in the title
     * bar and makes hardware back step back in WebView history instead of closing the screen.
     */
    private var isCheckPointOut = false
    private val permsCamera = arrayOf(Manifest.permission.CAMERA)

    /**
     * Holds the picker index, not the point value, of the last confirmed entry. At 0 the picker
     * stays on its first entry.
     */
    private var dialogNumber = 0 //close dialog check original number

    // Parameter for event webView
    private var topActivity = ""

    /**
     * Hands the result to EasyPermissions so that onPermissionsGranted or onPermissionsDenied
     * below is called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Camera access is now allowed, so the page is told to go on with the camera.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        webViewStartCamera()
    }

    /**
     * A plain denial does nothing. Only when the user has chosen not to be asked again is a dialog
     * offered that leads to system settings, because a new request would no longer show the system
     * prompt.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        }
    }

    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                moveToSystemSetting()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    /**
     * Shows the EasyPermissions settings dialog, which can send the user to this app's page in
     * system settings.
     */
    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this).setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description).build().show()
    }

    /**
     * The order matters: initParam sets type and the presenter, initView binds the WebView and
     * title bar, and loadUrl then configures that WebView according to type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRewardsWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        loadUrl()
    }

    /**
     * Clears pending callbacks on whichever bridge object exists. Each call is guarded because
     * only one bridge is assigned per launch.
     */
    override fun finish() {
        super.finish()
        if (::javaScriptNormalEventInterface.isInitialized)
            javaScriptNormalEventInterface.removeHandlerCallbacks()
        if (::javaScriptSpecialEventInterface.isInitialized)
            javaScriptSpecialEventInterface.removeHandlerCallbacks()
        if (::javaScriptPointOutInterface.isInitialized)
            javaScriptPointOutInterface.removeHandlerCallbacks()
    }

    /**
     * Copies the launch extras into fields. Missing string extras become empty strings, and a
     * missing type falls back to NORMAL_EVENT. Flags from an earlier state are reset first.
     */
    override fun initParam() {
        super.initParam()
        dialogNumber = 0
        isCheckPointOut = false
        title = intent.getStringExtra("TITLE") ?: ""
        campaignId = intent.getStringExtra("CAMPAIGN_ID") ?: ""
        itemId = intent.getStringExtra("ITEM_ID") ?: ""
        price = intent.getStringExtra("PRICE") ?: ""
        type = intent.getIntExtra("REWARDS_TYPE", NORMAL_EVENT)
        storeCode = intent.getStringExtra("STORE_CODE") ?: ""
        topActivity = intent.getStringExtra("topActivity")
        ?: PointCareCenterWebViewActivity::class.java.name
        // Used by startRefreshToken to move between the IO thread and the UI thread.
        appExecutors = AppExecutorsRun(AppExecutors.getInstance())

        // Special events show no title and carry no store code. Their page data comes from
        // EVENT_DATA instead.
        if (type == SPECIAL_EVENT) {
            title = ""
            storeCode = ""
            eventData = intent.getStringExtra("EVENT_DATA") ?: ""
        }

        // Point transfer needs the keyboard height provider. Two specific store codes also open a
        // rules dialog first, each with its own title resource and the same message.
        if (type == POINT_OUT) {
            keyboardHeightProvider = KeyboardHeightProvider(this)
            if (storeCode == "TWGT33") {
                showTransferRuleDialog(R.string.med_first)
            } else if (storeCode == "TWGT151") {
                showTransferRuleDialog(R.string.big_tree)
            }
        }

        val service: IResourceService = GP920Application.getInstance().resourceService
        // All bridge requests and data refreshes below go through this presenter, which is built
        // with the shared network controller and resource service.
        presenter = RewardsWebViewPresenter(this, networkController, service)
    }

    /**
     * The title parameter is a string resource id and shadows the title field.
     */
    private fun showTransferRuleDialog(title: Int) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(R.string.med_first_dialog_point)
            .setPositiveButton(R.string.campaign_ok, null)
            .show()
    }

    override fun initView() {
        super.initView()
        binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarBack.setOnClickListener(this)
        binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.setOnClickListener(this)
        setWebView(binding.webViewRewardsWebView)
        setTitle()
        setWebViewSetting(webView)
        setLoading()
    }

    override fun setLoading() {
        setGroupLoading(binding.groupRewardsWebViewLoading)
    }

    override fun setBackIconVisible(show: Boolean) {
    }

    override fun setBackController(controller: BackController) {
    }

    /**
     * Zoom support is turned off in every mode.
     */
    override fun openSupportZoom(): Boolean = false

    /**
     * Every known mode registers its bridge under the same name "app", so page script can call
     * app.<method> whatever the mode. The bridge is added before loadUrl because an injected
     * object only becomes visible to pages loaded after it is added.
     */
    private fun loadUrl() {
        webView.webViewClient = getWebViewClient()
        webView.webChromeClient = getWebChromeClient()

        when (type) {
            SPECIAL_EVENT -> {
                javaScriptSpecialEventInterface = JavaScriptSpecialEventInterface(this)
                webView.addJavascriptInterface(javaScriptSpecialEventInterface, "app")
                webView.loadUrl(url, getHeader())
            }
            POINT_OUT -> {
                javaScriptPointOutInterface = JavaScriptPointOutInterface(this)
                webView.addJavascriptInterface(javaScriptPointOutInterface, "app")
                webView.loadUrl(url, getHeader())
            }
            NORMAL_EVENT, COUPON_EXCHANGE -> {
                javaScriptNormalEventInterface = JavaScriptNormalEventInterface(this)
                webView.addJavascriptInterface(javaScriptNormalEventInterface, "app")
                webView.loadUrl(url, getHeader())
            }
            else -> {
                webView.loadUrl(url, getHeader())
            }
        }
    }

    /**
     * Builds the Authorization header from the token type and access token joined by one space.
     * Both are read from AccountStatus each time this is called.
     */
    override fun getHeader(): MutableMap<String, String> {
        val tokenType = AccountStatus.getInstance(this).token_type
        val accessToken = AccountStatus.getInstance(this).access_token

        val header = HashMap<String, String>()
        header["Authorization"] = "$tokenType $accessToken"
        return header
    }

    /**
     * OnActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started by openScanner under SCAN_CODE is handled. A cancelled
        // scan or a missing "result" extra does nothing.
        if (requestCode == SCAN_CODE && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("result")?.let {
                Log.d(TAG, "onActivityResult: $it")
                redeemEvent(it)
            }
        }
    }

    private fun redeemEvent(storeCode: String) {
        val accessToken = AccountStatus.getInstance(this).access_token
        // JSONObject.quote wraps each value in double quotes and escapes any quote or backslash
        // inside it. A scanned value such as A"B therefore reaches the page as the literal "A\"B",
        // and the script stays one well-formed call.
        val scriptURL = "javascript:redeemCampaign(${JSONObject.quote(storeCode)},${JSONObject.quote("$accessToken")})"
        webView.evaluateJavascript(scriptURL, null)
    }

    /**
     * The URL extra is read through a string template, so a missing extra gives the text "null".
     * Unless ADD_TIMESTAMP is false, appendWebCommonValue is applied to the result.
     */
    override fun setUrl() {
        val addTimestamp = intent.getBooleanExtra("ADD_TIMESTAMP", true)
        url = "${intent.getStringExtra("URL")}"
        if (addTimestamp) url = url.appendWebCommonValue()
    }

    /**
     * Rebuilds the title bar from isError, type and isCheckPointOut. The error branch returns
     * early: it clears isCheckPointOut, shows the close icon and sets the error title in black.
     */
    override fun setTitle() {
        binding.includeRewardsWebViewTitleBar.root.visibility = View.VISIBLE
        if (isError) {
            isCheckPointOut = false
            binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.visibility = View.VISIBLE
            binding.includeRewardsWebViewTitleBar.textWebViewTitleBarTitle.setText(R.string.web_view_error)
            binding.includeRewardsWebViewTitleBar.textWebViewTitleBarTitle.setTextColor(ContextCompat.getColor(this, R.color.enterprise_black))
            return
        }

        binding.includeRewardsWebViewTitleBar.textWebViewTitleBarTitle.text = title
        // Types not listed here keep the title text but get no mode-specific styling.
        when (type) {
            SPECIAL_EVENT -> {
                binding.includeRewardsWebViewTitleBar.root.visibility = View.GONE
            }
            NORMAL_EVENT -> {
                binding.includeRewardsWebViewTitleBar.textWebViewTitleBarTitle.setTextColor(ContextCompat.getColor(this@RewardsWebViewActivity, R.color.enterprise_blue))
                binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.visibility = View.GONE
            }
            POINT_OUT -> {
                // On the check step the back icon replaces close. Otherwise close is shown, and a
                // global layout listener calls keyboardHeightProvider.start on layout passes of
                // the content view.
                if (isCheckPointOut) {
                    binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarBack.visibility = View.VISIBLE
                    binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.visibility = View.INVISIBLE
                } else {
                    binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarBack.visibility = View.INVISIBLE
                    binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.visibility = View.VISIBLE
                    val rootView = window.decorView.findViewById<View>(android.R.id.content)
                    rootView.viewTreeObserver.addOnGlobalLayoutListener { keyboardHeightProvider.start() }
                }
            }
            COUPON_EXCHANGE -> {
                binding.includeRewardsWebViewTitleBar.textWebViewTitleBarTitle.setTextColor(ContextCompat.getColor(this@RewardsWebViewActivity, R.color.enterprise_black))
                binding.includeRewardsWebViewTitleBar.imgWebViewTitleBarClose.visibility = View.GONE
            }
        }
    }

    override fun setTitle(title: String) {
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
    }

    override fun onReceivedErrorForOtherFrame(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.url != null && checkRequestDomain(request.url)) {
            error?.let {
                val errorCode = error.errorCode
                val description = error.description
                handleError(errorCode, description)
            }
        }
    }

    private fun checkRequestDomain(url: Uri): Boolean {
        val domain = CountryConfig.getInstance().getWebViewDomain()
        return url.toString().contains(domain)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
    }

    /**
     * The activity is subscribed only between onStart and onStop, so NetworkEvent posts sent while
     * it is stopped are not delivered here. The isRegistered checks avoid the error EventBus
     * raises when the same subscriber registers twice.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The keyboard observer is attached only while the activity is resumed and is removed in
     * onPause, so keyboard changes are forwarded to the page only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (type == POINT_OUT) {
            keyboardHeightProvider.setKeyboardHeightObserver(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (type == POINT_OUT) {
            keyboardHeightProvider.setKeyboardHeightObserver(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (type == POINT_OUT) {
            keyboardHeightProvider.close()
        }
    }

    /**
     * The back icon asks the page to handle back. The close icon ends the activity directly.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgWebViewTitleBarBack -> {
                requestBack()
            }
            R.id.imgWebViewTitleBarClose -> {
                finish()
            }
        }
    }

    /**
     * Normal events ask the page for its status before closing, and coupon exchange hands back to
     * the page. Point transfer steps back in WebView history only from the check step and only
     * when history exists. Any other case uses the default behaviour.
     */
    override fun onBackPressed() {
        when {
            type == NORMAL_EVENT -> {
                checkWebViewStatus()
            }
            type == COUPON_EXCHANGE -> {
                requestBack()
            }
            type == POINT_OUT && isCheckPointOut && webView.canGoBack() -> {
                isCheckPointOut = false
                webView.goBack()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * evaluateJavascript delivers the result JSON-encoded, so a returned JavaScript string arrives
     * with its surrounding quotes; that is why it is compared with a quoted literal. Any other
     * result, including "null" when the function returns nothing or does not exist, closes the
     * screen with RESULT_OK.
     */
    private fun checkWebViewStatus() {
        webView.evaluateJavascript("javascript:webViewStatus()", ValueCallback { value ->
            Log.d(TAG, "javascript return: $value")
            if ("\"PointRedeemResult\"" == value) {
                proceedHistoryPage()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * CLEAR_TOP brings an existing RightestRewardsActivity in the task to the front and finishes
     * the screens above it. It opens on the history tab, and this screen closes.
     */
    private fun proceedHistoryPage() {
        val intent = Intent(this, RightestRewardsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("currentTab", RightestRewardsActivity.TAB_HISTORY)
        }
        startActivity(intent)
        finish()
    }

    /**
     * KeyboardHeightObserver interface implement
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // The height is inserted as a bare number; for example, a height of 300 runs
        // adjustContentHeight(300) in the page.
        val scriptUrl = "javascript:adjustContentHeight($height)"
        webView.evaluateJavascript(scriptUrl, null)
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so this handler can show toasts and
     * dialogs and start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(event: NetworkEvent) {
        when (event.action) {
            "com.belmerix.gp920.event_success" -> {
                // A balance refresh is requested first. A missing CampaignRedeemEntity extra is
                // treated as a failed redeem.
                presenter.pointQuery()
                val entity = event.intent.getSerializableExtra("campaignRedeemEntity") as CampaignRedeemEntity?
                if (entity != null) {
                    goToPointRedeemExecuteActivity(entity)
                } else {
                    Toast.makeText(this, getString(R.string.redeem_fail), Toast.LENGTH_LONG).show()
                    finish()
                }
            }
            "com.belmerix.gp920.event_failed", "com.belmerix.gp920.event_redeemed", "com.belmerix.gp920.event_is_redeemed" -> {
                // The failed, redeemed and is-redeemed actions share one failure toast and then
                // close the screen.
                Toast.makeText(this, getString(R.string.redeem_fail), Toast.LENGTH_LONG).show()
                finish()
            }
            "com.belmerix.gp920.event_store_not_exist" -> {
                Toast.makeText(this, getString(R.string.wrong_store), Toast.LENGTH_LONG).show()
                finish()
            }
            "com.belmerix.gp920.event_over" -> {
                Toast.makeText(this, getString(R.string.out_of_redeem_time), Toast.LENGTH_LONG).show()
                finish()
            }
            "com.belmerix.gp920.event_not_existed" -> {
                Toast.makeText(this, getString(R.string.campaign_not_exist), Toast.LENGTH_LONG).show()
                finish()
            }
            "com.belmerix.gp920.point_trans_success" -> {
                //Refresh point balance
                presenter.pointQuery()
                //Refresh point transaction record
                val latestTransRowId = SQLiteDatabaseManager.getInstance().providePointTransDAO().latestTransRowId
                // Passes the newest row id from the local point transaction table to the
                // presenter, as webBack does after a successful redeem.
                presenter.pointTransQuery(latestTransRowId)
                //Show point transaction success page
                val data = event.intent.getStringExtra("DATA")
                // screenWidth is copied from this activity's own launch intent and defaults to 600
                // when that extra is absent. STORE_CODE and topActivity also come from the launch
                // extras.
                val intent = Intent(this, PointTransHistoryActivity::class.java)
                intent.putExtra("DATA_SOURCE", PointTransHistoryActivity.FROM_WEB_VIEW)
                intent.putExtra("topActivity", topActivity)
                intent.putExtra("DATA", data)
                intent.putExtra("STORE_CODE", storeCode)
                intent.putExtra("screenWidth", this.intent.getIntExtra("screenWidth", 600))
                startActivity(intent)
                finish()
            }
            "com.belmerix.gp920.point_trans_fail" -> {
                Toast.makeText(this, getString(R.string.transfer_points_failed), Toast.LENGTH_LONG).show()
                // ERR_MSG is only logged; the user sees the generic transfer-failure toast.
                val errMsg = event.intent.getStringExtra("ERR_MSG")
                Log.d(TAG, "onNetworkEvent: $errMsg")
                finish()
            }
            "com.belmerix.gp920.event_coupons_success" -> {
                // The redeem-list refresh and page reload wait until the success dialog is
                // dismissed. The checksum comes from stored configuration, with a string resource
                // as the default.
                val eventDialog = EventDialog(this, getString(R.string.join_campaign_successfully), getString(R.string.join_campaign_message))
                eventDialog.show()
                eventDialog.setOnDismissListener {
                    val sectionRedeem = getString(R.string.config_section_point_redeem)
                    val redeemKey = getString(R.string.config_name_redeem_event_checksum)
                    val redeemDefaultValue = getString(R.string.redeem_event_checksum_default)
                    val checkSum = configurationService.getConfig(sectionRedeem, redeemKey, redeemDefaultValue)
                    presenter.pointRedeemEventList(checkSum) //refresh redeem cached data
                    webView.reload()
                }
            }
            "com.belmerix.gp920.event_coupons_fail" -> Toast.makeText(this, getString(R.string.join_campaign_fail), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Combines the server entity with the usedPoint and redeemQty stored by the last executeRedeem
     * call. screenWidth here is the current content view width, not the launch extra used in other
     * places. This screen then finishes, so back from the result screen does not return to it.
     */
    private fun goToPointRedeemExecuteActivity(entity: CampaignRedeemEntity) {
        val intent = Intent()
        intent.putExtra("imgFileName", entity.itemName)
        intent.putExtra("imgURL", entity.itemImage)
        intent.putExtra("eventName", entity.itemName)
        intent.putExtra("joinDate", entity.joinDate)
        intent.putExtra("redeemPoint", usedPoint)
        intent.putExtra("redeemQty", redeemQty)
        intent.putExtra("transNum", entity.transNum)
        intent.putExtra("transDate", entity.redeemDate)
        intent.putExtra("storeName", entity.storeName)
        intent.putExtra("position", 0)
        intent.putExtra("screenWidth", findViewById<View>(android.R.id.content).width)
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("barcode", entity.barcode as Serializable)
        intent.putExtra("callFrom", TAG)
        intent.setClass(this, PointRedeemExecuteActivity::class.java)
        startActivity(intent)
        finish()
    }

    inner class JavaScriptSpecialEventInterface(private val context: Context) : BaseJavaScriptInterface(TAG, context, webView, this@RewardsWebViewActivity) {

        /**
         * Set when redeemAlert receives code "1". webBack then refreshes the transaction records
         * before closing.
         */
        private var isRedeemSuccess = false

        /**
         * 兌換
         */
        @JavascriptInterface
        fun executeRedeem(cid: String, itemId: String, storeCode: String, usedPoint: String, redeemQty: String) {
            // Stored on the activity, not on this object, because onNetworkEvent reads them when
            // the success event arrives.
            this@RewardsWebViewActivity.usedPoint = usedPoint
            this@RewardsWebViewActivity.redeemQty = redeemQty
            // Only the loading window is posted to the main thread. The presenter call runs
            // directly on the bridge thread.
            AppExecutors.getInstance().mainThread().execute {
                LoadingWindow(getString(R.string.loading)).showLoadingWindow(window.decorView)
            }
            presenter.setExecuteRedeem(cid, itemId, storeCode, usedPoint, redeemQty)
        }

        @JavascriptInterface
        fun joinCampaign(eventId: String) {
            Log.d(TAG, "joinCampaign: ")
            // The page supplies only the event id. eventData is the EVENT_DATA extra captured in
            // initParam.
            presenter.getEventCoupons(eventId, eventData)
        }

        /**
         * Open Scanner
         */
        @JavascriptInterface
        fun openScanner() {
            Log.d(TAG, "openScanner: ")
            // With no network a toast is shown and the scanner does not open. A scanned value
            // comes back through onActivityResult under SCAN_CODE.
            if (!checkHaveNetworkToShowToast()) {
                Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                return
            }
            // The scanner starts only when ButtonUtils.isNotDoubleClick() returns true.
            if (ButtonUtils.isNotDoubleClick()) {
                val intent = Intent(baseContext, ScanQRCodeActivity::class.java)
                startActivityForResult(intent, SCAN_CODE)
            }
        }

        /**
         * 接Javascript接口，進行WebView返回動作Native close
         */
        @JavascriptInterface
        fun webBack() {
            Log.d(TAG, "webBack: ")
            //Refresh point transaction record
            if (isRedeemSuccess) {
                val latestTransRowId = SQLiteDatabaseManager.getInstance().providePointTransDAO().latestTransRowId
                presenter.pointTransQuery(latestTransRowId)
            }
            // Always ends by closing the activity, whether or not a refresh was requested.
            this.webClose()
        }

        /**
         * 接Javascript接口，進行WebView Close載入Native頁
         */
        @JavascriptInterface
        fun webClose() {
            Log.d(TAG, "webClose: ")
            finish()
        }

        /**
         * Redeem Event
         */
        @JavascriptInterface
        fun redeemAlert(result: String) {
            // The page sends its result code as a string, and the whole branch below runs on the
            // main thread. With no network only the connection toast appears and the code is
            // ignored. Codes not listed, such as "4" or an empty string, fall to the generic
            // failure toast.
            Log.d(TAG, "redeemAlert: $result")
            AppExecutors.getInstance().mainThread().execute {
                if (!checkHaveNetworkToShowToast()) {
                    Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                    return@execute
                }
                when (result) {
                    "1" -> {
                        Log.d(TAG, "redeemAlert: Success")
                        isRedeemSuccess = true
                        // After a success the cached redeem event list is refreshed, using the
                        // checksum stored in configuration.
                        val sectionRedeem = getString(R.string.config_section_point_redeem)
                        val redeemKey = getString(R.string.config_name_redeem_event_checksum)
                        val redeemDefaultValue = getString(R.string.redeem_event_checksum_default)
                        val checkSum = configurationService.getConfig(sectionRedeem, redeemKey, redeemDefaultValue)
                        presenter.pointRedeemEventList(checkSum) //refresh redeem cached data
                    }
                    "2" -> {
                        Log.d(TAG, "redeemAlert: ZeroItem")
                        EventDialog(context, getString(R.string.out_of_redeem_person), getString(R.string.out_of_redeem_person_message)).show()
                    }
                    "3" -> {
                        Log.d(TAG, "redeemAlert: End")
                        EventDialog(context, getString(R.string.out_of_redeem_time), getString(R.string.out_of_redeem_time_message)).show()
                    }
                    "6" -> {
                        Log.d(TAG, "redeemAlert: WrongStore")
                        Toast.makeText(context, getString(R.string.wrong_store), Toast.LENGTH_SHORT).show()
                    }
                    "7" -> showPointNotEvents()
                    "9" -> {
                        Log.d(TAG, "redeemAlert: WrongWelcomeGift")
                        Toast.makeText(context, getString(R.string.wrong_welcome_gift), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Log.d(TAG, "redeemAlert: Fail")
                        Toast.makeText(context, getString(R.string.redeem_fail), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    //Coupon Exchange
    inner class JavaScriptNormalEventInterface(private val context: Context) : BaseJavaScriptInterface(TAG, context, this@RewardsWebViewActivity.webView, this@RewardsWebViewActivity) {

        /**
         * Uses campaignId, storeCode, itemId and price from the launch extras, not values sent by
         * the page.
         */
        @JavascriptInterface
        fun couponExecute() {
            Log.d(TAG, "couponExecute")
            presenter.gotoExchangeCoupon(campaignId, storeCode, itemId, price)
        }

        @JavascriptInterface
        fun digiCouponRedeemed() {
            // Records the analytics event first, then opens the coupon history and closes this
            // screen.
            Log.d(TAG, "digiCouponRedeemed: ")
            recordMixPanel()
            gotoCouponHistoryActivity()
        }

        @JavascriptInterface
        fun executeRedeem(cid: String, itemId: String, storeCode: String, usedPoint: String, redeemQty: String) {
            Log.d(TAG, "executeRedeem: ")
            this@RewardsWebViewActivity.usedPoint = usedPoint
            this@RewardsWebViewActivity.redeemQty = redeemQty
            AppExecutors.getInstance().mainThread().execute {
                LoadingWindow(getString(R.string.loading)).showLoadingWindow(window.decorView)
            }
            presenter.setExecuteRedeem(cid, itemId, storeCode, usedPoint, redeemQty)
        }
    }

    /**
     * Bridge for POINT_OUT pages. The Handler is built with no Looper argument while loadUrl runs
     * on the main thread, so the blocks it posts run on the UI thread.
     */
    inner class JavaScriptPointOutInterface(private val context: Context) : BaseJavaScriptInterface(TAG, context, this@RewardsWebViewActivity.webView, this@RewardsWebViewActivity) {
        private val handler = Handler()

        @JavascriptInterface
        fun goCheckPointOut() {
            // Marks the check step for back handling and the title bar. If the network check then
            // fails, the screen closes.
            isCheckPointOut = true
            handler.post {
                if (!checkHaveNetworkToShowToast()) {
                    Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        @JavascriptInterface
        fun pointOut(storeId: String, point: Int) {
            // With a network connection, shows the loading window and asks the presenter to
            // transfer the given points to storeId. Without one, shows a toast and closes.
            if (checkHaveNetworkToShowToast()) {
                handler.post {
                    LoadingWindow(getString(R.string.loading)).showAsDropDown(window.decorView.findViewById(android.R.id.content), 0, 0)
                }
                presenter.pointTransferExecute(storeId, point)
            } else {
                Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
                finish()
            }
        }

        @JavascriptInterface
        fun doSetUsePoint() {
            // The picker dialog must be built on the UI thread, so it is posted through the
            // handler.
            handler.post { showMedFirstPointDialog() }
        }
    }

    /**
     * Shown for redeemAlert code "7". The single button just dismisses the dialog.
     */
    private fun showPointNotEvents() {
        AlertDialog.Builder(this)
                .setTitle(R.string.insufficient_reward_points)
                .setMessage(R.string.not_enough_to_redeem)
                .setPositiveButton(R.string.back, null)
                .show()
    }

    /**
     * CouponActivity starts the coupon screen from its own helper, and this screen then closes.
     */
    private fun gotoCouponHistoryActivity() {
        CouponActivity.intentFromRewardsWebView(this)
        finish()
    }

    private fun requestBack() {
        Log.d(TAG, "sent back")
        // Back is handed to the page's appRequestBack; this method does not close the screen
        // itself. post queues the call on the UI thread.
        webView.post { webView.evaluateJavascript("javascript:appRequestBack('true')", null) }
    }

    /**
     * Called by the bridge when the page wants the camera. The answer reaches the page later
     * through responseCameraPermission.
     */
    override fun openCamera() {
        checkCameraPermission()
    }

    override fun refreshToken() {
        startRefreshToken()
    }

    /**
     * Runs on the IO thread. networkController.isStartRefresh stops a second refresh from starting
     * while one is marked as running.
     */
    private fun startRefreshToken() {
        appExecutors.runOnIOThread {
            if (!networkController.isStartRefresh) {
                networkController.isStartRefresh = true
                // Sends the profile account, the user account key from stored configuration (empty
                // if missing) and the stored refresh token.
                networkController.refreshToken(Profile.getInstance(this).account,
                        SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(getString(R.string.config_section_profile),
                                getString(R.string.config_name_user_account_key), ""),
                        AccountStatus.getInstance(this).refresh_token, object : RefreshTokenCallback.Listener {
                    // On success the page is reloaded on the UI thread. On failure the error view
                    // is shown.
                    override fun onSuccess() {
                        appExecutors.runOnUiThread {
                            webView.reload()
                        }
                    }

                    override fun onFail() {
                        appExecutors.runOnUiThread { showError() }
                    }
                })
            }
        }
    }

    override fun showError() {
        showErrorView()
    }

    override fun closeWebView() {

    }

    override fun tokenSuccess() {

    }

    /**
     * Hides the loading group that setLoading registered.
     */
    override fun stopLoadingDialog() {
        groupLoading.setVisibility(View.GONE)
    }

    override fun requestCameraPermission() {

    }

    private fun checkCameraPermission() {
        Log.d(TAG, "checkCameraPermission: ")
        // Requests the permission with the rationale text when it is missing. The outcome goes
        // through onRequestPermissionsResult to the EasyPermissions callbacks above.
        if (!EasyPermissions.hasPermissions(this, *permsCamera)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_usage_description), PERMISSION_CODE_ON_CREATE_CAMERA, *permsCamera)
        } else {
            webViewStartCamera()
        }
    }

    private fun webViewStartCamera() {
        Log.d(TAG, "webViewStartCamera: ")
        // Tells the page that camera permission is granted, posted so that the script runs on the
        // UI thread.
        webView.post { webView.evaluateJavascript("javascript:responseCameraPermission('true')", null) }
    }

    private fun recordMixPanel() {
        MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.ExchangeCoupon)
    }

    /* Handing Error */

    private fun goToCouponActivity() {
        // CLEAR_TOP returns to an existing CouponActivity in the task and finishes the screens
        // above it.
        val intent = Intent(this, CouponActivity::class.java)
        intent.run {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    /**
     * The only button retries by opening CouponActivity, which also closes this screen.
     */
    private fun showFailDialog(title: String, errMsg: String?) {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
                .setTitle(title)
                .setMessage(errMsg, Gravity.CENTER)
                .setPositiveButton(R.string.repeat_do_again) { _, _ -> goToCouponActivity() }
                .show()
    }

    override fun exchangeCouponFail(title: String, errMsg: String) {
        showFailDialog(title, errMsg)
        Log.d(TAG, "onNetworkEvent: $errMsg")
    }

    /**
     * The exchange result is turned into a JSON string for DATA. FROM_WEB_VIEW_COUPON tells the
     * history screen it came from a coupon exchange, while transfers use FROM_WEB_VIEW.
     */
    override fun gotoPointHistoryActivity(exchangeData: JsonObject) {
        val intent = Intent()
        val intentHistory = Intent(this, PointTransHistoryActivity::class.java)
        intentHistory.putExtra("DATA_SOURCE", PointTransHistoryActivity.FROM_WEB_VIEW_COUPON)
        intentHistory.putExtra("DATA", exchangeData.toString())
        intentHistory.putExtra("STORE_CODE", storeCode)
        intentHistory.putExtra("screenWidth", this.intent.getIntExtra("screenWidth", 600))
        startActivity(intentHistory)
        finish()
    }

    /**
     * The loop keeps the multiples of ten from 30 to 200, that is 30, 40 and so on up to 200: 18
     * entries, so maxValue is 17. The picker value is an index into that list. Choosing 50 gives
     * index 2, the page receives setUsePoint(50), and dialogNumber becomes 2 so the next dialog
     * opens on 50.
     */
    private fun showMedFirstPointDialog() {
        val layout = LinearLayout(this)
        layout.gravity = Gravity.CENTER
        val editText = NumberPicker(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1.0f
        val numArray: MutableList<String> = mutableListOf()
        for (i in 30..200) {
            if (i % 10 == 0) numArray.add(i.toString())
        }
        editText.displayedValues = numArray.toTypedArray<String>()
        editText.maxValue = numArray.size - 1
        editText.minValue = 0
        // Blocks focus on the picker's inner text field, so the soft keyboard does not open and
        // entries change only by scrolling.
        editText.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Scrolling stops at 30 and at 200 instead of wrapping around.
        editText.wrapSelectorWheel = false
        // Restores the last confirmed index. Index 0 is skipped because it is already the picker's
        // default.
        if(dialogNumber > 0) editText.value = dialogNumber

        layout.addView(editText, params)

        AlertDialog.Builder(this)
                .setTitle(R.string.transfer_points)
                .setView(layout)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    webView.post { webView.evaluateJavascript("javascript:setUsePoint(" + numArray[editText.value] + ")", null) }
                    dialogNumber = editText.value //update selected value
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    override fun autoStopLoading(): Boolean {
        return true
    }

    /**
     * Each constant carries a numeric code, and the comments give the meaning of each code.
     */
    enum class Status(var index: Int) {
        FAIL(0),                // 例外事件
        SUCCESS(1),             // 兌換成功
        HAVEUSE(5),             // 已兌換過： 此券次不能再兌換了
        OVERDATE(7),            // 超過兌換時間： 此券已過兌換期間
        OVERDATEAGAIN(8);       // 超過兌換時間： 此券已過兌換期間

        companion object {
            @JvmStatic
            fun getStatus(value: Int): Status {
                // Linear search over all values. For example, 5 gives HAVEUSE, and 3, which
                // matches no code, gives FAIL.
                for (status in values()) {
                    if (status.index == value) {
                        return status
                    }
                }
                return FAIL
            }
        }
    }

    /**
     * The four type constants are the values expected in the REWARDS_TYPE extra. SCAN_CODE is the
     * request code matched in onActivityResult, and the permission code is passed to
     * EasyPermissions.
     */
    companion object {
        private const val TAG = "RewardsWebViewActivity"
        const val NORMAL_EVENT = 0
        const val SPECIAL_EVENT = 1
        const val POINT_OUT = 2
        const val COUPON_EXCHANGE = 3
        private const val SCAN_CODE = 0x89
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 0x278
    }
}

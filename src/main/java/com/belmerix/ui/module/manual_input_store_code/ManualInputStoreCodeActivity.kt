/*
 * Lets the user type a store code by hand, checks it and hands it back to the calling screen as an
 * activity result. The caller passes a class tag, and on "next" that tag picks one of three
 * presenter paths. For any other tag the code is returned without a lookup. Network outcomes
 * arrive here as EventBus network events, while the presenter's local checks call back into this
 * activity's View methods. Most exits finish with RESULT_OK plus store name and code, or with
 * RESULT_CANCELED plus a flag that tells the caller why.
 */
package com.belmerix.ui.module.manual_input_store_code

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meter_info.MeterInfoActivity
import com.belmerix.ui.module.point.point_discount_coupon.PointDiscountCouponActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.widget.LoadingWindow

import java.util.Locale
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManualInputStoreCodeActivity : BaseActivity(), ManualInputStoreCodeContract.View, View.OnClickListener,
    TextWatcher {

    /**
     * Tags compared against classTag in startQueryStore. The rewards tag is a plain string
     * literal, so the caller must pass exactly that text.
     */
    private val MeterInfoTag = MeterInfoActivity.TAG

    private val PointDiscountCouponTag = PointDiscountCouponActivity.TAG

    private val RightestRewardsTag = "RightestRewardsActivity"

    private lateinit var presenter: ManualInputStoreCodeContract.Presenter

    private var loadingWindow: LoadingWindow? = null

    /**
     * Stays empty until initParam copies the launch intent's classTag. An empty value matches no
     * tag, so startQueryStore falls to its else branch.
     */
    private var classTag: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_input_store_code)
        initView()
        initParam()
        // Runs after initParam, so classTag is already set. The skip panel is only touched when
        // the tag is the meter-info one.
        checkClassTagIsMeterInfo(true)
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.imgManualInputStoreCodeGoBack).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeNext).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgManualInputStoreCodeScan).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeScanCode).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeScanQRCodeSkipButton).setOnClickListener(this)
        findViewById<AppCompatEditText>(R.id.editManualInputStoreCodeInputCode).addTextChangedListener(this)
        findViewById<AppCompatEditText>(R.id.editManualInputStoreCodeInputCode).requestFocus()
        // Any inserted chunk holding a character other than a letter, digit or underscore is
        // rejected whole by returning "". Returning null keeps the input. Pasting "AB-1" therefore
        // inserts nothing at all, not "AB1".
        findViewById<AppCompatEditText>(R.id.editManualInputStoreCodeInputCode).filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if (checkEditStringIsHaveSpecialText(source.toString())) {
                ""
            } else {
                null
            }
        })
        // Hide the skip button while the soft keyboard is open
        findViewById<ConstraintLayout>(R.id.constraintManualInputStoreCodeRootView).viewTreeObserver.addOnGlobalLayoutListener {
            val rootViewHeight = findViewById<ConstraintLayout>(R.id.constraintManualInputStoreCodeRootView).rootView.height
            val currViewHeight = findViewById<ConstraintLayout>(R.id.constraintManualInputStoreCodeRootView).height
            // The gap between the window's root height and this layout's height is taken as the
            // keyboard height. Above 200dp converted to pixels, the keyboard counts as open.
            if ((rootViewHeight - currViewHeight).toFloat() > AppUtils.dp2pxOnKeyBoard(this, 200F)) {
                checkClassTagIsMeterInfo(false)
            } else {
                checkClassTagIsMeterInfo(true)
            }
        }
    }

    private fun checkEditStringIsHaveSpecialText(editString: String): Boolean {
        // The character class is negated, so find() is true as soon as one character falls outside
        // letters, digits and underscore. An empty string yields false.
        val pattern = Pattern.compile("[^_a-zA-Z0-9]")
        return pattern.matcher(editString).find()
    }

    override fun initParam() {
        // The presenter gets this activity as its View, so its checks can call showErrorToast and
        // onCheckEditValue back here.
        presenter = ManualInputStoreCodePresenter(this, networkController)
        // Without a classTag extra, the field keeps its empty default.
        intent.classTag?.let { classTag ->
            this.classTag = classTag
        }
        loadingWindow = LoadingWindow()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgManualInputStoreCodeGoBack -> goBackAndFinish()
            // Both scan controls leave through back navigation without setting a result here. The
            // go-back and skip buttons instead set RESULT_CANCELED with a flag.
            R.id.imgManualInputStoreCodeScan -> onBackPressed()
            R.id.textManualInputStoreCodeScanCode -> onBackPressed()
            R.id.textIncludeScanQRCodeSkipButton -> clickScanQRCodeSkipButton()
            R.id.textManualInputStoreCodeNext -> {
                // The text is uppercased with a fixed English locale, so the device locale can't
                // change the result. For example, "ab12" is sent as "AB12", and the coupon check
                // compares this uppercased value.
                val editValue = findViewById<AppCompatEditText>(R.id.editManualInputStoreCodeInputCode).text.toString().uppercase(Locale.ENGLISH)
                // Empty input is ignored, and so are repeat taps that ButtonUtils.isNotDoubleClick
                // rejects.
                if (editValue.isNotEmpty() && ButtonUtils.isNotDoubleClick()) {
                    if (isHaveNetWork()) {
                        KeyboardUtils.hideKeyboard(this.currentFocus, this)
                        // The loading window stays up until a network event, showErrorToast or
                        // goBackToScanQrCode dismisses it.
                        loadingWindow?.showLoadingWindow(this.window.decorView)
                        // The query starts 500 ms later on the current (main) looper, after the
                        // keyboard is hidden and the loading window is shown.
                        Handler().postDelayed({
                            startQueryStore(editValue)
                        }, 500)
                    } else {
                        Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun startQueryStore(editValue: String) {
        when (classTag) {
            //註冊儀器
            MeterInfoTag -> {
                // The meter path asks the network controller directly. The coupon path must first
                // pass the presenter's fixed-code check before any query.
                presenter.startApiForMeterRegisterStoreQuery(editValue)
            }
            //點數折價券兌換
            PointDiscountCouponTag -> {
                presenter.checkEditValue(editValue)
            }
            //超值商品點數兌換
            RightestRewardsTag -> {
                // "0" for both event id and event item counts as non-empty, so the presenter's
                // empty check passes and the query is sent.
                presenter.startPointRedeemStoreQuery("0", "0", editValue)
            }
            else -> {
                // Any other tag returns the typed code with an empty store name and no lookup.
                // goBackToScanQrCode also dismisses the loading window opened in onClick.
                goBackToScanQrCode("", editValue)
            }
        }
    }

    /**
     * The presenter calls this only when the typed code equals PASS_STORE_CODE. The event id and
     * item come from the launch intent, and if either is empty the presenter shows the error toast
     * instead of querying.
     */
    override fun onCheckEditValue(editValue: String) {
        val eventId = intent.eventId
        val eventItem = intent.eventItem
        presenter.startPointRedeemStoreQuery(eventId, eventItem, editValue)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guards keep register and unregister balanced across repeated start and
        // stop cycles. Events posted while the activity is stopped never reach this subscriber.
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
     * Runs on the main thread, so it can show toasts and finish the activity directly. The action
     * string selects the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        when (networkEvent.action) {
            "com.belmerix.gp920.store_query_success" -> {
                // Store name and code are taken from the event's intent extras and passed back to
                // the caller as the result.
                goBackToScanQrCode(networkEvent.intent.getStringExtra("storeName"), networkEvent.intent.getStringExtra("storeCode"))
                loadingWindow?.onDismissLoadingWindow()
            }
            "com.belmerix.gp920.store_query_fail" -> {
                Toast.makeText(this, getString(R.string.no_store_info), Toast.LENGTH_SHORT).show()
                loadingWindow?.onDismissLoadingWindow()
                // A new LoadingWindow replaces the dismissed one, so the next tap on "next" has a
                // window to show.
                loadingWindow = LoadingWindow()
            }
            "com.belmerix.gp920.redeem_store_query_success" -> {
                loadingWindow?.onDismissLoadingWindow()
                goBackToScanQrCode("", networkEvent.intent.getStringExtra("storeCode"))
            }
            "com.belmerix.gp920.redeem_store_query_fail" -> {
                loadingWindow?.onDismissLoadingWindow()
                loadingWindow = LoadingWindow()

                // The int "result" extra defaults to 0 when absent and is mapped to a
                // ResultStatus.
                val result = ResultStatus.valueOf(networkEvent.intent.getIntExtra("result", 0))
                val errMsg = networkEvent.intent.getStringExtra("errMsg")
                val storeCode = networkEvent.intent.getStringExtra("storeCode")
                // 從點數來再換點數，商品查無，直接傳信號給點數選擇畫面
                if (intent.isPointOut && result == ResultStatus.REDEEM_ITEM_NOT_FOUND) {
                    goBackToScanQrCode("", storeCode)
                    return
                }
                showRedeemStoreErrorMsg(result, errMsg)
            }
            else -> {}
        }
    }

    private fun showRedeemStoreErrorMsg(result: ResultStatus, errMsg: String?) {
        // SUPPLIER_NOT_FOUND and REDEEM_ITEM_NOT_FOUND get their own text, and any other status
        // gets the connection-error text.
        var msg = when (result) {
            ResultStatus.SUPPLIER_NOT_FOUND -> {
                getString(R.string.no_store_info)
            }
            ResultStatus.REDEEM_ITEM_NOT_FOUND -> {
                getString(R.string.no_event_item)
            }
            else -> {
                getString(R.string.can_not_connect_server)
            }
        }
        // A non-empty server errMsg replaces the chosen text with the connection-error text
        // followed by that message, whatever the status.
        if (InputHelper.isNotEmpty(errMsg)) msg = "${getString(R.string.can_not_connect_server)}, $errMsg"

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun goBackAndFinish() {
        // With RESULT_CANCELED, the NEED_FINISH extra lets the caller tell this exit apart from
        // the skip button, which sets isSkipButton instead.
        val intent = Intent().apply { putExtra("NEED_FINISH", true) }
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun clickScanQRCodeSkipButton() {
        val intent = Intent().apply { putExtra("isSkipButton", true) }
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun goBackToScanQrCode(storeName: String?, storeCode: String?) {
        // Dismisses only a window that is still showing, since some event branches dismiss it
        // before calling here.
        if (loadingWindow?.isShowing == true) loadingWindow?.onDismissLoadingWindow()
        val intent = Intent().apply {
            putExtra("storeName", storeName)
            putExtra("storeCode", storeCode)
        }
        // RESULT_OK always carries both extras, and either one may be empty or null. For example,
        // the redeem success path sends an empty store name.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Gives the "next" button its active white style on the blue press selector while text is
     * present, and its gray style once the field is emptied. The click handler still checks for
     * empty input on its own.
     */
    override fun afterTextChanged(edit: Editable) {
        if (edit.toString().isNotEmpty()) {
            findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeNext).setTextColor(ContextCompat.getColor(this, R.color.enterprise_white))
            findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeNext).setBackgroundResource(R.drawable.selector_shape_white_press_blue)
        } else {
            findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeNext).setTextColor(ContextCompat.getColor(this, R.color.enterprise_gray))
            findViewById<AppCompatTextView>(R.id.textManualInputStoreCodeNext).setBackgroundResource(R.drawable.corners_bg_transparent_smoke)
        }
    }

    private fun checkClassTagIsMeterInfo(isShow: Boolean) {
        // Other tags never change the skip panel, which keeps its layout-defined visibility.
        if (classTag == MeterInfoTag) {
            if (isShow) findViewById<View>(R.id.includeManualInputStoreCodeSkip).visibility = View.VISIBLE else findViewById<View>(R.id.includeManualInputStoreCodeSkip).visibility = View.GONE
        }
    }

    /**
     * Checked before each query. When it is false, only a toast is shown and no loading window
     * appears.
     */
    private fun isHaveNetWork(): Boolean = NetworkUtil.getConnectivityEnable(this)

    /**
     * The presenter calls this both for a wrong fixed code and for a missing event id or item. It
     * also dismisses the loading window opened in onClick.
     */
    override fun showErrorToast() {
        Toast.makeText(this, getString(R.string.please_check_store_code), Toast.LENGTH_SHORT).show()
        loadingWindow?.onDismissLoadingWindow()
    }

    companion object {

        /**
         * The presenter compares the uppercased input to this value exactly.
         */
        const val PASS_STORE_CODE = "TWGT33"
        /**
         * Extension properties backed by intent extras under these keys, so the launcher writes
         * them and the activity reads them back from its own intent.
         */
        private var Intent.classTag by IntentExtraString("classTag")
        private var Intent.eventId by IntentExtraString("eventId")
        private var Intent.eventItem by IntentExtraString("eventItem")
        private var Intent.isPointOut by IntentExtraBoolean("isPointOut")

        @JvmStatic
        fun intent(activity: Activity, classTag: String, eventId: String?, eventItem: String?, isPointOut: Boolean, requestCode: Int) {
            val intent = Intent(activity, ManualInputStoreCodeActivity::class.java).apply {
                this.classTag = classTag
                this.eventId = eventId
                this.eventItem = eventItem
                this.isPointOut = isPointOut
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

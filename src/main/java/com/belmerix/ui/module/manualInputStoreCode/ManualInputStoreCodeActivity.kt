/*
 * Lets the user type a store code by hand and hands it back to the calling screen as an activity
 * result. The companion's intent function stores a caller tag, event id, event item and point-out
 * flag as extras. The tag decides which presenter query a Next tap starts and whether the skip
 * button can appear. Query outcomes arrive as NetworkEvent posts on the main thread while the
 * screen is started; each one either shows a toast and keeps the screen open, or finishes with
 * RESULT_OK carrying storeName and storeCode.
 */
package com.belmerix.ui.module.manualInputStoreCode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat

import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.databinding.ActivityManualInputStoreCodeBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meterInfo.MeterInfoActivity
import com.belmerix.ui.module.point.pointDiscountCoupon.PointDiscountCouponActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.ResultStatus
import com.belmerix.widget.LoadingWindow

import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener and text watcher, and it serves as the contract View that
 * the presenter reports back to.
 */
class ManualInputStoreCodeActivity : BaseActivity(), ManualInputStoreCodeContract.View, View.OnClickListener,
    TextWatcher {
    private lateinit var binding: ActivityManualInputStoreCodeBinding
    private var loadingWindow: LoadingWindow? = null
    private lateinit var presenter: ManualInputStoreCodeContract.Presenter
    /**
     * Filled from the launch intent in initParam, with an empty string when the extra is absent,
     * and compared against the four tag fields below.
     */
    private var classTag: String = ""
    private val MeterInfoTag = MeterInfoActivity.TAG
    private val PointDiscountCouponTag = PointDiscountCouponActivity.TAG
    private val RightestRewardsTag = "RightestRewardsActivity"
    private val PointCareCenterTag = "PointCareCenterWebViewActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManualInputStoreCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initParam()
        setBackPress()
        checkClassTagIsMeterInfo(true)
    }

    override fun initView() {
        binding.imgManualInputStoreCodeGoBack.setOnClickListener(this)
        binding.textManualInputStoreCodeNext.setOnClickListener(this)
        binding.imgManualInputStoreCodeScan.setOnClickListener(this)
        binding.textManualInputStoreCodeScanCode.setOnClickListener(this)
        binding.includeManualInputStoreCodeSkip.textIncludeScanQRCodeSkipButton.setOnClickListener(this)
        binding.editManualInputStoreCodeInputCode.addTextChangedListener(this)
        binding.editManualInputStoreCodeInputCode.requestFocus()
        // Rejects any inserted chunk that holds a character other than a letter, digit or
        // underscore. Returning "" drops the whole insert, so pasting "AB-12" adds nothing.
        // Deletions pass an empty source, which never matches, so null keeps them as they are.
        binding.editManualInputStoreCodeInputCode.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                return if (checkEditStringIsHaveSpecialText(source.toString())) "" else null
            }
        })
        // Hide the skip button while the soft keyboard is open
        binding.constraintManualInputStoreCodeRootView.viewTreeObserver.addOnGlobalLayoutListener {
            // The gap between the window's root height and this layout's height is taken as the
            // keyboard height; more than 200dp, after conversion, counts as open.
            val rect = binding.constraintManualInputStoreCodeRootView.rootView.height
            val differentHeight = rect - binding.constraintManualInputStoreCodeRootView.height
            if (differentHeight > AppUtils.dp2pxOnKeyBoard(this, 200f)) checkClassTagIsMeterInfo(false)
            else checkClassTagIsMeterInfo(true)
        }
    }

    /**
     * Returns true as soon as one character falls outside [_a-zA-Z0-9], so "a b" is true because
     * of the space, and an empty string is false.
     */
    private fun checkEditStringIsHaveSpecialText(edit: String): Boolean {
        val specialText = "[^_a-zA-Z0-9]"
        val pattern = Pattern.compile(specialText)
        val matcher = pattern.matcher(edit)
        return matcher.find()
    }

    override fun initParam() {
        presenter = ManualInputStoreCodePresenter(this@ManualInputStoreCodeActivity, networkController)
        classTag = intent.classTag ?: ""
        loadingWindow = LoadingWindow()
    }

    private fun setBackPress() {
        // The callback disables itself and then re-dispatches, so the next handler in line,
        // normally the activity's default finish, runs without any result data being set here.
        onBackPressedDispatcher.addCallback(this@ManualInputStoreCodeActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgManualInputStoreCodeGoBack -> goBackAndFinish()
            R.id.imgManualInputStoreCodeScan,
            R.id.textManualInputStoreCodeScanCode -> onBackPressedDispatcher.onBackPressed()
            R.id.textIncludeScanQRCodeSkipButton -> clickScanQRCodeSkipButton()
            R.id.textManualInputStoreCodeNext -> {
                // The English locale keeps upper-casing independent of the device language, so
                // "tw12ab" always becomes "TW12AB".
                val editValue =
                    binding.editManualInputStoreCodeInputCode.text.toString().toUpperCase(Locale.ENGLISH)
                // An empty field does nothing, and so does a tap that ButtonUtils reports as a
                // repeat.
                if (editValue.isNotEmpty() && ButtonUtils.isNotDoubleClick()) {
                    if (isHaveNetWork()) {
                        KeyboardUtils.hideKeyboard(this.currentFocus, this)
                        loadingWindow?.showLoadingWindow(window.decorView)
                        // The query starts 500ms later on the main looper, after the keyboard is
                        // hidden and the loading window is shown.
                        Handler().postDelayed({
                            startQueryStore(editValue)
                        }, 500)
                    } else Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    /**
     * The caller tag picks the route. Meter info starts a register store query. The coupon screen
     * goes through checkEditValue, and onCheckEditValue then runs a redeem query with the intent's
     * event data. The rewards and care center screens use "0" for both ids. Any other tag,
     * including an empty one, returns the code at once with an empty name.
     */
    private fun startQueryStore(editValue: String) {
        if (classTag == MeterInfoTag) presenter.startApiForMeterRegisterStoreQuery(editValue)
        else if (classTag == PointDiscountCouponTag) presenter.checkEditValue(editValue)//判斷是否為兌換券
        else if (classTag == RightestRewardsTag || classTag == PointCareCenterTag)
            presenter.startPointRedeemStoreQuery("0", "0", editValue)//判斷是否為本日最夯 eventId。給予 0
        else goBackToScanQrCode("", editValue)
    }

    override fun onCheckEditValue(editValue: String) {
        // Either value may be null when the launcher passed none.
        val eventId = intent.eventId
        val eventItem = intent.eventItem
        presenter.startPointRedeemStoreQuery(eventId, eventItem, editValue)//判斷是否為兌換券
    }

    override fun onStart() {
        super.onStart()
        // The guard avoids a second registration when onStart runs again, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        when (networkEvent.action) {
            "com.belmerix.gp920.redeem_store_query_fail" -> {
                // A new LoadingWindow replaces the dismissed one for the next attempt. A missing
                // "result" extra becomes status code 0 before ResultStatus.valueOf maps it.
                loadingWindow?.onDismissLoadingWindow()
                loadingWindow = LoadingWindow()
                val resultStatus =
                    ResultStatus.valueOf(networkEvent.intent.getIntExtra("result", 0))
                val errMsg = networkEvent.intent.getStringExtra("errMsg")
                val storeCode = networkEvent.intent.getStringExtra("storeCode")
                // When the screen was opened with isPointOut, an item-not-found result is not
                // treated as an error: the typed code comes back with an empty name.
                if (intent.isPointOut && resultStatus == ResultStatus.REDEEM_ITEM_NOT_FOUND) {
                    goBackToScanQrCode("", storeCode)
                    return
                }
                showRedeemStoreErrorMsg(resultStatus, errMsg)
            }
            "com.belmerix.gp920.store_query_fail" -> {
                Toast.makeText(this, getString(R.string.no_store_info), Toast.LENGTH_SHORT).show()
                loadingWindow?.onDismissLoadingWindow()
                loadingWindow = LoadingWindow()
            }
            "com.belmerix.gp920.redeem_store_query_success" -> {
                loadingWindow?.onDismissLoadingWindow()
                // A redeem success carries only the code back, so the caller gets an empty store
                // name.
                goBackToScanQrCode("", networkEvent.intent.getStringExtra("storeCode"))
            }
            "com.belmerix.gp920.store_query_success" -> {
                // goBackToScanQrCode already dismisses a showing loading window, so the dismissal
                // after it only matters when the window was not showing.
                goBackToScanQrCode(
                    networkEvent.intent.getStringExtra("storeName"),
                    networkEvent.intent.getStringExtra("storeCode")
                )
                loadingWindow?.onDismissLoadingWindow()
            }
            else -> {}
        }
    }

    private fun showRedeemStoreErrorMsg(resultStatus: ResultStatus, errMsg: String?) {
        // A server message takes precedence: with errMsg "timeout", the toast reads the
        // can't-connect text followed by ", timeout". Without one, the status chooses the text.
        val showMsg = when {
            InputHelper.isNotEmpty(errMsg) -> "${getString(R.string.can_not_connect_server)}, $errMsg"
            else -> when (resultStatus) {
                ResultStatus.SUPPLIER_NOT_FOUND -> getString(R.string.no_store_info)
                ResultStatus.REDEEM_ITEM_NOT_FOUND -> getString(R.string.no_event_item)
                else -> getString(R.string.can_not_connect_server)
            }
        }
        Toast.makeText(this, showMsg, Toast.LENGTH_LONG).show()
    }


    /**
     * The back arrow cancels with NEED_FINISH, which lets the caller tell it apart from the skip
     * button (isSkipButton) and from system back (no data).
     */
    private fun goBackAndFinish() {
        val intent = Intent().apply {
            putExtra("NEED_FINISH", true)
        }
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun clickScanQRCodeSkipButton() {
        val intent = Intent().apply {
            putExtra("isSkipButton", true)
        }
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * storeName may be "" or null, depending on which path produced the result.
     */
    private fun goBackToScanQrCode(storeName: String?, storeCode: String?) {
        if (loadingWindow != null && loadingWindow!!.isShowing) loadingWindow?.onDismissLoadingWindow()
        val intent = Intent().apply {
            putExtra("storeName", storeName)
            putExtra("storeCode", storeCode)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only the Next button's look follows the field; the click handler checks for emptiness on its
     * own.
     */
    override fun afterTextChanged(edit: Editable) {
        if (edit.toString().isNotEmpty()) {
            binding.textManualInputStoreCodeNext.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.enterprise_white
                )
            )
            binding.textManualInputStoreCodeNext.setBackgroundResource(R.drawable.selector_shape_white_press_blue)
        } else {
            binding.textManualInputStoreCodeNext.setTextColor(ContextCompat.getColor(this, R.color.enterprise_gray))
            binding.textManualInputStoreCodeNext.setBackgroundResource(R.drawable.corners_bg_transparent_smoke)
        }
    }

    /**
     * This takes effect only when the caller is meter info. It runs once from onCreate and then on
     * every layout pass from the keyboard listener.
     */
    private fun checkClassTagIsMeterInfo(isShow: Boolean) {
        if (classTag == MeterInfoTag) {
            if (isShow) binding.includeManualInputStoreCodeSkip.root.visibility = View.VISIBLE
            else binding.includeManualInputStoreCodeSkip.root.visibility = View.GONE
        }
    }

    private fun isHaveNetWork(): Boolean = NetworkUtil.getConnectivityEnable(this)

    /**
     * Called through the contract when a code is rejected; the loading window is dismissed but
     * kept for reuse.
     */
    override fun showErrorToast() {
        Toast.makeText(this, getString(R.string.please_check_store_code), Toast.LENGTH_SHORT).show()
        loadingWindow?.onDismissLoadingWindow()
    }

    companion object {
        /**
         * Extension properties that read and write intent extras under these keys, used both when
         * launching and when reading in initParam.
         */
        private var Intent.classTag: String? by IntentExtraString("classTag")
        private var Intent.eventId: String? by IntentExtraString("eventId")
        private var Intent.eventItem: String? by IntentExtraString("eventItem")
        private var Intent.isPointOut: Boolean by IntentExtraBoolean("isPointOut")
        const val PASS_STORE_CODE = "TWGT33"

        /**
         * Starts this screen for a result, so the caller's onActivityResult receives requestCode
         * along with one of the OK or canceled outcomes built above.
         */
        @JvmStatic
        fun intent(
            activity: Activity,
            classTag: String,
            eventId: String?,
            eventItem: String?,
            isPointOut: Boolean,
            requestCode: Int
        ) {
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

/*
 * Shows one points-discount coupon event and lets the user redeem it by scanning a store QR code.
 * The caller fills intent extras through the companion's `intent` function, and `initIntentView`
 * reads them back into the layout. A successful scan result goes to the presenter with the
 * web-view domain and IDs. The presenter answers through the Contract.View callbacks: a store
 * query that shows the loading window, then a rewards web view that dismisses it. The event image
 * comes from a local icons file when one exists; otherwise Picasso loads it and the network
 * controller saves a copy.
 */
package com.belmerix.ui.module.point.pointDiscountCoupon

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.belmerix.R
import com.belmerix.databinding.ActivityPointDiscountCouponBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraString
import com.belmerix.widget.LoadingWindow
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.util.Locale
import kotlin.jvm.JvmStatic

class PointDiscountCouponActivity :
    BaseActivity(),
    PointDiscountCouponContract.View,
    View.OnClickListener {
    companion object {
        val TAG = "PointDiscountCouponActivity"

        /**
         * Private extension properties read and write extras under these keys, so the same keys
         * serve both when building and when reading the launch intent.
         */
        private var Intent.eventId by IntentExtraString("eventId")
        private var Intent.eventItem by IntentExtraString("eventItem")
        private var Intent.eventName by IntentExtraString("eventName")
        private var Intent.eventDesc by IntentExtraString("eventDesc")
        private var Intent.eventImage by IntentExtraString("eventImage")
        private var Intent.eventEndDate by IntentExtraString("eventEndDate")
        private var Intent.minRedeemPoint by IntentExtraInt("minRedeemPoint")
        private var Intent.redeemRuleDesc by IntentExtraString("redeemRuleDesc")
        private var Intent.caculatedMinDiscountDollar by IntentExtraString("caculatedMinDiscountDollar")

        /**
         * Starts the activity rather than returning the intent; `with` yields `startActivity`'s
         * Unit result. A null `minRedeemPoint` is stored as 0, so the cost field shows "0" rather
         * than staying empty.
         */
        @JvmStatic
        fun intent(
            context: Context,
            eventId: String?,
            eventItem: String?,
            eventName: String?,
            eventDesc: String?,
            eventImage: String?,
            eventEndDate: String?,
            minRedeemPoint: Int?,
            redeemRuleDesc: String?,
            caculatedMinDiscountDollar: String?
        ) = with(Intent(context, PointDiscountCouponActivity::class.java)) {
            this.eventId = eventId
            this.eventItem = eventItem
            this.eventName = eventName
            this.eventDesc = eventDesc
            this.eventImage = eventImage
            this.eventEndDate = eventEndDate
            this.minRedeemPoint = minRedeemPoint ?: 0
            this.redeemRuleDesc = redeemRuleDesc
            this.caculatedMinDiscountDollar = caculatedMinDiscountDollar
            context.startActivity(
                this, ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    private lateinit var binding: ActivityPointDiscountCouponBinding
    private var loadingWindow: LoadingWindow? = null
    private lateinit var presenter: PointDiscountCouponContract.Presenter

    /**
     * Request codes that let `onActivityResult` tell the scanner's result apart from the rewards
     * web view's result.
     */
    private val SCAN_CODE_REQUEST_CODE = 426
    private val OPEN_POINT_REDEEM_CODE = 789
    /**
     * Kept in a field so the Picasso target stays strongly reachable until loading finishes, since
     * Picasso only weakly references targets.
     */
    private var eventImageTarget: Target? = null
    private val picasso: Picasso by lazy { NetworkController.getInstance().picasso }
    private val countryConfig by lazy { CountryConfig.getInstance() }

    /**
     * `initParam` must run before `initIntentView`, because the latter calls
     * `presenter.checkEventImage`, and `presenter` is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPointDiscountCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initParam()
        setBackPress()
        initIntentView()
    }

    override fun initView() {
        binding.includePointDiscountCouponToolBar.imgIncludeToolbar.setOnClickListener(this)
        binding.btnPointDiscountCouponRedeem.setOnClickListener(this)
        binding.includePointDiscountCouponToolBar.textIncludeToolbarTitle.text = getString(R.string.rightest_rewards_activity)
    }

    override fun initParam() {
        presenter = PointDiscountCouponPresenter(this)
        loadingWindow = LoadingWindow(getString(R.string.loading))
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Disables itself before re-dispatching, so the dispatcher falls through to the
                // default back handling (finishing) instead of re-entering this callback.
                override fun handleOnBackPressed() {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            },
        )
    }

    private fun initIntentView() {
        // Always written by `intent()` as an Int, so the text is a number even when the caller
        // passed null.
        binding.textPointDiscountCouponCostPoint.text = intent.minRedeemPoint.toString()
        intent.eventName?.let { binding.textPointDiscountCouponTitle.text = it }
        // The stored end date is given a "1559" suffix so it matches the yyyyMMddHHmm pattern; an
        // eight-digit yyyyMMdd value thus becomes that day at 15:59.
        intent.eventEndDate?.let {
            binding.textPointDiscountCouponTime.text =
                DateFormatTools.getUTCTimeDistance(
                    "${it}1559",
                    "yyyyMMddHHmm",
                    this
                )
        }
        // Inserts the discount amount string into the `list_item_reward_nt` format resource using
        // the default locale.
        intent.caculatedMinDiscountDollar?.let {
            binding.textPointDiscountCouponNT.text = String.format(
                Locale.getDefault(),
                getString(R.string.list_item_reward_nt),
                it
            )
        }
        intent.eventDesc?.let { binding.textPointDiscountCouponDescribe.text = it }
        intent.redeemRuleDesc?.let { binding.textPointDiscountCouponRule.text = it }
        // Image handling is left to the presenter; without an image URL, no image is requested.
        intent.eventImage?.let { presenter.checkEventImage(it) }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgIncludeToolbar -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.btnPointDiscountCouponRedeem -> {
                // The network check runs first and shows its own toast when offline; in that case
                // the double-click guard is never evaluated.
                if (isHaveNetWork() && ButtonUtils.isNotDoubleClick()) {
                    goToScanQRCodeActivity()
                }
            }
        }
    }

    /**
     * Forwards this event's IDs and this class's TAG to the scanner, whose result returns under
     * `SCAN_CODE_REQUEST_CODE`.
     */
    private fun goToScanQRCodeActivity() {
        val eventId = intent.eventId
        val eventItem = intent.eventItem

        val scanIntent = Intent(this, ScanQRCodeActivity::class.java)
        scanIntent.putExtra("eventId", eventId)
        scanIntent.putExtra("eventItem", eventItem)
        scanIntent.putExtra("classTag", TAG)
        startActivityForResult(scanIntent, SCAN_CODE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled scan, is ignored for both request
        // codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCAN_CODE_REQUEST_CODE) {
                // `apply` returns its non-null receiver, so the toast fallback after `?:` fires
                // only when the result intent itself is null.
                data?.apply {
                    val webViewDomain = countryConfig.getWebViewDomain()
                    val storeCode = getStringExtra("storeCode")
                    val eventId = this@PointDiscountCouponActivity.intent.eventId
                    val eventItem = this@PointDiscountCouponActivity.intent.eventItem

                    // `storeCode` may be null here; the presenter receives it as-is, and the view
                    // also has `showQrCodeStoreCodeNullMessage` for a missing code.
                    if (isHaveNetWork()) {
                        presenter.checkQrCodeEventNotNullForCallback(
                            webViewDomain,
                            storeCode, eventId, eventItem
                        )
                    }
                } ?: Toast.makeText(this, R.string.qrcode_is_not_correct, Toast.LENGTH_LONG)
                    .show()
            }
            // An OK result from the rewards web view closes this screen too, by way of the back
            // dispatcher.
            if (requestCode == OPEN_POINT_REDEEM_CODE) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Looks for `fileName` in the icons directory. If it is found, Glide shows it and the "no
     * picture" label is hidden. Otherwise the label stays visible and, when online, the remote
     * image is fetched.
     */
    override fun setPictureFileName(fileName: String, eventImage: String) {
        val file = File(FilePath(this).iconsDirectory, fileName)
        if (file.exists()) {
            Glide.with(this).load(file).into(binding.imgPointDiscountCouponIcon)
            binding.textPointDiscountCouponNoPicture.visibility = View.GONE
        } else {
            binding.textPointDiscountCouponNoPicture.visibility = View.VISIBLE
            if (isHaveNetWork()) {
                // The file was built from a directory and a name, so `parent` is that directory;
                // it becomes the download destination for the saved copy.
                picasso.load(eventImage)
                    .into(picassoImageTarget(eventImage, file.parent!!, fileName).also { eventImageTarget = it })
            }
        }
    }

    /**
     * Shows the loading window over the whole window while the store query runs;
     * `goIntoRewardsWebView` dismisses it.
     */
    override fun setNetWorkPointRedeemStoreQuery(
        storeCode: String?,
        eventId: String?,
        eventItem: String?
    ) {
        networkController.pointRedeemStoreQuery(storeCode, eventId, eventItem)
        loadingWindow?.showAsDropDown(window.decorView, 0, 0)
    }

    override fun showQrCodeStoreCodeNullMessage() {
        Toast.makeText(this, R.string.qrcode_is_not_correct, Toast.LENGTH_LONG).show()
    }

    /**
     * On success, shows the bitmap and asks the network controller to download the same URL into
     * `to`/`filename`, so the next visit finds the local file. On failure, the "no picture" label
     * simply stays visible.
     */
    private fun picassoImageTarget(path: String, to: String, filename: String): Target {
        return object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                binding.textPointDiscountCouponNoPicture.visibility = View.GONE
                bitmap?.let { binding.imgPointDiscountCouponIcon.setImageBitmap(it) }
                networkController.downloadImage(path, to, filename)
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
    }

    /**
     * Besides returning connectivity, this toasts a connection warning as a side effect whenever
     * it reports false.
     */
    private fun isHaveNetWork(): Boolean {
        val haveNetWork = NetworkUtil.getConnectivityEnable(this)
        if (!haveNetWork) Toast.makeText(
            this,
            R.string.please_check_connection,
            Toast.LENGTH_LONG
        ).show()
        return haveNetWork
    }

    /**
     * Opened with `OPEN_POINT_REDEEM_CODE`, so an OK return from the web view also ends this
     * activity.
     */
    override fun goIntoRewardsWebView(url: String) {
        val intent = Intent(this, RewardsWebViewActivity::class.java)
        intent.putExtra(
            "TITLE",
            getString(R.string.rightest_rewards_activity)
        )
        intent.putExtra("URL", url)
        intent.putExtra("REWARDS_TYPE", RewardsWebViewActivity.NORMAL_EVENT)
        startActivityForResult(
            intent, OPEN_POINT_REDEEM_CODE
        )
        loadingWindow?.onDismissLoadingWindow()
    }

    /**
     * The exit transition is applied after `super.finish()` so every way of finishing gets the
     * right-side animation.
     */
    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }
}

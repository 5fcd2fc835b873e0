/*
 * Shows the detail screen for a points discount coupon, fills it from Intent extras, and runs the
 * redemption flow. The redeem button opens ScanQRCodeActivity for a result. A successful scan with
 * data goes to the presenter along with the web domain, language, store code and event id/item.
 * The presenter answers through the view callbacks here, and goIntoRewardsWebView opens a web view
 * for a result. When that web view returns OK, this screen closes too. onCreate must run initParam
 * before initIntentView, because initIntentView already uses the lateinit presenter.
 */
package com.belmerix.ui.module.point.point_discount_coupon

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.belmerix.R
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.reward.web_view.RewardsWebViewActivity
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

class PointDiscountCouponActivity : BaseActivity(), PointDiscountCouponContract.View, View.OnClickListener {
    companion object {
        val TAG = "PointDiscountCouponActivity"

        /**
         * Private extension properties that store each value as an Intent extra under the quoted
         * key. Only the companion's intent() writes them, and the activity reads them back from
         * its own launching intent.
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
         * Despite its name, this builds the Intent and starts the activity itself with a slide-in
         * animation. It returns nothing.
         */
        @JvmStatic
        fun intent(
            context: Context, eventId: String?, eventItem: String?, eventName: String?, eventDesc: String?,
            eventImage: String?, eventEndDate: String?, minRedeemPoint: Int, redeemRuleDesc: String?,
            caculatedMinDiscountDollar: String?
        ) {
            val intent = Intent(context, PointDiscountCouponActivity::class.java).apply {
                this.eventId = eventId
                this.eventItem = eventItem
                this.eventName = eventName
                this.eventDesc = eventDesc
                this.eventImage = eventImage
                this.eventEndDate = eventEndDate
                this.minRedeemPoint = minRedeemPoint
                this.redeemRuleDesc = redeemRuleDesc
                this.caculatedMinDiscountDollar = caculatedMinDiscountDollar
            }
            context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(context, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle()
            )
        }
    }

    /**
     * Assigned in initParam; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PointDiscountCouponContract.Presenter
    private var loadingWindow: LoadingWindow? = null
    private val languageTW: String = "zh_TW"
    private val languageEn: String = "en"
    /**
     * Request codes that tell onActivityResult whether the scanner (426) or the rewards web view
     * (789) returned.
     */
    private val SCAN_CODE_REQUEST_CODE: Int = 426
    private val OPEN_POINT_REDEEM_CODE: Int = 789
    /**
     * Picasso keeps a Target only weakly, so this field holds a strong reference until the bitmap
     * callback arrives.
     */
    private var eventImageTarget: Target? = null
    private val picasso: Picasso by lazy {
        NetworkController.getInstance().picasso
    }

    private val countryConfig by lazy {
        CountryConfig.getInstance()
    }

    /**
     * initView wires the clicks, initParam creates the presenter and loading window, and
     * initIntentView fills the texts and may call the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_discount_coupon)
        initView()
        initParam()
        initIntentView()
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.imgIncludeToolbar).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnPointDiscountCouponRedeem).setOnClickListener(this)

        findViewById<AppCompatTextView>(R.id.textIncludeToolbarTitle).text = getString(R.string.rightest_rewards_activity)
    }

    override fun initParam() {
        presenter = PointDiscountCouponPresenter(this)
        loadingWindow = LoadingWindow(getString(R.string.loading))
    }

    private fun initIntentView() {
        // minRedeemPoint is a plain Int and is always written. Each nullable extra below leaves
        // the layout's default text when it is null.
        findViewById<AppCompatTextView>(R.id.textPointDiscountCouponCostPoint).text = intent.minRedeemPoint.toString()
        intent.eventName?.let { findViewById<AppCompatTextView>(R.id.textPointDiscountCouponTitle).text = it }
        // The end date has no time of day, so a fixed "1559" (HHmm) is appended before parsing
        intent.eventEndDate?.let { findViewById<AppCompatTextView>(R.id.textPointDiscountCouponTime).text = DateFormatTools.getUTCTimeDistance(it + "1559", "yyyyMMddHHmm", this) }
        // The amount string is inserted into the list_item_reward_nt resource using the device's
        // default locale.
        intent.caculatedMinDiscountDollar?.let {
            findViewById<AppCompatTextView>(R.id.textPointDiscountCouponNT).text = String.format(Locale.getDefault(), getString(R.string.list_item_reward_nt), it)
        }
        intent.eventDesc?.let { findViewById<AppCompatTextView>(R.id.textPointDiscountCouponDescribe).text = it }
        intent.redeemRuleDesc?.let { findViewById<AppCompatTextView>(R.id.textPointDiscountCouponRule).text = it }
        // The presenter receives the image URL. setPictureFileName is the view method that takes a
        // local file name together with that URL.
        intent.eventImage?.let { presenter.checkEventImage(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide animation. Toolbar clicks and a finished redemption also close
        // the screen through this method.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.belmerix.gp920beta.R.id.imgIncludeToolbar -> onBackPressed()
            com.belmerix.gp920beta.R.id.btnPointDiscountCouponRedeem -> {
                // Because && short-circuits, the double-click guard is only consulted when a
                // network is present. When offline, isHaveNetWork has already shown a toast.
                if (isHaveNetWork() && ButtonUtils.isNotDoubleClick()) {
                    goToScanQRCodeActivity()
                }
            }
        }
    }

    private fun goToScanQRCodeActivity() {
        val eventId = intent.eventId
        val eventItem = intent.eventItem

        // Passes the event identifiers on to the scanner, and classTag tells it which screen
        // started it.
        Intent(this, ScanQRCodeActivity::class.java).apply {
            putExtra("eventId", eventId)
            putExtra("eventItem", eventItem)
            putExtra("classTag", TAG)
        }.also {
            startActivityForResult(it, SCAN_CODE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, from either request, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_CODE_REQUEST_CODE) {
                // A scan that returns no Intent shows the "QR code not correct" toast instead.
                data?.let {
                    val url: String = countryConfig.getWebViewDomain()
                    // Only Taiwan gets the zh_TW language code; every other country config gets
                    // en.
                    val getLanguage: String = if (countryConfig.isTaiwan()) languageTW else languageEn
                    val storeCode: String? = it.getStringExtra("storeCode")
                    val eventId: String? = intent.eventId
                    val eventItem: String? = intent.eventItem
                    // When offline, the scan result is dropped after the connection toast, and the
                    // user must scan again.
                    if (isHaveNetWork()) {
                        presenter.checkQrCodeEventNotNullForCallback(url, storeCode, eventId, eventItem, getLanguage)
                    }
                } ?: Toast.makeText(this, R.string.qrcode_is_not_correct, Toast.LENGTH_LONG).show()
            }
            // The rewards web view returning OK means the redemption finished, so this screen
            // closes as well.
            if (requestCode == OPEN_POINT_REDEEM_CODE) {
                onBackPressed()
            }
        }
    }

    /**
     * Looks for a cached copy in the icons directory. If the file exists, Glide shows it and the
     * "no picture" label is hidden. Otherwise the label stays visible, and the image is fetched
     * only when a network is available.
     */
    override fun setPictureFileName(fileName: String, eventImage: String) {
        val file = File(FilePath(this).iconsDirectory, fileName)
        if (file.exists()) {
            Glide.with(this).load(file).into(findViewById<AppCompatImageView>(R.id.imgPointDiscountCouponIcon))
            findViewById<AppCompatTextView>(R.id.textPointDiscountCouponNoPicture).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.textPointDiscountCouponNoPicture).visibility = View.VISIBLE
            // The new target is kept in eventImageTarget so Picasso's weak reference does not lose
            // it before loading ends.
            if (isHaveNetWork()) picasso.load(eventImage).into(picassoImageTarget(eventImage, file.parent, fileName).also { eventImageTarget = it })
        }
    }

    /**
     * Starts the store query and shows the loading window at the top-left of the window's decor
     * view. goIntoRewardsWebView is where it gets dismissed.
     */
    override fun setNetWorkPointRedeemStoreQuery(storeCode: String?, eventId: String?, eventItem: String?) {
        networkController.pointRedeemStoreQuery(storeCode, eventId, eventItem)
        loadingWindow?.showAsDropDown(window.decorView, 0, 0)
    }

    override fun showQrCodeStoreCodeNullMessage() {
        Toast.makeText(this, R.string.qrcode_is_not_correct, Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the rewards page for a result, so its OK outcome reaches the OPEN_POINT_REDEEM_CODE
     * branch, then dismisses the loading window.
     */
    override fun goIntoRewardsWebView(url: String) {
        Intent(this, RewardsWebViewActivity::class.java).apply {
            putExtra("TITLE", getString(R.string.rightest_rewards_activity))
            putExtra("URL", url)
            putExtra("REWARDS_TYPE", 0)
        }.also {
            startActivityForResult(it, OPEN_POINT_REDEEM_CODE)
        }
        loadingWindow?.onDismissLoadingWindow()
    }

    /**
     * On success it hides the placeholder label, shows the bitmap and asks networkController to
     * save the same URL as directory/fileName, so the next setPictureFileName finds the file. On
     * failure the label simply stays visible.
     */
    private fun picassoImageTarget(path: String, directory: String, fileName: String): Target {
        return object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                findViewById<AppCompatTextView>(R.id.textPointDiscountCouponNoPicture).visibility = View.GONE
                bitmap?.let { findViewById<AppCompatImageView>(R.id.imgPointDiscountCouponIcon).setImageBitmap(bitmap) }
                networkController.downloadImage(path, directory, fileName)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapFailed(errorDrawable: Drawable?) {}
        }
    }

    /**
     * Returns true when connected. Otherwise it shows the connection toast itself and returns
     * false, so callers only need to check the result.
     */
    private fun isHaveNetWork(): Boolean {
        return if (NetworkUtil.getConnectivityEnable(this)) true
        else {
            Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_LONG).show()
            false
        }
    }
}

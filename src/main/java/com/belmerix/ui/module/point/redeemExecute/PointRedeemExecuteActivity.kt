/*
 * Shows the outcome of a points redemption: the item, quantity, points used, store, transaction
 * number and date, an item picture and any redemption barcodes. The companion `intent` writes
 * every value into Intent extras, and the activity reads them back through private Intent
 * extension properties. onCreate inflates the binding, installs the back handler, then runs
 * initParam before initView, because initView reads the presenter, transNum, timeSystem24 and
 * barcodeList that initParam sets. The flag needShowBarcodeAlreadyDoneDialog is shared by
 * setBarcode, the back handler, the orange button and the confirm dialog: while it is true,
 * leaving first asks whether the barcode was scanned.
 */
package com.belmerix.ui.module.point.redeemExecute

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.R
import com.belmerix.databinding.ActivityPointRedeemExcuteBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.BarcodeAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.reward.RightestRewardsActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.InputHelper
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.dialog.SubTitleDialog
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.Serializable

class PointRedeemExecuteActivity : BaseActivity(), PointRedeemExecuteContract.View, View.OnClickListener {

    /**
     * Set once in onCreate; every view access goes through safe calls on it.
     */
    private var binding: ActivityPointRedeemExcuteBinding? = null
    // Picasso holds its target weakly; the field keeps it alive until the load completes.
    private var imgTarget: Target? = null

    /**
     * Stays true unless checkTimeHour reads a setting other than "1"; passed to
     * presenter.convertDateTime to pick the clock format.
     */
    private var timeSystem24: Boolean = true

    private lateinit var presenter: PointRedeemExecutePresenter

    private val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }

    /**
     * Replaced in initParam by the "barcode" extra, so it can become null; setBarcode treats null
     * the same as an empty list.
     */
    private var barcodeList: MutableList<PointTransDetailBarcodeEntity>? = arrayListOf()

    private var transNum = ""

    /**
     * This and the next four names are compared exactly, case included, against the eventName
     * extra in checkEvenName; a match switches the amount unit to pieces.
     */
    private val SPECIAL_MY_ACTIVITY_500 = "Free 10pcs GE Max Strips"

    private val MALAYSIA_ACTIVITY = "Rightest Welcome Gift"

    private val FREE_RIGHTEST_GS700_TEST_STRIPS_10S = "Free Rightest GS700 Test Strips 10s"

    private val RIGHTEST_WIZ_TEST_STRIPS_10S = "Rightest Wiz Test Strips 10s"

    private val GE_MAX_STRIPS_10S = "GE Max Strips 10s"

    /**
     * Searched for as a substring of the formatted transNum in setBarcode; a transaction
     * containing it keeps its barcodes visible when opened from the rewards list.
     */
    private val TWGT_33 = "TWGT33"

    /**
     * Becomes true only in setBarcode, for a web-view caller whose first barcode has text; it is
     * cleared by the dialog's Done button.
     */
    private var needShowBarcodeAlreadyDoneDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPointRedeemExcuteBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        setBackPressDispatcher()

        initParam()
        initView()
    }

    private fun setBackPressDispatcher() {
        val dispatcher = onBackPressedDispatcher
        dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: opened from the web view with an unconfirmed barcode, the first back
                // press shows the dialog and stays on this screen; every other case leaves to the
                // rewards list.
                if (isCallFormRewardsWebView() && needShowBarcodeAlreadyDoneDialog) {
                    showAlreadyDoneDialog()
                } else {
                    val intent = Intent(
                        this@PointRedeemExecuteActivity,
                        RightestRewardsActivity::class.java
                    )
                    // CLEAR_TOP reuses an existing RightestRewardsActivity in the task and drops
                    // the screens above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("currentTab", RightestRewardsActivity.TAB_HISTORY)
                    // Hands back the list position received in the "position" extra so the history
                    // tab can scroll to the same row.
                    intent.putExtra("scrollPosition", this@PointRedeemExecuteActivity.intent.selectPosition)
                    startActivity(intent)
                    finish()
                    // Disabling first keeps the following onBackPressed from re-entering this
                    // callback, so the dispatcher falls through to lower callbacks or the default
                    // handling.
                    isEnabled = false
                    dispatcher.onBackPressed()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sends the toolbar's Up arrow through the same back-press logic, including the
                // confirm dialog.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Done clears the flag and swaps the button and barcode list for the timeout text, so the next
     * back press leaves; Return passes a null listener and only closes the dialog.
     */
    private fun showAlreadyDoneDialog() {
        val builder = SubTitleDialog.Builder(this)
        builder.setTitle(R.string.already_done_scan_the_barcode)
        builder.setMessage(R.string.if_not_please_click, Gravity.CENTER)
        builder.setPositiveButton(R.string.done) { _, _ ->
            needShowBarcodeAlreadyDoneDialog = false
            binding?.includePointRedeemExecuteOrangeBtn?.root?.visibility = View.GONE
            binding?.recyclerPointRedeemExecuteBarCodeValue?.visibility = View.GONE
            binding?.textPointRedeemExecuteBarCodeTimeOut?.visibility = View.VISIBLE
        }
        builder.setNegativeButton(R.string.return_txt, null)
        builder.show()
    }

    override fun initParam() {
        presenter = PointRedeemExecutePresenter(
            this,
            networkController,
            AppExecutorsRun(AppExecutors.getInstance()),
            sqLiteDatabaseManager.providePointTransDataSource()
        )

        checkTimeHour()

        // The cast is unchecked: the extra must be a list of PointTransDetailBarcodeEntity, as the
        // companion `intent` stores it; element types are not verified here.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        barcodeList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "barcode",
                Serializable::class.java
            ) as MutableList<PointTransDetailBarcodeEntity>?
        } else {
            intent.getSerializableExtra("barcode") as MutableList<PointTransDetailBarcodeEntity>?
        }

        // The formatted number is what setItemView shows and setBarcode searches; when the extra
        // is absent the chain yields null and toString turns it into the text "null".
        transNum = intent.transNum?.let { presenter.transNumFormat(it) }.toString()

        // The presenter receives the current connectivity state; on a network problem it can call
        // back showNetWrongToast.
        presenter.getUsePointTrans(
            NetworkUtil.getConnectivityEnable(this)
        )
    }

    override fun initView() {
        setToolBar()
        binding?.includePointRedeemExecuteOrangeBtn?.root?.setOnClickListener(this)
        binding?.textPointRedeemExecuteDiscountCurrency?.text = getCountryDollar()

        // takeIf with orEmpty maps both a missing extra and "" to an empty name, so the picture
        // block runs only for a real file name.
        val imgFileName = intent.imgFileName.takeIf { it != "" }.orEmpty()
        if (imgFileName.isNotEmpty()) {
            val filePath = File(FilePath(this@PointRedeemExecuteActivity).iconsDirectory, imgFileName)
            val picasso = NetworkController.getInstance().picasso
            // A cached file under the icons directory wins; otherwise the picture is fetched by
            // URL only when online, and offline the no-picture group stays shown.
            if (filePath.exists()){
                binding?.imgPointRedeemExecutePic?.visibility = View.VISIBLE
                binding?.groupPointRedeemExecuteNoPic?.visibility = View.GONE
                picasso.load(filePath).into(binding?.imgPointRedeemExecutePic)
            } else {
                binding?.imgPointRedeemExecutePic?.visibility = View.GONE
                binding?.groupPointRedeemExecuteNoPic?.visibility = View.VISIBLE
                if (NetworkUtil.getConnectivityEnable(this)) {
                    picasso.load(intent.imgURL)
                        .into(object : Target {
                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                                binding?.imgPointRedeemExecutePic?.visibility = View.VISIBLE
                                binding?.groupPointRedeemExecuteNoPic?.visibility = View.GONE
                                binding?.imgPointRedeemExecutePic?.setImageBitmap(bitmap)
                                // Saves the downloaded image into the same directory under
                                // imgFileName, so a later visit finds filePath and skips the
                                // network.
                                NetworkController.getInstance().downloadImage(
                                    intent.imgURL, filePath.parent, imgFileName
                                )
                            }

                            override fun onBitmapFailed(errorDrawable: Drawable?) {}
                        }.also { imgTarget = it })
                }
            }
        }
        setItemView()
        // A missing transDate leaves the text null, so the date row shows blank.
        binding?.textPointRedeemExecuteDateTimeRedeemValue?.text =
            intent.transDate?.let { presenter.convertDateTime(timeSystem24, it) }

        setBarcode()

        // These events are counted in pieces instead of a currency amount
        if (checkEvenName()) {
            // Must run after the currency text set earlier in initView, which it overrides with a
            // blank value.
            binding?.textPointRedeemExecuteDiscountUnit?.text = getString(R.string.pcs)
            binding?.textPointRedeemExecuteDiscountCurrency?.text = ""
        }
    }

    /**
     * Only the exact string "1" keeps the 24-hour clock; any other stored or default value selects
     * 12-hour.
     */
    private fun checkTimeHour() {
        if (configurationService.getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default)
            ) != "1"
        ) {
            timeSystem24 = false
        }
    }

    private fun setToolBar() {
        setSupportActionBar(binding?.includePointRedeemExecuteToolbar?.root)
        supportActionBar?.setTitle("")
        binding?.includePointRedeemExecuteToolbar?.textToolbarTextTitle?.text =
            if (isCallFormRewardsWebView()) getString(R.string.redemption_completed)
            else getString(R.string.rightest_rewards_activity)
        binding?.includePointRedeemExecuteToolbar?.root?.setNavigationIcon(R.drawable.ic_back)
    }

    /**
     * Exact match on the callFrom extra; the same check drives the toolbar title, the back handler
     * and setBarcode.
     */
    private fun isCallFormRewardsWebView(): Boolean =
        intent.callFrom == "RewardsWebViewActivity"

    /**
     * Example: iso2 "SG" gives the sg_sgd string; any country other than MY or SG falls back to
     * "$".
     */
    private fun getCountryDollar() =
        when (countryConfig.iso2) {
            "MY" -> getString(R.string.my_rm)
            "SG" -> getString(R.string.sg_sgd)
            else -> "$"
        }

    /**
     * Fills the detail rows straight from the extras; eventName, redeemQty and the others are read
     * from the activity's intent inside run.
     */
    private fun setItemView() {
        intent.run {
            binding?.textPointRedeemExecuteItemContent?.text = eventName
            binding?.textPointRedeemExecuteDiscountValue?.text = redeemQty
            binding?.textPointRedeemExecutePointUseValue?.text = redeemPoint
            binding?.textPointRedeemExecuteProviderValue?.text = storeName
            binding?.textPointRedeemExecuteTransValue?.text = transNum

            binding?.groupPointRedeemExecuteEventHide?.visibility = View.VISIBLE
            binding?.groupPointRedeemExecuteEventShow?.visibility = View.GONE
        }
    }

    private fun setBarcode() {
        // Three cases: no barcodes hides the barcode title and list; a first barcode with empty
        // text hides them and relabels the button Done; otherwise the list is shown through
        // BarcodeAdapter.
        if (barcodeList.isNullOrEmpty().not()) {
            if (isCallFormRewardsWebView()) {
                needShowBarcodeAlreadyDoneDialog = true
                // The orange button is made visible only here, for web-view callers; onClick
                // routes it to the dialog or a back press.
                binding?.includePointRedeemExecuteOrangeBtn?.root?.visibility = View.VISIBLE
            }
            // Only the first entry's text decides whether the whole list is shown.
            val barcodeText = barcodeList?.get(0)?.barcodeText.orEmpty()
            if (InputHelper.isEmpty(barcodeText)) {
                binding?.textPointRedeemExecuteBarCodeTitle?.visibility = View.GONE
                binding?.recyclerPointRedeemExecuteBarCodeValue?.visibility = View.GONE
                binding?.includePointRedeemExecuteOrangeBtn?.textIncludeOrangeButtonTxt?.text =
                    getString(R.string.done)
                binding?.textPointRedeemExecuteBarCodeTimeOut?.visibility = View.GONE
                // With no barcode text there is nothing to confirm, so leaving skips the dialog.
                needShowBarcodeAlreadyDoneDialog = false
            } else {
                binding?.apply {
                    // The adapter gets the screenWidth extra minus 55; with the companion's
                    // default of 600 that is 545.
                    val barcodeAdapter =
                        BarcodeAdapter(
                            this@PointRedeemExecuteActivity,
                            barcodeList.orEmpty(),
                            intent.screenWidth - 55
                        )
                    textPointRedeemExecuteBarCodeTitle.visibility = View.VISIBLE
                    recyclerPointRedeemExecuteBarCodeValue.apply {
                        visibility = View.VISIBLE
                        layoutManager =
                            LinearLayoutManager(this@PointRedeemExecuteActivity)
                        adapter = barcodeAdapter
                        // This listener runs on the first layout pass only, so the barcode rows
                        // filling in do not leave the page scrolled down.
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                binding?.scrollPointRedeemExecute?.scrollTo(0, 0)
                            }
                        })
                    }
                    // Opened from the rewards list, a transaction without TWGT33 has its barcodes
                    // hidden right after being set up, showing the completed state; one containing
                    // TWGT33 keeps them visible.
                    if (intent.callFrom == "RightestRewardsActivity" && transNum.contains(
                            TWGT_33
                        ).not()
                    ) {
                        checkDoneForRewardsWebView()
                    }
                }
            }
        } else {
            binding?.textPointRedeemExecuteBarCodeTitle?.visibility = View.GONE
            binding?.recyclerPointRedeemExecuteBarCodeValue?.visibility = View.GONE
        }
    }

    /**
     * Swaps the barcode list and button for the timeout text, retitles the toolbar as completed
     * and clears the flag so back leaves directly.
     */
    private fun checkDoneForRewardsWebView() {
        binding?.textPointRedeemExecuteBarCodeTimeOut?.visibility = View.VISIBLE
        binding?.recyclerPointRedeemExecuteBarCodeValue?.visibility = View.GONE
        binding?.includePointRedeemExecuteOrangeBtn?.root?.visibility = View.GONE
        binding?.includePointRedeemExecuteToolbar?.textToolbarTextTitle?.text =
            getString(R.string.transaction_completed)
        needShowBarcodeAlreadyDoneDialog = false
    }

    /**
     * A null eventName equals none of the five names, so it returns false and the currency display
     * stays.
     */
    private fun checkEvenName(): Boolean =
        (intent.eventName == SPECIAL_MY_ACTIVITY_500) ||
                (intent.eventName == MALAYSIA_ACTIVITY) ||
                (intent.eventName == FREE_RIGHTEST_GS700_TEST_STRIPS_10S) ||
                (intent.eventName == RIGHTEST_WIZ_TEST_STRIPS_10S) ||
                (intent.eventName == GE_MAX_STRIPS_10S)

    override fun showNetWrongToast() {
        Toast.makeText(
            this@PointRedeemExecuteActivity,
            getString(R.string.please_check_connection),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Only the orange button is handled; its click either asks for confirmation or takes the
     * normal back path.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding?.includePointRedeemExecuteOrangeBtn?.root?.id -> {
                if (needShowBarcodeAlreadyDoneDialog) showAlreadyDoneDialog()
                else onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    companion object {

        private const val TAG = "PointRedeemExecuteActivity"

        /**
         * Each property reads and writes one extra under the quoted key; selectPosition uses the
         * key "position". Being private, only this class can use them.
         */
        private var Intent.imgFileName: String? by IntentExtraString("imgFileName")
        private var Intent.imgURL: String? by IntentExtraString("imgURL")
        private var Intent.eventName: String? by IntentExtraString("eventName")
        private var Intent.joinDate: String? by IntentExtraString("joinDate")
        private var Intent.redeemPoint: String? by IntentExtraString("redeemPoint")
        private var Intent.screenWidth: Int by IntentExtraInt("screenWidth")
        private var Intent.redeemQty: String? by IntentExtraString("redeemQty")
        private var Intent.transNum: String? by IntentExtraString("transNum")
        private var Intent.transDate: String? by IntentExtraString("transDate")
        private var Intent.storeName: String? by IntentExtraString("storeName")
        private var Intent.selectPosition: Int by IntentExtraInt("position")
        private var Intent.callFrom: String? by IntentExtraString("callFrom")

        /**
         * Callers start the screen through this function; screenWidth defaults to 600, and every
         * other value must be given.
         */
        fun intent(
            context: Context,
            imgFileName: String,
            imgURL: String,
            eventName: String,
            joinDate: String,
            redeemPoint: String,
            screenWidth: Int = 600,
            redeemQty: String,
            transNum: String,
            transDate: String,
            storeName: String,
            selectPosition: Int,
            callFrom: String,
            barcodeList: ArrayList<PointTransDetailBarcodeEntity>,
        ) {
            val intent = Intent(context, PointRedeemExecuteActivity::class.java).apply {
                this.imgFileName = imgFileName
                this.imgURL = imgURL
                this.eventName = eventName
                this.joinDate = joinDate
                this.redeemPoint = redeemPoint
                this.screenWidth = screenWidth
                this.redeemQty = redeemQty
                this.transNum = transNum
                this.transDate = transDate
                this.storeName = storeName
                this.selectPosition = selectPosition
                this.callFrom = callFrom
                // ArrayList is Serializable, so the list travels as one extra and initParam reads
                // it back under the same "barcode" key.
                this.putExtra("barcode", barcodeList)
            }
            // The custom animation slides the new screen in from the right while the caller slides
            // out left.
            context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
}

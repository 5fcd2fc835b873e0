/*
 * Shows one meter's details and warranty status, keyed by the serial number read from the launch
 * intent, and walks the user through warranty registration and meter removal. The activity is the
 * view side of a contract: initParam builds a MeterInfoPresenter and onCreate asks it to load the
 * meter. The presenter answers through the overridden view methods, which fill the two info lists,
 * the register menu and the registered summary. Registration runs in order: the start sheet, a QR
 * scan whose result supplies the store, the menu sheet whose button calls the warranty API with
 * the saved store code, then the success or failure callback. Three bottom sheets share one dimmed
 * background view, and its visibility tells whether any sheet is open.
 */
package com.belmerix.ui.module.meterInfo

import android.app.Activity
import android.app.ActivityOptions
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityMeterInfoBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.QualityControlHistory
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.WarrantyActivity
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.database.tables.Meter
import com.belmerix.gp920beta.dialog.PointConfirmDialog
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.MeterModelAdapter
import com.belmerix.ui.adapter.MeterWarrantyAdapter
import com.belmerix.ui.adapter.RegisterMeterMenuAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.relation.RelationActivity
import com.belmerix.ui.module.relation.model.ConnectData
import com.belmerix.ui.module.reward.RightestRewardsActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.belmerix.utils.MeterWarranty
import com.belmerix.utils.ReadTxtFileUtils
import com.belmerix.utils.intentSerializable
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.LoadingWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.lang.reflect.Method
import java.util.Locale

/**
 * Implements both the presenter's view contract and the warranty list's click listener, so taps on
 * warranty rows come straight back here as bottom sheet switches.
 */
@Suppress("DEPRECATION")
class MeterInfoActivity : BaseActivity(), View.OnClickListener, MeterInfoContract.View,
    MeterWarrantyAdapter.OnMeterWarrantyItemClickListener {

    /**
     * Inflated first in onCreate; every view access in this class goes through it.
     */
    private lateinit var binding: ActivityMeterInfoBinding

    /**
     * Limits the automatic opening of the start-registration sheet in setMeterInfo to once per
     * activity instance, even though setMeterInfo runs again after each database reload.
     */
    private var isFirstIn: Boolean = true
    /**
     * Created in initParam; initView already calls into it, so initParam has to run first.
     */
    private lateinit var presenter: MeterInfoContract.Presenter
    /**
     * Read from the launch intent; when true, initView reveals the notice text. Only the plain
     * intent launcher writes this extra.
     */
    private var banChinaMeter: Boolean = false
    /**
     * Together with discountCoupon, only filled meaningfully by intentFromRegister; initView hands
     * both to the presenter to format the point dialog.
     */
    private lateinit var point: String
    private lateinit var discountCoupon: String
    /**
     * One behavior per sheet: start registration, register menu, and, in registerMeterMenuDone,
     * the registered summary. All three stay null until initBottomSheetBehavior runs, so the ?.
     * calls on them do nothing before then.
     */
    private var registerMeterBehavior: BottomSheetBehavior<View>? = null
    private var registerMeterMenuBehavior: BottomSheetBehavior<View>? = null
    private var registerMeterMenuDone: BottomSheetBehavior<View>? = null
    /**
     * Set when a successful registration earned points (point > 0). onPointTransQuery passes it to
     * the presenter for Taiwan and Malaysia; elsewhere it resets it to false so the point
     * confirmation check runs once.
     */
    private var isNeedShowPointDialog: Boolean = false
    /**
     * Filled from the QR scan result and stays null if the user skipped the scan; passed to the
     * presenter when it picks which completion dialog to show.
     */
    private var relationData: ConnectData? = null
    /**
     * Created in initParam; shown by showLoadingWindow before the register and unbind calls and
     * dismissed through stopLoadingView.
     */
    private var loadingWindow: LoadingWindow? = null
    /**
     * Keeps the empty default when the intent carries no serial; presenter queries, the toolbar
     * title and the Bluetooth unpair match all use it.
     */
    private var serialNumber: String = ""

    /**
     * Only filled for meters without Bluetooth, by getMeterName; stays empty otherwise, or when
     * the serial is empty.
     */
    private var productName: String = ""

    /**
     * Chooses between the full and the reduced row sets in setMeterInfo and
     * showMeterRegisterDoneMenu, and the reduced toolbar in initView.
     */
    private var hasBluetooth: Boolean = true

    /**
     * Model numbers that get the NM prefix in getMeterName; every other three-character code gets
     * GM.
     */
    private val nmList = listOf("700", "710", "720")

    /**
     * Zero unless the activity was launched through intentFromRegister, which writes
     * INTENT_FROM_REGISTER_WARRANTY.
     */
    private var intentFrom: Int = 0

    /**
     * Each lazy DAO field here is first read in initParam, when the presenter is built.
     */
    private val connectionsDAO: IConnectionsDataSource by lazy {
        MeterInfoConnectionsDaoProvider()
    }

    private val glucoseRecordDAO: GlucoseRecordDAO by lazy {
        MeterInfoGlucoseRecordDaoProvider()
    }

    /**
     * Country flags choose the warranty text file, the point dialog flow in onPointTransQuery, and
     * whether the done sheet shows a lifetime warranty.
     */
    private val countryConfig: CountryConfig by lazy {
        CountryConfig.getInstance()
    }
    /**
     * The same lazily built instance goes to the presenter and, outside Taiwan and Malaysia, back
     * into presenter.checkIsNeedShowPointConfirmDialog.
     */
    private val pointTransDAO: PointTransDAO by lazy {
        MeterInfoPointTransDaoProvider()
    }

    /**
     * Order matters. initParam builds the presenter and reads the extras that initView depends on.
     * The sheets get their behaviors before the database query, because the query's answer drives
     * setMeterInfo, which can post a sheet expansion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeterInfoBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        initParam()
        initView()
        setBackPress()
        initBottomSheetBehavior()
        presenter.queryMeterInfoFromDatabase(serialNumber)
    }

    /**
     * Wires click listeners, list layout managers and the warranty text, then applies the
     * intent-driven branches: the reduced layout without Bluetooth, the point dialog for the
     * register entry, and the notice for flagged meters.
     */
    override fun initView() {
        binding.includeMeterInfoToolbar.imgIncludeToolbarBtnBackPress.setOnClickListener(this)
        binding.includeMeterInfoToolbar.textIncludeToolbarBtnRightBtn.setOnClickListener(this)

        binding.recyclerMeterInfoMeterModel.layoutManager = LinearLayoutManager(this)
        binding.recyclerMeterInfoMeterModel.setHasFixedSize(true)

        binding.recyclerMeterInfoMeterWarranty.layoutManager = LinearLayoutManager(this)
        binding.recyclerMeterInfoMeterWarranty.setHasFixedSize(true)

        binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterNotNow.setOnClickListener(
            this
        )
        binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterBtn.setOnClickListener(this)

        binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterLearn.paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterLearn.paint.isAntiAlias =
            true
        binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterLearn.setOnClickListener(this)

        binding.includeMeterInfoRegisterMenu.recyclerIncludeMeterRegisterMenu.layoutManager =
            LinearLayoutManager(this)
        binding.includeMeterInfoRegisterMenu.recyclerIncludeMeterRegisterMenu.setHasFixedSize(true)

        binding.includeMeterInfoRegisterMenu.textIncludeMeterRegisterMenuCancel.setOnClickListener(
            this
        )
        binding.includeMeterInfoRegisterMenu.textIncludeMeterRegisterMenuBtn.setOnClickListener(
            this
        )

        binding.includeMeterInfoRegisterMeterDone.recyclerMeterRegisterDone.layoutManager =
            LinearLayoutManager(this)
        binding.includeMeterInfoRegisterMeterDone.recyclerMeterRegisterDone.setHasFixedSize(true)
        binding.includeMeterInfoRegisterMeterDone.imgMeterRegisterDoneCancel.setOnClickListener(
            this
        )

        // The done sheet's warranty text comes from a resource file whose name depends on the
        // country.
        binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneWarranty.text =
            ReadTxtFileUtils.readFileTxtByResourceFile(
                this,
                countryConfig.getWarrantyFileName()
            )

        // The remove icon that setNoBluetoothView wires here replaces the toolbar's right button
        // for these meters.
        if (!hasBluetooth) {
            setNoBluetoothView()
            // Derive the product name from the serial number
            getMeterName(serialNumber)
        }
        // Only the register-warranty entry carries point and discountCoupon, so the point dialog
        // is formatted only in that case.
        if (intentFrom == INTENT_FROM_REGISTER_WARRANTY) {
            presenter.formatPointDialog(point, discountCoupon)
        }
        if (banChinaMeter) {
            binding.textChinaNotUseInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the presenter with its data sources, the no-data fallback string and an executor
     * wrapper, then copies the launch extras into fields.
     */
    override fun initParam() {
        presenter =
            MeterInfoPresenter(
                this,
                MeterDAO(this),
                glucoseRecordDAO,
                networkController,
                connectionsDAO,
                pointTransDAO,
                getString(R.string.no_data),
                AppExecutorsRun(
                    AppExecutors.getInstance()
                ),
                GP920Application.getInstance().resourceService
            )

        // A missing serial extra leaves the empty default in place.
        serialNumber = intent.serialNumber ?: serialNumber
        hasBluetooth = intent.hasBluetooth
        banChinaMeter = intent.banChinaMeter
        point = intent.point.toString()
        discountCoupon = intent.discountCoupon.toString()
        // Read with the same plain key that intentFromRegister writes; the default 0 never equals
        // INTENT_FROM_REGISTER_WARRANTY.
        intentFrom = intent.getIntExtra("intentFrom", 0)
        loadingWindow = LoadingWindow()
    }

    /**
     * The callback disables itself and then re-dispatches, so the dispatcher falls through to the
     * default back handling, which finishes the activity; the overridden finish then plays the
     * exit transition.
     */
    private fun setBackPress() {
        val onBackPressedDispatcher = onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * The extension properties bind Intent extras to fixed keys, so the two launchers and
     * initParam read and write the same keys.
     */
    companion object {
        val TAG: String = "MeterInfoActivity"
        const val INTENT_FROM_REGISTER_WARRANTY = 670

        private var Intent.serialNumber by IntentExtraString(Meter.SERIAL_NUMBER)
        private var Intent.hasBluetooth by IntentExtraBoolean("hasBluetooth")
        private var Intent.point by IntentExtraString("point")
        private var Intent.discountCoupon by IntentExtraString("discountCoupon")
        private var Intent.banChinaMeter by IntentExtraBoolean("banChinaMeter")

        /**
         * Plain launcher: it sets no point data and no intentFrom, so initView skips the point
         * dialog.
         */
        @JvmStatic
        fun intent(
            activity: Activity,
            serialNumber: String?,
            hasBluetooth: Boolean,
            banChinaMeter: Boolean
        ) {
            val intent = Intent(activity, MeterInfoActivity::class.java)
            intent.serialNumber = serialNumber
            intent.hasBluetooth = hasBluetooth
            intent.banChinaMeter = banChinaMeter
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        /**
         * 從註冊保固頁面進入保固頁面專用的intent
         * intentFrom == INTENT_FROM_REGISTER_WARRANTY
         */
        @JvmStatic
        fun intentFromRegister(
            activity: Activity,
            serialNumber: String?,
            point: String,
            discountCoupon: String,
            hasBluetooth: Boolean
        ) {
            // Writes intentFrom so that initView formats the point dialog; banChinaMeter is not
            // written on this path.
            val intent = Intent(activity, MeterInfoActivity::class.java)
            intent.serialNumber = serialNumber
            intent.hasBluetooth = hasBluetooth
            intent.point = point
            intent.discountCoupon = discountCoupon
            intent.putExtra("intentFrom", INTENT_FROM_REGISTER_WARRANTY)
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    /**
     * All three sheets get their own BottomSheetCallback bound to the same background view.
     * Sliding any sheet fades that view in, and collapsing it hides the view again.
     */
    private fun initBottomSheetBehavior() {
        registerMeterBehavior =
            BottomSheetBehavior.from(binding.includeMeterInfoStartWarranty.root)
        registerMeterBehavior?.addBottomSheetCallback(BottomSheetCallback(binding.viewMeterInfoTransparencyBackground))
        registerMeterMenuBehavior =
            BottomSheetBehavior.from(binding.includeMeterInfoRegisterMenu.root)
        registerMeterMenuBehavior?.addBottomSheetCallback(BottomSheetCallback(binding.viewMeterInfoTransparencyBackground))
        registerMeterMenuDone =
            BottomSheetBehavior.from(binding.includeMeterInfoRegisterMeterDone.root)
        registerMeterMenuDone?.addBottomSheetCallback(BottomSheetCallback(binding.viewMeterInfoTransparencyBackground))
    }

    /**
     * Taiwan and Malaysia always go to the presenter with the scan's relation data, the point
     * setting and the pending-dialog flag. Elsewhere the confirm check runs only if a registration
     * earned points and points are on, and the flag is cleared first so a later call skips it.
     * Example: a registration returning point = 0 leaves the flag false, so outside those two
     * countries nothing happens.
     */
    override fun onPointTransQuery() {
        if (countryConfig.isTaiwan || countryConfig.isMalaysia) {
            presenter.checkRelationAndPointToShowDialog(
                relationData, serialNumber,
                openPoint = countryConfig.isPoint, isNeedShowPointDialog
            )
        } else if (isNeedShowPointDialog && countryConfig.isPoint) {
            isNeedShowPointDialog = false
            presenter.checkIsNeedShowPointConfirmDialog(
                serialNumber,
                pointTransDAO
            )
        }
    }

    /**
     * Plain acknowledgement with a single OK button that only closes the dialog.
     */
    override fun showSuccessDialog() {
        val builder =
            AlertDialog.Builder(this).setTitle(getString(R.string.registration_completion))
                .setNegativeButton(getString(R.string.ok), null)
        builder.showWithScreenWidth(this)
    }

    /**
     * Does nothing when points are turned off for the country.
     */
    override fun showPointDialog(msg: String) {
        if (countryConfig.isPoint) {
            val dialog =
                PointConfirmDialog(
                    this, getString(R.string.coupon_register_meter_dialog),
                    msg, this, 3
                )
            dialog.show()
        }
    }

    /**
     * The negative button leaves for the rewards history and finishes this activity; the positive
     * button only closes the dialog.
     */
    private fun showGetPointDialog(point: String) {
        val message = spannablePoint(point)
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.registration_completion))
            .setMessage(message)
            .setNegativeButton(getString(R.string.go_to_check)) { _, _ ->
                goToRegisterRewards()
            }
            .setPositiveButton(getString(R.string.complete), null)
        builder.showWithScreenWidth(this)
    }

    /**
     * Enlarges everything from index 4 to the end of the formatted text by 1.5 times. Example: a
     * formatted text of 20 characters gets the span over indexes 4 to 19, so the first four
     * characters stay at normal size.
     */
    private fun spannablePoint(point: String): SpannableString {
        val count = String.format(getString(R.string.point_confirm_you_get_reward_points), point)
        val spannable = SpannableString(count)
        val startPoint = 4
        val relativeSizeSpan = RelativeSizeSpan(1.5f)
        spannable.setSpan(relativeSizeSpan, startPoint, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Back presses that reach the default handling and goToRegisterRewards both end here, so both
     * play the right-side transition.
     */
    override fun finish() {
        super.finish()
        this.transitionRightInRightOut()
    }

    /**
     * Branches on the view ids taken from the binding.
     */
    override fun onClick(view: View) {
        when (view.id) {
            binding.includeMeterInfoToolbar.imgIncludeToolbarBtnBackPress.id -> {
                // While the shared background is visible (a sheet open or sliding), the toolbar
                // back and remove buttons are ignored, so the user has to dismiss the sheet first.
                if (isBottomSheetShow()) {
                    return
                }
                onBackPressedDispatcher.onBackPressed()
            }

            binding.includeMeterInfoToolbar.textIncludeToolbarBtnRightBtn.id -> {
                if (isBottomSheetShow()) {
                    return
                }
                showRemoveMeterDialog()
            }

            // All three dismiss buttons collapse every expanded sheet, not only their own.
            binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterNotNow.id,
            binding.includeMeterInfoRegisterMenu.textIncludeMeterRegisterMenuCancel.id,
            binding.includeMeterInfoRegisterMeterDone.imgMeterRegisterDoneCancel.id -> {
                switchBottomSheetStates(BottomSheetStates.CLEAR_ALL)
            }

            // Collapses the sheet before starting the scanner and passes TAG as classTag; the
            // result comes back in onActivityResult under SCAN_CODE_REQUEST_CODE.
            binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterBtn.id -> {
                switchBottomSheetStates(BottomSheetStates.CLEAR_ALL)
                val intent = Intent(this, ScanQRCodeActivity::class.java)
                intent.putExtra("classTag", TAG)
                startActivityForResult(intent, SCAN_CODE_REQUEST_CODE)
            }

            // Sends the store code saved by showMeterRegisterMenu, or the default if no menu data
            // has arrived yet. The network state is passed in rather than checked here. The
            // loading window is closed in the success and failure callbacks.
            binding.includeMeterInfoRegisterMenu.textIncludeMeterRegisterMenuBtn.id -> {
                showLoadingWindow(getString(R.string.registering_meter))
                presenter.startApiForMeterRegisterWarranty(
                    serialNumber,
                    storeCode = this.storeCode,
                    isHaveNetWork()
                )
            }

            // WarrantyActivity.STATUS is passed as both the extra's key and its value.
            binding.includeMeterInfoStartWarranty.textIncludeRegisterMeterLearn.id -> {
                val intent = Intent(this, WarrantyActivity::class.java)
                intent.putExtra(WarrantyActivity.STATUS, WarrantyActivity.STATUS)
                startActivity(intent)
            }

            // This icon only gets a listener in setNoBluetoothView, so this branch fires only for
            // meters without Bluetooth.
            binding.includeMeterInfoToolbar.imgIncludeToolbarRemove.id -> {
                showRemoveMeterNoBluetoothDialog()
            }
        }
    }

    /**
     * Any positive point count arms the point dialog flag. The sheets close and the meter is
     * reloaded from the database, so the lists are rebuilt with the stored data.
     */
    override fun onMeterRegisterWarrantySuccess(point: Int) {
        isNeedShowPointDialog = (point > 0)
        stopLoadingView()
        hideAllBottomSheet()
        presenter.queryMeterInfoFromDatabase(serialNumber)
    }

    /**
     * Codes 2 to 5 map to specific messages; any other code, including 0 or 1, keeps the unknown
     * error text.
     */
    override fun onMeterRegisterWarrantyFail(errorStatus: Int) {
        stopLoadingView()
        hideAllBottomSheet()
        var errorMsg: String = getString(R.string.unknown_error)
        when (errorStatus) {
            2 -> {
                errorMsg = getString(R.string.meter_not_active)
            }

            3 -> {
                errorMsg = getString(R.string.not_meter_owner)
            }

            4 -> {
                errorMsg = getString(R.string.not_legal_supplier)
            }
            5 -> {
                errorMsg = getString(R.string.already_register)
            }
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * CLEAR_TOP with NEW_TASK brings up the rewards screen on its history tab, and this activity
     * finishes right after.
     */
    private fun goToRegisterRewards() {
        val intentRegisterRewards = Intent(this, RightestRewardsActivity::class.java)
        intentRegisterRewards.putExtra("currentTab", RightestRewardsActivity.TAB_HISTORY)
        intentRegisterRewards.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intentRegisterRewards.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intentRegisterRewards)
        finish()
    }

    /**
     * The four completion dialogs cover the combinations of store relation and earned points. None
     * can be cancelled, so the user has to pick a button.
     */
    override fun showNoRelationGetPointDialog(point: String) {
        val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
        val bodyPoint = String.format(getString(R.string.register_warranty_with_point), point)
        builder.setMessage(bodyPoint, Gravity.CENTER)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.i_got_it, null)
        builder.setPositiveButton(R.string.check_point) { _, _ ->
            goToRegisterRewards()
        }
        builder.show()
    }

    override fun showNoRelationNoPointDialog() {
        val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
        builder.setMessage(R.string.registration_completion, Gravity.CENTER)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.confirm, null)
        builder.show()
    }

    /**
     * storeCode is formatted into the relation text; join_us hands authDataMap on to
     * RelationActivity.
     */
    override fun showGetRelationNoPointDialog(storeCode: String, authDataMap: HashMap<String, String>) {
        val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
        builder.setTitle(R.string.registration_completion)
        val body = String.format(getString(R.string.register_warranty_with_relation), storeCode)
        builder.setMessage(body, Gravity.CENTER)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.not_now, null)
        builder.setPositiveButton(R.string.join_us) { _, _ ->
            goToRelationActivity(authDataMap)
        }
        builder.show()
    }

    /**
     * Shows both the points title and the relation body; the negative button goes to rewards and
     * the positive one to the relation screen.
     */
    override fun showGetRelationGetPointDialog(
        storeCode: String,
        authDataMap: HashMap<String, String>,
        point: String
    ) {
        val builder = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
        val title = String.format(getString(R.string.register_warranty_with_point), point)
        builder.setTitle(title)
        val body = String.format(getString(R.string.register_warranty_with_relation), storeCode)
        builder.setMessage(body, Gravity.CENTER)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.check_point) { _, _ ->
            goToRegisterRewards()
        }
        builder.setPositiveButton(R.string.join_us) { _, _ ->
            goToRelationActivity(authDataMap)
        }
        builder.show()
    }

    /**
     * The map goes out as a serializable extra under RELATION_DATA_MAP and is also written to both
     * logs.
     */
    private fun goToRelationActivity(authDataMap: HashMap<String, String>) {
        Log.d(TAG, "goToRelationActivity: authDataMap = $authDataMap")
        Logger.appendLog(LoggerType.Debug, TAG, "goToRelationActivity authDataMap => $authDataMap")
        val intent = Intent(this, RelationActivity::class.java)
        intent.putExtra("position", "Relation")
        intent.putExtra("RELATION_DATA_MAP", authDataMap)
        startActivity(intent)
    }

    /**
     * The same icon is set on the main image and in the register menu sheet.
     */
    override fun setMeterDrawable(icon: Int) {
        binding.imgMeterInfoMeterIcon.setImageResource(icon)
        binding.includeMeterInfoRegisterMenu.imgIncludeMeterRegisterMenuMeterIcon.setImageResource(icon)
    }

    /**
     * Builds both lists from scratch on each call, so a reload after registration replaces them.
     * With Bluetooth the model list holds product name, serial and firmware; without it, only the
     * derived productName and the serial. The second warranty row switches from quality control to
     * place of purchase.
     */
    override fun setMeterInfo(
        model: String,
        firmware: String,
        meterName: String,
        warrantyDate: String,
        qualityControl: String,
        registerClinic: String
    ) {
        val meterModelList: ArrayList<MeterModel> = ArrayList()

        // The display form comes from MeterInfo; the raw serial stays in the field for queries and
        // matching.
        val displaySerialNumber: String = MeterInfo.getMeterDisplaySerial(serialNumber)
        if (hasBluetooth) {
            meterModelList.add(
                MeterModel(
                    getString(R.string.product_name),
                    meterName
                )
            )
            meterModelList.add(
                MeterModel(
                    getString(R.string.serial_number),
                    displaySerialNumber
                )
            )
            meterModelList.add(
                MeterModel(
                    getString(R.string.firmware_version),
                    firmware
                )
            )
        } else {
            meterModelList.add(
                MeterModel(
                    getString(R.string.product_name),
                    productName
                )
            )

            meterModelList.add(
                MeterModel(
                    getString(R.string.serial_number),
                    displaySerialNumber
                )
            )
        }
        binding.recyclerMeterInfoMeterModel.adapter =
            MeterModelAdapter(meterModelList)

        val meterWarrantyList: ArrayList<MeterWarranty> = ArrayList()
        meterWarrantyList.add(
            MeterWarranty(
                MeterWarranty.Status.Warranty, getString(R.string.warranty),
                warrantyDate
            )
        )

        if (hasBluetooth) {
            meterWarrantyList.add(
                MeterWarranty(
                    MeterWarranty.Status.Quality, getString(R.string.quality_control),
                    qualityControl
                )
            )
        } else {
            //沒有藍芽時，顯示購買地點
            meterWarrantyList.add(
                MeterWarranty(
                    MeterWarranty.Status.Store, getString(R.string.place_of_purchase),
                    registerClinic
                )
            )
        }
        binding.recyclerMeterInfoMeterWarranty.adapter =
            MeterWarrantyAdapter(
                this,
                meterWarrantyList,
                this
            )
        binding.includeMeterInfoToolbar.textIncludeToolbarBtnTitle.text = displaySerialNumber

        // Looks up the icon for this model; the icon is applied in setMeterDrawable.
        presenter.searchMeterIcon(model)

        // An empty warranty date on a Bluetooth meter opens the start sheet 500 ms later.
        // isFirstIn is cleared first, so later reloads do not open it again.
        if (warrantyDate.isEmpty() && isFirstIn && hasBluetooth){
            isFirstIn = false
            Handler().postDelayed({
                switchBottomSheetStates(BottomSheetStates.UN_REGISTER)
            }, 500)
        }
    }

    /**
     * Scans paired devices for one whose name equals the serial and removes its bond through the
     * hidden removeBond method called by reflection; a failure is only logged. With a null adapter
     * or no match nothing is removed. Either way the loading window closes and the activity backs
     * out.
     */
    override fun onDeleteBleDeviceFromPaired() {
        val bluetoothManager =
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        val pairDevices = bluetoothAdapter?.bondedDevices
        pairDevices?.forEach { device ->
            val bluetoothDevice = device ?: return@forEach
            if (bluetoothDevice.name != null && bluetoothDevice.name == serialNumber) {
                try {
                    val method: Method = bluetoothDevice.javaClass.getMethod("removeBond")
                    method.invoke(bluetoothDevice)
                } catch (e: Exception) {
                    Log.d(
                        TAG,
                        "Removing bond has been failed. " + e.message
                    )
                }
            }
        }
        stopLoadingView()
        onBackPressedDispatcher.onBackPressed()
    }

    override fun showMeterUploadFailToast() {
        Toast.makeText(this, R.string.unpair_fail, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Unbinding needs the network; without it only a toast appears and no loading window is shown.
     * The negative button only closes the dialog.
     */
    private fun showRemoveMeterDialog() {
        val builder = AlertDialog.Builder(this)
            .setMessage(getString(R.string.remove_meter_ask))
            .setPositiveButton(
                getString(R.string.remove)
            ) { _: DialogInterface, _: Int ->
                if (isHaveNetWork()) {
                    val meterRemoveWindow = getString(R.string.removing)
                    showLoadingWindow(meterRemoveWindow)
                    presenter.setMeterUploadToUnbind(serialNumber)
                } else {
                    showCheckNetToast()
                }
            }.setNegativeButton(
                getString(R.string.cancel)
            ) { _: DialogInterface, _: Int ->
            }
        builder.showWithScreenWidth(this)
    }

    /**
     * Hides the meter image and swaps the toolbar's right text button for the remove icon, wiring
     * its click here.
     */
    private fun setNoBluetoothView() {
        binding.imgMeterInfoMeterIcon.visibility = View.GONE
        binding.includeMeterInfoToolbar.textIncludeToolbarBtnRightBtn.visibility = View.GONE
        binding.includeMeterInfoToolbar.imgIncludeToolbarRemove.visibility = View.VISIBLE
        binding.includeMeterInfoToolbar.imgIncludeToolbarRemove.setOnClickListener(this)
    }

    /**
     * Takes the characters at indexes 1 to 3 as the model number. Example: a serial starting X710
     * gives 710, which is in nmList, so productName becomes NM710; one starting X123 gives GM123.
     * An empty serial leaves productName empty.
     */
    private fun getMeterName(serialNumber: String) {
        if (serialNumber.isNotEmpty()) {
            val modelNumber = serialNumber.substring(1, 4)
            productName = if (nmList.contains(modelNumber)) "NM$modelNumber" else "GM$modelNumber"
        }
    }

    /**
     * Without Bluetooth the meter is not removed in the app: the dialog offers customer service,
     * which opens only with a network connection and otherwise shows a toast.
     */
    private fun showRemoveMeterNoBluetoothDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            .setMessage(getString(R.string.dialog_remove_meter_message))
            .setNegativeButton(
                getString(
                    R.string.connect_customer_server
                )
            ) { _: DialogInterface, _: Int ->
                if (isHaveNetWork()) {
                    CustomerUtils.start(this, TAG, null)
                } else {
                    showCheckNetToast()
                }
            }
            .setPositiveButton(
                getString(R.string.button_close)
            ) { _: DialogInterface, _: Int ->
            }

        builder.showWithScreenWidth(this)
    }

    /**
     * Splits by result code first, then by request code. OK from the scanner carries store name,
     * store code and relation data. A cancel leads to the menu only when the scanner reports its
     * skip button, with empty store values. Any other cancel, or OK with null data, leaves the
     * sheets closed.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    SCAN_CODE_REQUEST_CODE -> {
                        data?.let { intent ->
                            val storeName = intent.getStringExtra("storeName")
                            val storeCode = intent.getStringExtra("storeCode")
                            // Kept for onPointTransQuery; null when the extra is missing.
                            relationData = intent.intentSerializable(
                                "relationData",
                                ConnectData::class.java
                            )
                            // The menu sheet opens right away; its rows are filled by
                            // showMeterRegisterMenu.
                            presenter.queryMeterInfoForRegisterMenu(
                                serialNumber, storeName, storeCode
                            )
                            switchBottomSheetStates(BottomSheetStates.MENU_REGISTER)
                        } ?: run {
                            Log.d(TAG, "onActivityResult data is null")
                        }
                    }
                }
            }

            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    SCAN_CODE_REQUEST_CODE -> {
                        data?.let {
                            if (it.getBooleanExtra("isSkipButton", false)) {
                                presenter.queryMeterInfoForRegisterMenu(serialNumber, "", "")
                                switchBottomSheetStates(BottomSheetStates.MENU_REGISTER)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClickQuality() {
        intent = Intent(this, QualityControlHistory::class.java)
        intent.putExtra(Meter.SERIAL_NUMBER, serialNumber)
        startActivity(intent)
    }

    override fun onClickSetting() {
    }

    /**
     * An unregistered warranty row reopens the start sheet; the expired and covered rows open the
     * done sheet and request its data with the expired flag set to match.
     */
    override fun onClickWarrantyGotoRegisterMeterActivity() {
        switchBottomSheetStates(BottomSheetStates.UN_REGISTER)
    }

    override fun onClickWarrantyIsExpirated(warrantyDate: String) {
        switchBottomSheetStates(BottomSheetStates.DONE_REGISTER)
        presenter.queryMeterInfoForRegisterDoneMenu(serialNumber, true)
    }

    override fun onClickWarrantyCovered(warrantyDate: String) {
        switchBottomSheetStates(BottomSheetStates.DONE_REGISTER)
        presenter.queryMeterInfoForRegisterDoneMenu(serialNumber, false)
    }

    /**
     * Replaced by showMeterRegisterMenu and read by the menu's register button; the default is
     * sent if the button is pressed before menu data arrives.
     */
    private var storeCode: String = "BELMERIX"
    /**
     * A store name equal to this value leaves out the place-of-purchase row in both register
     * sheets.
     */
    private val BELMERIX = "華廣生技"
    /**
     * Saves storeCode for the register button, then lists six rows, plus a seventh for a store
     * name that is not blank and not BELMERIX. The adapter's flag is always false here.
     */
    override fun showMeterRegisterMenu(
        model: String,
        firmware: String,
        meterName: String,
        qualityControl: String,
        registerDate: String,
        warrantyDate: String,
        storeName: String,
        storeCode: String
    ) {
        this.storeCode = storeCode
        val displaySerialNumber: String = MeterInfo.getMeterDisplaySerial(serialNumber)
        val list = ArrayList<MeterModel>()
        list.add(
            MeterModel(
                getString(R.string.product_name),
                meterName
            )
        )

        list.add(
            MeterModel(
                getString(R.string.serial_number),
                displaySerialNumber
            )
        )

        list.add(
            MeterModel(
                getString(R.string.firmware_version),
                firmware
            )
        )

        list.add(
            MeterModel(
                getString(R.string.quality_control),
                qualityControl
            )
        )

        list.add(
            MeterModel(
                getString(R.string.registration_date),
                registerDate
            )
        )

        list.add(
            MeterModel(
                getString(R.string.warranty_expires),
                warrantyDate
            )
        )
        // A blank store name, or one equal to BELMERIX, leaves out the place-of-purchase row.
        if (storeName.isNotBlank() && storeName != BELMERIX) {
            list.add(
                MeterModel(
                    getString(R.string.place_of_purchase),
                    storeName
                )
            )
        }

        binding.includeMeterInfoRegisterMenu.recyclerIncludeMeterRegisterMenu.adapter =
            RegisterMeterMenuAdapter(
                list, false
            )
    }

    /**
     * Uses the warranty-activated title and, unlike showPointDialog, does not check whether points
     * are turned on.
     */
    override fun showPointConfirmDialog(point: String?) {
        val message = String.format(
            getString(R.string.point_confirm_you_get_reward_points), point
        )

        val dialog =
            PointConfirmDialog(
                this, getString(R.string.warranty_active_completed),
                message, this, 1
            )
        dialog.show()
    }

    /**
     * With Bluetooth four device rows come first, without it product model and serial; then the
     * registration date, one warranty row and an optional store row. Country is checked before
     * expiry, so in Taiwan an expired meter still shows the lifetime text and the lifetime header.
     */
    override fun showMeterRegisterDoneMenu(
        isExpired: Boolean,
        model: String,
        firmware: String,
        meterName: String,
        qualityControl: String,
        registerTime: String,
        warrantyTime: String,
        storeName: String
    ) {
        val displaySerialNumber: String = MeterInfo.getMeterDisplaySerial(serialNumber)

        val list = ArrayList<MeterModel>()
        // The header formats register and warranty times with the default locale.
        binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneProductDate.text =
            String.format(
                Locale.getDefault(), getString(R.string.register_time_to_warranty),
                registerTime, warrantyTime
            )
        if (hasBluetooth) {
            list.add(
                MeterModel(
                    getString(R.string.product_name),
                    meterName
                )
            )

            list.add(
                MeterModel(
                    getString(R.string.serial_number),
                    displaySerialNumber
                )
            )

            list.add(
                MeterModel(
                    getString(R.string.firmware_version),
                    firmware
                )
            )

            list.add(
                MeterModel(
                    getString(R.string.quality_control),
                    qualityControl
                )
            )
        } else {
            list.add(
                MeterModel(
                    getString(R.string.product_model),
                    productName
                )
            )
            list.add(
                MeterModel(
                    getString(R.string.serial_number),
                    displaySerialNumber
                )
            )
        }
        list.add(
            MeterModel(
                getString(R.string.registration_date),
                registerTime
            )
        )
        if (CountryConfig.getInstance().isTaiwan) {
            binding.includeMeterInfoRegisterMeterDone.groupMeterRegisterDoneProduct.visibility =
                View.GONE

            binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneProductTitle.visibility =
                View.VISIBLE
            list.add(
                MeterModel(
                    getString(R.string.warranty_expires),
                    getString(R.string.warranty_lifetime)
                )
            )
            binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneProductTitle.text =
                getString(R.string.warranty_lifetime_title)
        } else if (isExpired) {
            binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneProductTitle.visibility =
                View.GONE
            binding.includeMeterInfoRegisterMeterDone.groupMeterRegisterDoneProduct.visibility =
                View.GONE
            // Expired meters get the suffix appended to the date, and isExpired is also passed to
            // the adapter below.
            list.add(
                MeterModel(
                    getString(R.string.warranty_expires),
                    warrantyTime + getString(R.string.is_expired)
                )
            )
        } else {
            binding.includeMeterInfoRegisterMeterDone.textMeterRegisterDoneProductTitle.visibility =
                View.VISIBLE
            binding.includeMeterInfoRegisterMeterDone.groupMeterRegisterDoneProduct.visibility =
                View.VISIBLE
            list.add(
                MeterModel(
                    getString(R.string.warranty_expires),
                    warrantyTime
                )
            )
        }
        if (storeName.isNotBlank() && storeName != BELMERIX) {
            list.add(
                MeterModel(
                    getString(R.string.place_of_purchase),
                    storeName
                )
            )
        }

        binding.includeMeterInfoRegisterMeterDone.recyclerMeterRegisterDone.adapter =
            RegisterMeterMenuAdapter(
                list, isExpired
            )
    }

    /**
     * CLEAR_ALL collapses; the other states each expand one sheet without collapsing the others.
     */
    private fun switchBottomSheetStates(behavior: BottomSheetStates) {
        when (behavior) {
            BottomSheetStates.UN_REGISTER -> {
                showRegisterMeterBehavior()
            }

            BottomSheetStates.MENU_REGISTER -> {
                showRegisterMeterMenuBehavior()
            }

            BottomSheetStates.DONE_REGISTER -> {
                showRegisterMeterDoneBehavior()
            }

            BottomSheetStates.CLEAR_ALL -> {
                hideAllBottomSheet()
            }
        }
    }

    private fun showRegisterMeterBehavior() {
        registerMeterBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showRegisterMeterMenuBehavior() {
        registerMeterMenuBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showRegisterMeterDoneBehavior() {
        registerMeterMenuDone?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Only expanded sheets are collapsed; reaching the collapsed state makes BottomSheetCallback
     * hide the shared background.
     */
    private fun hideAllBottomSheet() {
        if (registerMeterBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            registerMeterBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        if (registerMeterMenuBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            registerMeterMenuBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        if (registerMeterMenuDone?.state == BottomSheetBehavior.STATE_EXPANDED) {
            registerMeterMenuDone?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * CLEAR_ALL is the only state that hides; the others each name a sheet to expand.
     */
    private enum class BottomSheetStates {
        UN_REGISTER,
        MENU_REGISTER,
        DONE_REGISTER,
        CLEAR_ALL
    }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    /**
     * Anchored to the window's decor view at offset 0,0.
     */
    private fun showLoadingWindow(message: String) {
        loadingWindow?.updateMessage(message)
        loadingWindow?.showAsDropDown(window.decorView, 0, 0)
    }

    override fun stopLoadingView() {
        loadingWindow?.onDismissLoadingWindow()
    }

    override fun showCheckNetToast() {
        Toast.makeText(
            this, R.string.please_check_connection,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The background's alpha follows the slide offset, which runs from 0 to 1 as a sheet expands.
     * It becomes GONE only on the collapsed state, which isBottomSheetShow relies on.
     */
    class BottomSheetCallback(private var view: View) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            view.visibility = View.VISIBLE
            view.alpha = slideOffset
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * True from a sheet's first slide until it collapses, so also during the opening animation.
     */
    private fun isBottomSheetShow(): Boolean {
        return binding.viewMeterInfoTransparencyBackground.visibility == View.VISIBLE
    }
    /**
     * One title and value row, used by the model list and both register sheets.
     */
    data class MeterModel(var textTitle: String, var textMessage: String)

    /**
     * Request code matched in onActivityResult for the scanner's result.
     */
    private val SCAN_CODE_REQUEST_CODE = 777
}

/*
 * Shows one glucose meter's details and warranty state, and walks the user through warranty
 * registration and removal of the meter. A MeterInfoContract.Presenter does the database and
 * network work and calls back into the View methods here, such as setMeterInfo,
 * showMeterRegisterMenu and showMeterRegisterDoneMenu. Registration uses three bottom sheets in
 * order: start-warranty, register menu and registration done. All three share one dimmed
 * background view. Network results come back as EventBus NetworkEvent actions, which are received
 * only between onStart and onStop. initParam must run first, because initView and the database
 * query use the presenter and the intent values it sets.
 */
package com.belmerix.ui.module.meter_info

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.QualityControlHistory
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.WarrantyActivity
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.MeterDAO
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.database.tables.Meter
import com.belmerix.gp920beta.dialog.PointConfirmDialog
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.adapter.MeterModelAdapter
import com.belmerix.ui.adapter.MeterWarrantyAdapter
import com.belmerix.ui.adapter.RegisterMeterMenuAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.reward.RightestRewardsActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.IntentExtraBoolean
import com.belmerix.utils.IntentExtraString
import com.belmerix.utils.MeterWarranty
import com.belmerix.utils.ReadTxtFileUtils
import com.belmerix.widget.LoadingWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the click listener for the warranty list. Its own click
 * listener covers the toolbar and bottom-sheet buttons.
 */
class MeterInfoActivity : BaseActivity(), View.OnClickListener, MeterInfoContract.View, MeterWarrantyAdapter.OnMeterWarrantyItemClickListener {
    /**
     * Created in initParam. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MeterInfoContract.Presenter
    /**
     * The three behaviors are null until initBottomSheetBehavior runs, so every show or hide call
     * goes through a safe call.
     */
    private var registerMeterBehavior: BottomSheetBehavior<View>? = null
    private var registerMeterMenuBehavior: BottomSheetBehavior<View>? = null
    private var registerMeterMenuDone: BottomSheetBehavior<View>? = null

    /**
     * Stays empty if the intent carries no serial number. getMeterName skips the empty case.
     */
    private var serialNumber: String = ""
    private var productName: String = ""
    /**
     * When false, the screen uses the reduced layout: no meter icon, a remove button that leads to
     * customer service, fewer detail rows, and a place-of-purchase row in place of quality
     * control.
     */
    private var hasBluetooth = true
    private var banChinaMeter = false
    private var storeCode = "BELMERIX"
    /**
     * Filled from the intent with toString(). A missing extra therefore becomes the text "null",
     * not a Kotlin null.
     */
    private lateinit var point: String
    private lateinit var discountCoupon: String
    /**
     * Set by the registration-success event and cleared again once the point-transaction query
     * finishes. The points check therefore runs at most once per registration.
     */
    private var isNeedShowPointDialog = false
    /**
     * Equals INTENT_FROM_REGISTER_WARRANTY only when the activity was started through
     * intentFromRegister. Otherwise it is 0.
     */
    private var intentFrom: Int = 0

    /**
     * Passed to switchBottomSheetStates. Each of the first three values expands one sheet, and
     * clearAll collapses any sheet that is expanded.
     */
    private enum class BottomSheetStates { unRegister, menuRegister, doneRegister, clearAll }

    /**
     * The bottom sheets are set up before the first query, so setMeterInfo can open the
     * start-warranty sheet after its delay.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meter_info)
        initParam()
        initView()
        initBottomSheetBehavior()
        presenter.queryMeterInfoFromDatabase(serialNumber)
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.imgIncludeToolbarBtnBackPress).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeToolbarBtnRightBtn).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterModel).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterModel).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterWarranty).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterWarranty).setHasFixedSize(true)
        findViewById<AppCompatTextView>(R.id.textIncludeRegisterMeterNotNow).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeRegisterMeterBtn).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeRegisterMeterLearn).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AppCompatTextView>(R.id.textIncludeRegisterMeterLearn).paint.isAntiAlias = true
        findViewById<AppCompatTextView>(R.id.textIncludeRegisterMeterLearn).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerIncludeMeterRegisterMenu).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerIncludeMeterRegisterMenu).setHasFixedSize(true)
        findViewById<AppCompatTextView>(R.id.textIncludeMeterRegisterMenuCancel).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textIncludeMeterRegisterMenuBtn).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerMeterRegisterDone).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerMeterRegisterDone).setHasFixedSize(true)
        findViewById<AppCompatImageView>(R.id.imgMeterRegisterDoneCancel).setOnClickListener(this)
        // Loads the warranty text from a resource file whose name depends on the country config.
        findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneWarranty).text = ReadTxtFileUtils.readFileTxtByResourceFile(this, countryConfig.warrantyFileName)
        // Without Bluetooth, the product name is worked out locally from the serial number,
        // because no meter name arrives from the meter.
        if (!hasBluetooth) {
            setNoBluetoothView()
            getMeterName(serialNumber)
        }
        // Only the launch path from registration carries point and coupon values for the presenter
        // to format.
        if (intentFrom == INTENT_FROM_REGISTER_WARRANTY) {
            presenter.formatPointDialog(point, discountCoupon)
        }
        if (banChinaMeter) {
            findViewById<AppCompatTextView>(R.id.textChinaNotUseInfo).visibility = View.VISIBLE
        }
    }

    /**
     * Reads every launch extra into fields and creates the loading window. onCreate calls it
     * first.
     */
    override fun initParam() {
        presenter = MeterInfoPresenter(this, MeterDAO(this), glucoseRecordDAO, networkController, getString(R.string.no_data), GP920Application.getInstance().resourceService)
        intent.serialNumber?.let { serialNumber = it }
        hasBluetooth = intent.hasBluetooth
        banChinaMeter = intent.banChinaMeter
        point = intent.point.toString()
        discountCoupon = intent.discountCoupon.toString()
        // The raw key "intentFrom" must match the one that intentFromRegister puts in.
        intentFrom = intent.getIntExtra("intentFrom", 0)
        loadingWindow = LoadingWindow()
    }

    /**
     * Each callback is given the same transparency background, so whichever sheet moves drives its
     * visibility and alpha.
     */
    private fun initBottomSheetBehavior() {
        registerMeterBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.includeMeterInfoStartWarranty))
        registerMeterBehavior?.addBottomSheetCallback(BottomSheetCallback(findViewById(R.id.viewMeterInfoTransparencyBackground)))
        registerMeterMenuBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.includeMeterInfoRegisterMenu))
        registerMeterMenuBehavior?.addBottomSheetCallback(BottomSheetCallback(findViewById(R.id.viewMeterInfoTransparencyBackground)))
        registerMeterMenuDone = BottomSheetBehavior.from(findViewById<View>(R.id.includeMeterInfoRegisterMeterDone))
        registerMeterMenuDone?.addBottomSheetCallback(BottomSheetCallback(findViewById(R.id.viewMeterInfoTransparencyBackground)))
    }

    /**
     * The isRegistered checks keep a second register or unregister call from throwing when onStart
     * or onStop runs again.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Network results arrive here on the main thread. An "upload_meter_sn_unbind" event finishes a
     * removal started in showRemoveMeterDialog by clearing the Bluetooth bond and leaving. An
     * "upload_meter_sn_unpair_fail" event only stops the loading window and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(networkEvent: NetworkEvent) {
        when (networkEvent.action) {
            "com.belmerix.gp920.warranty_register_success" -> {
                // Remembers whether points should be checked. The check waits for the later
                // point_query_trans_query_finish event.
                isNeedShowPointDialog = networkEvent.getIntent().getBooleanExtra("isNeedShowPointDialog", false)
                stopLoadingView()
                hideAllBottomSheet()
                // Reloading from the database refreshes the main lists with the new warranty date.
                // isFirstIn is already false, so the start-warranty sheet is not reopened.
                presenter.queryMeterInfoFromDatabase(serialNumber)
            }
            "com.belmerix.gp920.warranty_register_fail" -> {
                stopLoadingView()
                hideAllBottomSheet()
                var message = getString(R.string.unknown_error)
                // Status codes 2 to 5 map to specific messages. Any other value, including 0 when
                // the extra is missing, keeps the unknown-error text.
                when (networkEvent.getIntent().getIntExtra("errorStatus", 0)) {
                    2 -> message = getString(R.string.meter_not_active)
                    3 -> message = getString(R.string.not_meter_owner)
                    4 -> message = getString(R.string.not_legal_supplier)
                    5 -> message = getString(R.string.already_register)
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
            "com.belmerix.gp920.upload_meter_sn_unbind" -> onDeleteBleDeviceFromPaired()
            "com.belmerix.gp920.upload_meter_sn_unpair_fail" -> {
                stopLoadingView()
                Toast.makeText(this, R.string.unpair_fail, Toast.LENGTH_SHORT).show()
            }
            "com.belmerix.gp920.point_query_trans_query_finish" -> {
                // Clearing the flag before the presenter call stops later query-finish events from
                // checking again.
                if (isNeedShowPointDialog && countryConfig.isPoint) {
                    isNeedShowPointDialog = false
                    presenter.checkIsNeedShowPointConfirmDialog(serialNumber, pointTransDAO)
                }
            }
        }
    }

    override fun showSuccessDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.registration_completion))
                .setNegativeButton(getString(R.string.ok), null)
                .create()
                .show()
    }

    /**
     * Nothing is shown when the country config has points turned off.
     */
    override fun showPointDialog(msg: String) {
        if (countryConfig.isPoint)
            PointConfirmDialog(this, getString(R.string.coupon_register_meter_dialog), msg, this, 3).show()
    }

    /**
     * Builds a completion dialog whose "go to check" button opens the rewards screen.
     */
    private fun showGetPointDialog(point: String) {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.registration_completion))
                .setMessage(spannablePoint(point))
                .setNegativeButton(getString(R.string.go_to_check)) { _, _ -> goToRegisterRewards() }
                .setPositiveButton(getString(R.string.complete), null)
                .create()
                .show()
    }

    /**
     * Fills the point count into the format string. The text from index 4 to the end is then drawn
     * 1.5 times larger.
     */
    private fun spannablePoint(point: String): SpannableString {
        val formatPointTxt = String.format(getString(R.string.point_confirm_you_get_reward_points), point)
        return SpannableString(formatPointTxt).apply {
            // setSpan needs the formatted text to be at least four characters long.
            setSpan(RelativeSizeSpan(1.5f), 4, formatPointTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Opens the rewards screen on tab 1 and then finishes this activity. With CLEAR_TOP, an
     * existing rewards activity in the task comes to the front, and the activities above it are
     * cleared.
     */
    private fun goToRegisterRewards() {
        Intent(this, RightestRewardsActivity::class.java).apply {
            putExtra("currentTab", 1)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
        finish()
    }

    override fun onClickSetting() {}
    /**
     * Swaps the toolbar's right button for a remove icon, which leads to the customer-service
     * dialog.
     */
    private fun setNoBluetoothView() {
        findViewById<AppCompatImageView>(R.id.imgMeterInfoMeterIcon).visibility = View.GONE
        findViewById<View>(R.id.includeMeterInfoToolbar).findViewById<AppCompatTextView>(R.id.textIncludeToolbarBtnRightBtn).visibility = View.GONE
        findViewById<View>(R.id.includeMeterInfoToolbar).findViewById<AppCompatImageView>(R.id.imgIncludeToolbarRemove).visibility = View.VISIBLE
        findViewById<View>(R.id.includeMeterInfoToolbar).findViewById<AppCompatImageView>(R.id.imgIncludeToolbarRemove).setOnClickListener(this)
    }

    /**
     * Builds the product name from characters 1 to 3 of the serial number. For example, "X710..."
     * gives "710", which is in nmList, so the name is "NM710". "X123..." gives "GM123". A
     * non-empty serial shorter than four characters makes substring throw.
     */
    private fun getMeterName(serial: String) {
        if (serial.isNotEmpty()) {
            val modelCode = serial.substring(1, 4)
            productName = if (nmList.contains(modelCode)) {
                "NM$modelCode"
            } else {
                "GM$modelCode"
            }
        }
    }

    /**
     * Runs after the server confirms the unbind. It clears the bond of each paired device whose
     * name equals the serial number.
     */
    private fun onDeleteBleDeviceFromPaired() {
        val mBluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = mBluetoothManager.adapter
        if (mBluetoothAdapter != null) {
            // Every bonded device is checked, so more than one device with a matching name is
            // unbonded. A null name is skipped.
            mBluetoothAdapter.bondedDevices.forEach { device ->
                device?.name?.let {
                    if (it == serialNumber) {
                        try {
                            // removeBond is not public API, so it is called through reflection
                            device.javaClass.getMethod("removeBond").invoke(device)
                        } catch (e: Exception) {
                            Log.d(TAG, "Removing bond has been failed. ${e.message}")
                        }
                    }
                }
            }
        }
        // The activity always closes here, even if removing a bond failed or no device matched.
        stopLoadingView()
        onBackPressed()
    }

    /**
     * Plays the slide-right animation, which is the reverse of the slide-left animation used in
     * intent and intentFromRegister.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    /**
     * isBottomSheetShow makes the toolbar back and remove buttons do nothing while any sheet or
     * its background is visible.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgIncludeToolbarBtnBackPress -> {
                if (isBottomSheetShow())
                    return
                onBackPressed()
            }
            R.id.textIncludeToolbarBtnRightBtn -> {
                if (isBottomSheetShow())
                    return
                showRemoveMeterDialog()
            }
            // The start-warranty "not now" button, the menu cancel button and the done-sheet close
            // button all collapse every sheet.
            R.id.textIncludeRegisterMeterNotNow, R.id.textIncludeMeterRegisterMenuCancel, R.id.imgMeterRegisterDoneCancel -> {
                switchBottomSheetStates(BottomSheetStates.clearAll)
            }
            // Collapses the sheets, then opens the QR scanner. Its result comes back in
            // onActivityResult under SCAN_CODE_REQUEST_CODE.
            R.id.textIncludeRegisterMeterBtn -> {
                switchBottomSheetStates(BottomSheetStates.clearAll)
                startActivityForResult(Intent(this, ScanQRCodeActivity::class.java).apply {
                    putExtra("classTag", TAG)
                }, SCAN_CODE_REQUEST_CODE)
            }
            R.id.textIncludeRegisterMeterLearn -> {
                startActivity(Intent(this, WarrantyActivity::class.java).apply {
                    putExtra(WarrantyActivity.STATUS, WarrantyActivity.STATUS)
                })
            }
            R.id.textIncludeMeterRegisterMenuBtn -> {
                showLoadingWindow(getString(R.string.registering_meter))
                // storeCode holds the value last passed to showMeterRegisterMenu, or "BELMERIX" if
                // that has not been called. The loading window is shown before the presenter gets
                // the network state.
                presenter.startApiForMeterRegisterWarranty(serialNumber,storeCode,isHaveNetWork())
            }
            R.id.imgIncludeToolbarRemove -> showRemoveMeterNoBluetoothDialog()
        }
    }

    /**
     * Sets the same icon on the main screen and in the register-menu sheet, so both stay in step.
     */
    override fun setMeterDrawable(icon: Int) {
        findViewById<AppCompatImageView>(R.id.imgMeterInfoMeterIcon).setImageResource(icon)
        findViewById<AppCompatImageView>(R.id.imgIncludeMeterRegisterMenuMeterIcon).setImageResource(icon)
    }

    /**
     * Called by the presenter after a database query. It rebuilds both lists, the toolbar title
     * and the icon request. With Bluetooth, the detail list has three rows: name, serial and
     * firmware. Without it, there are two rows: the local productName and the serial.
     */
    override fun setMeterInfo(model: String, firmware: String, meterName: String, warrantyDate: String, qualityControl: String, registerClinic: String) {
        val list = ArrayList<MeterModel>()
        val serial4MetersInfo = MeterInfo.getMeterDisplaySerial(serialNumber)
        if (hasBluetooth) {
            list.add(MeterModel(getString(R.string.product_name), meterName))
            list.add(MeterModel(getString(R.string.serial_number), serial4MetersInfo))
            list.add(MeterModel(getString(R.string.firmware_version), firmware))
        } else {
            list.add(MeterModel(getString(R.string.product_name), productName))
            list.add(MeterModel(getString(R.string.serial_number), serial4MetersInfo))
        }
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterModel).adapter = MeterModelAdapter(list)

        // The warranty row always comes first. Its partner row is quality control with Bluetooth,
        // or place of purchase without it.
        val warrantyList = ArrayList<MeterWarranty>()
        warrantyList.add(MeterWarranty(MeterWarranty.Status.Warranty, getString(R.string.warranty), warrantyDate))
        if (hasBluetooth) {
            warrantyList.add(MeterWarranty(MeterWarranty.Status.Quality, getString(R.string.quality_control), qualityControl))
        } else {
            warrantyList.add(MeterWarranty(MeterWarranty.Status.Store, getString(R.string.place_of_purchase), registerClinic))
        }
        findViewById<RecyclerView>(R.id.recyclerMeterInfoMeterWarranty).adapter = MeterWarrantyAdapter(this, warrantyList, this)
        findViewById<AppCompatTextView>(R.id.textIncludeToolbarBtnTitle).text = serial4MetersInfo
        presenter.searchMeterIcon(model)

        // An empty warranty date means the meter is not registered. The sheet is opened at most
        // once per activity instance, and only for Bluetooth meters.
        if (warrantyDate.isEmpty() && isFirstIn && hasBluetooth) {
            isFirstIn = false
            // Handler() with no arguments uses the current thread's looper, here the main thread.
            // The 500 ms delay lets the layout settle before the sheet expands.
            Handler().postDelayed({ switchBottomSheetStates(BottomSheetStates.unRegister) }, 500)
        }
    }

    /**
     * Removal needs a network connection. The loading window stays up until an unbind or
     * unpair-fail event arrives in onNetworkEvent.
     */
    @SuppressLint("NonConstantResourceId")
    private fun showRemoveMeterDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.remove_meter_ask))
                .setPositiveButton(getString(R.string.remove)) { _, _ ->
                    if (isHaveNetWork()){
                        showLoadingWindow(getString(R.string.removing))
                        presenter.setMeterUploadToUnbind(serialNumber)
                    }else{
                        showCheckNetToast()
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .show()
    }

    /**
     * For meters without Bluetooth, removal is not done here. The dialog only offers customer
     * service, and only when a network connection is available.
     */
    private fun showRemoveMeterNoBluetoothDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialog_remove_meter_message))
                .setNegativeButton(getString(R.string.connect_customer_server)) { _, _ -> if(isHaveNetWork()) CustomerUtils.start(this, TAG) else showCheckNetToast()}
                .setPositiveButton(getString(R.string.button_close)) { _, _ -> }
                .show()
    }

    /**
     * The scanner result leads into the register menu. A successful scan passes the store name and
     * code on. A cancelled scan opens the menu only if the skip button was used, and then with
     * empty store values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                if (requestCode == SCAN_CODE_REQUEST_CODE) {
                    if (data != null) {
                        // This local storeCode hides the field of the same name. The field is set
                        // only when the presenter calls showMeterRegisterMenu.
                        val storeName = data.getStringExtra("storeName")
                        val storeCode = data.getStringExtra("storeCode")
                        presenter.queryMeterInfoForRegisterMenu(serialNumber, storeName, storeCode)
                        switchBottomSheetStates(BottomSheetStates.menuRegister)
                    }else{
                        Log.d(TAG,"onActivityResult data is null")
                    }
                }
            }
            RESULT_CANCELED -> {
                if (requestCode == SCAN_CODE_REQUEST_CODE) {
                    // A plain cancel, such as a back press, with no data or without isSkipButton,
                    // leaves every sheet closed.
                    if (data!=null && data.getBooleanExtra("isSkipButton", false)) {
                        presenter.queryMeterInfoForRegisterMenu(serialNumber, "", "")
                        switchBottomSheetStates(BottomSheetStates.menuRegister)
                    }
                }
            }
        }
    }

    /**
     * Replaces this activity's intent with the one it starts. Extras read later through intent
     * would therefore come from the new intent.
     */
    override fun onClickQuality() {
        intent = Intent(this, QualityControlHistory::class.java)
        intent.putExtra(Meter.SERIAL_NUMBER, serialNumber)
        startActivity(intent)
    }

    /**
     * Expands the start-warranty sheet here. No other activity is started.
     */
    override fun onClickWarrantyGotoRegisterMeterActivity() {
        switchBottomSheetStates(BottomSheetStates.unRegister)
    }

    /**
     * Both warranty callbacks open the done sheet first and then ask the presenter to fill it,
     * passing true for expired and false for covered.
     */
    override fun onClickWarrantyIsExpirated(warrantyDate: String) {
        switchBottomSheetStates(BottomSheetStates.doneRegister)
        presenter.queryMeterInfoForRegisterDoneMenu(serialNumber, true)
    }

    override fun onClickWarrantyCovered(warrantyDate: String) {
        switchBottomSheetStates(BottomSheetStates.doneRegister)
        presenter.queryMeterInfoForRegisterDoneMenu(serialNumber, false)
    }

    /**
     * Fills the register-menu sheet with six fixed rows and an optional purchase-place row. It
     * also stores storeCode for the later registration request.
     */
    override fun showMeterRegisterMenu(model: String, firmware: String, meterName: String, qualityControl: String, registerDate: String, warrantyDate: String, storeName: String, storeCode: String) {
        this.storeCode = storeCode
        val serial4MetersInfo = MeterInfo.getMeterDisplaySerial(serialNumber)
        val list = ArrayList<MeterModel>()
        list.add(MeterModel(getString(R.string.product_name), meterName))
        list.add(MeterModel(getString(R.string.serial_number), serial4MetersInfo))
        list.add(MeterModel(getString(R.string.firmware_version), firmware))
        list.add(MeterModel(getString(R.string.quality_control), qualityControl))
        list.add(MeterModel(getString(R.string.registration_date), registerDate))
        list.add(MeterModel(getString(R.string.warranty_expires), warrantyDate))
        // The purchase-place row is left out when the store name is blank or equals BELMERIX.
        if (storeName.isNotBlank() && storeName != BELMERIX)
            list.add(MeterModel(getString(R.string.place_of_purchase), storeName))
        findViewById<RecyclerView>(R.id.recyclerIncludeMeterRegisterMenu).adapter = RegisterMeterMenuAdapter(list, false)
    }

    override fun showPointConfirmDialog(point: String?) {
        val formatPointTxt = String.format(getString(R.string.point_confirm_you_get_reward_points), point)
        PointConfirmDialog(this, getString(R.string.warranty_active_completed), formatPointTxt, this, 1).show()
    }

    /**
     * Fills the done sheet. The rows depend on hasBluetooth, and the warranty row and headers
     * depend on country and expiry.
     */
    override fun showMeterRegisterDoneMenu(isExpired: Boolean, model: String, firmware: String, meterName: String, qualityControl: String, registerTime: String, warrantyTime: String, storeName: String) {
        val serial4MetersInfo = MeterInfo.getMeterDisplaySerial(serialNumber)
        val list: ArrayList<MeterModel> = ArrayList()
        // Combines the registration and warranty times into a single line using the default
        // locale.
        findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneProductDate).text = String.format(Locale.getDefault(), getString(R.string.register_time_to_warranty), registerTime, warrantyTime)
        if (hasBluetooth) {
            list.add(MeterModel(getString(R.string.product_name), meterName))
            list.add(MeterModel(getString(R.string.serial_number), serial4MetersInfo))
            list.add(MeterModel(getString(R.string.firmware_version), firmware))
            list.add(MeterModel(getString(R.string.quality_control), qualityControl))
        } else {
            list.add(MeterModel(getString(R.string.product_model), productName))
            list.add(MeterModel(getString(R.string.serial_number), serial4MetersInfo))
        }
        list.add(MeterModel(getString(R.string.registration_date), registerTime))
        // In Taiwan, the lifetime warranty text and title are shown and the product group is
        // hidden, whatever the value of isExpired.
        if (CountryConfig.getInstance().isTaiwan) {
            findViewById<Group>(R.id.groupMeterRegisterDoneProduct).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneProductTitle).visibility = View.VISIBLE
            list.add(MeterModel(getString(R.string.warranty_expires), getString(R.string.warranty_lifetime)))
            findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneProductTitle).text = getString(R.string.warranty_lifetime_title)
        } else {
            // An expired warranty hides the title and product group and adds the expired suffix to
            // the date. A covered warranty shows both.
            if (isExpired) {
                findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneProductTitle).visibility = View.GONE
                findViewById<Group>(R.id.groupMeterRegisterDoneProduct).visibility = View.GONE
                list.add(MeterModel(getString(R.string.warranty_expires), warrantyTime + getString(R.string.is_expired)))
            } else {
                findViewById<AppCompatTextView>(R.id.textMeterRegisterDoneProductTitle).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupMeterRegisterDoneProduct).visibility = View.VISIBLE
                list.add(MeterModel(getString(R.string.warranty_expires), warrantyTime))
            }
        }
        if (storeName.isNotBlank() && storeName != BELMERIX) list.add(MeterModel(getString(R.string.place_of_purchase), storeName))
        findViewById<RecyclerView>(R.id.recyclerMeterRegisterDone).adapter = RegisterMeterMenuAdapter(list, isExpired)
    }

    /**
     * Only one target state is applied per call. Opening a sheet does not collapse any other
     * sheet.
     */
    private fun switchBottomSheetStates(state: BottomSheetStates) {
        when (state) {
            BottomSheetStates.unRegister -> showRegisterMeterBehavior()
            BottomSheetStates.menuRegister -> showRegisterMeterMenuBehavior()
            BottomSheetStates.doneRegister -> showRegisterMeterDoneBehavior()
            BottomSheetStates.clearAll -> hideAllBottomSheet()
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
     * Only expanded sheets are set to collapsed. Each collapse fires BottomSheetCallback, which
     * hides the shared background.
     */
    private fun hideAllBottomSheet() {
        registerMeterBehavior?.apply {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        registerMeterMenuBehavior?.apply {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        registerMeterMenuDone?.apply {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Read at the moment of each action, so a lost connection shows up before the next request is
     * sent.
     */
    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    /**
     * Null until initParam creates it. The show and dismiss calls are safe calls and do nothing
     * before then.
     */
    private var loadingWindow: LoadingWindow? = null
    private fun showLoadingWindow(msg: String) {
        loadingWindow?.updateMessage(msg)
        loadingWindow?.showAsDropDown(window.decorView, 0, 0)
    }

    override fun stopLoadingView() {
        loadingWindow?.onDismissLoadingWindow()
    }

    override fun showCheckNetToast(){
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_LONG).show()
    }

    /**
     * Relies on the shared background being visible from the first slide until a sheet reaches the
     * collapsed state.
     */
    private fun isBottomSheetShow() = findViewById<View>(R.id.viewMeterInfoTransparencyBackground).visibility == View.VISIBLE

    /**
     * Drives the dimmed background for one sheet. Sliding shows it and fades it in step with the
     * sheet's position. Reaching the collapsed state hides it.
     */
    class BottomSheetCallback(private val view: View) : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * slideOffset is used directly as alpha. For example, a sheet halfway open gives an offset
         * of 0.5 and a half-transparent background.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            view.visibility = View.VISIBLE
            view.alpha = slideOffset
        }

        /**
         * Only the collapsed state hides the background. Expanded and dragging states leave it
         * visible.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * One title and value row for the meter-model and register-menu adapters.
     */
    data class MeterModel(var textTitle: String, var textMessage: String)

    /**
     * The Intent extension properties read and write extras through delegates, so the launch
     * helpers and initParam share the same keys.
     */
    companion object {
        /**
         * Marks a launch from registration, which makes initView format the point dialog.
         */
        const val INTENT_FROM_REGISTER_WARRANTY = 670
        private var Intent.serialNumber: String? by IntentExtraString(Meter.SERIAL_NUMBER)
        private var Intent.hasBluetooth: Boolean by IntentExtraBoolean("hasBluetooth")
        private var Intent.point: String? by IntentExtraString("point")
        private var Intent.discountCoupon: String? by IntentExtraString("discountCoupon")
        private var Intent.banChinaMeter: Boolean by IntentExtraBoolean("banChinaMeter")
        /**
         * Plain launch path. It sets no point, coupon or intentFrom values, so initParam turns
         * point and coupon into "null" text and skips the point dialog.
         */
        @JvmStatic
        fun intent(activity: Activity, serialNumber: String?, hasBluetooth: Boolean, banChinaMeter: Boolean) {
            activity.startActivity(Intent(activity, MeterInfoActivity::class.java).apply {
                this.serialNumber = serialNumber
                this.hasBluetooth = hasBluetooth
                this.banChinaMeter = banChinaMeter
            }, ActivityOptions.makeCustomAnimation(activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }

        /**
         * Launch path used after registration. It does not set banChinaMeter.
         */
        @JvmStatic
        fun intentFromRegister(activity: Activity, serialNumber: String?, point: String, discountCoupon: String, hasBluetooth: Boolean) {
            activity.startActivity(Intent(activity, MeterInfoActivity::class.java).apply {
                this.serialNumber = serialNumber
                this.hasBluetooth = hasBluetooth
                this.point = point
                this.discountCoupon = discountCoupon
                putExtra("intentFrom", INTENT_FROM_REGISTER_WARRANTY)
            }, ActivityOptions.makeCustomAnimation(activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out).toBundle())
        }

        /**
         * Links the scanner launch in onClick to its result in onActivityResult.
         */
        private const val SCAN_CODE_REQUEST_CODE = 777
        val TAG: String = "MeterInfoActivity"
        private const val BELMERIX = "華廣生技"
        /**
         * Model codes that get the "NM" prefix in getMeterName. All other codes get "GM".
         */
        private val nmList = arrayOf("700", "710", "720")
    }

    /**
     * These lazy values are built on first use, which happens in initParam, initView or later
     * event handling.
     */
    private val glucoseRecordDAO: GlucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }
    private val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }
    private val pointTransDAO: PointTransDAO by lazy { GP920Application.getSqLiteDatabaseManager().providePointTransDAO() }

    /**
     * Cleared the first time setMeterInfo opens the start-warranty sheet, so later refreshes do
     * not reopen it.
     */
    private var isFirstIn = true
}

/*
 * Collects a warranty registration for a meter without Bluetooth: the purchase store, a
 * city/town/street address, the meter serial (typed or scanned), exactly one receipt photo and
 * three consent boxes, then hands the assembled UserWarranty to the presenter. The presenter
 * pushes the store and district lists into this activity through onGetLocalJson, and the picker
 * dialogs write their choices into plain fields. checkWarrantyInfo re-reads everything and sets
 * isGetAllRegisterInfo, which updateGetAllInfoView uses to decide the statement checkbox and the
 * Next button's state. Camera, album, scanner and manual-store screens all report back through
 * onActivityResult. Runtime permissions go through EasyPermissions callbacks.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityRegisterNotBluetoothMeterBinding
import com.belmerix.databinding.DialogPictureBottomSheetBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.TakeNotePhotoPickerActivity
import com.belmerix.gp920beta.WarrantyActivity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.TakeNotePhotoHelper
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.meterInfo.MeterInfoActivity
import com.belmerix.ui.module.meterPair.MeterPairActivity
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Districts
import com.belmerix.ui.module.registerNotBluetoothMeter.model.UserWarranty
import com.belmerix.ui.resource.IResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.dialog.ChooseAddressBottomDialog
import com.belmerix.utils.dialog.ChooseStoreBottomDialog
import com.belmerix.utils.dialog.RegisterDialog
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingWindow
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class RegisterNotBluetoothMeterActivity : BaseActivity(),
    RegisterNotBluetoothMeterContract.View,
    View.OnClickListener,
    BaseToolbar.OnBackClickListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Created in initParam; its callbacks (onGetLocalJson, onGetRegisterNotion, showLoading,
     * closeLoading, showFailDialog, goToMeterInfo) drive the rest of the screen.
     */
    private lateinit var presenter: RegisterNotBluetoothMeterPresenter
    /**
     * Holds the list of chosen photo URIs; its size decides hasPicture and the one-photo limit.
     * Created in getRecord during onCreate, so photo actions work only after that.
     */
    private lateinit var takeNotePhotoHelper: TakeNotePhotoHelper
    private lateinit var binding: ActivityRegisterNotBluetoothMeterBinding

    /**
     * Target file for the scaled JPEG produced from either the camera or the album; its path is
     * what setRegisterAllInfo puts into imgFile and uses for the MIME type.
     */
    private var photoFile: File? = null
    private lateinit var photos: ArrayList<String>
    /**
     * Picture-source bottom sheet, assigned anew in each doPictureSelect call. The camera, album
     * and permission-denied paths dismiss it, so they rely on it having been created first.
     */
    private lateinit var dialog: BottomSheetDialog
    private var loadingWindow: LoadingWindow? = null

    /**
     * Holds CAMERA or PHOTO so checkCameraPermission knows which source to open once permission is
     * settled.
     */
    private var bottomSheetItemSelect = 0
    private var uid = 0
    /**
     * Passed to the album picker as maxSelect, so the picker returns at most this many photos.
     */
    private var canSelect = 1

    private var hasPicture = false
    /**
     * Result of the last checkWarrantyInfo call; updateGetAllInfoView and showItemEmptyDialog read
     * it instead of re-validating.
     */
    private var isGetAllRegisterInfo = false

    private var storeName = ""
    private var storeCode = ""
    private var meterNumber = ""

    private var cityName = ""
    private var townName = ""
    private lateinit var cityList: List<String>
    /**
     * Parallel to cityList: the inner list at index i holds the districts of cityList[i], as
     * consumed by ChooseAddressBottomDialog.
     */
    private lateinit var townList: List<List<Districts>>

    private lateinit var storeList: List<String>
    /**
     * Parallel to storeList: storeCodeList[i] is the code for storeList[i], and setStoreName
     * relies on the shared index.
     */
    private lateinit var storeCodeList: List<String>
    private var areaCode = ""
    private var addressDetail = ""
    /**
     * True only when the chosen store name is not found in storeList; then manualStore carries the
     * typed name to the server.
     */
    private var isFromManual = false
    private var manualStore = ""
    private var mimeType = ""
    /**
     * Request code for the QR scanner; onActivityResult checks it together with RESULT_OK.
     */
    private val SCAN_METER_REQUEST_CODE = 427

    /**
     * One instance reused for every submission; setRegisterAllInfo overwrites its fields before
     * each send.
     */
    private val userWarranty by lazy {
        UserWarranty()
    }

    override fun initParam() {
        // The presenter must exist before the two load calls below, which report back through
        // onGetLocalJson and onGetRegisterNotion.
        presenter = RegisterNotBluetoothMeterPresenter(
            this,
            getNetworkController(),
            AppExecutors.getInstance(),
            GP920Application.getInstance().resourceService as IResourceService
        )
        // A uid of 0 keeps checkWarrantyInfo from ever passing.
        uid = Profile.getInstance(this).uid.toInt()
        areaCode = CountryConfig.getInstance().dialCode.toString()
        // Loads the store list and the district data from raw resources; storeList, storeCodeList,
        // cityList and townList are lateinit, so the store and address dialogs need this callback
        // to have arrived before they open.
        presenter.getLocalJson(
            R.raw.care_agent_list_20250206,
            R.raw.taiwan_district,
            resources
        )
        presenter.getRegisterNotion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is set before initParam because presenter callbacks such as onGetRegisterNotion
        // write to views.
        binding = ActivityRegisterNotBluetoothMeterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
        // Must run before any photo action, since it creates takeNotePhotoHelper.
        getRecord()
        initCheckBox()
        initEditText()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun initView() {
        binding.toolbarRegister.setTitle(getString(R.string.register_warranty))
        binding.toolbarRegister.setOnBackClickListener(this)

        binding.includeRegisterWarrantyStore.textStore.setOnClickListener(this)

        binding.includeRegisterWarrantyAddress.textPlaceCounties.setOnClickListener(this)
        binding.includeRegisterWarrantyAddress.textPlaceTownship.setOnClickListener(this)

        binding.includeRegisterMeterNumber.imageScannerMeter.setOnClickListener(this)
        binding.includeRegisterMeterNumber.imgQuestionInfo.setOnClickListener(this)

        binding.btnRegisterNext.setOnClickListener(this)
        // setOnClickListener on the line above makes the view clickable, so this has to come after
        // it to start the button disabled until changeBtnRegisterNextView enables it.
        binding.btnRegisterNext.isClickable = false

        binding.includeRegisterMemberRightInterests.textInfo.text =
            getString(R.string.agree_member_right_interests)
        binding.includeRegisterMemberRightInterests.checkboxWarranty.isChecked = true

        binding.includeRegisterWarrantyTakeCamera.textRightestWarrantyInfo.setOnClickListener(this)
        binding.includeRegisterWarrantyTakeCamera.viewTakePictureBackground.setOnClickListener(this)
        binding.includeRegisterWarrantyTakeCamera.imgPhotoRemove.setOnClickListener(this)
        binding.includeRegisterWarrantyTakeCamera.textRightestWarrantyInfo.text =
            HtmlCompat.fromHtml(
                "<u>${getString(R.string.know_rightest_about_warranty_info)}</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY,
            )
        binding.includeRegisterAboveAllInfo.textInfo.text = HtmlCompat.fromHtml(
            "<u>${getString(R.string.agree_read_above_all_info)}</u>",
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )
    }

    private fun initEditText() {
        // Returning false leaves the IME's default action handling in place after focus is cleared
        // and the keyboard hidden.
        binding.includeRegisterWarrantyAddress.edTextEnterAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.includeRegisterWarrantyAddress.edTextEnterAddress.clearFocus()
                KeyboardUtils.hideSoftInput(this)
            }
            false
        }
        binding.includeRegisterWarrantyAddress.edTextEnterAddress.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(chat: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only emptying the field triggers re-validation: checkWarrantyInfo then fails, so
            // updateGetAllInfoView unchecks the statement box and disables Next. Typing non-empty
            // text does not re-validate here; that happens on the next checkbox or Next tap.
            override fun onTextChanged(chat: CharSequence?, start: Int, before: Int, count: Int) {
                if (chat.isNullOrEmpty()) {
                    checkWarrantyInfo()
                    updateGetAllInfoView(true)
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.includeRegisterMeterNumber.edTextMeter.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.includeRegisterMeterNumber.edTextMeter.clearFocus()
                KeyboardUtils.hideSoftInput(this)
            }
            false
        }
        binding.includeRegisterMeterNumber.edTextMeter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(chat: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(chat: CharSequence?, start: Int, before: Int, count: Int) {
                if (chat.isNullOrEmpty()) {
                    checkWarrantyInfo()
                    updateGetAllInfoView(true)
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    private fun initCheckBox() {
        // The coupon and member-rights boxes start checked and can be toggled by tapping their
        // label text as well as the box.
        binding.includeRegisterCouponBirthCheckBox.checkboxWarranty.isChecked = true
        binding.includeRegisterMemberRightInterests.textInfo.text =
            getString(R.string.agree_member_right_interests)
        binding.includeRegisterMemberRightInterests.checkboxWarranty.isChecked = true

        binding.includeRegisterCouponBirthCheckBox.textInfo.setOnClickListener {
            changeCheckBox(binding.includeRegisterCouponBirthCheckBox.checkboxWarranty)
        }
        binding.includeRegisterMemberRightInterests.textInfo.setOnClickListener {
            changeCheckBox(binding.includeRegisterMemberRightInterests.checkboxWarranty)
        }
        // Tapping the label does not toggle the box by itself, so updateGetAllInfoView(true)
        // toggles it when all fields are filled. If fields are missing, the box is forced off and
        // the empty-items dialog appears.
        binding.includeRegisterAboveAllInfo.textInfo.setOnClickListener {
            checkWarrantyInfo()
            updateGetAllInfoView(true)
            showItemEmptyDialog(isGetAllRegisterInfo)
        }
        // A CheckBox flips its own state before this listener runs, so needChange is false to
        // avoid flipping it back. It is only forced off, with the dialog shown, when the form is
        // incomplete.
        binding.includeRegisterAboveAllInfo.checkboxWarranty.setOnClickListener {
            checkWarrantyInfo()
            updateGetAllInfoView(false)
            showItemEmptyDialog(isGetAllRegisterInfo)
        }
    }

    /**
     * Stores the presenter's lists; storeList and storeCodeList are indexed together by
     * setStoreName.
     */
    override fun onGetLocalJson(
        storeList: List<String>,
        storeCodeList: List<String>,
        cityList: List<String>,
        townList: List<List<Districts>>,
    ) {
        this.storeList = storeList
        this.storeCodeList = storeCodeList
        this.cityList = cityList
        this.townList = townList
    }

    override fun onGetRegisterNotion(notionList: List<String>) {
        val adapter = RegisterNoBluetoothAdapter()
        adapter.setData(notionList)
        binding.recyclerRegisterPersonalInform.adapter = adapter
    }

    /**
     * For a manual entry that exactly matches a listed name, the listed store wins: a typed name
     * equal to storeList[3] gets storeCodeList[3] and clears the manual state. An unlisted name
     * keeps the typed text as manualStore with the fixed code below. For a dialog pick,
     * storePosition indexes storeCodeList directly and is ignored on the manual path.
     */
    private fun setStoreName(store: String, storePosition: Int, isFromManual: Boolean) {
        if (isFromManual) {
            if (checkStoreInLocalList(store)) {
                // Cannot be -1 here because checkStoreInLocalList has just found an equal entry.
                val index = storeList.indexOfFirst { it == store }
                this.isFromManual = false
                manualStore = ""
                storeName = storeList[index]
                storeCode = storeCodeList[index]
            } else {
                this.isFromManual = true
                manualStore = store
                storeName = store
                storeCode = "BELMERIX"
            }
        } else {
            this.isFromManual = false
            manualStore = ""
            storeName = store
            storeCode = storeCodeList[storePosition]
        }
        binding.includeRegisterWarrantyStore.textStore.text = storeName
    }

    /**
     * Clears the displayed selection when the current store was typed manually, so the store
     * dialog opens without a preselected name; the manual fields themselves stay until a new pick.
     */
    private fun setFromManual() {
        storeName = if (isFromManual) "" else storeName
    }

    /**
     * Exact, case-sensitive equality against each listed store name.
     */
    private fun checkStoreInLocalList(dialogStoreName: String): Boolean {
        storeList.forEach {
            if (it == dialogStoreName) {
                return true
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.includeRegisterMeterNumber.imageScannerMeter.id -> {//掃描電表
                goToScanQRCodeActivity()
                return
            }
            binding.includeRegisterMeterNumber.imgQuestionInfo.id -> {//電表問號
                showMeterDialog()
                return
            }
            // setFromManual runs first because showSelectStore passes storeName to the dialog as
            // the current choice.
            binding.includeRegisterWarrantyStore.textStore.id -> {//選擇購買Store
                setFromManual()
                showSelectStore()
                return
            }
            binding.includeRegisterWarrantyAddress.textPlaceTownship.id,
            binding.includeRegisterWarrantyAddress.textPlaceCounties.id,
            -> {//選擇縣市、鄉鎮市區
                showSelectAddress()
                return
            }
            // With MAX_PICTURES_EACH_RECORD at 1, a second photo is refused until the current one
            // is removed.
            binding.includeRegisterWarrantyTakeCamera.viewTakePictureBackground.id -> { //選擇照片
                if (isPictureCountOutOfLimit()) return
                doPictureSelect()
                return
            }
            binding.includeRegisterWarrantyTakeCamera.imgPhotoRemove.id -> {//移除照片
                // Removing the photo sets hasPicture false through setPhotoView, so the following
                // check fails and updateGetAllInfoView turns the statement box off.
                removePhoto()
                checkWarrantyInfo()
                updateGetAllInfoView(true)
                return
            }
            binding.includeRegisterWarrantyTakeCamera.textRightestWarrantyInfo.id -> {//權益資訊
                goToWarrantyActivity()
                return
            }
            binding.btnRegisterNext.id -> {//下一步
                // On success the button is disabled before the request so repeated taps cannot
                // send a second registration; closeLoading re-evaluates the button afterwards.
                if (checkWarrantyInfo()) {
                    setRegisterAllInfo()
                    showLoading()
                    changeBtnRegisterNextView(false)
                    presenter.registerWarrantyNoBluetooth(
                        userWarranty,
                        mimeType,
                        isHaveNetWork(),
                    )
                } else {
                    // With isGetAllRegisterInfo false this unchecks the statement box and disables
                    // Next before explaining what is missing.
                    updateGetAllInfoView(true)
                    showItemEmptyDialog(isGetAllRegisterInfo)
                }
                return
            }
        }
    }

    /**
     * Toolbar back arrow; routed through onBackPressed so it shows the same leave confirmation as
     * the system back key.
     */
    override fun onClick() {
        onBackPressed()
    }

    override fun onBackPressed() {
        showLeaveDialog()
    }

    /**
     * Every finish path, including the leave dialog and the navigation helpers, plays the
     * right-side slide transition.
     */
    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    override fun showLoading() {
        // A new window is created for each call, replacing the reference to any earlier one.
        loadingWindow = LoadingWindow()
        loadingWindow?.showLoadingWindow(window.decorView)
    }

    override fun closeLoading() {
        if (loadingWindow != null && loadingWindow!!.isShowing) {
            loadingWindow?.onDismissLoadingWindow()
        }
        // Because isGetAllRegisterInfo is still true after a submission, needChange=true toggles
        // the statement box; when it was checked it becomes unchecked and Next returns to the
        // disabled look.
        updateGetAllInfoView(true)
    }

    override fun showToast() {
        Toast.makeText(
            this,
            getString(R.string.please_check_connection),
            Toast.LENGTH_LONG,
        ).show()
    }

    /**
     * Only the leave button really exits, via super.onBackPressed, since this class overrides
     * onBackPressed to show this dialog.
     */
    private fun showLeaveDialog() {
        val leaveAlert = AlertDialog.Builder(this)
            .setTitle(getString(R.string.warranty_not_finish))
            .setMessage(getString(R.string.warranty_not_save_leave))
            .setNegativeButton(R.string.glucose_result_information_comment_dialog_leave) { _, _ ->
                super.onBackPressed()
            }
            .setPositiveButton(R.string.button_close) { _, _ -> }
        leaveAlert.showWithScreenWidth(this)
    }

    /**
     * When isContactCustomerService is true, the dialog offers close plus customer service.
     * Otherwise its only action returns to meter pairing and finishes this screen.
     */
    override fun showFailDialog(
        title: String,
        errorMsg: String,
        isContactCustomerService: Boolean,
    ) {
        val failAlert = AlertDialog.Builder(this).setTitle(title).setMessage(errorMsg)
        if (isContactCustomerService) {
            failAlert
                .setPositiveButton(getString(R.string.button_close), null)
                .setNegativeButton(getString(R.string.connect_customer_server)) { _, _ ->
                    goToCustomerService()
                }
        } else {
            failAlert.setNegativeButton(getString(R.string.back_to_meter_pair)) { _, _ ->
                goToMeterPair()
            }
        }
        failAlert.showWithScreenWidth(this)
    }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    private fun changeCheckBox(checkboxItem: CheckBox) {
        checkboxItem.isChecked = !checkboxItem.isChecked
    }

    /**
     * Re-reads the two text fields into meterNumber and addressDetail, so later code sees the
     * current input. A listed store needs a non-empty storeCode, while a manual store always has
     * one. All remaining items must be non-empty, a photo must be present and uid must be
     * non-zero. The result is also stored in isGetAllRegisterInfo.
     */
    private fun checkWarrantyInfo(): Boolean {
        meterNumber = binding.includeRegisterMeterNumber.edTextMeter.text.toString()
        addressDetail = binding.includeRegisterWarrantyAddress.edTextEnterAddress.text.toString()

        if (!isFromManual && storeCode.isEmpty()) {
            isGetAllRegisterInfo = false
            return false
        }
        if (uid != 0 &&
            hasPicture &&
            meterNumber != "" &&
            areaCode != "" &&
            cityName != "" &&
            townName != "" &&
            addressDetail != ""
        ) {
            isGetAllRegisterInfo = true
        } else {
            isGetAllRegisterInfo = false
        }
        return isGetAllRegisterInfo
    }

    /**
     * Call only after checkWarrantyInfo has passed, so meterNumber and addressDetail reflect the
     * fields.
     */
    private fun setRegisterAllInfo() {
        mimeType = ImageUtility(this).getMimeType(Uri.fromFile(File(photoFile?.path.toString())))
        userWarranty.apply {
            imgFile = photoFile?.path.toString()
            this.uid = this@RegisterNotBluetoothMeterActivity.uid
            // Uppercased with the device locale, so "ab12" is sent as "AB12".
            meterSn = meterNumber.uppercase(Locale.getDefault())
            this.storeCode = this@RegisterNotBluetoothMeterActivity.storeCode
            appSource = "Android"
            // Consent flags are sent as the strings "1" or "0" taken from the current checkbox
            // states.
            agreeGetCoupon = if (binding.includeRegisterCouponBirthCheckBox.checkboxWarranty.isChecked) "1" else "0"
            agreeGetMemberInfo =
                if (binding.includeRegisterMemberRightInterests.checkboxWarranty.isChecked) "1" else "0"
            agreeStatement = if (binding.includeRegisterAboveAllInfo.checkboxWarranty.isChecked) "1" else "0"
            this.areaCode = this@RegisterNotBluetoothMeterActivity.areaCode
            // Parts are joined with no separator: city "X", town "Y" and detail "Z" give "XYZ".
            address = this@RegisterNotBluetoothMeterActivity.cityName + this@RegisterNotBluetoothMeterActivity.townName + this@RegisterNotBluetoothMeterActivity.addressDetail
            this.manualStore = this@RegisterNotBluetoothMeterActivity.manualStore
        }
    }

    /**
     * When the form is complete, needChange=true flips the statement box and false leaves it as
     * the user set it. When incomplete, the box is forced off. In every case the Next button
     * follows the box's final checked state.
     */
    private fun updateGetAllInfoView(needChange: Boolean) {
        if (isGetAllRegisterInfo) {
            if (needChange) {
                changeCheckBox(binding.includeRegisterAboveAllInfo.checkboxWarranty)
            }
        } else {
            binding.includeRegisterAboveAllInfo.checkboxWarranty.isChecked = false
        }
        changeBtnRegisterNextView(binding.includeRegisterAboveAllInfo.checkboxWarranty.isChecked)
    }

    private fun showItemEmptyDialog(getAllInfo: Boolean) {
        if (!getAllInfo) {
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_warranty_info_empty)
                .setPositiveButton(R.string.i_got_it, null)
                .showWithScreenWidth(this)
        }
    }

    /**
     * Sets background, text colour and clickability together, so the look always matches whether
     * the button responds.
     */
    private fun changeBtnRegisterNextView(status: Boolean) {
        if (status) {
            binding.btnRegisterNext.setBackgroundResource(R.drawable.button_corners_blue)
            binding.btnRegisterNext.setTextColor(getColor(R.color.enterprise_white))
            binding.btnRegisterNext.isClickable = status
        } else {
            binding.btnRegisterNext.setBackgroundResource(R.drawable.background_button_disable_gray)
            binding.btnRegisterNext.setTextColor(getColor(R.color.enterprise_smokygray))
            binding.btnRegisterNext.isClickable = status
        }
    }

    private fun getRecord() {
        takeNotePhotoHelper = TakeNotePhotoHelper(this)
        // Repeats the listener set in initView; the scanner icon still opens the QR scanner once.
        binding.includeRegisterMeterNumber.imageScannerMeter.setOnClickListener(this)
    }

    /**
     * storeName preselects the current choice; a row that asks for manual entry goes to
     * ManualAddStoreActivity, whose result comes back in onActivityResult.
     */
    private fun showSelectStore() {
        val chooseStoreDialog = ChooseStoreBottomDialog(
            this,
            R.style.BottomDialogStyle,
            storeName,
            storeList.toMutableList(),
        )
        chooseStoreDialog.chooseStoreListener = (object : ChooseStoreBottomDialog.ChooseStoreListener {
            override fun storeName(
                store: String,
                storePosition: Int,
                navManualStore: Boolean,
            ) {
                if (navManualStore) {
                    goToManualAddStore(store)
                } else {
                    setStoreName(store, storePosition, false)
                }
            }
        })
        chooseStoreDialog.create()
        chooseStoreDialog.show()
    }

    /**
     * Clears the helper's URI list, then refreshes the image area and placeholder; setPhotoView
     * also resets hasPicture.
     */
    private fun removePhoto() {
        takeNotePhotoHelper.removePhotoUri()
        setPhotoArea()
        setPhotoView()
    }

    /**
     * Compares the helper's current URI count with the limit; with a limit of 1, any existing
     * photo triggers the toast and blocks another pick.
     */
    private fun isPictureCountOutOfLimit(): Boolean {
        return if (takeNotePhotoHelper.getPhotoUriListSize() >= MAX_PICTURES_EACH_RECORD) {
            Toast.makeText(
                this,
                String.format(this.getString(R.string.max_pictures_notice), MAX_PICTURES_EACH_RECORD.toString()),
                Toast.LENGTH_LONG,
            ).show()
            true
        } else {
            false
        }
    }

    /**
     * Both choices route through checkCameraPermission; bottomSheetItemSelect records which source
     * to open once permission is granted.
     */
    private fun doPictureSelect() {
        dialog = BottomSheetDialog(this)
        val dialogBinding = DialogPictureBottomSheetBinding.bind(
            LayoutInflater.from(this)
                .inflate(R.layout.dialog_picture_bottom_sheet, null, false),
        )
        dialogBinding.textDialogPictureBottomSheetCamera.setOnClickListener {
            bottomSheetItemSelect = CAMERA
            checkCameraPermission()
        }
        dialogBinding.textDialogPictureBottomSheetAlbum.setOnClickListener {
            bottomSheetItemSelect = PHOTO
            checkCameraPermission()
        }
        dialogBinding.textDialogPictureBottomSheetCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun createCamera() {
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles image capture, nothing happens and the sheet stays open.
        takePhotoIntent.resolveActivity(packageManager)?.also {
            photoFile = null
            try {
                // On IOException photoFile stays null, the block below is skipped and the camera
                // is not launched.
                photoFile = ImageUtility(this).createImageFile()
            } catch (_: IOException) {
            }

            photoFile?.also {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "$packageName.fileprovider",
                    it,
                )
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePhotoIntent, CAMERA)
                dialog.dismiss()
            }
        }
    }

    /**
     * photoFile is pre-created as the destination for the scaled copy written in onActivityResult;
     * the picker is launched even when file creation failed.
     */
    private fun createAlbum() {
        photoFile = null
        try {
            photoFile = ImageUtility(this).createImageFile()
        } catch (_: IOException) {
        }
        val intent = Intent(this, TakeNotePhotoPickerActivity::class.java)
        intent.apply {
            putExtra("targetDateTime", DateFormatTools.getCurrentDate())
            putExtra("maxSelect", canSelect)
            putExtra("showHeader", false)
        }
        startActivityForResult(intent, PHOTO)
        dialog.dismiss()
    }

    /**
     * On Android 13 (TIRAMISU) and newer the album needs READ_MEDIA_IMAGES; older versions ask for
     * the storage read/write pair. Once permission is already held, the camera or album opens
     * directly.
     */
    private fun checkCameraPermission() {
        when (bottomSheetItemSelect) {
            CAMERA -> {
                if (!EasyPermissions.hasPermissions(this, *permsCamera)) {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_CAMERA,
                        *permsCamera,
                    )
                } else createCamera()
            }
            PHOTO -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    !EasyPermissions.hasPermissions(this, *permsAlbumSDKTIRAMISU)
                ) {
                    Log.d(TAG, "checkPermission: 33")
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_ALBUM,
                        *permsAlbumSDKTIRAMISU,
                    )
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    !EasyPermissions.hasPermissions(this, *permsAlbum)
                ) {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_ALBUM,
                        *permsAlbum,
                    )
                } else createAlbum()
            }
        }
    }

    /**
     * Resumes the action that the permission request interrupted, chosen by the request code used
     * in checkCameraPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            PERMISSION_CODE_ON_CREATE_CAMERA -> {
                createCamera()
            }
            PERMISSION_CODE_ON_CREATE_ALBUM -> {
                createAlbum()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When a permission was permanently denied, asking again cannot show the system prompt, so
        // the user is pointed to app settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        } else {
            dialog.dismiss()
        }
    }

    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_usage_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                moveToSystemSetting()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> dialog.dismiss() }
            .showWithScreenWidth(this)
    }

    private fun moveToSystemSetting() {
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.setting)
            .setRationale(R.string.camera_usage_description)
            .build()
            .show()
    }

    /**
     * Each request code is handled in its own independent if block.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // The scanner returns the code under the "result" extra; it is written into the meter
        // field.
        if (requestCode == SCAN_METER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            val result = data.getStringExtra("result").toString()
            updateToMeterNumber(result)
        }
        // This branch checks for data but not resultCode. Only the first returned path is used: it
        // is scaled and written as a quality-90 JPEG over photoFile's location. The helper
        // receives the picked URI itself, while the upload later uses photoFile.
        if (requestCode == PHOTO && data != null) {
            val value: Any? = data.getSerializableExtra("PHOTOS")
            photos = value as ArrayList<String>
            val uri = Uri.parse(photos.first())
            val bitmap = ImageUtility(this).scaleImage(uri)
            File("${photoFile?.parent}/${photoFile?.name}").apply {
                photoFile?.delete()
                FileOutputStream(this).apply {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, this)
                    flush()
                    close()
                    bitmap.recycle()
                }
            }
            takeNotePhotoHelper.addPhotoUri(uri)
            setPhotoArea()
            setPhotoView()
        }
        // The captured image is scaled and rewritten in place as a quality-90 JPEG. Its own URI is
        // then added to the helper, so display and upload use the same file.
        if (requestCode == CAMERA && resultCode == RESULT_OK && photoFile != null) {
            try {
                val bitmap = ImageUtility(this).scaleImage(photoFile!!.toUri())
                File("${photoFile?.parent}/${photoFile?.name}").apply {
                    photoFile?.delete()
                    FileOutputStream(this).apply {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, this)
                        flush()
                        close()
                        bitmap.recycle()
                    }
                    takeNotePhotoHelper.addPhotoUri(this.toUri())
                    setPhotoArea()
                    setPhotoView()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (requestCode == ManualAddStoreActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // setStoreName takes the manual branch here, so the position argument is not read.
            setStoreName(data?.getStringExtra("resultStore").toString(), 9999, true)
        }
    }

    /**
     * Keeps hasPicture in step with the helper's list and re-validates, which is how adding or
     * removing a photo affects the form's completeness.
     */
    private fun setPhotoView() {
        if (takeNotePhotoHelper.getPhotoUriListSize() > 0) {
            binding.includeRegisterWarrantyTakeCamera.imgCamera.visibility = View.GONE
            binding.includeRegisterWarrantyTakeCamera.textCamera.visibility = View.GONE
            binding.includeRegisterWarrantyTakeCamera.imgPhotoRemove.visibility = View.VISIBLE
            hasPicture = true
        } else {
            binding.includeRegisterWarrantyTakeCamera.imgPhotoRemove.visibility = View.GONE
            binding.includeRegisterWarrantyTakeCamera.imgCamera.visibility = View.VISIBLE
            binding.includeRegisterWarrantyTakeCamera.textCamera.visibility = View.VISIBLE
            binding.includeRegisterWarrantyTakeCamera.imgPhotoArea.setImageURI(null)
            hasPicture = false
        }
        checkWarrantyInfo()
    }

    private fun setPhotoArea() {
        // Shows the first URI; with an empty list the area is cleared by setPhotoView instead.
        if (takeNotePhotoHelper.getPhotoUriList().size != 0) {
            binding.includeRegisterWarrantyTakeCamera.imgPhotoArea.setImageURI(
                takeNotePhotoHelper.getPhotoUriList().first(),
            )
            checkWarrantyInfo()
        }
    }

    /**
     * Both names are required by checkWarrantyInfo and are later concatenated into the address.
     */
    private fun setAddressName(city: String, town: String) {
        cityName = city
        townName = town
        binding.includeRegisterWarrantyAddress.textPlaceCounties.text = city
        binding.includeRegisterWarrantyAddress.textPlaceTownship.text = town
        checkWarrantyInfo()
    }

    /**
     * Passes the current city and town so the dialog can preselect them; the chosen pair comes
     * back through setAddressName.
     */
    private fun showSelectAddress() {
        ChooseAddressBottomDialog(
            this,
            R.style.BottomDialogStyle,
            cityName,
            townName,
            cityList, townList,
        ).run {
            chooseAddressListener = (object : ChooseAddressBottomDialog.ChooseAddressListener {
                override fun addressValue(city: String, town: String) {
                    setAddressName(city, town)
                }
            })
            create()
            show()
        }
    }

    private fun showMeterDialog() {
        val meterDialog = RegisterDialog(this)
        meterDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        meterDialog.show()
    }

    /**
     * setText also fires the meter TextWatcher, which re-validates and updates the Next button
     * when the result is empty.
     */
    private fun updateToMeterNumber(result: String) {
        meterNumber = result
        binding.includeRegisterMeterNumber.edTextMeter.setText(result)
        checkWarrantyInfo()
    }

    private fun goToScanQRCodeActivity() {
        val intent = Intent(this, ScanQRCodeActivity::class.java)
        // Passes TAG as "classTag" to ScanQRCodeActivity.
        intent.putExtra("classTag", TAG)
        startActivityForResult(intent, SCAN_METER_REQUEST_CODE)
    }

    private fun goToWarrantyActivity() {
        val intentWarranty = Intent(this, WarrantyActivity::class.java)
        intentWarranty.putExtra(WarrantyActivity.STATUS, WarrantyActivity.STATUS)
        startActivity(intentWarranty)
    }

    /**
     * Opens meter pairing with "sendFromSetting" set to true and finishes this screen, which plays
     * the right-side transition.
     */
    private fun goToMeterPair() {
        val bundle = ActivityOptions.makeCustomAnimation(
            this,
            R.anim.anim_push_left_in,
            R.anim.anim_push_left_out,
        ).toBundle()
        val intent = Intent(this, MeterPairActivity::class.java)
        intent.putExtra("sendFromSetting", true)
        startActivity(intent, bundle)
        finish()
    }

    /**
     * Customer service is only started with a connection; otherwise the connection toast appears
     * and nothing else happens.
     */
    private fun goToCustomerService() {
        if (isHaveNetWork()) {
            CustomerUtils
                .start(this, TAG, null)
        } else {
            Toast.makeText(
                this,
                getText(R.string.please_check_connection),
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    private fun goToManualAddStore(store: String) {
        ManualAddStoreActivity.intent(this@RegisterNotBluetoothMeterActivity, store)
    }

    /**
     * Called after a successful registration; this screen finishes after opening
     * MeterInfoActivity.
     */
    override fun goToMeterInfo(meterSn: String, point: String, discountCoupon: String) {
        MeterInfoActivity.intentFromRegister(
            this,
            meterSn,
            point,
            discountCoupon,
            false,
        )
        finish()
    }

    companion object {
        val TAG = "RegisterNotBluetoothMeterActivity"
        const val REGISTER_METER_FAIL = "6"
        const val BLUETOOTH_METER_FAIL = "7"
        private val permsCamera = arrayOf(Manifest.permission.CAMERA)
        private val permsAlbum = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        private val permsAlbumSDKTIRAMISU = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        private const val PERMISSION_CODE_ON_CREATE_CAMERA = 632
        private const val PERMISSION_CODE_ON_CREATE_ALBUM = 633
        /**
         * PHOTO and CAMERA serve both as bottomSheetItemSelect values and as request codes for
         * startActivityForResult.
         */
        private const val PHOTO = 8001
        private const val CAMERA = 8000
        private const val MAX_PICTURES_EACH_RECORD = 1
        /**
         * Starts this screen from another activity using the left push-in and push-out animations.
         */
        fun intent(context: Activity) {
            val bundle = ActivityOptions
                .makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out,
                ).toBundle()
            context.startActivity(
                Intent(
                    context,
                    RegisterNotBluetoothMeterActivity::class.java,
                ),
                bundle,
            )
        }
    }
}

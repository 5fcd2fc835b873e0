/*
 * Shows a bottom sheet with a QR code for the share url, the formatted effective time and a row of
 * four share-target cells. Once the view exists, it creates the presenter, asks it for the date
 * text, adds empty grid cells and then has the presenter fill each one through setShareAppCell.
 * The QR bitmap is drawn only after the image view has been measured. While the sheet is resumed
 * the window runs at full brightness, and on stop it returns to the system brightness read at
 * setup.
 */
package com.belmerix.ui.module.follower.shareFollowerLink

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import androidx.core.os.bundleOf
import androidx.core.view.get

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.DialogShareFollowerQrCodeBinding
import com.belmerix.gp920beta.utilities.WindowInsetsHelper
import com.belmerix.utils.QRCodeUtils
import com.belmerix.utils.ScreenUtils
import com.belmerix.widget.followers.FollowersSharingAppViewCell
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShareFollowerQRCodeDialogFragment(url: String = "http://share.example/2GE6VdP", date: String = "11/25 18:45") : BottomSheetDialogFragment(), ShareFollowerQRCodeContract.View, View.OnClickListener {

    // Kept in the arguments, which the system hands back when it re-creates the fragment through
    // the no-argument constructor (after a rotation or process death): they then replace the
    // default values set here, so the real url and date survive.
    init {
        arguments = bundleOf(KEY_URL to url, KEY_DATE to date)
    }
    /**
     * These are read on every access, so they always reflect the current arguments; a missing key
     * yields an empty string rather than null.
     */
    private val url: String get() = requireArguments().getString(KEY_URL).orEmpty()
    private val date: String get() = requireArguments().getString(KEY_DATE).orEmpty()

    private lateinit var bind: DialogShareFollowerQrCodeBinding
    /**
     * Holds the system brightness on the 0–255 scale of Settings.System.SCREEN_BRIGHTNESS;
     * initParam reads it and onStop uses it to restore the window.
     */
    private var brightness = 0
    private lateinit var presenter: ShareFollowerQRCodePresenter

    companion object {
        /**
         * Sets both the number of grid columns and the bound checked by setShareAppCell, so the
         * valid indices are 0–3.
         */
        const val SHARING_APP_NUMBER = 4
        private const val KEY_URL = "url"
        private const val KEY_DATE = "date"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DialogShareFollowerQrCodeBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowInsetsHelper.applySystemBarInsetsAsMargin(bind.root)
        initView()
        // initParam must follow inflation because the presenter calls back into views held by bind
        // right away.
        initParam()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupQRCode()
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.attributes?.let {
            // 1f sets full brightness for this window only, so the QR code is shown as brightly as
            // possible while the sheet is in front.
            it.screenBrightness = 1f
            activity?.window?.attributes = it
        }
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_darkgray)
    }

    override fun onStop() {
        super.onStop()
        activity?.window?.attributes?.let {
            // Maps the saved 0–255 value onto the window's 0–1 scale; for example, 128 becomes
            // about 0.50.
            it.screenBrightness = brightness/255.0f
            activity?.window?.attributes = it
        }
        ScreenUtils.changeStatusBarColor(activity, R.color.enterprise_white)
    }

    fun initParam() {
        presenter = ShareFollowerQRCodePresenter(requireContext(), this, GP920Application.getSqLiteDatabaseManager())
        // 255 is the fallback when the setting can't be read, which restores to 1.0 in onStop.
        brightness = Settings.System.getInt(activity?.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,255);
        presenter.getDisplayEffectiveTime(date)
        // The cells must exist before setupSharingAppInfo runs, because each presenter callback
        // looks up a grid child by its index.
        generateGridLayoutCell()
        setupSharingAppInfo()
    }

    fun initView() {
        bind.imgShareFollowerQRCodeClose.setOnClickListener(this)
    }

    private fun setupQRCode() {
        with(bind) {
            // post defers encoding until after layout, when width and height are no longer zero,
            // so the bitmap matches the view's size.
            imgShareFollowerQRCode.post {
                imgShareFollowerQRCode.setImageBitmap(
                    QRCodeUtils.encodeAsBitmap(url, imgShareFollowerQRCode.width, imgShareFollowerQRCode.height)
                )
            }
        }
    }

    private fun generateGridLayoutCell() {
        bind.gridShareFollowersQRCodeApp.columnCount = SHARING_APP_NUMBER
        bind.gridShareFollowersQRCodeApp.rowCount = 1
        for (i in 0 until SHARING_APP_NUMBER) {
            val view = FollowersSharingAppViewCell(requireContext())
            val param = GridLayout.LayoutParams()
            param.height = GridLayout.LayoutParams.WRAP_CONTENT
            param.width = GridLayout.LayoutParams.WRAP_CONTENT
            param.rowSpec = GridLayout.spec(0)
            // Giving each column a weight of 1f spreads the four cells evenly across the grid
            // width.
            param.columnSpec = GridLayout.spec(i, 1f)

            bind.gridShareFollowersQRCodeApp.addView(view,param)
        }
    }

    private fun setupSharingAppInfo() {
        // List order decides which column each target fills: index 0 is the leftmost cell and
        // index 3 the rightmost.
        val sharingAppList = mutableListOf<String>("jp.naver.line.android","mail","message","more")
        sharingAppList.forEachIndexed { index, appName ->
            presenter.getAppInfo(url,date,index,appName)
        }
    }

    override fun setDisplayEffectiveTime(time: String) {
        bind.textShareFollowerQRCodeDate.text = time
    }

    override fun setShareAppCell(index: Int, appInfo: FollowersSharingAppViewCell.AppInfo) {
        // The cast assumes every grid child was added by generateGridLayoutCell.
        if(index >= SHARING_APP_NUMBER) throw IllegalArgumentException("Max Sharing app number is $SHARING_APP_NUMBER.")
        (bind.gridShareFollowersQRCodeApp[index] as FollowersSharingAppViewCell).setViewCell(appInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgShareFollowerQRCodeClose -> {
                // Flag 0 pops the entries above the one named FollowersListFragment and keeps that
                // entry itself.
                parentFragmentManager.popBackStack("FollowersListFragment",0)
            }
        }
    }
}

/*
 * Shows a bottom sheet with a QR code for the url, the formatted effective time and a row of four
 * sharing-app cells. onViewCreated wires the close button, then initParam builds the presenter,
 * saves the system brightness, asks the presenter for the time text, creates the empty grid cells
 * and only then asks the presenter to fill them. The order matters because setShareAppCell looks
 * each cell up by its index among the grid's children. The QR bitmap is drawn later, from
 * onActivityCreated. onResume forces full window brightness and a dark status bar, and onStop puts
 * back the saved brightness and a white status bar.
 */
package com.belmerix.ui.module.follower.share_follower_link

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.get

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.utils.QRCodeUtil
import com.belmerix.utils.ScreenUtils
import com.belmerix.widget.followers.FollowersSharingAppViewCell
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShareFollowerQRCodeDialogFragment(
    url: String = "http://link.example/2GE6VdP",
    date: String = "11/25 18:45"
) : BottomSheetDialogFragment(), ShareFollowerQRCodeContract.View, View.OnClickListener {
    companion object {
        /**
         * Sets both how many cells the grid gets and the bound checked in setShareAppCell, so a
         * fifth package name in setupSharingAppInfo would make that call throw.
         */
        const val SHARING_APP_NUMBER = 4
        private const val KEY_URL = "url"
        private const val KEY_DATE = "date"
    }

    // Kept in the arguments, which the system hands back when it re-creates the fragment through
    // the no-argument constructor (after a rotation or process death): they then replace the
    // default values set here, so the real url and date survive.
    init {
        arguments = bundleOf(KEY_URL to url, KEY_DATE to date)
    }
    private val url: String get() = requireArguments().getString(KEY_URL).orEmpty()
    private val date: String get() = requireArguments().getString(KEY_DATE).orEmpty()

    private lateinit var presenter: ShareFollowerQRCodePresenter
    /**
     * System brightness on its 0–255 scale, read in initParam; onStop turns it into the window's
     * 0–1 scale, so 128 becomes 128 / 255 ≈ 0.50.
     */
    private var brightness = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share_follower_qr_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupQRCode()
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            // Changes this window's attributes only, not the system setting, so the sheet stays at
            // full brightness while it is resumed.
            window.attributes = window.attributes.apply { screenBrightness = 1.0f }
        }
        ScreenUtils.changeStatusBarColor(activity as Activity?, R.color.enterprise_darkgray)
    }

    override fun onStop() {
        super.onStop()

        // Restore the system brightness saved in initParam
        activity?.apply {
            window.attributes = window.attributes.apply {
                screenBrightness = brightness / 255.0f
            }
        }

        ScreenUtils.changeStatusBarColor(activity as Activity?, R.color.enterprise_white)
    }

    /**
     * The presenter must be assigned before getDisplayEffectiveTime, and the grid cells must exist
     * before setupSharingAppInfo, because the presenter calls straight back into setShareAppCell.
     */
    fun initParam() {
        presenter = ShareFollowerQRCodePresenter(
            requireContext(),
            this,
            GP920Application.getSqLiteDatabaseManager()
        )

        // Falls back to 255, which is full brightness, when the setting cannot be read.
        brightness = Settings.System.getInt(
            activity?.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            255
        )
        presenter.getDisplayEffectiveTime(date)
        generateGridLayoutCell()
        setupSharingAppInfo()
    }

    fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.imgShareFollowerQRCodeClose)
            .setOnClickListener(this)
    }

    private fun setupQRCode() {
        val imgShareFollowerQRCode =
            requireView().findViewById<AppCompatImageView>(R.id.imgShareFollowerQRCode)

        // Posting defers the encoding until the image view has been laid out, so the width and
        // height it passes to QRCodeUtil are the view's real size.
        imgShareFollowerQRCode.post {
            imgShareFollowerQRCode.setImageBitmap(
                QRCodeUtil.encodeAsBitmap(
                    url,
                    imgShareFollowerQRCode.width,
                    imgShareFollowerQRCode.height
                )
            )
        }
    }

    private fun generateGridLayoutCell(){
        // The column count is fixed at 4 rather than taken from SHARING_APP_NUMBER, with every
        // cell placed on row 0.
        requireView().findViewById<GridLayout>(R.id.gridShareFollowersQRCodeApp).columnCount = 4
        requireView().findViewById<GridLayout>(R.id.gridShareFollowersQRCodeApp).rowCount =1
        for (i in 0 until SHARING_APP_NUMBER) {
            val followersSharingAppViewCell = FollowersSharingAppViewCell(context)
            val params = GridLayout.LayoutParams()
            params.height = GridLayout.LayoutParams.WRAP_CONTENT
            params.width = GridLayout.LayoutParams.WRAP_CONTENT
            params.rowSpec = GridLayout.spec(0)
            // Each cell gets its own column i with weight 1, so the cells share the row's width
            // equally.
            params.columnSpec = GridLayout.spec(i, 1, 1f)
            // Children are added in loop order, so grid child i is the cell for package i in
            // setupSharingAppInfo.
            requireView().findViewById<GridLayout>(R.id.gridShareFollowersQRCodeApp)
                .addView(followersSharingAppViewCell, params)
        }
    }

    private fun setupSharingAppInfo(){
        val packageGroup = listOf(
            "jp.naver.line.android",
            "mail",
            "message",
            "more"
        )

        // The list position becomes the cell index, and the string decides the icon, label and
        // share action the presenter picks.
        packageGroup.forEachIndexed { index, s ->
            presenter.getAppInfo(
                url,
                date,
                index,
                s
            )
        }
    }

    override fun setDisplayEffectiveTime(time: String) {
        requireView().findViewById<AppCompatTextView>(R.id.textShareFollowerQRCodeDate).text = time
    }

    override fun setShareAppCell(index: Int, appInfo: FollowersSharingAppViewCell.AppInfo) {
        // Only indexes that are too large are rejected here; a negative index fails later, in the
        // grid's get.
        if (index >= SHARING_APP_NUMBER){
            throw IllegalArgumentException("Max Sharing app number is $SHARING_APP_NUMBER.")
        }
        // The cast holds because generateGridLayoutCell adds only FollowersSharingAppViewCell
        // children to this grid.
        val appView = requireView().findViewById<GridLayout>(R.id.gridShareFollowersQRCodeApp)[index] as FollowersSharingAppViewCell
        appView.setViewCell(appInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.belmerix.gp920beta.R.id.imgShareFollowerQRCodeClose -> {
                // With flags 0, the stack is popped back to the entry named FollowersListFragment,
                // and that entry itself stays on the stack.
                parentFragmentManager.popBackStack("FollowersListFragment", 0)
            }
        }
    }
}

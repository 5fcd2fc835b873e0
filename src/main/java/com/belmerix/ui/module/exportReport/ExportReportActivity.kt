/*
 * Lets the user pick a PDF or CSV glucose report and the number of days it covers, then hands that
 * choice to a presenter that builds the report. The activity is the view side of the contract.
 * initParam builds the presenter from the profile, the glucose record DAO, the resource service, a
 * CSV exporter and the country config, and it must run before initView because initView calls the
 * presenter. Tapping a report card updates chooseReport and the day range held by the presenter,
 * and Next passes the choice, the CSV directory and connectivity to createReport. The presenter
 * calls back to show loading, show toasts, open the PDF web view or send the CSV through an email
 * chooser, and returning from that chooser closes the screen.
 */
package com.belmerix.ui.module.exportReport

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityExportCsvBinding
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.NoteDAO
import com.belmerix.gp920beta.database.dao.NoteInfoDAO
import com.belmerix.gp920beta.database.dao.NoteOptionDAO
import com.belmerix.gp920beta.utilities.ContextUtility
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ExportCSVUtils
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.LoadingWindow
import java.io.File
import java.util.Locale

class ExportReportActivity : BaseActivity(), ExportReportContract.View, View.OnClickListener {

    private lateinit var binding: ActivityExportCsvBinding
    private lateinit var loadingWindow: LoadingWindow
    private lateinit var presenter: ExportReportContract.Presenter

    /**
     * Holds PDF or CSV from the companion constants; it is 0 until initView selects PDF.
     */
    private var chooseReport = 0
    private val tag = "ExportCSVActivity"
    /**
     * Request code for the email chooser; onActivityResult only reacts to results carrying this
     * code.
     */
    private val csvReport = 426

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExportCsvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam must come first, since initView calls setSQLDays and checkPDFOpenCountry on
        // the presenter.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = ExportReportPresenter(
            this,
            Profile.getInstance(this),
            GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO(),
            GP920Application.getInstance().resourceService,
            ExportCSVUtils(
                GP920Application.getInstance().resourceService,
                GlucosesRecordCalculator(RegularDailySchedule()),
                SQLiteDatabaseManager.getInstance().provideConfigurationService(),
                NoteDAO(this),
                NoteInfoDAO.getInstance(this),
                NoteOptionDAO.getInstance(this)
            ),
            CountryConfig.getInstance()
        )
        loadingWindow = LoadingWindow(getString(R.string.loading))
        triggerMixPanel()
    }

    override fun initView() {
        binding.apply {
            includeExportCSVToolBar.textIncludeToolbarTitle.text =
                getString(R.string.csv_blood_glucose_report)
            includeExportCSVToolBar.imgIncludeToolbar.setOnClickListener(this@ExportReportActivity)
            imgExportCSVChooseDays.setOnClickListener(this@ExportReportActivity)
            textExportNext.setOnClickListener(this@ExportReportActivity)
            includeCSV.root.setOnClickListener(this@ExportReportActivity)
            includePDF.root.setOnClickListener(this@ExportReportActivity)

            // The label starts at seven days, the range CSV uses when it is first selected.
            textExportCSVChooseDays.text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.csv_choose_days),
                    7
                )

            includePDF.apply {
                imageIncludeReport.setBackgroundResource(R.drawable.ic_file_pdf_40)
                bgIncludeReport.setBackgroundResource(R.drawable.background_choose_report)
                titleIncludeReport.setText(R.string.report_blood_report_title)
                descriptionIncludeReport.setText(R.string.report_blood_report_description)
            }
            // PDF is the default selection, so the day picker is hidden and the label is grayed
            // out, and the range is fixed at ninety days.
            chooseReport = PDF
            imgExportCSVChooseDays.visibility = View.GONE
            textExportCSVChooseDays.setTextColor(
                ContextCompat.getColor(
                    this@ExportReportActivity,
                    R.color.enterprise_gray
                )
            )
            presenter.setSQLDays(Days.NINETY_DAYS)

            includeCSV.apply {
                imageIncludeReport.setBackgroundResource(R.drawable.ic_file_csv_40)
                bgIncludeReport.setBackgroundResource(R.drawable.background_unchoose_report)
                titleIncludeReport.setText(R.string.report_raw_report_title)
                descriptionIncludeReport.setText(R.string.report_raw_report_description)
            }
        }

        // Depending on the country config, the presenter may call back hidePDF to remove the PDF
        // card.
        presenter.checkPDFOpenCountry()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgIncludeToolbar -> {
                onBackPressed()
            }
            R.id.textExportNext -> {
                // The CSV directory is passed for both report types, and connectivity is read at
                // the moment of the tap.
                val path = FilePath(this).csvDirectory
                presenter.createReport(
                    chooseReport,
                    path,
                    NetworkUtil.getConnectivityEnable(this)
                )
            }
            R.id.includePDF -> {
                choosePDFView()
            }
            R.id.includeCSV -> {
                chooseCSVView()
            }
            R.id.imgExportCSVChooseDays -> {
                showDaysSelectorDialog()
            }
        }
    }

    private fun triggerMixPanel() {
        MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.ExportReport)
    }

    /**
     * Selecting PDF always forces the ninety day range and hides the day picker, whatever was
     * chosen for CSV.
     */
    override fun choosePDFView() {
        chooseReport = PDF
        binding.apply {
            includePDF.bgIncludeReport.setBackgroundResource(R.drawable.background_choose_report)
            includeCSV.bgIncludeReport.setBackgroundResource(R.drawable.background_unchoose_report)
            imgExportCSVChooseDays.visibility = View.GONE
            textExportCSVChooseDays.setTextColor(
                ContextCompat.getColor(
                    this@ExportReportActivity,
                    R.color.enterprise_gray
                )
            )
        }

        presenter.setSQLDays(Days.NINETY_DAYS)
    }

    /**
     * Selecting CSV resets the range to seven days, so a range picked earlier in the dialog is
     * lost after switching to PDF and back.
     */
    override fun chooseCSVView() {
        chooseReport = CSV
        binding.apply {
            includePDF.bgIncludeReport.setBackgroundResource(R.drawable.background_unchoose_report)
            includeCSV.bgIncludeReport.setBackgroundResource(R.drawable.background_choose_report)
        }
        binding.textExportCSVChooseDays.setTextColor(
            ContextCompat.getColor(
                this@ExportReportActivity,
                R.color.enterprise_blue
            )
        )
        binding.imgExportCSVChooseDays.visibility = View.VISIBLE
        presenter.setSQLDays(Days.SEVEN_DAYS)
    }

    override fun hidePDF() {
        binding.includePDF.root.visibility = View.GONE
    }

    /**
     * @param days 顯示天數字串
     */
    override fun setDays(days: String) {
        binding.textExportCSVChooseDays.text = days
    }

    /**
     * 顯示選取天數對話窗
     */
    private fun showDaysSelectorDialog() {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.HORIZONTAL
        val numberPicker = NumberPicker(this)
        numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // The entry order must match Days.index, because the picker position is turned back into a
        // Days value by that index; position 2 reads thirty days and maps to THIRTY_DAYS.
        val days = arrayOf(
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 7),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 14),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 30),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 90)
        )
        // The picker's range is 0 to 3, one position per entry.
        numberPicker.minValue = 0
        numberPicker.maxValue = days.size - 1
        numberPicker.displayedValues = days
        val numPickerParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        numPickerParam.weight = 1f
        layout.addView(numberPicker, numPickerParam)
        // Turning off wrapping keeps the wheel from rolling from ninety days back to seven.
        numberPicker.wrapSelectorWheel = false

        // Cancel and outside taps leave the presenter's range unchanged; only confirm applies the
        // picked position.
        val alertDialogBuilder = AlertDialog.Builder(this)
            .setView(layout)
            .setCancelable(true)
            .setPositiveButton(R.string.confirm) { _, _ ->
                presenter.setSQLDays(Days.valueOf(numberPicker.value))
            }
            .setNegativeButton(R.string.cancel, null)

        alertDialogBuilder.showWithScreenWidth(this)
    }

    /**
     * 根據 csv 檔案寄郵件
     */
    override fun sendToEmail(file: File, subject: String, text: String) {
        // The authority string must match the FileProvider authority declared for the app, or
        // getUriForFile throws.
        val uri =
            FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The email MIME type narrows the chooser toward mail apps, and the file is attached
        // through EXTRA_STREAM.
        emailIntent.type = "vnd.android.cursor.dir/email"
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        try {
            // The chooser is started for a result, so coming back from it reaches onActivityResult
            // with csvReport.
            startActivityForResult(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.send_mail)
                ), csvReport
            )
        } catch (e: ActivityNotFoundException) {
            // When no activity can handle the intent, the error is only logged and the screen
            // stays open.
            Log.d(tag, "ActivityNotFoundException " + e.message)
        }
    }

    override fun showDaysNoData() {
        Toast.makeText(this, getString(R.string.csv_no_data), Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for this request, including a cancelled chooser, dismisses loading and
        // finishes the activity.
        if (requestCode == csvReport) {
            disMissLoadingWindow()
            finish()
        }
    }

    override fun showLoadingWindow() {
        // The window is anchored to the window's decor view at zero offset, so it sits over the
        // whole screen.
        loadingWindow.showAsDropDown(window.decorView, 0, 0)
    }

    override fun disMissLoadingWindow() {
        // Checking isShowing lets this be called when nothing is displayed, as it is from
        // showNoNetWorkToast and onActivityResult.
        if (loadingWindow.isShowing) {
            loadingWindow.dismiss()
        }
    }

    override fun showNoNetWorkToast() {
        disMissLoadingWindow()
        Toast.makeText(
            this,
            getString(R.string.please_turn_on_internet_connection),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun createPDF() {
        // The PDF export is delegated to ExportPDFWebView, and the ME_FRAGMENT extra tells it
        // where it was opened from.
        val intent = Intent(ContextUtility.getActivity(), ExportPDFWebView::class.java)
        intent.putExtra("COME_FROM_TYPE", ExportPDFWebView.ME_FRAGMENT)
        startActivity(intent)
    }

    /**
     * index mirrors the picker position in showDaysSelectorDialog, from 0 for seven days to 3 for
     * ninety.
     */
    enum class Days(var index: Int) {
        SEVEN_DAYS(0),
        FOURTEEN_DAYS(1),
        THIRTY_DAYS(2),
        NINETY_DAYS(3);

        companion object {
            /**
             * This matches on index, not on the enum's own ordinal, and any unmatched number, such
             * as 5, falls back to SEVEN_DAYS; the Int parameter keeps it apart from the built-in
             * valueOf(String).
             */
            fun valueOf(ordinal: Int): Days {
                Days.values().forEach {
                    if (ordinal == it.index) return it
                }
                return SEVEN_DAYS
            }
        }
    }

    companion object {
        /**
         * These are the values stored in chooseReport and passed to createReport to tell the
         * presenter which report to build.
         */
        const val PDF = 1
        const val CSV = 2
    }
}

/*
 * Lets the user choose between a PDF report and a raw CSV export, pick a day range for the CSV,
 * and send the result on. The activity is the View of a presenter built in initParam: clicks go to
 * the presenter, which calls back through the View methods to update the day label, show or hide
 * the loading window and toasts, share a file by email or open the PDF screen. The chosen report
 * type is kept in chooseReport, switched by choosePDFView and chooseCSVView, and read when Next is
 * pressed. A CSV share is started for a result, and returning from it closes this screen.
 */
package com.belmerix.ui.module.export_csv

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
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
import com.belmerix.widget.LoadingWindow
import java.io.File
import java.util.Locale

class ExportCSVActivity : BaseActivity(), ExportCSVContract.View, View.OnClickListener {
    private val tag = "ExportCSVActivity"
    /**
     * Request code for the share chooser; onActivityResult matches it to dismiss the loading
     * window and finish.
     */
    private val csvReport = 426
    companion object {
        /**
         * PDF and CSV are the values stored in chooseReport and passed to presenter.createReport.
         */
        const val PDF: Int = 1
        const val CSV: Int = 2
    }

    private lateinit var presenter: ExportCSVContract.Presenter

    private lateinit var loadingWindow: LoadingWindow
    /**
     * Stays 0 only until initView sets PDF; after that it is always PDF or CSV.
     */
    private var chooseReport = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_export_csv)
        // initParam must run first, because initView calls the presenter and the lateinit fields
        // would otherwise throw.
        initParam()
        initView()
    }

    /**
     * Builds the presenter's dependencies and passes this activity as its view; resourceUtils and
     * iResourceService both read the same resourceService property.
     */
    override fun initParam() {
        val view: ExportCSVContract.View = this
        val profile = Profile.getInstance(this)
        val sqliteGlucoseRecordDAO =
            GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
        val resourceUtils = GP920Application.getInstance().resourceService
        val iResourceService = GP920Application.getInstance().resourceService
        val glucosesRecordCalculator = GlucosesRecordCalculator(RegularDailySchedule())
        val configurationService: ConfigurationService =
            SQLiteDatabaseManager.getInstance().provideConfigurationService()
        val noteDAO = NoteDAO(this as Context)
        val noteInfoDAO = NoteInfoDAO.getInstance(this as Context)
        val noteOptionDAO = NoteOptionDAO.getInstance(this as Context)
        val exportCSVUtils = ExportCSVUtils(
            iResourceService,
            glucosesRecordCalculator,
            configurationService,
            noteDAO,
            noteInfoDAO,
            noteOptionDAO
        )
        val countryConfig = CountryConfig.getInstance()

        presenter = ExportCSVPresenter(
            view,
            profile,
            sqliteGlucoseRecordDAO,
            resourceUtils,
            exportCSVUtils,
            countryConfig
        )
        // showLoadingWindow and disMissLoadingWindow use this field, so presenter callbacks before
        // initParam would throw UninitializedPropertyAccessException.
        loadingWindow = LoadingWindow(
            getString(R.string.loading)
        )
    }

    /**
     * Wires the click listeners, fills both report cards and starts in the same state
     * choosePDFView produces.
     */
    override fun initView() {
        //init toolbar
        findViewById<AppCompatTextView>(R.id.textIncludeToolbarTitle).text =
            getString(R.string.csv_blood_glucose_report)
        findViewById<AppCompatImageView>(R.id.imgIncludeToolbar).setOnClickListener(this)
        //init component
        findViewById<AppCompatImageView>(R.id.imgExportCSVChooseDays).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.textExportNext).setOnClickListener(this)
        findViewById<View>(R.id.includeCSV).setOnClickListener(this)
        findViewById<View>(R.id.includePDF).setOnClickListener(this)
        // The label starts with the 7-day text, which is the first entry of the range dialog.
        findViewById<AppCompatTextView>(R.id.textExportCSVChooseDays).text =
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 7)

        //define view
        findViewById<View>(R.id.includePDF).findViewById<ImageView>(R.id.imageIncludeReport)
            .setBackgroundResource(R.drawable.ic_file_pdf_40)
        findViewById<View>(R.id.includePDF).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_choose_report)
        findViewById<View>(R.id.includePDF).findViewById<TextView>(R.id.titleIncludeReport)
            .setText(R.string.report_blood_report_title)
        findViewById<View>(R.id.includePDF).findViewById<TextView>(R.id.descriptionIncludeReport)
            .setText(R.string.report_blood_report_description)
        // Same selection state as choosePDFView: PDF chosen, day picker hidden, label grey, range
        // fixed at NINETY_DAYS.
        chooseReport = PDF
        findViewById<AppCompatImageView>(R.id.imgExportCSVChooseDays).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.textExportCSVChooseDays).setTextColor(getColor(R.color.enterprise_gray))
        presenter.setSQLDays(Days.NINETY_DAYS)

        findViewById<View>(R.id.includeCSV).findViewById<ImageView>(R.id.imageIncludeReport)
            .setBackgroundResource(R.drawable.ic_file_csv_40)
        findViewById<View>(R.id.includeCSV).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_unchoose_report)
        findViewById<View>(R.id.includeCSV).findViewById<TextView>(R.id.titleIncludeReport)
            .setText(R.string.report_raw_report_title)
        findViewById<View>(R.id.includeCSV).findViewById<TextView>(R.id.descriptionIncludeReport)
            .setText(R.string.report_raw_report_description)

        // The presenter may answer by calling hidePDF, which removes the PDF card.
        presenter.checkPDFOpenCountry()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgExportCSVChooseDays -> {
                showDaysSelectorDialog()
            }
            R.id.imgIncludeToolbar -> {
                onBackPressed()
            }
            R.id.textExportNext -> {
                // Sends the current report type, the CSV directory path and a connectivity flag;
                // how each is used is left to the presenter.
                val path = FilePath(this).csvDirectory
                presenter.createReport(
                    chooseReport,
                    path,
                    NetworkUtil.getConnectivityEnable(this)
                )
            }
            R.id.includeCSV -> {
                chooseCSVView()
            }
            R.id.includePDF -> {
                choosePDFView()
            }
        }
    }

    /**
     * Highlights the PDF card and hides the day picker, so the range cannot be changed and is set
     * to NINETY_DAYS.
     */
    override fun choosePDFView() {
        chooseReport = PDF
        findViewById<View>(R.id.includePDF).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_choose_report)
        findViewById<View>(R.id.includeCSV).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_unchoose_report)
        findViewById<AppCompatImageView>(R.id.imgExportCSVChooseDays).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.textExportCSVChooseDays).setTextColor(getColor(R.color.enterprise_gray))
        presenter.setSQLDays(Days.NINETY_DAYS)
    }

    /**
     * Each switch to CSV resets the range to SEVEN_DAYS, so a range chosen earlier in the dialog
     * is not kept after toggling.
     */
    override fun chooseCSVView() {
        chooseReport = CSV
        findViewById<View>(R.id.includePDF).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_unchoose_report)
        findViewById<View>(R.id.includeCSV).findViewById<ConstraintLayout>(R.id.bgIncludeReport)
            .setBackgroundResource(R.drawable.background_choose_report)
        findViewById<AppCompatTextView>(R.id.textExportCSVChooseDays).setTextColor(getColor(R.color.enterprise_blue))
        findViewById<AppCompatImageView>(R.id.imgExportCSVChooseDays).visibility = View.VISIBLE
        presenter.setSQLDays(Days.SEVEN_DAYS)
    }

    override fun hidePDF() {
        findViewById<View>(R.id.includePDF).visibility = View.GONE
    }

    /**
     * Called by the presenter with the label text for the current range.
     */
    override fun setDays(days: String) {
        findViewById<AppCompatTextView>(R.id.textExportCSVChooseDays).text = days
    }

    /**
     * Shows a four-entry picker whose position 0..3 maps to Days by index, e.g. the third entry
     * (position 2, the 30-day label) gives THIRTY_DAYS.
     */
    private fun showDaysSelectorDialog() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        val numberPicker = NumberPicker(this@ExportCSVActivity).apply {
            // Keeps the picker's inner text field from taking focus, so the labels cannot be typed
            // over.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        val choices: Array<String>
        // The order must match the Days indices 0..3, or a confirmed choice would select the wrong
        // range.
        choices = arrayOf(
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 7),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 14),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 30),
            String.format(Locale.getDefault(), getString(R.string.csv_choose_days), 90)
        )
        numberPicker.minValue = 0
        numberPicker.maxValue = choices.size - 1
        numberPicker.displayedValues = choices
        val numPickerParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        numPickerParam.weight = 1.0f
        layout.addView(numberPicker, numPickerParam)
        // Without wrapping, scrolling stops at the ends instead of going from the 90-day entry
        // back to the 7-day one.
        numberPicker.wrapSelectorWheel = false
        AlertDialog.Builder(this).apply {
            setView(layout)
            setCancelable(true)
            // Only confirming changes the range; cancel or dismiss leaves the presenter's range as
            // it was.
            setPositiveButton(R.string.confirm) { _, _ ->
                presenter.setSQLDays(Days.valueOf(numberPicker.value))
            }
            setNegativeButton(R.string.cancel, null)
            show()
        }
    }

    override fun showDaysNoData() {
        Toast.makeText(this, getString(R.string.csv_no_data), Toast.LENGTH_LONG)
            .show()
    }

    /**
     * Turns the file into a content URI through FileProvider with the authority packageName +
     * ".fileprovider"; if that authority is not declared, getUriForFile throws
     * IllegalArgumentException.
     */
    override fun sendToEmail(file: File, subject: String, text: String) {
        val uri = FileProvider.getUriForFile(
            this,
            this.packageName + ".fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "vnd.android.cursor.dir/email"
            putExtra(
                Intent.EXTRA_STREAM,
                uri
            )
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        try {
            // Started for a result with csvReport so that returning from the chooser closes this
            // screen.
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    getString(R.string.send_mail)
                ), csvReport
            )
        } catch (exception: ActivityNotFoundException) {
            // When no activity can take the intent, the error is only logged and the screen stays
            // open.
            Log.d(tag, "ActivityNotFoundException ${exception.message}")
        }
    }

    /**
     * Any result code for csvReport, including a cancel, dismisses the loading window and
     * finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == csvReport) {
            disMissLoadingWindow()
            finish()
        }
    }

    override fun showLoadingWindow() {
        // Anchored to the window's decor view with no offset.
        loadingWindow.showAsDropDown(this.window.decorView, 0, 0)
    }

    override fun disMissLoadingWindow() {
        // The check makes extra calls do nothing when the window is already hidden.
        if (loadingWindow.isShowing) {
            loadingWindow.dismiss()
        }
    }

    override fun showNoNetWorkToast() {
        // Hides the loading window first so it does not stay over the toast.
        disMissLoadingWindow()
        Toast.makeText(
            this@ExportCSVActivity,
            getString(R.string.please_turn_on_internet_connection),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Opens the PDF screen with COME_FROM_TYPE set to 1; unlike the CSV share, this screen is not
     * finished.
     */
    override fun createPDF() {
        startActivity(
            Intent(ContextUtility.getActivity(), ExportPDFWebView::class.java).apply {
                putExtra("COME_FROM_TYPE", 1)
            }
        )
    }

    /**
     * The index of each entry matches its position in the range dialog's choices.
     */
    enum class Days(var index: Int) {
        SEVEN_DAYS(0),
        FOURTEEN_DAYS(1),
        THIRTY_DAYS(2),
        NINETY_DAYS(3);

        companion object {
            /**
             * Searches the entries in a linear scan; an unmatched number falls back to SEVEN_DAYS,
             * e.g. 5 gives SEVEN_DAYS. It is separate from the generated valueOf(String).
             */
            fun valueOf(ordinal: Int): Days {
                for (it in values()) {
                    if (ordinal == it.index) {
                        return it
                    }
                }
                return SEVEN_DAYS
            }
        }
    }
}

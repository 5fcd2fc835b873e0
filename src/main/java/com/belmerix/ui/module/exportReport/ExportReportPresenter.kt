/*
 * Builds glucose reports over a 7, 14, 30 or 90 day range and hands them to the view. setSQLDays
 * stores the day count and its label. createReport then either delegates the PDF to the view or
 * writes a CSV through ExportCSVUtils and CSVWriter and asks the view to email it.
 * checkPDFOpenCountry uses the country config to decide whether the PDF option is offered.
 */
package com.belmerix.ui.module.exportReport

import android.util.Log
import com.belmerix.R
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CSVWriter
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ExportCSVUtils
import com.belmerix.utils.InputHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class ExportReportPresenter(private val view: ExportReportContract.View,
                            private val profile: Profile,
                            private val glucoseRecordDAO: GlucoseRecordDAO,
                            private val resourceService: ResourceService,
                            private val csvWriterUtils: ExportCSVUtils,
                            private val countryConfig: CountryConfig
): ExportReportContract.Presenter {

    /**
     * The label built here is reused later as report text by writeIntoCSVFile.
     */
    override fun setSQLDays(days: ExportReportActivity.Days) {
        chooseDays = when(days) {
            ExportReportActivity.Days.SEVEN_DAYS -> 7
            ExportReportActivity.Days.FOURTEEN_DAYS -> 14
            ExportReportActivity.Days.THIRTY_DAYS -> 30
            ExportReportActivity.Days.NINETY_DAYS -> 90
        }
        daysText = String.format(Locale.getDefault(), resourceService.getString(R.string.csv_choose_days), chooseDays)
        view.setDays(daysText)
    }

    //  check radio button's day and email it to the user
    private fun createDaysCSVFileToEmail(filePath: String, isHaveNetWork: Boolean) {
        // If no records fall in the period for chooseDays, the export ends with showDaysNoData and
        // no file is created.
        val glucoseRecordEntityList = glucoseRecordDAO.getGlucoseRecordEntityByQueryDay(DateFormatTools.getDateStringForDashboardPeriod(chooseDays))
        if (glucoseRecordEntityList.size > 0) {
            //  create folder
            val folder = File(filePath)
            if (!folder.exists()) {
                // If the folder still cannot be made, the FileOutputStream below throws
                // FileNotFoundException, which the IOException catch handles.
                folder.mkdirs()
            }
            //  build the csv file name from the date range
            val startDateYear: String = DateFormatTools.getDisplayDateOnlyYear(-chooseDays)
            val endDateYear: String = DateFormatTools.getTodayStrFromDateYear()
            // When the range starts in an earlier year than today, such as 30 days taken early in
            // January, the end date keeps its year. Otherwise the shorter no-year form is used.
            val fileName: String = if (endDateYear == startDateYear)
                DateFormatTools.getDisplayDate(-chooseDays) + "-" + DateFormatTools.getTodayStrFromDateNoYear() + ".csv"
            else
                DateFormatTools.getDisplayDate(-chooseDays) + "-" + DateFormatTools.getTodayStrFromDateYear() + ".csv"
            val fullName = folder.toString() + "/" + fileName

            val csvFile = File(fullName)
            var isWritten = false
            try {
                view.showLoadingWindow()
                //  if the file exists,then delete it
                if (csvFile.exists()) {
                    csvFile.delete()
                    csvFile.createNewFile()
                }
                val csvWriteFile = CSVWriter(FileOutputStream(csvFile), ',', '\u0000', '\u0027', "\n")
                //  start to write down the information
                try {
                    writeIntoCSVFile(glucoseRecordEntityList, csvWriteFile)
                } finally {
                    csvWriteFile.close()
                }
                isWritten = true
                Log.d(tag, "is SuccessFul")
            } catch (ex: IOException) {
                ex.printStackTrace()
                Log.d(tag, "is Failed " + ex.message)
            } finally {
                // The day count and profile name are passed in opposite orders depending on
                // language. Each order must match the placeholders in that language's
                // csv_email_subject string.
                val subject = if (InputHelper.isLanguageIsBosniaOrCroatia()){
                    String.format(Locale.getDefault(), resourceService.getString(R.string.csv_email_subject), chooseDays, profile.name)
                }else{
                    String.format(Locale.getDefault(), resourceService.getString(R.string.csv_email_subject), profile.name, chooseDays)
                }
                val attachmentName = String.format(Locale.getDefault(), resourceService.getString(R.string.csv_email_text), chooseDays)
                // Only a file that was fully written reaches sendToEmail, and only with network. A
                // failed write just closes the loading window.
                if (isWritten) { if (isHaveNetWork) view.sendToEmail(csvFile, subject, attachmentName) else view.showNoNetWorkToast() } else view.disMissLoadingWindow()
            }
        } else {
            view.showDaysNoData()
        }
    }


    private var daysText = ""
    /**
     * This is declared above init, so init builds the default label with 7, which matches
     * SEVEN_DAYS.
     */
    private var chooseDays = 7
    private val tag = "ExportCSVPresenter"

    init {
        daysText = String.format(Locale.getDefault(), resourceService.getString(R.string.csv_choose_days), chooseDays)
    }

    override fun createReport(chooseReport: Int, filePath: String, isHaveNetWork: Boolean) {
        if (isHaveNetWork) {
            // Without network, neither report type starts.
            if (chooseReport == 1) {
                //   Create PDF
                view.createPDF()
            } else {
                //   Create CSV
                createDaysCSVFileToEmail(filePath, isHaveNetWork)
            }
        } else {
            view.showNoNetWorkToast()
        }
    }

    private fun writeIntoCSVFile(glucoseRecordEntityList: ArrayList<GlucoseRecordEntity?>, csvWriter: CSVWriter) {
        // The last setSQLDays choice labels the CSV content through daysText.
        csvWriter.writeAll(csvWriterUtils.getCSVReportByGlucoseRecordEntityList(glucoseRecordEntityList, daysText, profile.name))
    }

    override fun checkPDFOpenCountry() {
        // When PDF export is closed for the country, the CSV view is selected and the PDF option
        // is hidden.
        if (countryConfig.isOpenExportPDF()) {
            view.choosePDFView()
        } else {
            view.chooseCSVView()
            view.hidePDF()
        }
    }
}

/*
 * Splits report export into a view that shows loading, errors and email sending, and a presenter
 * that picks the day range and report type.
 */
package com.belmerix.ui.module.exportReport

import java.io.File

interface ExportReportContract {
    interface View {
        fun setDays(days: String)
        fun showLoadingWindow()
        fun disMissLoadingWindow()
        fun sendToEmail(file: File, subject: String, text: String)
        fun showDaysNoData()
        fun showNoNetWorkToast()
        fun createPDF()
        fun chooseCSVView()
        fun choosePDFView()
        fun hidePDF()
    }
    interface Presenter {
        /**
         * A chooseReport of 1 means PDF, and the presenter treats any other value as CSV.
         */
        fun createReport(chooseReport: Int, filePath: String, isHaveNetWork: Boolean)
        fun setSQLDays(days: ExportReportActivity.Days)
        fun checkPDFOpenCountry()
    }
}

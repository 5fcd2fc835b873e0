/*
 * Defines the two-way link between the export screen and its presenter: the view passes on the
 * report choice, day range and Next press, and the presenter replies through the View callbacks.
 */
package com.belmerix.ui.module.export_csv

import java.io.File

interface ExportCSVContract {
    interface Presenter {
        fun createReport(
            chooseReport: Int,
            filePath: String,
            isHaveNetWork: Boolean
        )

        /**
         * Takes the range from the dialog or from the defaults set when a report type is selected.
         */
        fun setSQLDays(
            days: ExportCSVActivity.Days
        )

        fun checkPDFOpenCountry()
    }

    interface View {
        fun choosePDFView()
        fun chooseCSVView()
        fun hidePDF()
        fun setDays(days: String)
        fun sendToEmail(
            file: File,
            subject: String,
            text: String
        )

        fun showDaysNoData()
        fun createPDF()
        fun showLoadingWindow()
        fun disMissLoadingWindow()
        fun showNoNetWorkToast()
    }
}

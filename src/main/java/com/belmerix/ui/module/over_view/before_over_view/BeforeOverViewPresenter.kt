/*
 * Routes each window request to the view: page 0 gets achievement days and any other page gets
 * fluctuation days, with days and the download flag passed unchanged.
 */
package com.belmerix.ui.module.over_view.before_over_view

class BeforeOverViewPresenter(private val view: BeforeOverViewContract.View) :
    BeforeOverViewContract.Presenter {

    override fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean) {
        //0 -> achievement page, others -> fluctuation page
        if (position == 0) view.setAchievementDays(days, downloadData) else view.setFluctuationDays(
            days,
            downloadData
        )
    }
}

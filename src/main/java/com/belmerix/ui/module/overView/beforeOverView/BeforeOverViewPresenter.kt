/*
 * Sends a day span to the view: position 0 calls setAchievementDays, every other position calls
 * setFluctuationDays, and downloadData is passed along unchanged.
 */
package com.belmerix.ui.module.overView.beforeOverView

class BeforeOverViewPresenter(private val view: BeforeOverViewContract.View) :
    BeforeOverViewContract.Presenter {
    override fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean) {
        if (position == 0)
            view.setAchievementDays(days, downloadData)
        else
            view.setFluctuationDays(days, downloadData)
    }

}

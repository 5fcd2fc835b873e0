/*
 * Defines the view and presenter roles for sending a chosen monitoring day span to the achievement
 * or fluctuation setter.
 */
package com.belmerix.ui.module.overView.beforeOverView

interface BeforeOverViewContract {
    interface View {
        fun setAchievementDays(days: Int, downloadData: Boolean)
        fun setFluctuationDays(days: Int, downloadData: Boolean)
    }

    interface Presenter {
        fun switchMonitoringDays(position: Int, days: Int, downloadData: Boolean)
    }
}

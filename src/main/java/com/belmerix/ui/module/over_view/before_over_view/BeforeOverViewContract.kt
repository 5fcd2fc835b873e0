/*
 * Declares the view calls that apply a day window to the achievement or fluctuation charts, and
 * the presenter call that picks between them.
 */
package com.belmerix.ui.module.over_view.before_over_view

interface BeforeOverViewContract {
    interface View{
        fun setAchievementDays(days:Int, downloadData:Boolean)
        fun setFluctuationDays(days:Int, downloadData:Boolean)
    }
    interface Presenter{
        fun switchMonitoringDays(position:Int, days:Int, downloadData:Boolean)
    }
}

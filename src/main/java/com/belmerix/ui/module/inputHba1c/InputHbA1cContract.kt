/*
 * Declares the HbA1c input screen contract, which covers reading the 24-hour setting, saving a
 * record, and loading or storing the care-team values entered before.
 */
package com.belmerix.ui.module.inputHba1c

import java.util.Calendar

interface InputHbA1cContract {

    interface View {
        fun set24HourConfigValue(is24Hour: Boolean)
        fun saveFinish()
        fun saveFailed()
        fun setDataFromTeamValue(editValueList: MutableList<String>)
    }

    interface Presenter {
        fun checkIs24Hour()
        fun saveHbA1cRecord(timeCalendar: Calendar, hbA1cValue: Float, careTeamValue: String)
        fun checkCareTeamValue()
        fun saveCareTeamValue(editValue: String)
    }

}

/*
 * Defines the two-way contract between the manual glucose entry screen and its presenter: the view
 * calls saveData and, on success, uploadGlucoseRecordEntity, while the presenter replies through
 * onSaveSuccess or onSaveFail.
 */
package com.belmerix.ui.module.newGlucose

import android.content.Context

import com.belmerix.gp920beta.models.GlucoseRecordEntity

import java.util.Date

interface NewGlucoseResultContract {

    interface View {
        fun onSaveSuccess(
            entity: GlucoseRecordEntity,
            displayMeasureDate: String,
            utcTime: String,
        )
        fun onSaveFail()
    }

    interface Presenter {
        fun uploadGlucoseRecordEntity(context: Context, entity: GlucoseRecordEntity)
        /**
         * 將輸入的數據與輸入時間存進database
         * @param glucoseValue 血糖
         * @param date 血糖紀錄輸入時間
         * @param uid 使用者id
         */
        fun saveData(context: Context, glucoseValue: Float, date: Date, uid: Long)
    }
}

/*
 * Links the manual glucose entry screen to its presenter: the presenter saves and uploads
 * readings, and each save outcome comes back through the two view callbacks.
 */
package com.belmerix.ui.module.new_glucose;

import android.content.Context;

import com.belmerix.gp920beta.models.GlucoseRecordEntity;

import java.util.Date;

public interface NewGlucoseResultContract {

    interface View {

        void onSaveSuccess(GlucoseRecordEntity entity, String displayMeasureDate, String measureDatetimeUTC);

        void onSaveFail();
    }

    interface Presenter {

        void saveData(Context context, float value, Date date, long uid);

        void uploadGlucoseRecordEntity(Context context, GlucoseRecordEntity entity);
    }
}

/*
 * Defines the two sides of the body-sign screen. The presenter reads stored health records and
 * pushes averages, warning flags and the record list to the view. The view forwards delete
 * requests back to the presenter.
 */
package com.belmerix.ui.module.body_sign;

import com.belmerix.database.entity.health_data.HealthData;

import java.util.List;

public interface BodySignContract {

    interface View {

        /**
         * The averages arrive as display strings. An empty pulseAvg means no record had a positive
         * pulse.
         */
        void setHealthData(String sbpAvg, String dbpAvg, String pulseAvg, boolean isSbpWarning, boolean isDbpWarning);

        void loadHealthData(List<HealthData> healthData, boolean is24Hour);

        void haveNoHealthData(boolean isHaveNoHealthData);

        void showNotHaveNetworkToast();
    }

    interface Presenter {

        void queryAvgAllHealthData();

        void deleteServerHealthData(boolean isHaveNetwork, HealthData healthData);

        void deleteHealthDataHaveNoSync(HealthData healthData);
    }
}

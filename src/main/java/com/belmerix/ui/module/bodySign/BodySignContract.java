/*
 * Declares the view and presenter callbacks of the body sign screen: the presenter pushes averaged
 * blood pressure, pulse and the record list to the view, and the view asks the presenter to query
 * or delete records.
 */
package com.belmerix.ui.module.bodySign;

import com.belmerix.database.entity.healthData.HealthData;

import java.util.List;

public interface BodySignContract {

    interface View{

        void setHealthData( String sbp, String dbp, String pulse, boolean isSbpWarning, boolean isDbpWarning );

        void loadHealthData(List<HealthData> data, boolean is24Hour );

        void haveNoHealthData(boolean isNoData);

        void showNotHaveNetworkToast();
    }

    interface Presenter{

        void queryAvgAllHealthData();

        void deleteServerHealthData(boolean isHaveNetwork, HealthData healthData );

        void deleteHealthDataHaveNoSync( HealthData healthData );
    }

}

/*
 * Loads all stored health records from IDatabaseManager and turns them into averages, warning
 * flags and a record list for the body-sign view. Deletes either go to NetworkController for
 * synced records or to the local database for unsynced ones. A local delete re-runs the query when
 * it finishes. A server delete does not re-query here, because the fragment re-queries when it
 * receives the delete-success event.
 */
package com.belmerix.ui.module.body_sign;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.health_data.HealthData;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.ui.resource.ResourceService;

public class BodySignPresenter implements BodySignContract.Presenter {

    private ResourceService resourceService;
    private BodySignContract.View view;
    private IDatabaseManager databaseManager;

    BodySignPresenter(BodySignContract.View view, IDatabaseManager databaseManager) {
        this.view = view;
        this.databaseManager = databaseManager;
        this.resourceService = GP920Application.getInstance().getResourceService();
    }

    @Override
    public void queryAvgAllHealthData() {
        databaseManager.queryAllHealthData(healthData -> {
            // A null or empty result shows only the no-data state. setHealthData and
            // loadHealthData are not called in that case.
            if (healthData != null && healthData.size() > 0) {
                int sbpSumValue = 0;
                int dbpSumValue = 0;
                int pulseSumValue = 0;
                int numPulse = 0;
                int numSbpDbp = 0;
                for (HealthData data : healthData) {
                    int sbpValue = data.getSbpValue();
                    int dbpValue = data.getDbpValue();
                    int pulseValue = data.getHeartRate();
                    // A record counts toward the blood-pressure averages only if both its systolic
                    // and diastolic values are positive. Pulse is counted separately, so a record
                    // with pressures of 0 and a pulse of 72 still counts toward the pulse average.
                    if (sbpValue > 0 && dbpValue > 0) {
                        numSbpDbp++;
                        sbpSumValue += sbpValue;
                        dbpSumValue += dbpValue;
                    }
                    if (pulseValue > 0) {
                        numPulse++;
                        pulseSumValue += pulseValue;
                    }
                }
                // The averages use integer division, and each one is 0 when nothing was counted.
                // For example, systolic values 120 and 141 give 261 / 2 = 130, which sets the
                // systolic warning. Diastolic values 80 and 85 give 165 / 2 = 82, which sets the
                // diastolic warning.
                int sbpAverage = numSbpDbp > 0 ? (sbpSumValue / numSbpDbp) : 0;
                int dbpAverage = numSbpDbp > 0 ? (dbpSumValue / numSbpDbp) : 0;
                int pulseAverage = numPulse > 0 ? (pulseSumValue / numPulse) : 0;
                boolean isSbpWarning = sbpAverage >= 130;
                boolean isDbpWarning = dbpAverage >= 80;
                // A pulse average of 0 becomes an empty string, which the view shows as no pulse
                // data.
                String pulse = pulseAverage > 0 ? String.valueOf(pulseAverage) : "";
                view.haveNoHealthData(false);
                view.setHealthData(String.valueOf(sbpAverage), String.valueOf(dbpAverage), pulse, isSbpWarning, isDbpWarning);
                view.loadHealthData(healthData, getIs24Hour());
            } else {
                view.haveNoHealthData(true);
            }
        });
    }

    @Override
    public void deleteServerHealthData(boolean isHaveNetwork, HealthData healthData) {
        if (isHaveNetwork) {
            NetworkController.getInstance().healthDataDelete(healthData);
        } else {
            view.showNotHaveNetworkToast();
        }
    }

    @Override
    public void deleteHealthDataHaveNoSync(HealthData healthData) {
        // The query is passed in as the completion callback, so the averages and list are reloaded
        // after the record is removed.
        databaseManager.deleteHealthData(healthData, this::queryAvgAllHealthData);
    }

    private boolean getIs24Hour() {
        ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        // The 24-hour view is on only when the stored value, or its default resource when no value
        // is stored, equals "1".
        boolean is24H = configurationService.getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.is_24_hour_view), resourceService.getString(R.string.is_24_hour_view_default)).equals("1");
        return is24H;
    }
}

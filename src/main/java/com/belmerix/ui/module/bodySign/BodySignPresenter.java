/*
 * Reads all stored health records, averages the blood pressure and pulse, and pushes the results
 * to the view, or tells it there is no data. Deletes go to the server for pushed records; the
 * server path refreshes nothing itself, and the fragment re-queries on the delete broadcast. Local
 * deletes re-run the query as their completion callback.
 */
package com.belmerix.ui.module.bodySign;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.ui.resource.ResourceService;

public class BodySignPresenter implements BodySignContract.Presenter {

    private BodySignContract.View view;
    private IDatabaseManager databaseManager;
    private ResourceService resourceService;

    BodySignPresenter(BodySignContract.View view, IDatabaseManager databaseManager) {
        this.view = view;
        this.databaseManager = databaseManager;
        this.resourceService = GP920Application.getInstance().getResourceService();
    }

    @Override
    public void queryAvgAllHealthData() {
        // A null or empty result only calls haveNoHealthData(true); the view keeps the averages
        // and list it last received.
        this.databaseManager.queryAllHealthData(result -> {
            if (result != null && result.size() > 0) {
                int sumSbp = 0;
                int sumDbp = 0;
                int sumPulse = 0;
                int sbpCount = 0;
                int pulseCount = 0;
                for (HealthData healthData : result) {
                    int sbpValue = healthData.getSbpValue();
                    int dbpValue = healthData.getDbpValue();
                    int heartRate = healthData.getHeartRate();
                    // A record counts toward blood pressure only when both values are positive, so
                    // both averages divide by sbpCount. Example: 120/80 pulse 70, 140/90 pulse 0,
                    // 0/0 pulse 80 gives sbpCount 2, avgSbp 130, avgDbp 85, pulseCount 2, avgPulse
                    // 75.
                    if (sbpValue > 0 && dbpValue > 0) {
                        sbpCount++;
                        sumSbp += sbpValue;
                        sumDbp += dbpValue;
                    }
                    if (heartRate > 0) {
                        pulseCount++;
                        sumPulse += heartRate;
                    }
                }

                // Integer division truncates: 121 and 124 give 245/2 = 122. With no valid pair,
                // both averages are 0.
                int avgSbp = sbpCount > 0 ? sumSbp / sbpCount : 0;
                int avgDbp = sbpCount > 0 ? sumDbp / sbpCount : 0;
                int avgPulse = pulseCount > 0 ? sumPulse / pulseCount : 0;

                // In the example, 130 >= 130 and 85 >= 80, so both values are shown in red.
                boolean isSbpWarning = avgSbp >= 130;
                boolean isDbpWarning = avgDbp >= 80;

                // A zero pulse average becomes the empty string that the view reads as no pulse
                // data.
                String pulse = avgPulse > 0 ? String.valueOf(avgPulse) : "";

                // haveNoHealthData(false) must come first: it shows the pulse group, and
                // setHealthData may then hide it again when the pulse is empty.
                view.haveNoHealthData(false);
                view.setHealthData(String.valueOf(avgSbp), String.valueOf(avgDbp), pulse, isSbpWarning, isDbpWarning);
                view.loadHealthData(result, getIs24Hour());
            } else {
                view.haveNoHealthData(true);
            }
        });
    }

    @Override
    public void deleteServerHealthData(boolean isHaveNetwork, HealthData healthData) {
        if (isHaveNetwork) {
            NetworkController.getInstance().healthDataDelete(healthData );
        } else {
            view.showNotHaveNetworkToast();
        }
    }

    @Override
    public void deleteHealthDataHaveNoSync(HealthData healthData) {
        this.databaseManager.deleteHealthData( healthData, this::queryAvgAllHealthData);
    }

    private boolean getIs24Hour() {
        ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        String config = configurationService.getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.is_24_hour_view),
                resourceService.getString(R.string.is_24_hour_view_default));
        // Only a stored value of exactly "1" selects the 24-hour format; any other value gives
        // false.
        return config.equals("1");
    }
}

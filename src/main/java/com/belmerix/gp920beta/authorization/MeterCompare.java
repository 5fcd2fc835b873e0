/*
 * Keeps the local meter table in step with the server's meter list. meterCompare sends a meter key
 * and the last comparison time from ConfigurationService to NetworkController. saveToDatabase
 * takes the server's reply, deletes local meters the server no longer lists, stores new ones and
 * requests their warranty info. It then stamps the comparison time so the next meterCompare
 * reports it.
 */
package com.belmerix.gp920beta.authorization;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MeterCompare {

    private static final String TAG = MeterCompare.class.getSimpleName();
    private Context context;
    private String section_meter;
    private String name_meterSN_compare_date_time;
    private ConfigurationService configurationService;
    private Profile profile;

    public MeterCompare(Context context) {
        this.context = context;
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        section_meter = context.getString(R.string.config_section_meter);
        name_meterSN_compare_date_time = context.getString(R.string.config_name_meterSN_compare_date_time);
        profile = Profile.getInstance(context);
    }

    public void meterCompare() {
        // "NONE" is sent when no comparison has been recorded yet.
        String last_modify_date_time = configurationService.getConfig(section_meter, name_meterSN_compare_date_time,
                "NONE");

        try {
            // If SHA-256 is unavailable the exception is only printed and no request is made.
            NetworkController.getInstance().meterCompare(getEncodedKey(), last_modify_date_time);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored profile meter key wins; otherwise the key is derived from local meters and is not
     * saved here.
     */
    private String getEncodedKey() throws NoSuchAlgorithmException {

        String encodedKey = configurationService.getConfig(context.getString(R.string.config_section_profile),
                context.getString(R.string.config_name_profile_meter_key), "");
        if (encodedKey == null || encodedKey.equals("")) {
            MeterDAO meterDAO = new MeterDAO(context);
            ArrayList<MeterInfo> meters = meterDAO.getAllMeters();

            // With no local meters the literal "NONE" is sent instead of a hash.
            if (meters.size() == 0){
                encodedKey = "NONE";
            }else {
                StringBuilder hashKeySeed = new StringBuilder();
                // The uid is repeated before every serial, so uid 7 with meters "A1" and "B2"
                // hashes the seed "7A17B2"; the order from getAllMeters therefore changes the key.
                for (MeterInfo meter : meters) {
                    hashKeySeed.append(profile.getUid()).append(meter.getSerialNumber());
                }

                encodedKey = Md5Base64.getSHA256Base64(hashKeySeed.toString());
            }

        }
        return encodedKey;
    }

    public void saveToDatabase(JsonArray data) {

        MeterDAO meterDAO = new MeterDAO(context);
        ArrayList<MeterInfo> serverList = new ArrayList<>();
        ArrayList<MeterInfo> clientList = meterDAO.getAllMeters();

        // An empty reply deletes all local meters and clears the stored meter key, so the next
        // comparison derives the key from local meters again.
        if (data.isJsonNull() || data.size() == 0) {
            meterDAO.deleteAllMeters();
            configurationService.setConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_meter_key), "");
            configurationService.setConfig(section_meter, name_meterSN_compare_date_time, DateFormatTools.getCurrentUTC());
            return;
        }
        try {
            for (int i = 0; i < data.size(); i++) {
                JsonObject jsonObject = data.get(i).getAsJsonObject();

                String serialNumber = JsonUtils.INSTANCE.getString(jsonObject, "meterSn");
                int meterUid = JsonUtils.INSTANCE.getInt(jsonObject, "meterUid");

                serverList.add(new MeterInfo(serialNumber, meterUid));
            }
        } catch (JsonSyntaxException e) {
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, "Meter saveToDatabase data Json Exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            // When no server meter was parsed, local meters are left untouched.
            if (serverList.size() > 0) {
                //先確認ClientList有沒有東西被刪除，有則從資料庫刪掉
                for (MeterInfo clientMeter : clientList) {
                    String clientSN = clientMeter.getSerialNumber();
                    // Membership in both loops depends on MeterInfo.equals.
                    if (serverList.contains(clientMeter))
                        continue;
                    meterDAO.deleteMeter(clientSN);
                }

                //再確認ServerList有沒有新東西，新增後需呼叫meterWarrantyInfo
                for (MeterInfo serverMeter : serverList) {
                    String serverSN = serverMeter.getSerialNumber();
                    if (clientList.contains(serverMeter)) {
                        continue;
                    }
                    meterDAO.saveMeterInfo(serverMeter, TAG);
                    NetworkController.getInstance().meterWarrantyInfo(serverSN);
                }
            }
            configurationService.setConfig(section_meter, name_meterSN_compare_date_time, DateFormatTools.getCurrentUTC());
        }
    }
}

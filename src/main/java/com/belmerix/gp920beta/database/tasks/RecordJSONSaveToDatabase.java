/*
 * Runs on its own thread to store a batch of JSON glucose records and register a key for each
 * saved record. For each non-null object with a time field, it builds a GlucoseRecordEntity for
 * the current profile uid and saves it through GlucoseRecordDAO. If a row id comes back, it
 * records either a claim key or a static key through KeyDAO. After the loop, two broadcasts
 * announce that the batch is stored.
 */
package com.belmerix.gp920beta.database.tasks;

import android.content.Context;
import android.content.Intent;

import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.GlucoseKeyTools;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.NoSuchAlgorithmException;

public class RecordJSONSaveToDatabase extends Thread {

    private JsonArray data;
    private Context context;
    private GlucoseRecordDAO glucoseRecordDAO;
    private KeyDAO keyDAO;

    public RecordJSONSaveToDatabase(Context context, JsonArray data, GlucoseRecordDAO glucoseRecordDAO, KeyDAO keyDAO) {
        this.context = context;
        this.data = data;
        this.glucoseRecordDAO = glucoseRecordDAO;
        this.keyDAO = keyDAO;
    }

    @Override
    public void run() {
        super.run();

        boolean isClaim;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isJsonNull())
                continue;
            JsonObject obj = data.get(i).getAsJsonObject();
            if (obj.isJsonNull() || obj.get("time") == null || obj.get("time").isJsonNull())
                continue;

            // The uid and the claim setting are read again for every record, so a change during
            // the batch affects only the later records.
            long uid = Profile.getInstance(context).getUid();
            isClaim = CountryConfig.getInstance().isOpenUidTransfer();

            GlucoseRecordEntity grEntity = new GlucoseRecordEntity(uid, obj);
            GlucoseValueTool.checkVestingDayIsEmpty(grEntity);

            // A result of 0 is treated as no saved row, so no key is written for that record
            // below.
            long resultKey = glucoseRecordDAO.saveRecordToDatabaseFromJson(grEntity);

            // A claim key is chosen only when claim transfer is on and the record's testKey,
            // passed through Md5Base64.getSHA256Base64, equals the key generated from the entity
            // and uid. An empty testKey skips the check and falls to the static key.
            boolean isSecondRegistedKey = false;
            if (isClaim) {
                String inputTestKey = JsonUtils.INSTANCE.getString(obj, "testKey");

                if (!inputTestKey.isEmpty()) {
                    try {
                        String generatedKey = GlucoseKeyTools.INSTANCE.generateClaimStaticKey(grEntity, String.valueOf(uid));
                        String encodedInputTestKey = Md5Base64.getSHA256Base64(inputTestKey);
                        if (generatedKey.equals(encodedInputTestKey))  isSecondRegistedKey = true;
                    } catch (NoSuchAlgorithmException e) {
                        // If this is thrown, the thread stops, and the remaining records and both
                        // broadcasts are skipped.
                        throw new RuntimeException(e);
                    }
                }
            }
            if (resultKey != 0){
                grEntity.setId((int) resultKey);
                if (isClaim && isSecondRegistedKey) {
                    keyDAO.saveClaimKeyByGREntity(grEntity,uid);
                }else {
                    keyDAO.saveStaticKeybyGREntity(grEntity,uid);
                }
            }
        }

        // Both broadcasts are sent even when every entry was skipped or nothing was saved.
        context.sendBroadcast(new Intent("com.belmerix.gp920.save_section_data_complete"));
        context.sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_overview"));
    }
}

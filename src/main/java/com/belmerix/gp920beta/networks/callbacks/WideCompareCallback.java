/*
 * Processes the reply to a month-and-section comparison request. The first element of the
 * response's data array names a year-month (ym) and a section. If that element carries
 * measurements, RecordJSONSaveToDatabase writes them to the local database, running synchronously
 * on the callback thread. If it carries none and result is "0", syncDataFromServer asks
 * NetworkController for a section download keyed by a hash of the local records. An empty data
 * array is reported to Slack, a non-2xx response goes to CallbackUtil.responseFail, and transport
 * failures go to CallbackUtil.baseOnFailure.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.tasks.RecordJSONSaveToDatabase;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WideCompareCallback implements Callback {

    private String TAG = WideCompareCallback.class.getSimpleName();
    private Context context;
    private GlucoseRecordDAO glucoseRecordDAO;
    private KeyDAO keyDAO;
    private JsonParser parser = new JsonParser();
    private Profile profile;

    public WideCompareCallback(Context context) {
        this.context = context;
        // The glucose DAO comes from the application-wide database manager, while the KeyDAO is
        // built fresh for this callback.
        this.glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.keyDAO = new KeyDAO(context);
        this.profile = Profile.getInstance(context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {

            String content = response.peekBody(1048576L).string();
            boolean isJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + String.valueOf(isJson));

            if (!isJson)
                return;


            JsonObject responseObject = this.parser.parse(content).getAsJsonObject();
            JsonArray dataArray = responseObject.getAsJsonArray("data");
            // result is read as a string and is compared with "0" only in the branch where there
            // are no measurements.
            String result = responseObject.get("result").getAsString();

            if (dataArray.size() > 0) {

                // Only the first element of data is used, and any further elements are ignored.
                JsonObject dataJSON = dataArray.get(0).getAsJsonObject();
                String ym = dataJSON.get("ym").getAsString();
                String section = dataJSON.get("section").getAsString();
                JsonArray measureArray = dataJSON.getAsJsonArray("measure");

                if (measureArray.size() > 0 && !measureArray.isJsonNull()) {

                    RecordJSONSaveToDatabase recordLoadBla = new RecordJSONSaveToDatabase(context,
                            measureArray, glucoseRecordDAO, keyDAO);
                    // run() is called directly, so the save finishes on this callback's thread
                    // before onResponse returns.
                    recordLoadBla.run();

                } else if (result.equals("0")) {

                    this.syncDataFromServer(ym, section);

                }

            } else {
                Log.d(TAG, "4.3 data array empty !!!");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                        response, content, "4.3 data array empty !!!");
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

    /**
     * Looks up the local records for ym and section. When at least one exists, the download
     * request carries the encoded key from getEncodedKeyForSectionCheck, and otherwise it carries
     * the literal "none". The cursor is closed after the request has been issued.
     */
    private void syncDataFromServer(String ym, String section) {
        Log.d(TAG, "syncDataFromServer: ym = [" + ym + "], section = [" + section + "]");
        Cursor cursor = this.glucoseRecordDAO.getRecordBySectionOfMonth(ym, section);

        if (cursor.moveToFirst()) {

            NetworkController.getInstance().sectionDownload(
                    this.profile.getUid().toString(),
                    ym,
                    section,
                    getEncodedKeyForSectionCheck(ym, section)
            );

        } else {

            // If no local records exist for this month and section, "none" is sent as the key.
            NetworkController.getInstance().sectionDownload(
                    this.profile.getUid().toString(),
                    ym,
                    section,
                    "none"
            );

        }
        cursor.close();
    }

    /**
     * Queries the same month and section again and returns "none" when the cursor is empty.
     * Otherwise it passes the cursor and the profile uid to KeyDAO.generateSectionValueKey and
     * hashes the result with getSHA256Base64. The cursor is closed on both paths.
     */
    private String getEncodedKeyForSectionCheck(String yearMonth, String section) {

        Cursor cursor = glucoseRecordDAO.getRecordBySectionOfMonth(yearMonth, section);
        KeyDAO keyDAO = new KeyDAO(context);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return "none";
        }

        String sha256Base64 = keyDAO.getSHA256Base64(keyDAO.generateSectionValueKey(cursor, profile.getUid()));
        cursor.close();
        return sha256Base64;
    }
}

/*
 * Handles the reply to a section download of glucose records. The "data" array of a valid JSON
 * body is passed to RecordJSONSaveToDatabase together with the glucose record and key DAOs. A
 * network failure, an invalid body or a completed response each ends with one finish_call_api
 * broadcast tagged "sectionDownload".
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.tasks.RecordJSONSaveToDatabase;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SectionDownloadCallback implements Callback {
    private String TAG = SectionDownloadCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private GlucoseRecordDAO glucoseRecordDAO;
    private KeyDAO keyDAO;

    public SectionDownloadCallback(Context context) {
        this.context = context;
        // The glucose DAO comes from the application's database manager, while a new KeyDAO is
        // created for each callback instance.
        this.glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.keyDAO = new KeyDAO(context);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure only saves a silent log entry and sends the finish broadcast, so
        // that waiting code can move on.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "sectionDownload"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Clears the fail count for this call as soon as any response arrives.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // The body is peeked up to 1 MiB so that CheckJsonFormat can still read the response.
            String bodyString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject object = parser.parse(bodyString).getAsJsonObject();

                JsonArray jsonArray = object.getAsJsonArray("data");
                // The saver is invoked with run(), so the finish broadcast at the end is sent only
                // after run() returns.
                new RecordJSONSaveToDatabase(context, jsonArray, glucoseRecordDAO, keyDAO).run();
            } else {
                // For an invalid body, the broadcast is sent here and the method returns, so only
                // one finish broadcast goes out.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "sectionDownload"));
                return;
            }
        } else {
            // Non-2xx statuses go to CallbackUtil.responseFail, and then the finish broadcast
            // below still runs.
            CallbackUtil.responseFail(response, this, context);
        }
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "sectionDownload"));
    }

}

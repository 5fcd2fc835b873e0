/*
 * Handles the response to a note-option list sync request: it validates the JSON body, stores the
 * option and unit arrays from the first data element, and starts icon downloads for each option. A
 * server key equal to keyLocal skips all saving. Every path through onFailure and onResponse ends
 * by broadcasting the finish_call_api intent tagged "noteOptionListSync" and posting the
 * note-option sync event, so listeners learn the call has ended whatever happened. The
 * exercise-option count is posted on the EventBus before any icon download starts.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.dao.UnitDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NoteOptionListSyncCallback implements Callback {

    private static String TAG = "NoteOptionListSyncCallback";

    private Context context;
    private JsonParser parser = new JsonParser();
    /**
     * Compared with the response's top-level "key"; a match means nothing from that response is
     * saved.
     */
    private String keyLocal;
    private NoteOptionDAO noteOptionDAO;
    private UnitDAO unitDAO;

    /**
     * Both DAOs are fetched once here as singletons and reused for every response this callback
     * handles.
     */
    public NoteOptionListSyncCallback(Context context, String keyLocal) {
        this.context = context;
        this.keyLocal = keyLocal;
        this.noteOptionDAO = NoteOptionDAO.getInstance(context);
        this.unitDAO = UnitDAO.getInstance(context);
    }

    /**
     * A network-level failure is logged silently and still sends the same two completion signals
     * as a finished response, so waiting listeners are released.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, this.getClass().getSimpleName());

        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteOptionListSync"));
        setSyncAllDataEvent();

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Runs before the success check, so any HTTP response, even an error status, clears the
        // failure count for this call.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // peekBody copies up to 1048576 bytes (1 MiB) without consuming the body, so
            // CheckJsonFormat can still read the response; a longer body is cut at that size.
            String responseBody = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            // Invalid JSON sends the completion signals and returns early, with no Slack message.
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteOptionListSync"));
                setSyncAllDataEvent();
                return;
            }

            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");

            if (dataArray.size() > 0) {
                // Only the first element of "data" is read; it must hold both a "unit" and an
                // "option" array.
                JsonArray unitArray = dataArray.get(0).getAsJsonObject().getAsJsonArray("unit");
                JsonArray noteOptionArray = dataArray.get(0).getAsJsonObject().getAsJsonArray("option");
                // A matching key returns before either save or any download, but it still sends
                // the completion signals.
                if (jsonObject.get("key").getAsString() != null && jsonObject.get("key").getAsString().equals(keyLocal)) {
                    context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteOptionListSync"));
                    setSyncAllDataEvent();
                    return;
                }

                // Options are saved before units, and both are saved before the count and the icon
                // downloads below.
                noteOptionDAO.saveOptionFromJSON(noteOptionArray);

                unitDAO.saveUnitFromJson(unitArray);

                //取得sport選項的count
                int sportOptionCount = 0;
                for (JsonElement jsonElement : noteOptionArray) {
                    // Only exercise-type options are counted, and each element must be a JSON
                    // object or the cast throws.
                    if (((JsonObject) jsonElement).get("optionType").getAsInt() == NoteInfoDAO.EXERCISE_TYPE) {
                        sportOptionCount++;
                    }
                }
                //發送事件
                NetworkEvent networkEvent = new NetworkEvent();
                networkEvent.setAction("com.belmerix.gp920.get_support_option_count");
                // The exercise-option count is multiplied by four before it is sent; for example,
                // 3 exercise options give 12.
                networkEvent.setIntent(new Intent().putExtra("SPORT_OPTION_COUNT", sportOptionCount * 4));
                EventBus.getDefault().post(networkEvent);

                // Each option's "optionIcon" is passed on, and each may start up to four
                // downloads; every element must have that field.
                for (int i = 0; i < noteOptionArray.size(); i++) {
                    downloadNoteInfoIcon(noteOptionArray.get(i).getAsJsonObject().get("optionIcon").getAsString());
                }
            } else {
                // An empty data array saves nothing, but it is reported to Slack before the shared
                // completion signals below.
                Log.d(TAG, "4.17 data array empty !!!");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, "4.17 data array empty !!!");
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }

        // Reached after a full save, after an empty data array, and after a non-success status.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteOptionListSync"));
        setSyncAllDataEvent();
    }

    /**
     * The action name is specific to note options, so a listener that gathers the sync-all steps
     * can tell this step apart from the others.
     */
    private void setSyncAllDataEvent() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.sync_main_all_data_note_option");
        EventBus.getDefault().post(networkEvent);
    }

    // Downloads the four icon variants that are not yet stored locally
    private void downloadNoteInfoIcon(String iconName) {

        // A missing or empty icon name sends one more finish broadcast for this API and starts no
        // download.
        if (iconName == null || iconName.equals("") || iconName.isEmpty()) {
            context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "noteOptionListSync"));
            return;
        }

        FilePath filePath = new FilePath(context);

        // Creates the icons directory on first use so the existence checks and downloads below
        // have a real folder.
        File myDir = new File(filePath.getIconsDirectory());
        if (!myDir.exists())
            myDir.mkdirs();

        String file1String = "1_" + iconName;
        String file2String = "2_" + iconName;
        String file3String = "3_" + iconName;
        String file4String = "4_" + iconName;

        File file1 = new File(myDir, file1String);
        File file2 = new File(myDir, file2String);
        File file3 = new File(myDir, file3String);
        File file4 = new File(myDir, file4String);

        // Each variant is checked on its own; for example, if only 2_ and 4_ files are missing,
        // downloads start with status 2 and then 4.
        if (!file1.exists() || !file2.exists() || !file3.exists() || !file4.exists()) {
            if (!file1.exists())
                iconDownload(iconName, 1, myDir);
            if (!file2.exists())
                iconDownload(iconName, 2, myDir);
            if (!file3.exists())
                iconDownload(iconName, 3, myDir);
            if (!file4.exists())
                iconDownload(iconName, 4, myDir);
        }
    }

    /**
     * iconStatus is the same number used as the file-name prefix (1 to 4) and is passed to
     * NetworkController with the target directory.
     */
    private void iconDownload(String fileName, int iconStatus, File fileDirectory) {
        NetworkController.getInstance().downloadNoteOptionIcon(fileName, iconStatus, fileDirectory);
    }
}

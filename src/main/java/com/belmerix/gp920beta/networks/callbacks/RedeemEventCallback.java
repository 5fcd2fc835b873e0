/*
 * Syncs the list of point-redeem events and starts image downloads for them. The server's "result"
 * chooses the path. SYNCHRONIZED re-reads the list stored in configuration. CLIENT_NEED_UPDATE
 * stores the new list and its checksum key. FAIL reports the server's errMsg. In both list cases,
 * no download starts when hasCoupon is true. Downloads are requested by broadcast, and the image
 * fields are shared between downloadAllimage and getImageFileName to build each file name.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RedeemEventCallback implements Callback {
    private static String TAG = "RedeemEventCallback";

    private Context context;
    private JsonParser parser = new JsonParser();
    private ConfigurationService configurationService;
    private FilePath filePath;
    /**
     * Set once per callback; when true, neither the stored list nor a fresh list triggers image
     * downloads.
     */
    private boolean hasCoupon;
    /**
     * Overwritten for each list element in downloadAllimage and read by getImageFileName in the
     * same iteration, so the two must run in that order.
     */
    private String eventImageThumb;
    private String eventImage;

    public RedeemEventCallback(Context context, boolean hasCoupon) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.filePath = new FilePath(context);
        this.hasCoupon = hasCoupon;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure sends finish_call_api and the sync event, but no
        // point_redeem_event_finish broadcast.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, this.getClass().getSimpleName());

        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointRedeemEventList"));
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            String responseBody = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            // Invalid JSON likewise skips the point_redeem_event_finish broadcast that the normal
            // path sends.
            if (!isValidJson) {
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointRedeemEventList"));
                setSyncAllDataEvent();
                return;
            }

            JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            // The integer "result" is mapped to SyncStatus; values outside the three handled cases
            // go to default and do nothing.
            SyncStatus syncStatus = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(jsonObject, "result"));
            switch (syncStatus) {
                case SYNCHRONIZED:
                    Log.i(TAG, "onResponse result = 1, Event list is the latest.");
                    // The stored list falls back to a default string resource, which must parse as
                    // a JSON array.
                    String redeemEventListLocal = configurationService.getConfig(
                            context.getString(R.string.config_section_point_redeem),
                            context.getString(R.string.config_name_point_redeem_event_list),
                            context.getString(R.string.point_redeem_event_default));
                    JsonArray redeemEventListLocalArray =
                            parser.parse(redeemEventListLocal).getAsJsonArray();

                    // An up-to-date list still has its images requested again from the stored
                    // copy, unless it is empty or a coupon is present.
                    if (redeemEventListLocalArray.size() != 0 && !hasCoupon) {
                        downloadAllimage(redeemEventListLocalArray);
                    }
                    break;

                case CLIENT_NEED_UPDATE:
                    Log.i(TAG, "onResponse result = 2, refresh event list.");
                    // An empty key leaves the previous checksum stored, but the event list is
                    // replaced either way.
                    if (!jsonObject.get("key").getAsString().equals(""))
                        configurationService.setConfig(
                                context.getString(R.string.config_section_point_redeem),
                                context.getString(R.string.config_name_redeem_event_checksum),
                                jsonObject.get("key").getAsString());
                    // The whole data array is stored as its JSON text, the same form the
                    // SYNCHRONIZED branch parses back.
                    configurationService.setConfig(
                            context.getString(R.string.config_section_point_redeem),
                            context.getString(R.string.config_name_point_redeem_event_list),
                            dataArray.toString());

                    if (!hasCoupon) {
                        downloadAllimage(dataArray);
                    }
                    break;

                case FAIL:
                    // A FAIL result must carry "errMsg", which is sent to Slack and logged.
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseBody, errMsg);
                    Log.d(TAG, "onResponse 200, result = " + syncStatus + " errMsg = " + errMsg);
                    break;

                default:
                    break;
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }

        // Sent for every response, successful or not, before the generic finish broadcast and the
        // sync event.
        context.sendBroadcast(new Intent("com.belmerix.gp920.point_redeem_event_finish"));
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "pointRedeemEventList"));
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.sync_main_all_data_point_redeem_event_list");
        EventBus.getDefault().post(networkEvent);
    }

    private void downloadAllimage(JsonArray dataArray) {
        // Each element must have both "eventImageThumb" and "eventImage" strings; an empty one is
        // skipped, so an element can request zero, one or two downloads.
        for (JsonElement jsonElement : dataArray) {
            eventImageThumb = jsonElement.getAsJsonObject().get("eventImageThumb").getAsString();
            eventImage = jsonElement.getAsJsonObject().get("eventImage").getAsString();
            if (!eventImageThumb.equals("")) {
                // The download itself is left to whatever receiver handles this action, using the
                // source in "from", the folder in "to" and the "filename" extra.
                Intent intent = new Intent("com.belmerix.gp920.redeem_event_image_download_start");
                intent.putExtra("from", eventImageThumb);
                intent.putExtra("to", filePath.getIconsDirectory());
                intent.putExtra("filename", getImageFileName(true));
                context.sendBroadcast(intent);
            }
            if (!eventImage.equals("")) {
                Intent intent = new Intent("com.belmerix.gp920.redeem_event_image_download_start");
                intent.putExtra("from", eventImage);
                intent.putExtra("to", filePath.getIconsDirectory());
                intent.putExtra("filename", getImageFileName(false));
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Both names are computed from the shared fields, but only the one asked for is returned. An
     * empty URL splits to a single empty string, so it never throws here.
     */
    private String getImageFileName(boolean isGetThumb) {
        StringBuilder builder = new StringBuilder();
        String thumbURL = getURLFileFame(eventImageThumb.split("/"));
        String imageURL = getURLFileFame(eventImage.split("/"));
        if (isGetThumb) {
            builder.append(thumbURL);
        } else {
            builder.append(imageURL);
        }
        return builder.toString();
    }

    private String getURLFileFame(String[] urls) {
        // Returns the text after the last slash; for example, "img/events/t1.png" gives "t1.png".
        // Java's split drops trailing empty parts, so "a/b/" gives "b".
        return urls[urls.length - 1];
    }
}

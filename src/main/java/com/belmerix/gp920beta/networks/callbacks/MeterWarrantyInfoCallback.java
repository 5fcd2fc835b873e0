/*
 * Applies warranty details from a server reply to the stored meter record and marks that record as
 * synced. After a valid successful reply, the first data entry is matched to a local meter by
 * serial number. Empty data, or a FAIL with a non-null errMsg, is reported through SlackTools.
 * Every path that completes, including transport failure, non-2xx replies and invalid JSON,
 * broadcasts the finish_call_api action with API set to meterWarrantyInfo.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeterWarrantyInfoCallback implements Callback {

    private static String TAG = "MeterWarrantyInfoCallback";

    private static final String REGISTER_TIME = "registerTime";
    private static final String SERIAL_NUMBER = "sn";
    private static final String SUPPLIER_NAME = "supplierName";
    private static final String WARRANTY_TIME = "warrantyTime";

    private Context context;

    private JsonParser parser = new JsonParser();

    public MeterWarrantyInfoCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);

        // This path never reaches the broadcast at the end of onResponse, so it sends its own
        // finish signal.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "meterWarrantyInfo"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            // peekBody copies up to 1 MiB without consuming the body, so CheckJsonFormat can still
            // read it.
            String rawData = response.peekBody(1048576L).string();

            boolean isValid = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValid);

            if (!isValid) {
                // The early return needs its own finish broadcast because it skips the one at the
                // end of onResponse.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api")
                        .putExtra("API", "meterWarrantyInfo"));
                return;
            }

            JsonObject object = parser.parse(rawData).getAsJsonObject();

            ResultStatus status = ResultStatus.valueOf(object.get("result").getAsInt());

            if (status == ResultStatus.SUCCESS) {
                JsonArray jsonArray = object.getAsJsonArray("data");
                // An empty array is reported instead of updating any meter.
                if (jsonArray.size() > 0) {

                    JsonObject getJob = jsonArray.get(0).getAsJsonObject();

                    String registerTime = JsonUtils.getString(getJob, REGISTER_TIME);
                    String serialNumber = JsonUtils.getString(getJob, SERIAL_NUMBER);
                    String supplierName = JsonUtils.getString(getJob, SUPPLIER_NAME);
                    String warrantyTime = JsonUtils.getString(getJob, WARRANTY_TIME);

                    MeterDAO meterDAO = new MeterDAO(context);

                    MeterInfo meterInfo = meterDAO.getMeter(serialNumber);
                    // An unknown serial number leaves the database untouched, though the success
                    // line is still logged.
                    if (meterInfo != null) {
                        meterInfo.setRegisterTime(registerTime);
                        meterInfo.setWarrantyTime(warrantyTime);
                        meterInfo.setRegisterClinic(supplierName);
                        // The synced flag is set to "1" along with the three warranty fields,
                        // before the single save.
                        meterInfo.setIsSynced("1");
                        meterDAO.saveMeterInfo(meterInfo, TAG);
                    }

                    Log.d(TAG, "WarrantyInfo success");
                } else {
                    Log.d(TAG, "3.24 data array empty !!!");

                    String errMsg = "3.24 data array empty !!!";

                    //////// slack ///////
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, rawData, errMsg);
                    //////// slack ///////
                }
            } else if (status == ResultStatus.FAIL) {
                // An errMsg that is JSON null is skipped, so such a FAIL is not reported; results
                // other than SUCCESS or FAIL are not reported either.
                if (!object.get("errMsg").isJsonNull()) {
                    String errMsg = object.get("errMsg").getAsString();

                    //////// slack ///////
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, rawData, errMsg);
                    //////// slack ///////
                }
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
        // Reached by successful and non-2xx replies alike, giving each of them exactly one finish
        // broadcast.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "meterWarrantyInfo"));
    }
}

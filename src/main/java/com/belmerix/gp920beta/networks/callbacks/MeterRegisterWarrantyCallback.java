/*
 * Handles the HTTP reply to a meter warranty registration and turns it into a NetworkEvent posted
 * on the EventBus default bus. A successful reply is peeked, checked by CheckJsonFormat, then
 * branched on its result code. On success, the first data entry updates the stored meter through
 * MeterDAO and starts point transaction and point queries. Known refusal codes pass their index
 * back in the event's intent, and other codes are reported with the raw body through SlackTools.
 * Transport failures and non-2xx replies post the fail action as well.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.MeterRegisterStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MeterRegisterWarrantyCallback implements Callback {

    private static final String TAG = "MeterRegisterWarrantyCallback";
    /**
     * Intent extra key for a boolean that is true when the registration reply carries a point
     * value above zero.
     */
    public static final String isNeedShowPointDialog = "isNeedShowPointDialog";
    /**
     * Intent extra key for the MeterRegisterStatus index, set only for the known refusal codes.
     */
    public static final String errorStatus = "errorStatus";

    private static final String POINT = "point";
    private static final String REGISTER_TIME = "registerTime";
    private static final String SERIAL_NUMBER = "sn";
    private static final String SUPPLIER_NAME = "supplierName";
    private static final String WARRANTY_TIME = "warrantyTime";

    private Context context;

    private JsonParser parser = new JsonParser();

    /**
     * The same instance is configured and posted on every path, but only the success and
     * known-refusal paths attach an intent to it.
     */
    private NetworkEvent netWorkEvent = new NetworkEvent();

    public MeterRegisterWarrantyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        // Shared failure handling runs first, then the fail action is posted, as on every failure
        // path of this class.
        CallbackUtil.baseOnFailure(context, call, e, this);

        netWorkEvent.setAction("com.belmerix.gp920.warranty_register_fail");
        EventBus.getDefault().post(netWorkEvent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Runs on every reply, successful or not, before the body is inspected.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // peekBody copies up to 1048576 bytes (1 MiB) without consuming the body, so
            // CheckJsonFormat can still read the response afterwards.
            String rawData = response.peekBody(1048576L).string();

            boolean isValid = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValid);

            // An invalid body ends handling here without posting any event.
            if (!isValid) {
                return;
            }

            JsonObject object = parser.parse(rawData).getAsJsonObject();

            JsonArray jsonArray = object.getAsJsonArray("data");
            // The integer result is mapped onto MeterRegisterStatus, and the branches below
            // compare against its constants.
            MeterRegisterStatus status = MeterRegisterStatus.valueOf(object.get("result").getAsInt());

            if (status == MeterRegisterStatus.SUCCESS) {

                // Only the first element of data is used; an empty array is treated as a failure
                // and reported.
                if (jsonArray.size() > 0) {

                    JsonObject getJob = jsonArray.get(0).getAsJsonObject();

                    int point = JsonUtils.getInt(getJob, POINT);
                    String registerTime = JsonUtils.getString(getJob, REGISTER_TIME);
                    String serialNumber = JsonUtils.getString(getJob, SERIAL_NUMBER);
                    String supplierName = JsonUtils.getString(getJob, SUPPLIER_NAME);
                    String warrantyTime = JsonUtils.getString(getJob, WARRANTY_TIME);

                    MeterDAO meterDAO = new MeterDAO(context);

                    // The meter is looked up by the serial number the server returned; its
                    // register time, warranty time and clinic are then overwritten and saved in
                    // one call.
                    MeterInfo meterInfo = meterDAO.getMeter(serialNumber);
                    meterInfo.setRegisterTime(registerTime);
                    meterInfo.setWarrantyTime(warrantyTime);
                    meterInfo.setRegisterClinic(supplierName);
                    meterDAO.saveMeterInfo(meterInfo, TAG);

                    Log.d(TAG, "register warranty success");

                    // The newest local point transaction row id is passed to pointTransQuery,
                    // followed by pointQuery, and both are issued before the success event is
                    // posted.
                    String rowID = GP920Application.getSqLiteDatabaseManager().providePointTransDAO()
                            .getLatestTransRowId();

                    NetworkController.getInstance().pointTransQuery(rowID);
                    NetworkController.getInstance().pointQuery();

                    Intent data = new Intent();
                    // Example: a point value of 0 gives false and 5 gives true, so the flag is set
                    // only for a positive award.
                    data.putExtra(isNeedShowPointDialog, point > 0);

                    netWorkEvent.setAction("com.belmerix.gp920.warranty_register_success");
                    netWorkEvent.setIntent(data);
                    EventBus.getDefault().post(netWorkEvent);

                } else {
                    Log.d(TAG, "3.26 data array empty !!!");

                    /////// slack ///////
                    String errMsg = "no data !!!";
                    String msg = "register warranty unknown failed (result: " + status + "): no data !!!";
                    Log.d(TAG, msg);
                    // The fixed errMsg "no data !!!" is reported together with the request, the
                    // response and the raw body.
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, rawData, errMsg);
                    /////// slack ///////

                    netWorkEvent.setAction("com.belmerix.gp920.warranty_register_fail");
                    EventBus.getDefault().post(netWorkEvent);
                }
            } else if (status == MeterRegisterStatus.UNBIND ||
                    status == MeterRegisterStatus.NOT_OWNER ||
                    status == MeterRegisterStatus.STORE_CODE_ERROR ||
                    status == MeterRegisterStatus.REGISTERED
            ) {

                ///// no slack /////
                String msg = "register warranty known failed (result[2.3.4.5]: " + status + ")";
                Log.d(TAG, msg);

                Intent data = new Intent();
                // UNBIND, NOT_OWNER, STORE_CODE_ERROR and REGISTERED are not reported; the
                // receiver gets their index under errorStatus so it can tell them apart.
                data.putExtra(errorStatus, status.getIndex());

                netWorkEvent.setIntent(data);
                netWorkEvent.setAction("com.belmerix.gp920.warranty_register_fail");
                EventBus.getDefault().post(netWorkEvent);

            } else { // result == FAIL or other -> errMsg

                /////// slack ///////
                String errMsg = object.get("errMsg").getAsString();
                // Any other result, including FAIL, reads errMsg from the reply and reports it
                // along with the raw body.
                String msg = "register warranty unknown failed (result: " + status + "): " + errMsg;
                Log.d(TAG, msg);
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, rawData, errMsg);
                /////// slack ///////

                netWorkEvent.setAction("com.belmerix.gp920.warranty_register_fail");
                EventBus.getDefault().post(netWorkEvent);
            }
        } else {
            // Non-2xx replies go to CallbackUtil.responseFail and then post the same fail action.
            CallbackUtil.responseFail(response, this, context);

            netWorkEvent.setAction("com.belmerix.gp920.warranty_register_fail");
            EventBus.getDefault().post(netWorkEvent);
        }
    }
}

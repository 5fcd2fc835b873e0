/*
 * Handles the reply to uploading a meter serial number for binding or unbinding, and reports the
 * outcome as Android broadcasts. The constructor fixes the serial number, the requested
 * MeterStatus and an optional Listener, and the reply's result code is read against that
 * MeterStatus. A successful unbind deletes the local meter, a successful bind stores coupon
 * settings and then notifies the Listener, and failures broadcast the unpair_fail action. The key
 * from any valid reply is written to the profile configuration before these branches run.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.MeterStatus;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeterUploadCallback implements Callback {

    private static final String TAG = "MeterUploadCallback";

    private Context context;
    private MeterStatus meterStatus;
    private JsonParser parser = new JsonParser();
    private ConfigurationService configurationService;
    private String meterSN;
    /**
     * May be null; sendSuccessCallback skips it in that case.
     */
    private Listener listener;

    public MeterUploadCallback(Context context, String meterSN, MeterStatus meterStatus, Listener listener) {
        this.context = context;
        // The configuration service is fetched once here and used later to store the profile meter
        // key.
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.meterStatus = meterStatus;
        this.meterSN = meterSN;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Shared failure handling runs first, then unpair_fail is broadcast, the same action used
        // for every failure in this class.
        CallbackUtil.baseOnFailure(context, call, e, this);

        Intent data = new Intent();
        data.setAction("com.belmerix.gp920.upload_meter_sn_unpair_fail");
        context.sendBroadcast(data);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            // peekBody copies up to 1 MiB without consuming the body, leaving it readable for
            // CheckJsonFormat.
            String rawData = response.peekBody(1048576L).string();

            boolean isValid = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + isValid);

            // Invalid JSON returns without sending any broadcast.
            if (!isValid) {
                return;
            }

            JsonObject object = parser.parse(rawData).getAsJsonObject();

            ResultStatus status;
            Intent data = new Intent();

            status = ResultStatus.valueOf(object.get("result").getAsInt());
            // The key is saved whatever the result code is, so a FAIL reply also writes the stored
            // meter key.
            String key = JsonUtils.getString(object, "key");

            // store key in profile
            configurationService.setConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_profile_meter_key), key);

            // Branch order matters: both success cases are tested first, so the later UNBIND test
            // only sees non-success results.
            if (status == ResultStatus.SUCCESS && meterStatus == MeterStatus.UNBIND) { // status: 1, unbind

                MeterDAO meterDAO = new MeterDAO(context);

                // The meter is removed locally only after the server confirms the unbind, and the
                // broadcast then carries the serial number under meterSN.
                meterDAO.deleteMeter(meterSN);

                data.setAction("com.belmerix.gp920.upload_meter_sn_unbind");
                data.putExtra("meterSN", meterSN);
                context.sendBroadcast(data);

            } else if (status == ResultStatus.SUCCESS && meterStatus == MeterStatus.BIND) { // status: 1, bind
                // When data is JSON null or empty, the coupon settings stay unchanged. Otherwise its
                // first element must hold isEvenBind and discountCoupon.
                if (!object.get("data").isJsonNull()) {
                    JsonArray dataJson = object.getAsJsonArray("data");
                    if (dataJson != null && dataJson.size() > 0) {
                        // Both values are read with getAsString from element 0 and written under
                        // the coupon section, isEvenBind first.
                        String isEvenBind = dataJson.get(0).getAsJsonObject().get("isEvenBind").getAsString();
                        String discountCoupon = dataJson.get(0).getAsJsonObject().get("discountCoupon").getAsString();

                        SQLiteDatabaseManager.getInstance().provideConfigurationService()
                                .setConfig(context.getString(R.string.config_section_coupon),
                                        context.getString(R.string.config_name_rightest_coupon_is_even_bind)
                                        , isEvenBind);

                        SQLiteDatabaseManager.getInstance().provideConfigurationService()
                                .setConfig(context.getString(R.string.config_section_coupon),
                                        context.getString(R.string.config_name_rightest_coupon_discount_coupon)
                                        , discountCoupon);
                    }
                }

                data.setAction("com.belmerix.gp920.upload_meter_sn_success");
                context.sendBroadcast(data);

                // The Listener runs after the success broadcast and only for a successful bind.
                sendSuccessCallback(meterSN);

            } else if (meterStatus == MeterStatus.UNBIND) { // status: 0 or anything, unbind

                // Any non-success result on an unbind lands here; for example, FAIL with UNBIND
                // broadcasts unpair_fail without reading errMsg or reporting it.
                data.setAction("com.belmerix.gp920.upload_meter_sn_unpair_fail");
                context.sendBroadcast(data);

            } else if (status == ResultStatus.FAIL) {

                // Reached only for a bind, since unbind replies were handled above; a bind reply
                // whose result is neither SUCCESS nor FAIL matches no branch and broadcasts
                // nothing.
                String errMsg = object.get("errMsg").getAsString();

                data.setAction("com.belmerix.gp920.upload_meter_sn_unpair_fail");
                context.sendBroadcast(data);

                //////// slack ///////
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, rawData, errMsg);
                Log.d(TAG, "errMsg: " + errMsg);
                //////// slack ///////
            }

        } else {
            // Non-2xx replies go to CallbackUtil.responseFail and then broadcast unpair_fail.
            CallbackUtil.responseFail(response, this, context);

            Intent data = new Intent();
            data.setAction("com.belmerix.gp920.upload_meter_sn_unpair_fail");
            context.sendBroadcast(data);
        }
    }

    private void sendSuccessCallback(String meterSN) {
        if (listener != null) {
            listener.onSuccess(meterSN);
        }
    }

    /**
     * Called at most once per reply with the serial number passed to the constructor, after a
     * confirmed bind.
     */
    public interface Listener {
        void onSuccess(String meterSN);
    }
}

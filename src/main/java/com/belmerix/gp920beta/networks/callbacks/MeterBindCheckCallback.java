/*
 * Handles the server's reply to a check on whether a Bluetooth meter can be bound. A successful,
 * valid-JSON reply has its integer "result" mapped to a Status, and each of the three states sends
 * its own broadcast built from the context and device given to the constructor. Transport errors
 * and non-2xx replies are handed to the shared CallbackUtil handlers.
 */
package com.belmerix.gp920beta.networks.Callbacks;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeterBindCheckCallback implements Callback {
    private static final String TAG = "MeterBindCheckCallback";
    private Context context;
    private JsonParser parser = new JsonParser();
    private BluetoothDevice device;

    public MeterBindCheckCallback(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The fail count for this call is cleared as soon as any reply arrives, even an HTTP
        // error, because reaching here means the request got through.
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies up to 1 MiB (1048576 bytes) without consuming the body, so
            // CheckJsonFormat can still read the same response on the next line.
            String jsonStr = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (isValidJson) {
                JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
                int resultInt = jsonObject.get("result").getAsInt();
                // This is the int overload below, not Enum.valueOf(String), so an unknown code
                // such as 3 yields null and no broadcast is sent.
                Status status = Status.valueOf(resultInt);
                if (status != null) switch (status) {
                    case CAN_NOT_BIND:
                        String errMsg = jsonObject.get("errMsg").getAsString();
                        // An empty server message is replaced with the localized connection hint
                        // before it is reported and broadcast, so receivers always get text.
                        if (errMsg.equals("")) {
                            errMsg = context.getString(R.string.please_check_connection);
                        }
                        SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, jsonStr, errMsg);
                        Intent failIntent = new Intent("com.belmerix.gp920.meter_check_denied");
                        failIntent.putExtra("errMsg", errMsg);
                        context.sendBroadcast(failIntent);
                        break;
                    case CAN_BIND:
                        // The broadcast still goes out when "data" is JSON null, carrying uid 0.
                        int meterUid = 0;
                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            if (data != null) {
                                meterUid = jsonObject.get("data").getAsJsonObject().get("meterUid").getAsInt();
                            }
                        }

                        // meter can be bound
                        Intent checkSuccessIntent = new Intent("com.belmerix.gp920.meter_check_success");
                        checkSuccessIntent.putExtra("device", device);
                        checkSuccessIntent.putExtra("deviceUid", meterUid);
                        context.sendBroadcast(checkSuccessIntent);
                        break;
                    case BOUND:
                        Intent intent = new Intent("com.belmerix.gp920.upload_meter_sn_tied_by_others");
                        // Only the Taiwan and Malaysia configs read "account" and "enableMove"
                        // from data; in other regions the intent carries no extras.
                        if (isGetAccount()) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            String account = data.get("account").getAsString();
                            boolean enableMove = data.get("enableMove").getAsBoolean();
                            intent.putExtra("account", account);
                            intent.putExtra("enableMove", enableMove);
                            intent.putExtra("device", device.getName());
                        }
                        context.sendBroadcast(intent);
                        break;
                }
            } else {
                // A 2xx reply that is not valid JSON ends here with no broadcast.
                return;
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

    private boolean isGetAccount() {
        return CountryConfig.getInstance().isTaiwan() || CountryConfig.getInstance().isMalaysia();
    }

    enum Status {
        CAN_NOT_BIND(0), CAN_BIND(1), BOUND(2);
        int index;

        Status(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Scans the three constants in order and matches on index, returning null when none
         * matches, e.g. 1 gives CAN_BIND and -1 gives null.
         */
        public static Status valueOf(int i) {
            for (Status status : Status.values()) {
                if (i == status.getIndex()) {
                    return status;
                }

            }
            return null;
        }
    }
}

/*
 * Queries a store by code and reports the outcome through EventBus rather than a broadcast. A
 * SUCCESS result with at least one data element posts a NetworkEvent with action
 * "com.belmerix.gp920.store_query_success". Its intent carries the first element's name and the
 * code given to the constructor. SUCCESS with empty data, any other result, and an HTTP error all
 * post the store_query_fail action instead. A network failure or invalid JSON posts no event.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MeterRegisterStoreQueryCallback implements Callback {

    private static String TAG = MeterRegisterStoreQueryCallback.class.getSimpleName();
    /**
     * An errMsg containing this text is only logged, not reported to Slack; the fail event is
     * posted either way.
     */
    private static final String NOT_LEGAL_STORE_CODE = "Not Legal store code";

    private Context context;
    private JsonParser parser = new JsonParser();
    /**
     * One event object per callback, reused for whichever action this response ends in; the fail
     * paths set no intent on it.
     */
    private NetworkEvent netWorkEvent = new NetworkEvent();

    /**
     * Extra keys for the success intent; receivers read the store name and code using these same
     * constants.
     */
    public static final String storeNameType = "storeName";
    public static final String storeCodeType = "storeCode";

    private String storeCode;

    public MeterRegisterStoreQueryCallback(Context context, String storeCode) {
        this.context = context;
        // Kept so that the success event can echo the queried code, since only the name is read
        // from the response.
        this.storeCode = storeCode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {
            String responseData = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

            Log.d(TAG, "isValidJson: " + String.valueOf(isValidJson));

            if (!isValidJson) {
                return;
            }

            JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
            // Read before the result check, but used only on the SUCCESS path.
            JsonArray jsonArray = jsonObject.getAsJsonArray("data");

            ResultStatus resultStatus = ResultStatus.valueOf(jsonObject.get("result").getAsInt());

            if (resultStatus == ResultStatus.SUCCESS) {
                // Only the first element's "name" is used; any further elements are ignored.
                if (jsonArray.size() > 0) {
                    String storeName = jsonArray.get(0).getAsJsonObject().get("name").getAsString();
                    Log.d(TAG, "StoreQuery success");
                    Intent intent = new Intent();
                    intent.putExtra(storeNameType, storeName);
                    intent.putExtra(storeCodeType, storeCode);
                    netWorkEvent.setIntent(intent);
                    netWorkEvent.setAction("com.belmerix.gp920.store_query_success");
                    EventBus.getDefault().post(netWorkEvent);
                } else {

                    // 3.25 data array empty

                    Log.d(TAG, "3.25 data array empty !!!");
                    // An empty data array is reported to Slack and then treated as a failed query.
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, "3.25 data array empty !!!");

                    String errMsg = "3.25 data array empty !!!";
                    Log.d(TAG, "StoreQuery fail: " + resultStatus + ", errMsg: " + errMsg);
                    netWorkEvent.setAction("com.belmerix.gp920.store_query_fail");
                    EventBus.getDefault().post(netWorkEvent);
                }

            } else {
                // 3.25 失敗
                String errMsg = jsonObject.get("errMsg").getAsString();


                if (errMsg.contains(NOT_LEGAL_STORE_CODE)) {
                    Log.d(TAG, "onResponse: " + NOT_LEGAL_STORE_CODE);
                } else {
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errMsg);
                    Log.d(TAG, "StoreQuery fail: " + resultStatus + ", errMsg: " + errMsg);

                }


                netWorkEvent.setAction("com.belmerix.gp920.store_query_fail");
                EventBus.getDefault().post(netWorkEvent);
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
            netWorkEvent.setAction("com.belmerix.gp920.store_query_fail");
            EventBus.getDefault().post(netWorkEvent);
        }
    }

}

/*
 * Handles the server status check and reports the outcome three ways: to an optional Listener, as
 * an Android broadcast and as a LoginEvent on the default EventBus. A reply whose result maps to
 * SUCCESS calls onSuccess, broadcasts check_server_status_ok and posts the same action. Any other
 * outcome broadcasts check_server_status_wrong with an errMsg extra and posts it as a LoginEvent.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.LoginEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CheckStatusCallback implements Callback {

    private String TAG = "CheckStatusCallback";
    private Listener listener;

    private Context context;
    private JsonParser parser = new JsonParser();
    /**
     * One LoginEvent is reused for every post. The ok path sets only the action, so an intent set
     * by an earlier failure stays attached.
     */
    private LoginEvent loginEvent = new LoginEvent();

    public CheckStatusCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        String errMsg = e.getMessage();
        // Transport failures pass the exception message, which may be null, and do not call the
        // listener.
        callbackFailedHaveErrMsg(errMsg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {

            final String responseBodyCopy = response.peekBody(1048576L).string();

            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                // Invalid JSON also skips the listener and reports the can_not_connect_server
                // text.
                callbackFailedHaveErrMsg(context.getString(R.string.can_not_connect_server));
                return;
            }

            JsonObject responseObject = parser.parse(responseBodyCopy).getAsJsonObject();
            int resultCode = responseObject.get("result").getAsInt();
            ResultStatus resultStatus = ResultStatus.valueOf(resultCode);
            if (resultStatus == ResultStatus.SUCCESS) {
                // listener is optional, and each use checks it for null.
                if (listener != null) {
                    listener.onSuccess();
                }
                Intent intentStatusOK = new Intent("com.belmerix.gp920.check_server_status_ok");
                context.sendBroadcast(intentStatusOK);
                onEventSuccessful();
            } else {
                // A non-success result and an HTTP error both call onFail before the broadcast.
                // Both send the same generic message; the server's errMsg is never read.
                if (listener != null) {
                    listener.onFail();
                }
                callbackFailedHaveErrMsg(context.getString(R.string.can_not_connect_server));
            }

        } else {
            if (listener != null) {
                listener.onFail();
            }
            CallbackUtil.responseFail(response, this, context);
            callbackFailedHaveErrMsg(context.getString(R.string.can_not_connect_server));
        }

    }

    /**
     * Sends the failure both as a broadcast and as the shared LoginEvent, which carries the intent
     * so EventBus subscribers can read the errMsg extra.
     */
    private void callbackFailedHaveErrMsg(String errMsg) {
        Intent intentStatusWrong = new Intent("com.belmerix.gp920.check_server_status_wrong");
        intentStatusWrong.putExtra("errMsg", errMsg);
        context.sendBroadcast(intentStatusWrong);
        loginEvent.setIntent(intentStatusWrong);
        loginEvent.setAction("com.belmerix.gp920.check_server_status_wrong");
        EventBus.getDefault().post(loginEvent);
    }

    private void onEventSuccessful() {
        loginEvent.setAction("com.belmerix.gp920.check_server_status_ok");
        EventBus.getDefault().post(loginEvent);
    }

    public interface Listener {
        void onSuccess();

        void onFail();
    }
}

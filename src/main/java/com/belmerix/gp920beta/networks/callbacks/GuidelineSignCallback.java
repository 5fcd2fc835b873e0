/*
 * Handles the reply to signing the privacy guideline. It records the outcome as a config value in
 * the privacy section, then posts a sync NetworkEvent on the EventBus. Only a 2xx reply with valid
 * JSON and result SUCCESS stores the "successful" value and calls the optional listener. Every
 * other path, transport failure included, stores the "need to set guideline" value. Each path
 * posts the sync event once, so anything waiting on it proceeds whatever the outcome. A 2xx reply
 * marks the newest policy as agreed through PrivacyFileVersionHelper before its body is checked.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GuidelineSignCallback implements Callback {
    private static final String TAG = GuidelineSignCallback.class.getSimpleName();
    private Context context;
    private Listener listener;
    private ConfigurationService configurationService;
    private JsonParser parser = new JsonParser();

    public GuidelineSignCallback(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport errors do not use CallbackUtil.baseOnFailure as the other callbacks do. They
        // log a silent upload event instead, then store the "need" value.
        ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
        String need = context.getString(R.string.is_set_guideline_sign_need_set_guideline);
        setConfigurationServiceGuidelineSign(need);
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // Runs on any 2xx reply before the JSON check, so the local agreement mark is set even
            // when the body is malformed or reports failure.
            PrivacyFileVersionHelper.setAgreedNewestPolicy(context);
            String bodyString = response.peekBody(1048576).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                String need = context.getString(R.string.is_set_guideline_sign_need_set_guideline);
                setConfigurationServiceGuidelineSign(need);
                setSyncAllDataEvent();
                // Returns early, so the sync event is posted just above rather than by the shared
                // call at the end.
                return;
            }

            JsonObject responseObj = parser.parse(bodyString).getAsJsonObject();
            ResultStatus status = ResultStatus.valueOf(responseObj.get("result").getAsInt());

            if (status == ResultStatus.SUCCESS) {
                String agree = context.getString(R.string.is_set_guideline_sign_successful);
                setConfigurationServiceGuidelineSign(agree);

                // The listener may be null; only its onSuccess is ever invoked from this callback.
                if (this.listener != null) {
                    listener.onSuccess();
                }
                Log.d(TAG, "guidelineSign success");
            } else {
                String need = context.getString(R.string.is_set_guideline_sign_need_set_guideline);
                setConfigurationServiceGuidelineSign(need);

                // Reached for every non-SUCCESS status, so such replies must carry an errMsg
                // string.
                String errMsg = responseObj.get("errMsg").getAsString();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, bodyString, errMsg);
                Log.d(TAG, "guidelineSign failed: " + errMsg);
            }
        } else {
            String need = context.getString(R.string.is_set_guideline_sign_need_set_guideline);
            setConfigurationServiceGuidelineSign(need);
            CallbackUtil.responseFail(response, this, context);
        }
        // Shared by the 2xx and non-2xx branches, so every path except malformed JSON posts the
        // event here.
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent() {
        NetworkEvent event = new NetworkEvent();
        event.setAction("com.belmerix.gp920.sync_main_all_data_guide_line_sign");
        EventBus.getDefault().post(event);
    }

    /**
     * Every outcome writes the same section and key and differs only in the value string.
     */
    private void setConfigurationServiceGuidelineSign(String value) {
        this.configurationService.setConfig(context.getString(R.string.config_section_privacy_police), context.getString(R.string.is_set_guideline_sign), value);
    }

    public interface Listener {
        void onSuccess();

        void onFail();
    }
}

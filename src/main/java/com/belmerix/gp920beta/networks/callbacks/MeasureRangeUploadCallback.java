/*
 * Handles the server's reply to a measure-range upload. It logs success or reports the server's
 * errMsg through SlackTools, and changes no local data and sends no broadcast or event.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.ResultStatus;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeasureRangeUploadCallback implements Callback {
	private final static String TAG = MeasureRangeUploadCallback.class.getSimpleName();

	private Context context;
	private JsonParser parser = new JsonParser();

	public MeasureRangeUploadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		CallbackUtil.baseOnFailure(context, call, e, this);
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		CallbackUtil.removeFailCount(call);

		if (response.isSuccessful()) {
			// Peeking leaves the body unread, so the JSON check below can still read it.
			String responseData = response.peekBody(1048576L).string();

			boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

			Log.d(TAG, "isValidJson: " + String.valueOf(isValidJson));

			if (!isValidJson) {
				// Invalid JSON ends handling here, with nothing else done.
				return;
			}

			JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();

			String errMsg;
			// Any result other than SUCCESS is treated as a failure and must carry an errMsg
			// string. That string is logged and then sent to Slack together with the request and
			// response.
			if (ResultStatus.valueOf(jsonObject.get("result").getAsInt()) == ResultStatus.SUCCESS) {
				// 成功
				Log.d(TAG, "MeasureRangeUpload SUCCESS");
			} else {
				// 失敗
				Log.d(TAG, "MeasureRangeUpload FAILED: errMsg = " + jsonObject.get("errMsg").getAsString());
				errMsg = jsonObject.get("errMsg").getAsString();
				SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errMsg);
			}
		} else {
			CallbackUtil.responseFail(response, this, context);
		}
	}

}

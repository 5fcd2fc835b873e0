/*
 * Reconciles meter data with the server according to its SyncStatus result. CLIENT_NEED_UPDATE
 * stores the server's meter key in the profile configuration and hands the data array to
 * MeterCompare to save. FAIL reports errMsg through SlackTools, and SYNCHRONIZED does nothing.
 * Every normal exit, including a network failure and invalid JSON, sends a finish broadcast tagged
 * "meterCompare".
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.MeterCompare;
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.SyncStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MeterCompareCallback implements Callback {
	private final static String TAG = MeterCompareCallback.class.getSimpleName();
	
	private Context context;
	private JsonParser parser = new JsonParser();
	private ConfigurationService configurationService;

	public MeterCompareCallback(Context context) {
		this.context = context;
		configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A network failure goes to ApiLotUtil.saveUploadSilentLogEvent with this class's name,
		// not to CallbackUtil.baseOnFailure, and then the finish broadcast is sent.
		ApiLotUtil.INSTANCE.saveUploadSilentLogEvent(context, e, getClass().getSimpleName());
		context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "meterCompare"));
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		CallbackUtil.removeFailCount(call);

		if(response.isSuccessful()) {
			String responseData = response.peekBody(1048576L).string();

			boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

			Log.d(TAG, "isValidJson: " + String.valueOf(isValidJson));

			if (!isValidJson) {
				// The early return skips the broadcast at the end, so it is sent here too.
				context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "meterCompare"));
				return;
			}

			JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
			SyncStatus syncStatus = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(jsonObject, "result"));
			String errMsg;

			switch (syncStatus) {
				case SYNCHRONIZED:
					// synced
					break;
				// The new key is written before the data array is passed on, so it is already
				// stored when saving the data begins.
				case CLIENT_NEED_UPDATE:
					// save meter key
					configurationService.setConfig(
							context.getString(R.string.config_section_profile),
							context.getString(R.string.config_name_profile_meter_key),
							jsonObject.get("key").getAsString()
					);
					// save meter data to database
					MeterCompare meterCompare = new MeterCompare(context);
					// A fresh MeterCompare is built for each response with this context; the data
					// array is passed as received, with no size check here.
					meterCompare.saveToDatabase(jsonObject.getAsJsonArray("data"));
					break;
				case FAIL:
					errMsg = jsonObject.get("errMsg").getAsString();
					SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errMsg);
					break;
			}

		} else {
			CallbackUtil.responseFail(response, this, context);
		}

		// Also reached after an HTTP error response, once CallbackUtil.responseFail has run.
		context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "meterCompare"));
	}

}

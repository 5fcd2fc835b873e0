/*
 * Compares the app's glycemic goal ranges with the server's and syncs them in whichever direction
 * the server's result code asks for. On CLIENT_NEED_UPDATE, saveToDatabase copies the server's
 * ranges and A1c target into the entity given to the constructor. On SERVER_NEED_UPDATE,
 * syncGoalFromClient uploads that same entity's values. Every normal exit, including a network
 * failure, ends with a finish broadcast tagged "measureRangeCompare" so that listeners know the
 * call is done.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.models.GlycemicGoalEntity;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.RangeType;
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

public class MeasureRangeCompareCallback implements Callback {
	private final static String TAG = MeasureRangeCompareCallback.class.getSimpleName();

	private Context context;
	/**
	 * Supplied by the caller and shared by both sync directions: saveToDatabase writes server
	 * values into it, and syncGoalFromClient reads its current values.
	 */
	private GlycemicGoalEntity entity;
	private JsonParser parser = new JsonParser();
	private ConfigurationService configurationService;

	public MeasureRangeCompareCallback(Context context, GlycemicGoalEntity glycemicGoalEntity) {
		this.context = context;
		configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
		entity = glycemicGoalEntity;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		CallbackUtil.baseOnFailure(context, call, e, this);
		// Sent after the shared failure handling, so a network error still signals the end of the
		// call.
		context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measureRangeCompare"));
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		CallbackUtil.removeFailCount(call);

		if (response.isSuccessful()) {
			// peekBody reads up to 1048576 bytes (1 MiB) without consuming the body, so the JSON
			// check below, which receives the same response, can still read it.
			String responseData = response.peekBody(1048576L).string();

			boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);

			Log.d(TAG, "isValidJson: " + String.valueOf(isValidJson));

			if (!isValidJson) {
				// The early return skips the broadcast at the end of the method, so it has to be
				// sent here as well.
				context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measureRangeCompare"));
				return;
			}

			JsonObject jsonObject = parser.parse(responseData).getAsJsonObject();
			SyncStatus syncStatus = SyncStatus.valueOf(JsonUtils.INSTANCE.getInt(jsonObject, "result"));
			String errMsg;

			switch (syncStatus) {
				case SYNCHRONIZED:
					Log.d(TAG, "synced");
					break;

				// The server's data wins here: its "key" is saved to the profile configuration
				// first, and then the data array is copied into the entity.
				case CLIENT_NEED_UPDATE:
					// 3.6
					// 保存資料庫
					// 把 Server 傳回來的 key 更新
					configurationService.setConfig(
							context.getString(R.string.config_section_profile),
							context.getString(R.string.config_name_profile_measure_range_key),
							jsonObject.get("key").getAsString()
					);
					saveToDatabase(jsonObject.getAsJsonArray("data"));
					break;

				case SERVER_NEED_UPDATE:
					// 3.6
					syncGoalFromClient();
					break;

				case FAIL:
					errMsg = jsonObject.get("errMsg").getAsString();
					SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errMsg);
					Log.d(TAG, "fail errMsg = " + jsonObject.get("errMsg").getAsString());
					break;
			}

		} else {
			CallbackUtil.responseFail(response, this, context);
		}

		context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "measureRangeCompare"));
	}

	/**
	 * Despite the name, this only calls the entity's setters and records a last-update timestamp
	 * in configuration, and only the first array element is read. An empty first object is
	 * reported and returns before anything changes, the timestamp included.
	 */
	private void saveToDatabase(JsonArray jsonArray) {
		Log.d(TAG, jsonArray.toString());

		JsonObject object = jsonArray.get(0).getAsJsonObject();
		if (object.size() == 0) {
			Log.d(TAG, "3.6 data array empty !!!");
			SlackTools.getInstance().sendAppMessageFromSlack(TAG, "3.6 data array empty !!!");
			return;
		}

		String a1cTarget = object.get("a1cTarget").getAsString();
		// "NONE" is replaced by "7.0"; any other string is stored as sent.
		if (a1cTarget.equals("NONE")) {
			a1cTarget = "7.0";
		}

		entity.setA1c(a1cTarget);

		// Each element maps measureRangeType through RangeType.valueOf and copies "hi" to the max
		// setter and "lo" to the min setter. For example, a before-meal element with hi 130 and lo
		// 80 gives setBefore_max(130) and setBefore_min(80). A type that repeats keeps its last
		// values.
		for (JsonElement jsonElement : object.getAsJsonArray("measureRange")) {
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			RangeType rangeType = RangeType.valueOf(jsonObject.get("measureRangeType").getAsInt());

			switch (rangeType) {
				case BEFORE_MEAL:
					entity.setBefore_max(jsonObject.get("hi").getAsInt());
					entity.setBefore_min(jsonObject.get("lo").getAsInt());
					break;

				case AFTER_MEAL:
					entity.setAfter_max(jsonObject.get("hi").getAsInt());
					entity.setAfter_min(jsonObject.get("lo").getAsInt());
					break;

				case SLEEP:
					entity.setBedtime_max(jsonObject.get("hi").getAsInt());
					entity.setBedtime_min(jsonObject.get("lo").getAsInt());
					break;

				case MIDNIGHT:
					entity.setMidnight_max(jsonObject.get("hi").getAsInt());
					entity.setMidnight_min(jsonObject.get("lo").getAsInt());
					break;

				case MORNING:
					entity.setWakeup_max(jsonObject.get("hi").getAsInt());
					entity.setWakeup_min(jsonObject.get("lo").getAsInt());
					break;
			}
		}

		// Written only after every range has been copied.
		configurationService.setConfig(
				context.getString(R.string.config_section_profile),
				context.getString(R.string.config_name_profile_key_last_update_date_time),
				DateFormatTools.getCurrentUTC()
		);
	}

	/**
	 * 3.6 sync from app to cloud
	 */
	private void syncGoalFromClient() {
		// Each call starts its own upload, with max then min as decimal strings; for example,
		// before_max 140 and before_min 70 become "140" and "70". Only the before-meal, after-meal
		// and sleep ranges are sent.
		NetworkController.getInstance().measureRangeUpload(RangeType.BEFORE_MEAL, String.valueOf(entity.getBefore_max()), String.valueOf(entity.getBefore_min()));
		NetworkController.getInstance().measureRangeUpload(RangeType.AFTER_MEAL, String.valueOf(entity.getAfter_max()), String.valueOf(entity.getAfter_min()));
		NetworkController.getInstance().measureRangeUpload(RangeType.SLEEP, String.valueOf(entity.getBedtime_max()), String.valueOf(entity.getBedtime_min()));
		// The A1c string is not sent as is; it goes through Md5Base64.getBase64URLSafe first.
		NetworkController.getInstance().a1cTargetUpload(Md5Base64.getBase64URLSafe(entity.getA1c()));
	}

}

/*
 * Handles the server's reply to a note-info upload. On success it takes "iid" from the first data
 * element, sets it on the entity given to the constructor and saves that entity through
 * NoteInfoDAO. A FAIL result or an empty data array is reported through SlackTools and leaves the
 * entity unsaved.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.models.NoteInfoEntity;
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

public class NoteInfoUpdCallback implements Callback {
	private final static String TAG = NoteInfoUpdCallback.class.getSimpleName();

	private JsonParser parser = new JsonParser();
	private NoteInfoDAO noteInfoDAO;
	/**
	 * The entity the caller sent; it is saved only after the response supplies its iid.
	 */
	private NoteInfoEntity noteInfoEntity;

	private Context context;

	public NoteInfoUpdCallback(Context context, NoteInfoEntity mNoteInfoEntity) {
		this.context = context;
		noteInfoDAO = NoteInfoDAO.getInstance(context);
		this.noteInfoEntity = mNoteInfoEntity;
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

			String errMsg;
			// Only FAIL is checked here, so every other result status takes the save path.
			if (ResultStatus.valueOf(jsonObject.get("result").getAsInt()) == ResultStatus.FAIL) {
				errMsg = jsonObject.get("errMsg").getAsString();
				SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, errMsg);
				Log.d(TAG, "upload note info errMsg = " + errMsg);
			} else {
				JsonArray jsonArray = jsonObject.getAsJsonArray("data");
				if (jsonArray.size() > 0) {
					// For example, a data array of [{"iid": 42}] sets iid 42 on the entity before
					// the entity is passed to saveNoteInfo.
					int iid = jsonArray.get(0).getAsJsonObject().get("iid").getAsInt();
					noteInfoEntity.setIid(iid);
					noteInfoDAO.saveNoteInfo(noteInfoEntity);

				} else {

					// 4.19 data array empty

					Log.d(TAG, "4.19 data array empty !!!");
					SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, responseData, "4.19 data array empty !!!");
				}
			}
		} else {
			CallbackUtil.responseFail(response, this, context);
		}
	}

}

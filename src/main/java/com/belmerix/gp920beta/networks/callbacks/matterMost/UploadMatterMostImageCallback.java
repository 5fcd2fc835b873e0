/*
 * Handles the reply to an image upload. On success it takes the first entry of "file_infos" and
 * renames the uploaded local file to "<id>.<extension>" in the same folder. The rename happens
 * only when that path still resolves directly inside the original folder. It then publishes
 * "upload_img_finish" with the server's file name and id in an Intent. An unsuccessful reply
 * publishes the comment error action and reports to Slack.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.utils.SlackTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UploadMatterMostImageCallback implements Callback {

    private static final String TAG = "UploadMatterMostImageCallback";

    private Context context;
    private JsonParser parser;
    /**
     * The local copy that was uploaded; its parent folder is both the rename target folder and the
     * reference for the folder check.
     */
    private File file;

    public UploadMatterMostImageCallback(Context context, File file) {
        this.context = context;
        this.file = file;
        parser = new JsonParser();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            final String responseString = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);
            if (!isValidJson) {
                return;
            }

            JsonObject responseJsonObj = parser.parse(responseString).getAsJsonObject();
            JsonArray fileInfos = responseJsonObj.get("file_infos").getAsJsonArray();
            // Only the first file info is used, so one callback instance corresponds to one
            // uploaded file.
            JsonObject fileInfosObject = fileInfos.get(0).getAsJsonObject();
            String fileId = fileInfosObject.get("id").getAsString();
            String fileName = fileInfosObject.get("name").getAsString();
            String extension = fileInfosObject.get("extension").getAsString();
            // E.g. parent "/data/img", id "abc", extension "png" gives "/data/img/abc.png".
            String newPath = file.getParent() + "/" + fileId + "." + extension;
            File subFile = new File(newPath);
            // The id and extension come from the server; if either holds separators or ".."
            // segments, the canonical parent no longer matches and the rename is skipped.
            if (isDirectChildOf(subFile, file.getParent())) {
                file.renameTo(subFile);
            } else {
                Log.w(TAG, "rename skipped, target not in folder: " + newPath);
            }

            MatterMostEvent matterMostEvent = new MatterMostEvent();
            matterMostEvent.setAction("com.belmerix.gp920.upload_img_finish");
            // Subscribers read the uploaded file's name and id from the extras "FILE_NAME" and
            // "FILE_ID".
            Intent intent = new Intent();
            intent.putExtra("FILE_NAME", fileName);
            intent.putExtra("FILE_ID", fileId);
            matterMostEvent.setIntent(intent);
            EventBus.getDefault().post(matterMostEvent);

        } else {
            // Uses the same error action as a failed comment post, so one listener covers both
            // failures.
            MatterMostEvent replyMatterMostEvent=new MatterMostEvent();
            replyMatterMostEvent.setAction("com.belmerix.gp920.post_comment_error");
            EventBus.getDefault().post(replyMatterMostEvent);
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response.message());
        }
    }

    /**
     * Compares canonical forms, which resolve "." and ".." and symbolic links, so "/a/b/../b/x"
     * counts as a child of "/a/b". Throws IOException if a path cannot be resolved.
     */
    private static boolean isDirectChildOf(File target, String parentPath) throws IOException {
        File base = new File(String.valueOf(parentPath)).getCanonicalFile();
        File targetParent = target.getCanonicalFile().getParentFile();
        return base.equals(targetParent);
    }
}

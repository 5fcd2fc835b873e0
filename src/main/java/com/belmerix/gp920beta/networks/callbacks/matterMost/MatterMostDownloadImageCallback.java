/*
 * Streams the image from a successful response into a new file in the app's download directory. It
 * then posts a MatterMostEvent on the default EventBus, and the event's action tells subscribers
 * whether the download finished or failed. The file is named with the current time in milliseconds
 * plus an extension chosen from the content-type header. A non-2xx response or a write error is
 * reported to Slack, and transport failures go to CallbackUtil.baseOnFailure without posting an
 * event.
 */
package com.belmerix.gp920beta.networks.callbacks.matterMost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belmerix.event.MatterMostEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.utils.SlackTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MatterMostDownloadImageCallback implements Callback {

    private static final String TAG = MatterMostDownloadImageCallback.class.getSimpleName();
    private Context context;

    public MatterMostDownloadImageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        // Created before the branch, so a single event is posted at the end whichever branch sets
        // its action.
        MatterMostEvent matterMostEvent = new MatterMostEvent();
        if (response.isSuccessful()){
            String contentTyp = response.header("content-type");
            String type = ".jpg";
            // Only an exact "image/png" value gives .png. A missing header, "image/jpeg", or a
            // value with parameters such as "image/png; charset=x" all give .jpg.
            if(!TextUtils.isEmpty(contentTyp) && contentTyp.equals("image/png"))
                type = ".png";
            String fileName = new Date().getTime() + type;
            Log.d(TAG, "onResponse: " + fileName);
            InputStream inputStream = response.body().byteStream();
            File folder = new File(new FilePath(context).getDownloadDirectory());
            // Missing folders are created, including any parent folders.
            if(!folder.exists()) folder.mkdirs();
            File file = new File(folder, fileName);
            // The body is copied in 1024-byte chunks until read returns -1.
            byte[] buff = new byte[1024];
            int read;
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                while ((read = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, read);
                }
                outputStream.flush();
                outputStream.close();
                matterMostEvent.setAction("com.belmerix.gp920.download_image_finish");
            }catch (FileNotFoundException e){
                e.printStackTrace();
                matterMostEvent.setAction("com.belmerix.gp920.download_image_error");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                        Log.getStackTraceString(e));
            }catch (IOException e){
                // On a read or write error, the stream is closed quietly and the partial file is
                // deleted before the error action is set.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                file.delete();
                matterMostEvent.setAction("com.belmerix.gp920.download_image_error");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                        Log.getStackTraceString(e));
            }
        }else{
            matterMostEvent.setAction("com.belmerix.gp920.download_image_error");
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(),
                    response.message());
        }
        // Closing the response releases the body stream that was read above.
        response.close();
        EventBus.getDefault().post(matterMostEvent);
    }
}

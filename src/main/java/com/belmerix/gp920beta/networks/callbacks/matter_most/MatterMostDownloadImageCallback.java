/*
 * Saves an image from the response body into the app's download directory and reports the outcome
 * as one MatterMostEvent on EventBus. onResponse picks the extension from the content-type header
 * and names the file after the current time in milliseconds. It then streams the body to disk and
 * sets either the download_image_finish or the download_image_error action. onFailure only passes
 * the error to CallbackUtil and posts no event.
 */
package com.belmerix.gp920beta.networks.Callbacks.matter_most;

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
    private static final String TAG = "MatterMostDownloadImageCallback";
    private Context context;

    public MatterMostDownloadImageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context,call,e,this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        MatterMostEvent mmEvent = new MatterMostEvent();
        if (response.isSuccessful()) {

            String contentType = response.header("content-type");
            String fileExtension = ".jpg";
            // Only an exact "image/png" gives .png; a missing header or any other value, such as
            // "image/gif", is saved as .jpg.
            if(!TextUtils.isEmpty(contentType) && contentType.equals("image/png")){
                fileExtension = ".png";
            }

            // e.g. a PNG received when getTime() returns 1234 is saved as 1234.png.
            String fileName = (new Date().getTime()) + fileExtension;
            Log.d(TAG, "onResponse: " + fileName);
            InputStream inputStream = response.body().byteStream();
            FilePath filePath = new FilePath(context);
            File directory = new File(filePath.getDownloadDirectory());

            // If the directory cannot be created, opening the file below throws
            // FileNotFoundException and the error action is set.
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File outputFile = new File(directory, fileName);
            // Copies in 1024-byte chunks; read returns -1 at the end of the body, and only the
            // bytes actually read into each chunk are written.
            byte[] reader = new byte[1024];

            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(outputFile);
                int read;
                while ((read = inputStream.read(reader)) != -1) {
                    outputStream.write(reader, 0, read);
                }
                outputStream.flush();
                outputStream.close();
                // The finish action is set only after every byte is written and the stream is
                // closed.
                mmEvent.setAction("com.belmerix.gp920.download_image_finish");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Here the output file could not be opened for writing.
                mmEvent.setAction("com.belmerix.gp920.download_image_error");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG,call.request(),Log.getStackTraceString(e));
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // The partly written file is deleted so a broken image is not left behind.
                outputFile.delete();
                mmEvent.setAction("com.belmerix.gp920.download_image_error");
                SlackTools.getInstance().sendAppMessageFromSlack(TAG,call.request(),Log.getStackTraceString(e));
            }
        } else {
            mmEvent.setAction("com.belmerix.gp920.download_image_error");
            SlackTools.getInstance().sendAppMessageFromSlack(TAG,call.request(),response.message());
        }
        // Closed on both the success and the error paths before the event goes out.
        response.close();

        // One event per response that reaches here, carrying whichever action was set above.
        EventBus.getDefault().post(mmEvent);

    }

}

/*
 * Downloads one note-option icon and saves it in myDir as a PNG named from iconStatus, an
 * underscore and fileName. The body is decoded into a Drawable, any existing file of that name is
 * replaced, and a downloaded_support_option NetworkEvent is posted once the file is written. Each
 * handled reply or transport failure sends one finish_call_api broadcast with API set to
 * downloadNoteOptionIcon.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.utils.SlackTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadNoteOptionIconCallback implements Callback {
    private static String TAG = "DownloadNoteOptionIconCallback";

    private Context context;
    private String fileName;
    private int iconStatus;
    private File myDir;

    public DownloadNoteOptionIconCallback(Context context, String fileName, int iconStatus, File myDir) {
        this.context = context;
        this.fileName = fileName;
        this.iconStatus = iconStatus;
        this.myDir = myDir;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "downloadNoteOptionIcon"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        Log.i(TAG, "onResponse: message: " + response.toString());
        if (response.isSuccessful()) {

            // createFromStream returns null when the bytes cannot be decoded. The body is closed
            // right after decoding either way.
            Drawable drawable = Drawable.createFromStream(response.body().byteStream(), "icon");
            response.body().close();
            // For example, iconStatus 2 and fileName "run" give the file name 2_run in myDir.
            File file = new File(myDir, iconStatus + "_" + fileName);

            if (drawable == null) {
                // The null case sends the finish broadcast itself, because it returns before the
                // shared one at the end.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "downloadNoteOptionIcon"));
                return;
            }

            // The old file is deleted after the null check. An image that fails to decode
            // therefore keeps the existing icon.
            if (file.exists()) {//已經有這圖片，刪除再新增
                boolean isDelete = file.delete();
                Log.d(TAG, fileName + ".png had deleted ? " + isDelete);
                file = new File(myDir, iconStatus + "_" + fileName);
            }

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
                out.close();
                // recycle is called only after compress has written the file, since a recycled
                // bitmap can no longer be drawn or compressed.
                bitmap.recycle();
                NetworkEvent event = new NetworkEvent();
                event.setAction("com.belmerix.gp920.downloaded_support_option");
                // The success event is posted only when writing succeeded. Write failures are
                // reported through SlackTools and post nothing.
                EventBus.getDefault().post(event);
            } catch (FileNotFoundException e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
                e.printStackTrace();
            } catch (IOException e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
                e.printStackTrace();
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
        // Reached after successful writes, write errors and HTTP errors alike.
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "downloadNoteOptionIcon"));
    }
}

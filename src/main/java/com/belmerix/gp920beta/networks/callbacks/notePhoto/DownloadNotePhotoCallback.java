/*
 * Downloads one note photo and saves it locally. On a successful reply it logs the file name from
 * the Content-Disposition header and streams the body into the app's images folder under the given
 * photo name. It then inserts a synced, undeleted GlucoseNotePhoto row and broadcasts
 * "sync_note_photo_complete". Write errors and header problems are reported to Slack. Non-success
 * replies go to CallbackUtil.responseFail.
 */
package com.belmerix.gp920beta.networks.callbacks.notePhoto;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * on Get Note Photo
 */
public class DownloadNotePhotoCallback implements Callback {

    private static final String TAG = "DownloadNotePhotoCallback";

    private Context context;
    /**
     * The four values below identify the photo and are copied into the database row once the file
     * has been written.
     */
    private int pid;
    private String photoName;
    private int gid;
    private String photoCode;

    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;

    public DownloadNotePhotoCallback(Context context, int pid, String photoName, int gid, String photoCode) {
        this.context = context;
        this.pid = pid;
        this.photoName = photoName;
        this.gid = gid;
        this.photoCode = photoCode;

        // Fetched once per callback from the application-wide database manager.
        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            InputStream is;

            is = response.body().byteStream();
            // The header filename is only logged; a missing header or missing quotes throws here,
            // is caught and sent to Slack, and the download still continues.
            try {
                String headerKey = "Content-Disposition";
                String[] headerVal = response.header(headerKey).split("\"");
                // For 'attachment; filename="p.jpg"', splitting on quotes gives ["attachment;
                // filename=", "p.jpg"], so index 1 is "p.jpg".
                String filename = headerVal[1];
                CrashlyticsPackage.INSTANCE.logD(TAG, "onResponse: body is byteStream, filename is \n" + filename);
            } catch (Exception e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            }

            String dirPathStr = new FilePath(context).getImagesDirectory();
            File dir = new File(dirPathStr);
            // Creates the images folder on first use, so the FileOutputStream below does not fail
            // for a missing parent.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The file is named by the photoName passed in, not by the header value, so an
            // existing file with that name is overwritten.
            File file = new File(dir, photoName);
            // Copies in 800-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[800];

            int length;
            try (OutputStream fos = new FileOutputStream(file)) {
                while ((length = is.read(buf)) != -1) {
                    fos.write(buf, 0, length);
                }
                fos.flush();
                fos.close();

                // The database row and the broadcast happen only after a full copy; any
                // IOException skips both.
                savePhotoToDatabase(file);

                Intent syncNotePhotoCompleteIntent = new Intent("com.belmerix.gp920.sync_note_photo_complete");
                context.sendBroadcast(syncNotePhotoCompleteIntent);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            } catch (IOException e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            } finally {
                // Closes the network stream whether or not the copy succeeded.
                is.close();
            }
        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

    private void savePhotoToDatabase(File file) {
        String photoPath = file.getPath();
        GlucoseNotePhoto glucoseNotePhoto = new GlucoseNotePhoto(gid, photoCode, pid, photoPath, GlucoseNotePhoto.Sync, GlucoseNotePhoto.UnDelete);
        glucoseNotePhotoDataSource.insertGlucoseNotePhoto(glucoseNotePhoto);
    }
}

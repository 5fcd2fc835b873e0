/*
 * Saves a note photo downloaded from the server into the app's images directory and records it in
 * the local photo data source. On a successful response, onResponse logs the file name from the
 * Content-Disposition header. It then checks that photoName resolves inside the images directory
 * and streams the body to that file. Only after the write does it call savePhotoToDatabase, which
 * builds a GlucoseNotePhoto from the gid, photoCode and pid given to the constructor. Network
 * failures and unsuccessful HTTP responses are handed to CallbackUtil.
 */
package com.belmerix.gp920beta.networks.Callbacks.note_photo;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.data_source.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucose_note_photo.GlucoseNotePhoto;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crash_analytics.CrashlyticsPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadNotePhotoCallback implements Callback {

    private static final String TAG = "DownloadNotePhotoCallback";

    private Context context;
    private String photoName;
    private int pid;
    private int gid;
    private String photoCode;

    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;


    public DownloadNotePhotoCallback(Context context, int pid, String photoName, int gid, String photoCode) {
        this.context = context;
        this.pid = pid;
        this.photoName = photoName;
        this.gid = gid;
        this.photoCode = photoCode;
        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallbackUtil.baseOnFailure(context, call, e, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // This runs before the success check, so it happens for every response that arrives,
        // including HTTP errors.
        CallbackUtil.removeFailCount(call);

        if (response.isSuccessful()) {

            InputStream inputStream = response.body().byteStream();

            // This block only logs. If the header is missing or has no quoted part, the exception
            // is caught and reported through SlackTools, and the download still goes ahead.
            try {
                CrashlyticsPackage.INSTANCE.logD(TAG, "onResponse: body is " + "byteStream" + ", " + "filename is" + " \n" + response.header("Content-Disposition").split("\"")[1]);

            } catch (Exception e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            }

            int bufferSize = 800;
            byte[] bytes = new byte[bufferSize];

            FilePath filePath = new FilePath(context);
            String savePhotoPath = filePath.getImagesDirectory();

            File directory = new File(savePhotoPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, photoName);
            // A name such as "../x" resolves outside the directory. In that case nothing is
            // written, no row is saved, and the response is closed before returning.
            if (!isInsideDirectory(directory, file)) {
                Log.d(TAG, "photo name resolves outside images directory: " + photoName);
                response.close();
                return;
            }

            int readLength;
            OutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // read returns -1 at the end of the stream. Only readLength bytes are written
                // because the last chunk can be shorter than the 800-byte buffer.
                while ((readLength = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, readLength);
                }
                outputStream.flush();
                outputStream.close();
                // This is reached only after the whole body was written without an exception, so a
                // failed write leaves no database row.
                savePhotoToDatabase(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            } catch (IOException e) {
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e));
            } finally {
                // This closes the stream when an exception skipped the close in the try block. On
                // the success path the second close has its exception ignored.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                response.close();
            }

        } else {
            CallbackUtil.responseFail(response, this, context);
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. The trailing separator stops
     * sibling prefixes from matching: with base "/x/images/", "/x/images2/a.jpg" fails while
     * "/x/images/a.jpg" passes.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private void savePhotoToDatabase(File file) {

        // isSync 1 and isDelete 0 store the row as synced and live, and the stored path is the
        // file written above.
        int isSync = 1;
        int isDelete = 0;
        String photoPath = file.getPath();

        GlucoseNotePhoto glucoseNotePhoto = new GlucoseNotePhoto(gid, photoCode, pid, photoPath, isSync, isDelete);
        glucoseNotePhotoDataSource.insertGlucoseNotePhoto(glucoseNotePhoto);

    }

}

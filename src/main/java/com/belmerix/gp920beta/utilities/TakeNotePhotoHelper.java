package com.belmerix.gp920beta.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the photo list of a note being edited. With a record id the record's stored (not deleted)
 * photos are loaded first; savePhoto writes an edited list back through ImageUtility: the old
 * photos are marked deleted and every photo in the list is saved again as a new file.
 */
public class TakeNotePhotoHelper {

    /** Most photos one note can hold. */
    public static final int MAX_PHOTO_COUNT = 4;

    private final Context context;
    private final ArrayList<Uri> photoUriList = new ArrayList<>();
    private final ImageUtility imageUtility;
    private boolean changed = false;

    /**
     * Helper for a new (unsaved) photo list.
     */
    public TakeNotePhotoHelper(Context context) {
        this.context = context;
        this.imageUtility = new ImageUtility(context);
    }

    /**
     * Helper for the photos of an existing record; they are loaded asynchronously.
     */
    public TakeNotePhotoHelper(int recordId, Context context) {
        this(context);
        IGlucoseNotePhotoDataSource dataSource =
                GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
        dataSource.queryPhotoNotDeleteByRecordId(recordId, photos -> {
            if (!changed) {
                photoUriList.clear();
                for (GlucoseNotePhoto photo : photos) {
                    photoUriList.add(Uri.fromFile(new File(photo.getPhotoPath())));
                }
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    public void addPhotoUri(Uri uri) {
        if (uri == null) {
            return;
        }
        photoUriList.add(uri);
        changed = true;
    }

    /**
     * Removes all photos from the list.
     */
    public void removePhotoUri() {
        photoUriList.clear();
        changed = true;
    }

    public void updatePhotoUriList(List<Uri> newPhotoUriList) {
        photoUriList.clear();
        if (newPhotoUriList != null) {
            photoUriList.addAll(newPhotoUriList);
        }
        changed = true;
    }

    public ArrayList<Uri> getPhotoUriList() {
        return photoUriList;
    }

    public int getPhotoUriListSize() {
        return photoUriList.size();
    }

    /**
     * How many more photos may be picked.
     */
    public int getCanSelectCount() {
        return Math.max(0, MAX_PHOTO_COUNT - photoUriList.size());
    }

    /**
     * The file system path behind the uri (the uri text when none can be found).
     */
    public String getFilePathByUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception ignored) {
                // fall through to the uri text
            }
        }
        return uri.toString();
    }

    /**
     * Stores the edited photo list for the record; does nothing when the list was not changed.
     */
    public void savePhoto(GlucoseRecordEntity entity) {
        if (!changed || entity == null) {
            return;
        }
        IGlucoseNotePhotoDataSource dataSource =
                GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
        imageUtility.didDeleteGlucosePhoto(context, entity, NetworkUtil.getConnectivityEnable(context));
        for (int i = 0; i < photoUriList.size(); i++) {
            imageUtility.saveNotePhoto(photoUriList.get(i), entity, dataSource, i == photoUriList.size() - 1);
        }
        changed = false;
    }
}

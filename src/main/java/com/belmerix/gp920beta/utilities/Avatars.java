/*
 * Keeps one process-wide cache of avatar bitmaps keyed by decimal user-id strings. The cache is
 * built from the files in the avatar directory plus a bundled default image. It is built when the
 * singleton is created and rebuilt by resetAvatars or updateProfile. Each build calls
 * NetworkController.avatarGet with the current avatarType if the profile uid has no bitmap.
 * Lookups fall back to the default bitmap when a key is absent or holds null.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.utils.AvatarType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class Avatars {
    private final String TAG = Avatars.class.getSimpleName();
    private static final int AVATAR_REQUIRED_SIZE = 200;

    private final String DEFAULT = "default";
    private HashMap<String, Bitmap> avatars;

    /**
     * The Context given on the first getInstance call is kept for the life of the process; the
     * argument of later calls is ignored.
     */
    private static Avatars mInstance = null;

    private Profile mProfile;

    private Context context;

    private AvatarType avatarType = AvatarType.Default;

    private Avatars(Context context) {
        this.context = context;
        mProfile = Profile.getInstance(context);
        avatars = getAvatars();
    }

    public static Avatars getInstance(Context context) {
        if (mInstance == null) {
            synchronized (Avatars.class) {
                if (mInstance == null)
                    mInstance = new Avatars(context);
            }
        }
        return mInstance;
    }

    private HashMap<String, Bitmap> getAvatars() {
        HashMap<String, Bitmap> avatars = new HashMap<>();
        File[] files = getAvatarFiles();
        // When listFiles returns null, the map stays empty: no default entry is added and no
        // download is requested, so getAvatar then returns null.
        if (files == null) return avatars;
        avatars.put(DEFAULT, BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar_photo));
        for (File file : files) {
            // The text before "_avatar" becomes the key, e.g. "1234_avatar.png" gives "1234". A
            // file that fails to decode is stored as null.
            avatars.put(getAvatarId(file.getName()), decodeFile(file));
        }

        // The avatarType set through setAvatarType before a rebuild decides which type is
        // requested here.
        if (avatars.get(String.valueOf(mProfile.getUid())) == null) {
            NetworkController.getInstance().avatarGet(mProfile.getUid(), avatarType, true);
        }

        return avatars;
    }

    private File[] getAvatarFiles() {
        String path = new FilePath(context).getAvatarDirectory();
        Log.d(TAG, "avatars dir = " + path);
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        File[] files = dir.listFiles();
        return files;
    }

    private String getAvatarId(String avatarName) {
        return avatarName.split("_avatar")[0];
    }

    private Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into o, without allocating pixels.
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            //The new size we want to scale to
            int REQUIRED_SIZE = AVATAR_REQUIRED_SIZE;
            int scale = 1;
            // Doubles scale while both halved dimensions stay at least 200. For 1000x800, scale
            // goes 1 to 2 to 4 and stops because 1000/4/2 = 125; the image decodes at about
            // 250x200.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (Exception e) {
            Log.e(TAG, "decodeFile ERROR, " + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Stores or replaces the bitmap under the decimal string of the key, the same form that file
     * ids and the uid check use.
     */
    public void putAvatar(long key, Bitmap bitmap) {
        String _key = String.valueOf(key);
        if (avatars.containsKey(_key)) {
            avatars.remove(_key);
            avatars.put(_key, bitmap);
        } else {
            avatars.put(_key, bitmap);
        }
    }

    public Bitmap getAvatar(long key) {
        String _key = String.valueOf(key);
        if (avatars.get(_key) != null)
            return avatars.get(_key);
        else
            return avatars.get(DEFAULT);
    }

    /**
     * Takes an int but uses the same decimal string key; a key whose value is null still counts as
     * present.
     */
    public boolean containsKey(int key) {
        String _key = String.valueOf(key);
        return avatars.containsKey(_key);
    }

    public void updateProfile(Profile profile){
        mProfile = profile;
        resetAvatars();
    }

    /**
     * Rebuilding rereads the directory and may start another avatarGet request for the current
     * uid.
     */
    public void resetAvatars() {
        avatars.clear();
        avatars = getAvatars();
    }

    public void setAvatarType(AvatarType avatarType) {
        this.avatarType = avatarType;
    }
}

/*
 * Turns images from content or file URIs into downscaled, rotation-corrected bitmaps and writes
 * them as JPEG or PNG files for glucose-record note photos, the avatar, the app cache and another
 * image directory. scaleImage is the shared path: it reads the image bounds, decodes with a sample
 * size, rotates using the MediaStore or EXIF orientation, then re-encodes according to the MIME
 * type. saveNotePhoto also inserts a photo row holding a SHA-256 Base64 hash of the file and marks
 * the record as having a photo. didDeleteGlucosePhoto queues local paths in delLocalPathList, and
 * the files are removed only by a later saveNotePhoto call whose isLast is true.
 */
package com.belmerix.gp920beta.utilities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.authorization.SyncNotePhoto2;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.utils.DateFormatCalculationUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageUtility {
    private final String TAG = "ImageUtility";
    /**
     * Bound on the longer displayed side, applied in scaleImage. Subsampling uses whole factors
     * only, so output can stay above it: a 2000x1500 image gives ratio 2.5, sample 2, and a
     * 1000x750 result.
     */
    private final int IMAGE_REQUIRED_SIZE = 800;
    private Context context;
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;
    /**
     * Photo paths queued by didDeleteGlucosePhoto. Entries are never removed, so each isLast save
     * walks every path queued so far; files already gone are skipped.
     */
    private List<String> delLocalPathList;

    public ImageUtility(Context context) {
        this.context = context;
        this.glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();
        this.delLocalPathList = new ArrayList<>();
    }

    /**
     * Writes the scaled image as a JPEG at quality 90, inserts its photo row, then flags the
     * record and saves it. Any exception before the record update leaves the record unchanged.
     */
    @SuppressWarnings("SameParameterValue")
    void saveNotePhoto(Uri mUri, GlucoseRecordEntity record, IGlucoseNotePhotoDataSource dataSource, boolean isLast) {
        FilePath path = new FilePath(context);
        // Make sure the images directory exists.
        File outputDir = new File(path.getImagesDirectory());
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        //儲存圖片的路徑
        Date date = new Date();
        // The name comes from the current epoch milliseconds, and any file already at that path is
        // deleted first.
        File mFile = new File(outputDir, date.getTime() + ".jpg");
        if (mFile.exists()) mFile.delete();
        try {
            //scale大小
            Bitmap bmp = scaleImage(mUri);

            // Save the bitmap
            try (FileOutputStream fos = new FileOutputStream(mFile)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                //儲存圖片資訊至資料庫
                savePhotoToDatabase(mFile, record);

                fos.flush();
            }
            bmp.recycle();
            //設定有拍照
            record.setPhoto(1);
            record.setLastModifyTime(DateFormatTools.getCurrentUTC());
            // 更新資訊到資料庫
            GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(record);
        } catch (Exception e) {
            // The error is logged and swallowed, so the caller gets no signal that the photo was
            // not saved.
            Log.e(TAG, "saveNotePhoto ERROR, " + e.getMessage());
        }
        if (isLast) {
            // Runs whether or not this save succeeded, deleting files for every path queued by
            // earlier didDeleteGlucosePhoto calls.
            delLocalPathList.forEach(ImageUtility.this::deletePhotoFileWhenIsExit);
        }
    }

    //儲存圖片資訊至資料庫
    private void savePhotoToDatabase(File mFile, GlucoseRecordEntity glucoseRecordEntity) {
        try {
            final String path = mFile.getPath();
            // The row ties the file path and its content hash to the record id, with UnSync and
            // UnDelete states and 0 in the third argument.
            GlucoseNotePhoto photo = new GlucoseNotePhoto(
                    glucoseRecordEntity.getId(),
                    getPhotoCode(path),
                    0,
                    path,
                    GlucoseNotePhoto.UnSync,
                    GlucoseNotePhoto.UnDelete);
            // The row links the file path and its content hash to the record id, not yet synced
            // and not deleted.
            glucoseNotePhotoDataSource.insertGlucoseNotePhoto(photo);
        } catch (NoSuchAlgorithmException e) {
            // If the hash algorithm is unavailable, no row is inserted but the image file stays on
            // disk.
            e.printStackTrace();
        }
    }

    //保存頭像
    public void saveAvatar(Uri selectedImage) {
        FilePath path = new FilePath(context);
        File outputDir = new File(path.getAvatarDirectory());
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        //儲存圖片的路徑
        File mFile = new File(outputDir, Profile.getInstance(context).getUid() + "_avatar.png");
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            //scale大小
            Bitmap bmp = scaleImage(selectedImage);

            // Save the bitmap
            try (FileOutputStream fos = new FileOutputStream(mFile)) {
                // Written as PNG. The quality argument does not change PNG output, which is
                // lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //scale大小(拍照或是相冊)
    public Bitmap scaleImage(Uri photoUri) throws IOException {
        // Decodes twice: first only the bounds to choose a sample size, then the pixels from a
        // freshly opened stream, because the first stream has been consumed.
        Bitmap srcBmp = null;
        int orientation = 0;

        //取得Uri的路徑
        String uriPath = photoUri.getPath();
        Log.d(TAG, "photoUri.getPath = " + uriPath);
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        //取得圖片資訊
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeStream fills only outWidth and outHeight and allocates no
        // pixels.
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, dbo);
        if (in != null) {
            in.close();
        }
        //取得圖片的旋轉方向
        orientation = getOrientation(photoUri);

        int rotatedWidth, rotatedHeight;

        // For 90 and 270 degrees the stored width and height are swapped, so the size limit
        // applies to the image as it will be displayed.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        in = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > IMAGE_REQUIRED_SIZE || rotatedHeight > IMAGE_REQUIRED_SIZE) {
            float widthRatio = ((float) rotatedWidth) / ((float) IMAGE_REQUIRED_SIZE);
            float heightRatio = ((float) rotatedHeight) / ((float) IMAGE_REQUIRED_SIZE);
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options beo = new BitmapFactory.Options();
            // The ratio is truncated, and the decoder rounds the sample size down to a power of
            // two. A 3000x4000 image gives ratio 5.0, then 5, then an effective 4, giving
            // 750x1000. A 1000x600 image gives ratio 1.25 and sample 1, so it is decoded at full
            // size.
            beo.inSampleSize = (int) maxRatio;
            //scale bitmap
            srcBmp = BitmapFactory.decodeStream(in, null, beo);
        } else {
            srcBmp = BitmapFactory.decodeStream(in);
        }
        if (in != null) {
            in.close();
        }
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            // Rotates the whole bitmap with filtering. For 90 and 270 degrees the result's width
            // and height are swapped.
            srcBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(),
                    matrix, true);
        }

        // Re-encode in the source image's format
        String mimeType = getMimeType(photoUri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only PNG, GIF and JPEG are re-encoded. For any other or unknown type the decoded bitmap
        // is returned as it is.
        if ("image/png".equals(mimeType) || "image/gif".equals(mimeType)) {
            // GIF sources are re-encoded as PNG. Compressing to bytes and decoding again returns a
            // new bitmap built from the compressed data.
            srcBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else if ("image/jpg".equals(mimeType) || "image/jpeg".equals(mimeType)) {
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } else {
            // Other or unknown MIME types, including a null from the content resolver, return the
            // rotated decode without re-encoding.
            return srcBmp;
        }
        byte[] byteArray = out.toByteArray();
        out.close();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Follows the same bounds, sample, rotate and re-encode steps as scaleImage. It takes the URI
     * as a string and uses the caller's orientation instead of querying one.
     */
    public Bitmap processThumbImageOrientation(String uriPath, int orientation) throws IOException {
        Bitmap srcBmp = null;

        //取得Uri的路徑
        final Uri photoUri = Uri.parse(uriPath);
        Log.d(TAG, "photoUri.getPath = " + photoUri.getPath());
        InputStream in = context.getContentResolver().openInputStream(photoUri);
        //取得圖片資訊
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, dbo);
        if (in != null) {
            in.close();
        }

        int rotatedWidth, rotatedHeight;

        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        in = context.getContentResolver().openInputStream(photoUri);
        if (rotatedWidth > IMAGE_REQUIRED_SIZE || rotatedHeight > IMAGE_REQUIRED_SIZE) {
            float widthRatio = ((float) rotatedWidth) / ((float) IMAGE_REQUIRED_SIZE);
            float heightRatio = ((float) rotatedHeight) / ((float) IMAGE_REQUIRED_SIZE);
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options beo = new BitmapFactory.Options();
            beo.inSampleSize = (int) maxRatio;
            //scale bitmap
            srcBmp = BitmapFactory.decodeStream(in, null, beo);
        } else {
            srcBmp = BitmapFactory.decodeStream(in);
        }
        if (in != null) {
            in.close();
        }
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(),
                    matrix, true);
        }

        // Re-encode in the source image's format
        String mimeType = getMimeType(photoUri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("image/png".equals(mimeType) || "image/gif".equals(mimeType)) {
            srcBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else if ("image/jpg".equals(mimeType) || "image/jpeg".equals(mimeType)) {
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } else {
            return srcBmp;
        }
        byte[] byteArray = out.toByteArray();
        out.close();
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    //取得圖片旋轉方向
    public int getOrientation(Uri photoUri) {
        // Asks MediaStore for the image's ORIENTATION column in degrees.
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor == null) {
            // A null cursor falls back to reading EXIF from the URI's path, which is only
            // meaningful when that path is a real file path.
            return getExifOrientation(photoUri.getPath());
        }

        if (cursor.getCount() != 1) {
            cursor.close();
            // -1 means unknown. Callers treat any value that is not positive as no rotation.
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    //取得exif資訊
    private int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            // If EXIF cannot be read, exif stays null and the method returns 0 degrees.
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;
    }

    /**
     * Reads the file into an array sized from File.length(), truncated to int, and hashes it with
     * SHA-256 in Base64 through Md5Base64. A missing file gives length 0, so an empty array is
     * hashed.
     */
    public String getPhotoCode(String photoPath) throws NoSuchAlgorithmException {
        File photoFile = new File(photoPath);
        byte[] b = new byte[(int) photoFile.length()];
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(photoFile))) {
            in.read(b, 0, b.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Md5Base64.getSHA256Base64(b);
    }

    public String getMimeType(Uri uri) {
        String mimeType = "";
        if (uri == null) {
            return mimeType;
        }
        // Content URIs ask the resolver for their type. Other schemes derive the type from the
        // file extension.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String uriStr = uri.toString();
            String encoded = null;
            try {
                // The whole URI string is URL-encoded before the extension lookup.
                encoded = URLEncoder.encode(uriStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(encoded);
            if (fileExtension.equals("") && encoded != null) {
                // Falls back to the text after the last '.' in the encoded string. For example, a
                // string ending in "IMG.JPG" yields "jpg", which maps to image/jpeg.
                fileExtension = encoded.substring(encoded.lastIndexOf(".") + 1, encoded.length()).toLowerCase();
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        Log.d(TAG, "mimeType = " + mimeType);
        return mimeType;
    }

    /**
     * Scales the image into the named image directory as a JPEG at quality 90. The File is
     * returned even when scaling or writing failed, so it may be missing or empty.
     */
    public File compressMatterMostImage(Uri mUri) {
        FilePath path = new FilePath(context);
        String imgPath = path.getMatterMostImageDirectory();
        // Make sure the MatterMost image directory exists.
        File outputDir = new File(imgPath);
        if (!outputDir.exists()) {
            // mkdir creates only the last directory level, so this relies on the parent already
            // existing.
            outputDir.mkdir();
        }
        //儲存圖片的路徑
        Date date = new Date();
        File mFile = new File(outputDir, date.getTime() + ".jpg");
        Log.d(TAG, "compressMatterMostImage: " + mFile.getName());
        if (mFile.exists()) mFile.delete();
        try {
            //scale大小
            Bitmap bmp = scaleImage(mUri);

            // Save the bitmap
            try (FileOutputStream fos = new FileOutputStream(mFile)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                fos.flush();
            }
            bmp.recycle();
        } catch (Exception e) {
            Log.e(TAG, "compressMatterMostImage: " + e.getMessage());
        }
        return mFile;
    }

    /**
     * Writes a scaled JPEG at quality 90 into the app cache directory, named from the epoch
     * milliseconds. The File is returned even if writing failed.
     */
    public File getCompressPhotoCacheFile(Uri mUri) {
        File tempFile = null;
        File cachePath = context.getCacheDir();
        Date date = new Date();
        tempFile = new File(cachePath, String.valueOf(date.getTime()) + "_temp.jpg");
        if (tempFile.exists()) tempFile.delete();
        try {
            Bitmap bmp = scaleImage(mUri);      //scale大小
            // Save the bitmap
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            bmp.recycle();
        } catch (Exception e) {
            Log.e(TAG, "getCompressPhotoCachePath ERROR, " + e.getMessage());
        }
        return tempFile;
    }

    public File compressFile(File mFile) {
        Log.d(TAG, "compressFile: " + mFile.getName());
        // Points to the same path as mFile, so the compressed image replaces the original in
        // place.
        File mTempFile = new File(mFile.getParent() + "/" + mFile.getName());
        try {
            // The source is decoded before the original is deleted. If scaling throws, the
            // original file stays untouched.
            Bitmap bmp = scaleImage(Uri.fromFile(mFile));
            if (mFile.exists()) {
                // From here on, a failed write leaves neither the original nor a complete
                // replacement at this path.
                mFile.delete();
            }
            // Save the bitmap
            try (FileOutputStream fos = new FileOutputStream(mTempFile)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            bmp.recycle();
        } catch (Exception e) {
            Log.e(TAG, "compressFile: " + e.getMessage());
        }
        return mTempFile;
    }

    public File createImageFile() throws IOException {
        // The English-locale timestamp keeps the digits ASCII. createTempFile adds a unique part,
        // so names made within the same second do not collide.
        String timeStamp = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "jpeg_" + timeStamp + "_";
        File storageDir = new File(new FilePath(context).getImagesDirectory());
        if (!storageDir.exists()) {
            // The result of mkdirs is ignored. If the directory still does not exist,
            // createTempFile throws IOException to the caller.
            createDirectory(storageDir);
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private boolean createDirectory(File storageDir) {
        return storageDir.mkdirs();
    }

    /**
     * Deletes the file only if it exists. Missing paths are a no-op, which lets the same queued
     * paths be processed again.
     */
    public void deletePhotoFileWhenIsExit(String deletePath) {
        File deleteFile = new File(deletePath);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    /**
     * Marks the record's photos as deleted, then handles each returned photo. Photos with a
     * positive pid are deleted remotely, and only when network is available. Others have their
     * local row removed by record id and hash.
     */
    @SuppressLint("CheckResult")
    public void didDeleteGlucosePhoto(Context context, GlucoseRecordEntity glucoseRecordEntity, boolean isHaveNetWork) {
        glucoseNotePhotoDataSource.setPhotoDeleteByRecordId(glucoseRecordEntity.getId(), photoList -> {
            if (photoList != null && photoList.size() > 0) {
                for (GlucoseNotePhoto photo : photoList) {
                    int photo_pid = photo.getPhotoPid();
                    String photoCode = photo.getPhotoCode();
                    String photoPath = photo.getPhotoPath();
                    if (photo_pid > 0) {
                        if (isHaveNetWork) {
                            SyncNotePhoto2 syncNotePhoto = new SyncNotePhoto2(context, glucoseRecordEntity);
                            syncNotePhoto.deletePhoto(photo_pid);
                        }
                    } else {
                        glucoseNotePhotoDataSource.deletePhotoByRecordIdAndPhotoCode(glucoseRecordEntity.getId(), photoCode);
                    }
                    // Every photo's path is queued whatever the branch. The file itself is removed
                    // later, by saveNotePhoto with isLast true.
                    delLocalPathList.add(photoPath);
                }
            }
            // The callback returns null because its return value is not used here.
            return null;
        });
    }

}

/*
 * Decodes an image file into a Bitmap and turns it by the EXIF orientation tag so it shows
 * upright. One entry point reads an existing file; the other first copies a stream to a file, then
 * decodes and turns the copy.
 */
package com.belmerix.gp920beta.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraOrientationHelper {

  /**
   * Falls back to ORIENTATION_NORMAL when the tag is absent.
   */
  private static int resolveBitmapOrientation(File bitmap) throws IOException {
    ExifInterface exif = new ExifInterface(bitmap.getAbsolutePath());

    return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL);
  }

  /**
   * Only the three plain rotations turn the image; flipped or transposed tags fall to the default
   * and return the input unchanged.
   */
  private static Bitmap applyOrientation(Bitmap bitmap, int orientation) {
    int rotate;
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotate = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotate = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotate = 270;
        break;
      default:
        // No rotation needed; keep the bitmap as it is.
        return bitmap;
    }

    int w = bitmap.getWidth();
    int h = bitmap.getHeight();

    Matrix mtx = new Matrix();
    mtx.postRotate(rotate);
    // A 4000x3000 bitmap turned by 90 comes out 3000x4000; filtering smooths the resampled pixels.
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);

    return bitmap;
  }

  /**
   * Returns null when the file cannot be decoded.
   */
  public static Bitmap getOrientationBitmap(String filePath) {
    Bitmap bitmap = BitmapFactory.decodeFile(filePath);

    if (bitmap != null) {
      try {
        bitmap = applyOrientation(bitmap, resolveBitmapOrientation(new File(filePath)));
      } catch (Exception error) {
        // Orientation could not be read; keep the decoded bitmap.
      }
    }

    return bitmap;
  }

  /**
   * Overwrites any file at filePath/fileName; copy and EXIF errors propagate to the caller.
   */
  public static Bitmap getOrientationBitmap(InputStream inputStream, String filePath, String fileName) throws Exception {
    File outputFile;
    File f = new File(filePath);

    //create path directory if not exists
    if (!f.exists()) {
      f.mkdirs();
    }

    outputFile = new File(f, fileName);

    OutputStream output = new FileOutputStream(outputFile);

    try {
      byte[] buffer = new byte[1024];

      int bytesRead = 0;
      // Ends when read returns -1 at end of stream.
      while ((bytesRead = inputStream.read(buffer)) > 0) {
        output.write(buffer, 0, bytesRead);
      }
    } finally {
      try {
        inputStream.close();
      } finally {
        output.close();
      }
    }

    String path = outputFile.getPath();

    Bitmap bitmap = BitmapFactory.decodeFile(path);
    bitmap = applyOrientation(bitmap, resolveBitmapOrientation(outputFile));

    return bitmap;
  }
}

/*
 * Packs files into zip archives. One method zips the app's encrypted database file from its
 * private databases folder. The other zips every regular file directly inside a given folder. Both
 * write the archive to directory/filename, copy data in 1024-byte chunks, and print and swallow
 * any IOException, so callers get no result or error signal.
 */
package com.belmerix.gp920beta.database;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DatabaseExport {

    private static final String TAG = "DatabaseExport";

    /**
     * 匯出資料庫
     *
     * @param context   Context
     * @param directory 路徑
     * @param filename  檔案名稱
     */
    public static void zipExportDatabase(Context context, File directory, String filename) {
        // Resolves to the app's databases folder under the system data directory, using the
        // package name from context.
        String currentDBPath = "/data/" + context.getPackageName() + "/databases";
        File dataDirectory = new File(Environment.getDataDirectory() + currentDBPath);
        File dataFile = new File(dataDirectory, "gp920_encrypt.db");
        // FileOutputStream overwrites any existing file with this name.
        File zipFile = new File(directory, filename);
        int buffer = 1024;
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            try {
                byte[] data = new byte[buffer];
                FileInputStream fileInputStream = new FileInputStream(dataFile);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, buffer);

                try {
                    zipOutputStream.putNextEntry(new ZipEntry("gp920_encrypt.db"));    //ZipEntry中只要有一个单独的2进制文件
                    int count;
                    // Copies until read returns -1. The last chunk may be shorter than the buffer,
                    // so only count bytes are written each time.
                    while ((count = bufferedInputStream.read(data, 0, buffer)) != -1) {
                        zipOutputStream.write(data, 0, count);
                    }
                } finally {
                    bufferedInputStream.close();
                }
            } finally {
                // Closing the zip stream finishes the archive, and this runs even when reading
                // fails.
                zipOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 匯出檔案
     *
     * @param fileDirectory 檔案路徑
     * @param directory     目標路徑
     * @param filename      檔案名稱
     */
    public static void zipExport(File fileDirectory, File directory, String filename) {
        // listFiles returns null when the path is not a readable directory. A null or empty list
        // means no archive is created.
        File[] files = fileDirectory.listFiles();
        if (files != null && files.length > 0) {
            File zipFile = new File(directory, filename);
            int buffer = 1024;
            try {
                ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                try {
                byte[] data = new byte[buffer];
                for (int i = 0; i < files.length; i++) {
                    // Subdirectories are skipped, not descended into, so only top-level files are
                    // archived, each under its bare file name.
                    if (!files[i].isDirectory()) {
                        FileInputStream fileInputStream = new FileInputStream(files[i]);
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, buffer);
                        try {
                            zipOutputStream.putNextEntry(new ZipEntry(files[i].getName()));    //ZipEntry中只要有一个单独的2进制文件
                            int count;
                            while ((count = bufferedInputStream.read(data, 0, buffer)) != -1) {
                                zipOutputStream.write(data, 0, count);
                            }
                        } finally {
                            // Each entry is closed before the next putNextEntry. An IOException
                            // while copying still leaves the loop, so later files are not added.
                            zipOutputStream.closeEntry();
                            bufferedInputStream.close();
                            fileInputStream.close();
                        }
                    }
                }
                } finally {
                    zipOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

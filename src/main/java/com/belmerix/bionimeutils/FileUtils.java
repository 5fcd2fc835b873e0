/*
 * Helpers for files: copying a stream into a file and extracting it as a zip, copying one path to
 * another, writing and reading whole text files, and reading a file's owner from shell output. The
 * zip path deletes the archive once extraction ends. The instance methods use no fields, so any
 * instance works. Most failures are printed and turned into a default result, except on the copy
 * and unzip paths, which throw IOException.
 */
package com.belmerix.bionimeutils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();


    /**
     * Copies the stream into file, then extracts it into directory. The finally block closes the
     * caller's stream; the unzip runs only after the copy completes.
     */
    public static void inputStreamToFileAndUnZip(File file, InputStream inputStream, File directory) throws IOException {
        try (OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // Reached only when the copy succeeded; a failed copy leaves file in place and skips the
        // extraction.
        unZip(file, directory);
    }

    /**
     * The archive is removed in the finally block, so it is deleted even when an entry fails to
     * extract.
     */
    private static void unZip(File zipFile, File targetDir) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            // The trailing separator makes the prefix test exact, so with a target of /out an
            // entry that resolves to /outside does not pass as inside; such entries, including
            // those using .. segments, are skipped without error.
            String dirPath = targetDir.getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            int readByteNum;
            byte[] buffer = new byte[8192];
            while ((zipEntry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, zipEntry.getName());
                if (!file.getCanonicalPath().startsWith(dirPath))  //跳过解压目录以外的项目
                    continue;
                // A directory entry creates its own path and a file entry creates its parent, so
                // files are written even when the archive has no separate entry for their folder.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());  //检查文件夹是否创建完毕
                if (zipEntry.isDirectory())  //如果是文件夹，就跳过
                    continue;
                // Each file takes the bytes of the current entry until that entry ends, and an
                // existing file at the same path is overwritten.
                try (FileOutputStream fos = new FileOutputStream(file)) {  //写出文件
                    while ((readByteNum = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, readByteNum);
                    }
                }
            }
        } finally {
            zipFile.delete();  //解压完毕，删除压缩文件
        }
    }


    /**
     * Returns false when originPath does not exist. Otherwise it copies in 1 KB chunks, replaces
     * any file at desPath, and returns true. Errors while opening or copying are thrown after both
     * streams are closed.
     */
    public boolean fileCopy(String originPath, String desPath) throws IOException {
        if (fileExists(originPath)) {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(new File(originPath));
                out = new FileOutputStream(new File(desPath));

                byte[] buffer = new byte[1024];

                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {    // 無論如何都會去執行下面
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 判斷指定檔案是否存在
     */
    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public void writeToFile(File file, String data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset, while readFromFile decodes as UTF-8.
            out.write(data.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String readFromFile(File readFile) {
        BufferedReader br = null;
        StringBuilder data = new StringBuilder();
        try {
            br = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(readFile), StandardCharsets.UTF_8));

            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line breaks, so lines are joined: a file holding a and b on two
                // lines returns ab. If reading fails, the text read so far is returned.
                data.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }

    /**
     * Runs ls -al on the path and takes the third whitespace-separated token of the output, which
     * in that long listing is the owner column. Returns an empty string if the command cannot
     * start or the output has fewer than three tokens.
     */
    public static String getFileOwner(File file) {
        String fileOwner = "";
        StringBuilder log = new StringBuilder("/n");
        Process process = null;
        try {
            String string = "ls -al " + file.getAbsolutePath();
            process = Runtime.getRuntime().exec(string);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                String ls = "/n";

                // grab the results
                while ((line = reader.readLine()) != null) {
                    log.append(line).append(ls);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return fileOwner;
        } finally {
            if (process != null) {
                // The process is destroyed after its output has been read, or after a failure.
                process.destroy();
            }
        }

        String[] name = log.toString().trim().split("\\s+");
        if (name.length > 2) {
            fileOwner = name[2];
        }

        return fileOwner;
    }


}

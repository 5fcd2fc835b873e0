/*
 * Builds absolute directory paths inside the app's internal files directory, most of them under a
 * GP920 subfolder, plus one in the public downloads folder. The methods only join strings; they
 * neither create nor check directories.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.os.Environment;

public class FilePath {

    private static final String APP_DIRECTORY = "/GP920";
    private static final String IMAGES = "/images";
    private static final String AVATAR = "/avatar";
    private static final String ICONS = "/icon";
    private static final String LOG = "/Log";
    private static final String API_LOG = "/ApiLog";
    private static final String MATTER_MOST_IMAGE = "/MatterMostImage";
    private static final String CSV = "/csv";
    private static final String PDF = "/pdf";
    private static final String JU_BAO = "/ju_bao";
    private static final String STICKERS = "/stickers";

    /**
     * Absolute path of the internal files directory, captured once in the constructor.
     */
    private final String innerDir;

    public FilePath(Context context){
        this.innerDir =  context.getFilesDir().getAbsolutePath();
    }

    public String getImagesDirectory(){
        return innerDir + APP_DIRECTORY + IMAGES;
    }

    public String getAvatarDirectory(){
        return innerDir + APP_DIRECTORY + AVATAR;
    }

    public String getIconsDirectory(){
        return innerDir + APP_DIRECTORY + ICONS;
    }

    public String getLogDirectory(){
        return innerDir + APP_DIRECTORY + LOG;
    }

    public String getApiLogDirectory(){
        return innerDir + APP_DIRECTORY + API_LOG;
    }

    /**
     * The backup location is the files root itself, with no subfolder.
     */
    public String getBackupDirectory() {
        return innerDir;
    }

    /**
     * This image folder sits directly under the files root, not under the GP920 folder.
     */
    public String getMatterMostImageDirectory() {
        return innerDir + MATTER_MOST_IMAGE;
    }

    public String getStickersDirectory(){
        return innerDir + APP_DIRECTORY + STICKERS;
    }

    public String getCSVDirectory(){
        return innerDir + APP_DIRECTORY + CSV;
    }

    public String getPDFDirectory(){
        return innerDir + APP_DIRECTORY + PDF;
    }

    public String getJuBaoDirectory(){
        return innerDir + APP_DIRECTORY + JU_BAO;
    }

    /**
     * Ignores innerDir and returns the shared external Downloads folder from Environment.
     */
    public String getDownloadDirectory(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

}

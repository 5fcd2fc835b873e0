package com.belmerix.gp920beta.utilities;

import android.content.Context;

import java.io.File;

/**
 * Removes the signed-in user's local files (note photos, avatars, icons, stickers, chat images,
 * exported CSV/PDF reports and feedback archives); the database tables themselves are emptied by
 * utils.ClearDB.
 */
public class ClearDatabase {

    public void clearDatabase(Context context) {
        FilePath filePath = new FilePath(context);
        String[] directories = {
                filePath.getImagesDirectory(),
                filePath.getAvatarDirectory(),
                filePath.getIconsDirectory(),
                filePath.getStickersDirectory(),
                filePath.getMatterMostImageDirectory(),
                filePath.getCSVDirectory(),
                filePath.getPDFDirectory(),
                filePath.getJuBaoDirectory()
        };
        for (String directory : directories) {
            deleteContents(new File(directory));
        }
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    private void deleteContents(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}

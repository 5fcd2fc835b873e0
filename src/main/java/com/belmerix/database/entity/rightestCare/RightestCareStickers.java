/*
 * A Room row for one sticker file, holding its folder, type, file name and emoji as text.
 */
package com.belmerix.database.entity.rightestCare;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One chat sticker file, keyed by its file name.
 */
@Entity(tableName = "RightestCareStickers")
public class RightestCareStickers {
    private String folderName;
    private String type;
    /**
     * Only fileName is the key. Two stickers with the same file name in different folders
     * therefore map to one row.
     */
    @PrimaryKey
    @NonNull
    private String fileName;
    private String emoji;

    /**
     * The key is the third argument, after folderName and type.
     */
    public RightestCareStickers(String folderName, String type, @NonNull String fileName, String emoji) {
        this.folderName = folderName;
        this.type = type;
        this.fileName = fileName;
        this.emoji = emoji;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}

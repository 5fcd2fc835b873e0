package com.belmerix.database.dao;

import com.belmerix.database.entity.rightestCare.RightestCareStickers;

/**
 * Chat sticker files downloaded from the server, one row per file name.
 */
public interface RightestCareStickersDao {
    void insertRightestCareStickers(RightestCareStickers rightestCareStickers);

    void nukeTable();
}

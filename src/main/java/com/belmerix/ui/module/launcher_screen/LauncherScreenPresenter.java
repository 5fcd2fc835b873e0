/*
 * Presenter for the launcher screen, doing both the login check and the one-way moves of photo and
 * A1c data into newer stores. checkAccount reports straight back to the view. The migration
 * methods copy every old row, insert the copies in one list, and delete the old rows only when at
 * least one row was copied, so an empty source is a no-op.
 */
package com.belmerix.ui.module.launcher_screen;

import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.HbA1cRecord;
import com.belmerix.database.entity.glucose_note_photo.GlucoseNotePhoto;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.PhotoLinkDAO;
import com.belmerix.gp920beta.models.HbA1cEntity;
import com.belmerix.gp920beta.models.PhotoLinkInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class LauncherScreenPresenter implements LauncherScreenContract.Presenter{

    private static final String TAG  = "LauncherScreenPresenter";
    private ISQLiteDatabaseManager sqLiteDatabaseManager;
    private IDatabaseManager databaseManager;
    private LauncherScreenContract.View view;
    private PhotoLinkDAO photoLinkDAO;

    /**
     * Package-private, so it is built from code in this package such as
     * LauncherScreenActivity.initParam.
     */
    LauncherScreenPresenter(LauncherScreenContract.View view, IDatabaseManager databaseManager, PhotoLinkDAO photoLinkDAO){
        this.view = view;
        this.databaseManager = databaseManager;
        this.photoLinkDAO = photoLinkDAO;
        sqLiteDatabaseManager = GP920Application.getSqLiteDatabaseManager();
    }

    @Override
    public void checkAccount(AccountStatus instance) {
        Log.d(TAG, "checkAccount: " + instance.isLogin());
        view.onCheckAccount(instance.isLogin());
    }


    /**
     * 設置為新資料庫
     */
    @Override
    public void setPhotoLinkDataToGlucoseNotePhoto() {
        List<PhotoLinkInfo> dateList = photoLinkDAO.queryAllPhotoLink();
        List<GlucoseNotePhoto> newList = new ArrayList<>();
        // With no rows, nothing is inserted and nothing is deleted.
        if (dateList.size() > 0) {
            for (PhotoLinkInfo linkInfo : dateList) {
                int blockNumber = linkInfo.getReferenceId();
                int id = linkInfo.getPid();
                String uuid = linkInfo.getCode();
                String photoLink = linkInfo.getPhotoLink();
                int serverId = 1;// server 已有資料
                int pendingId = 0;// 狀態正常
                // Every migrated photo gets the fixed values serverId 1 and pendingId 0.
                newList.add(new GlucoseNotePhoto(blockNumber, uuid, id, photoLink, serverId, pendingId));
            }
            databaseManager.provideGlucoseNotePhotoDataSource().insertGlucoseNotePhotoByList(newList);
            // 設置為新資料庫後，清除舊資料
            photoLinkDAO.deleteAll();
        }
    }

    @Override
    public void deleteA1cRecord() {
        // 清空舊資料庫
        GP920Application.getSqLiteDatabaseManager().provideA1cRecordDAO().deleteAllData();
    }


    /**
     * 設置為新資料庫
     */
    @Override
    public void setA1cRecordDataToHbA1cRecord() {
        // The query is asynchronous; daoValueChange runs with the result.
        sqLiteDatabaseManager.provideHbA1cRecordDataSource().queryAllA1cRecord(this::daoValueChange);
    }

    /**
     * Builds one HbA1cRecord per old entity, passing the fixed values 0 and 1 where the old entity
     * supplies nothing. It inserts the list, then clears the old A1c store through
     * deleteA1cRecord. An empty result skips both steps.
     */
    private Unit daoValueChange(List<HbA1cEntity> hbA1cEntities) {
        if (hbA1cEntities.size() > 0){
            List<HbA1cRecord> newList = new ArrayList<>();
            for (HbA1cEntity oldHbA1c : hbA1cEntities) {
                newList.add(new HbA1cRecord(oldHbA1c.getId(), oldHbA1c.getEffectiveDate(), oldHbA1c.getUsage(), oldHbA1c.getA1cRecord(), 0, 1, oldHbA1c.isDelete(), oldHbA1c.getSource()));
            }
            databaseManager.provideNewHbA1cRecordDataSource().insertList(newList);
            // 設置為新資料庫後，清除舊資料
            deleteA1cRecord();
        }
        // Returns null because the callback's declared type is Kotlin Unit.
        return null;
    }
}

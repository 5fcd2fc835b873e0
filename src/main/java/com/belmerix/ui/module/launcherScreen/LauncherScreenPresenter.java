/*
 * Supports the launcher screen. It reports login state back to the view and moves legacy local
 * records into their new stores. Photo links are copied into glucose note photos, and legacy A1c
 * entities become HbA1c records. Each source is cleared only after a non-empty batch has been
 * inserted.
 */
package com.belmerix.ui.module.launcherScreen;

import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.HbA1cRecord;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.PhotoLinkDAO;
import com.belmerix.gp920beta.models.HbA1cEntity;
import com.belmerix.gp920beta.models.PhotoLinkInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class LauncherScreenPresenter implements LauncherScreenContract.Presenter {
    private static final String TAG = "LauncherScreenPresenter";
    private LauncherScreenContract.View view;
    private IDatabaseManager databaseManager;
    private ISQLiteDatabaseManager sqLiteDatabaseManager;

    private PhotoLinkDAO photoLinkDAO;

    LauncherScreenPresenter(LauncherScreenContract.View view,
                            IDatabaseManager databaseManager, PhotoLinkDAO photoLinkDAO) {
        this.view = view;
        this.databaseManager = databaseManager;
        this.photoLinkDAO = photoLinkDAO;
        sqLiteDatabaseManager = GP920Application.getSqLiteDatabaseManager();
    }

    @Override
    public void checkAccount(AccountStatus accountStatus) {
        Log.d(TAG, "checkAccount: " + accountStatus.isLogin());
        // Nothing is stored here. The view does all routing from this boolean.
        view.onCheckAccount(accountStatus.isLogin());
    }

    @Override
    public void setPhotoLinkDataToGlucoseNotePhoto() {
        List<PhotoLinkInfo> photoLinkInfoList = photoLinkDAO.queryAllPhotoLink();
        List<GlucoseNotePhoto> glucoseNotePhotoList = new ArrayList<>();
        // An empty legacy table inserts nothing and deletes nothing.
        if (photoLinkInfoList.size() > 0) {
            for(PhotoLinkInfo photoLinkInfo : photoLinkInfoList) {
                int uid = photoLinkInfo.getReferenceId();
                int pid = photoLinkInfo.getPid();
                String code = photoLinkInfo.getCode();
                String photoLink = photoLinkInfo.getPhotoLink();
                boolean isUpload = true;
                boolean isDelete = false;
                // Every migrated photo is marked synced and not deleted, since both flags are
                // fixed constants.
                GlucoseNotePhoto glucoseNotePhoto = new GlucoseNotePhoto(uid, code, pid, photoLink,
                        (isUpload) ? GlucoseNotePhoto.Sync : GlucoseNotePhoto.UnSync,
                        (isDelete) ? GlucoseNotePhoto.Delete : GlucoseNotePhoto.UnDelete);
                glucoseNotePhotoList.add(glucoseNotePhoto);
            }
            databaseManager.provideGlucoseNotePhotoDataSource().insertGlucoseNotePhotoByList(glucoseNotePhotoList);
            // Legacy rows are removed only after the list insert call returns.
            photoLinkDAO.deleteAll();
        }
    }

    @Override
    public void deleteA1cRecord() {
        GP920Application.getSqLiteDatabaseManager().provideA1cRecordDAO().deleteAllData();
    }

    @Override
    public void setA1cRecordDataToHbA1cRecord() {
        // The query is asynchronous, and its result arrives in daoValueChange.
        sqLiteDatabaseManager.provideHbA1cRecordDataSource().queryAllA1cRecord(this::daoValueChange);
    }

    private Unit daoValueChange(List<HbA1cEntity> hbA1cEntityList) {
        if (hbA1cEntityList.size() > 0) {
            List<HbA1cRecord> hbA1cRecordList = new ArrayList<>();
            for (HbA1cEntity hbA1cEntity : hbA1cEntityList) {
                int id = hbA1cEntity.getId();
                String effectiveDate = hbA1cEntity.getEffectiveDate();
                float usage = hbA1cEntity.getUsage();
                float a1cRecord = hbA1cEntity.getA1cRecord();
                boolean isUpload = false;
                boolean isDelete = true;
                int network = hbA1cEntity.isDelete();
                String source = hbA1cEntity.getSource();
                // Each record gets upload flag 0 and delete flag 1. The network field is taken
                // from the entity's isDelete value.
                hbA1cRecordList.add(new HbA1cRecord(id,effectiveDate,usage,a1cRecord,(isUpload ? 1 : 0),(isDelete ? 1 : 0),network,source));
            }
            databaseManager.provideNewHbA1cRecordDataSource().insertList(hbA1cRecordList);
            // The old A1c table is cleared only after a non-empty batch has been inserted into the
            // new store.
            deleteA1cRecord();
        }
        return null;
    }
}

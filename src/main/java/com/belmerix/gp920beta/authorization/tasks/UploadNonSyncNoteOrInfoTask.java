/*
 * A thread that loads the note records returned by getNoteEntityNotSynced and, for each qualifying
 * record, starts three separate upload threads: note text, note info and note photo. After that,
 * if the task was built with isSyncAllData true, it logs and posts a start-sync-all-data event on
 * EventBus. The event is posted from a finally block, so an exception in the loop does not stop
 * it. The upload threads run on their own and may still be running when the event is posted.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.GP920Application;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Upload non sync note or info task
 */
public class UploadNonSyncNoteOrInfoTask extends Thread {
    private Context context;
    private GlucoseRecordDAO glucoseRecordDAO;
    private NoteDAO noteDAO;
    /**
     * Chooses whether run ends by posting the start-sync-all-data event.
     */
    private boolean isSyncAllData = false;

    public UploadNonSyncNoteOrInfoTask(Context context, boolean isSyncAllData) {
        this.context = context;
        noteDAO = new NoteDAO(context);
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.isSyncAllData = isSyncAllData;
    }

    @Override
    public void run() {
        super.run();

        //Query from Note table if Note is not sync, start to do sync note process
        ArrayList<GlucoseRecordEntity> glucoseRecordEntities = noteDAO.getNoteEntityNotSynced(glucoseRecordDAO);
        try {
            if (glucoseRecordEntities.size() > 0) {
                for (int i = 0; i < glucoseRecordEntities.size(); i++) {
                    //Start Syncing
                    GlucoseRecordEntity entity = glucoseRecordEntities.get(i);
                    // Only non-null entries whose isSynced flag equals 1 start uploads; each one
                    // starts three threads, so five such entries start fifteen threads.
                    if (entity != null && entity.getIsSynced() == 1) {
                        new UploadUnSyncNoteTextTask(context, entity).start();
                        new NoteInfoSyncTask(context, entity, null).start();
                        new NotePhotoSyncTask(context, entity, null).start();
                    }
                }
            }
        } finally {

            // In finally so listeners hear the start signal even when starting an upload thread
            // fails.
            setStartSyncAllData();
        }
    }

    private void setStartSyncAllData() {
        // With isSyncAllData false this does nothing, and no event or log is produced.
        if (isSyncAllData) {
            Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "UploadNonSyncNoteOrInfoTask = " + "setStartSyncAllData");
            //Tell listeners that ready to sync all data
            NetworkEvent msg = new NetworkEvent();
            msg.setAction("com.belmerix.gp920.sync_main_all_data_start");
            EventBus.getDefault().post(msg);
        }
    }
}

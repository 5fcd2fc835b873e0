/*
 * A worker thread that uploads the note text of the single glucose record given at construction,
 * through SyncNoteText.uploadNoteText. The third constructor argument is fixed to false. No
 * completion broadcast or event is sent.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.gp920beta.authorization.SyncNoteText;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;

public class NoteTextUploadTask extends Thread {

    private Context context;
    private GlucoseRecordEntity glucoseRecordEntity;

    public NoteTextUploadTask(Context context, GlucoseRecordEntity glucoseRecordEntity){
        this.context = context;
        this.glucoseRecordEntity = glucoseRecordEntity;
    }

    @Override
    public void run() {
        super.run();
        SyncNoteText syncNoteText = new SyncNoteText(context,glucoseRecordEntity, false);
        syncNoteText.uploadNoteText();
    }
}

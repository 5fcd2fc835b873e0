/*
 * A thread that uploads the text of one record's note. It looks up the note by record id, builds
 * an empty NoteEntity when none is stored, and gets the record's static key, generating one when
 * none is stored. It then queues the upload on the network I/O executor. An empty note is sent as
 * the string NONE, passed through Md5Base64.getBase64URLSafe like any other text.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;

public class UploadUnSyncNoteTextTask extends Thread {

    private KeyDAO keyDAO;
    private NoteDAO noteDAO;
    private Context context;
    /**
     * Set in run to the note text, or to NONE when the note is empty.
     */
    private String noteEntityNote = "";
    private long uid;
    private GlucoseRecordEntity entity;

    /**
     * Package-private; the user id is captured here, at construction time.
     */
    UploadUnSyncNoteTextTask(Context context, GlucoseRecordEntity entity) {
        this.context = context;
        keyDAO = new KeyDAO(context);
        noteDAO = new NoteDAO(context);
        uid = Profile.getInstance(context).getUid();
        this.entity = entity;
    }

    @Override
    public void run() {
        super.run();
        NoteEntity noteEntity = getNoteEntity(entity.getId());
        String staticKey = getStaticKey(entity);
        // With an empty or missing note, the text sent is NONE instead of an empty string.
        noteEntityNote = "NONE";
        if (InputHelper.isNotEmpty(noteEntity.getNote())) {
            noteEntityNote = noteEntity.getNote();
        }
        // run returns as soon as the upload is queued; this thread does not wait for the network
        // call. The NoteEntity is passed along with the encoded text.
        AppExecutors.getInstance().networkIO().execute(() -> NetworkController.getInstance().uploadNoteText(uid, staticKey, Md5Base64.getBase64URLSafe(noteEntityNote), noteEntity));
    }

    /**
     * Never returns null: a record with no stored note gets a fresh NoteEntity carrying only its
     * record id.
     */
    private NoteEntity getNoteEntity(int recordId) {
        NoteEntity noteEntity = noteDAO.getNoteById(recordId);
        if (noteEntity == null) {
            noteEntity = new NoteEntity(recordId);
        }
        return noteEntity;
    }

    /**
     * Reuses a stored key for the record; when it is empty, a key is generated from the entity and
     * the current user id.
     */
    private String getStaticKey(GlucoseRecordEntity entity) {
        String staticKey = keyDAO.getStaticKeyByRecordId(entity.getId());
        if (InputHelper.isEmpty(staticKey)) {
            staticKey = keyDAO.generateStaticKey(entity, Profile.getInstance(context).getUid());
        }
        return staticKey;
    }
}

/*
 * Maps one row of the Note table to an object holding the note text, the id of what it refers to,
 * a sync flag and a last-update time. It can also build a fresh note for a given reference.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.Note;
import com.belmerix.gp920beta.utilities.DateFormatTools;

// 單一日誌，有關注事項
public class NoteEntity {
	private int id;
	private int reference_id;
	private String note;
	private int is_synced;
	private String last_update;

	/**
	 * Reads the current cursor row, so every Note column named here must be in the query.
	 */
	public NoteEntity(Cursor cursor) {
		this.id = cursor.getInt(cursor.getColumnIndex(Note.ID));
		this.reference_id = cursor.getInt(cursor.getColumnIndex(Note.REFERENCE_ID));
		this.note = cursor.getString(cursor.getColumnIndex(Note.NOTE));
		this.is_synced = cursor.getInt(cursor.getColumnIndex(Note.IS_SYNCED));
		this.last_update = cursor.getString(cursor.getColumnIndex(Note.LAST_UPDATE));
	}

	/**
	 * A new note starts with id 0, empty text, is_synced 0 and last_update set to the current
	 * date-time.
	 */
	public NoteEntity(int reference_id) {
		id = 0;
		setReference_id(reference_id);
		setNote("");
		setIs_synced(0);
		setLast_update(DateFormatTools.getCurrentDateTime());
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getReference_id() {
		return this.reference_id;
	}

	public void setReference_id(int reference_id) {
		this.reference_id = reference_id;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getIs_synced() {
		return this.is_synced;
	}

	public void setIs_synced(int is_synced) {
		this.is_synced = is_synced;
	}

	public String getLast_update() {
		return this.last_update;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}
}

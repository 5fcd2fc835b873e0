/*
 * Represents one comment on a record. It is loaded from a RecordComment row, parsed from a JSON
 * object, or created locally from a glucose record and message text. The post time is kept as a
 * long millisecond value, and getElapsedTime turns it into relative text.
 */
package com.belmerix.gp920beta.models;

import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.RecordComment;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ElapsedTime;
import com.google.gson.JsonObject;

public class RecordCommentEntity {
	private int id;
	private int cid;
	private int reference_id;
	private int author_id;
	private String author_name;
	private String comment;
	private long millisecond;
	private int is_synced;

	public RecordCommentEntity(Cursor cursor) {
		this.id = cursor.getInt(cursor.getColumnIndex(RecordComment.ID));
		this.cid = cursor.getInt(cursor.getColumnIndex(RecordComment.CID));
		this.reference_id = cursor.getInt(cursor.getColumnIndex(RecordComment.REFERENCE_ID));
		this.author_id = cursor.getInt(cursor.getColumnIndex(RecordComment.AUTHOR_ID));
		this.author_name = cursor.getString(cursor.getColumnIndex(RecordComment.AUTHOR_NAME));
		this.comment = cursor.getString(cursor.getColumnIndex(RecordComment.COMMENT));
		this.millisecond = cursor.getLong(cursor.getColumnIndex(RecordComment.POST_TIME));
		this.is_synced = cursor.getInt(cursor.getColumnIndex(RecordComment.IS_SYNCED));
	}

	/**
	 * Expects the keys "cid", "name", "uid", "comment" and "time". The time is a 14-digit string
	 * in the pattern yyyyMMddHHmmss, which DateFormatTools converts to milliseconds. is_synced is
	 * set to 1 and id stays 0.
	 */
	public RecordCommentEntity(int record_id, JsonObject jsonObject) {
		setReference_id(record_id);
		setCid(jsonObject.get("cid").getAsInt());
		setAuthor_name(jsonObject.get("name").getAsString());
		setAuthor_id(jsonObject.get("uid").getAsInt());
		setComment(jsonObject.get("comment").getAsString());
		setTime(DateFormatTools.getTimeInMillis(jsonObject.get("time").getAsString(), "yyyyMMddHHmmss"));
		setIs_synced(1);
	}

	/**
	 * Takes only the record's id and the message. cid, author id and name, time and is_synced keep
	 * their defaults of 0 or null until set.
	 */
	public RecordCommentEntity(GlucoseRecordEntity glucoseRecordEntity, String msg) {
		setReference_id(glucoseRecordEntity.getId());
		setComment(msg);
	}

	public int getId() {
		return id;
	}

	public int getCid() {
		return this.cid;
	}

	public int getReference_id() {
		return reference_id;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getComment() {
		return comment;
	}

	public long getMillisecond() {
		return millisecond;
	}

	/**
	 * Builds a new ElapsedTime from the context on every call and formats the stored millisecond
	 * value with it.
	 */
	public String getElapsedTime(Context context) {
		ElapsedTime elapsedTime = new ElapsedTime(context);
		return elapsedTime.getElapsedTimeString(this.millisecond);
	}

	public int getIs_synced() {
		return is_synced;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setReference_id(int reference_id) {
		this.reference_id = reference_id;
	}

	public void setAuthor_id(int author_id) {
		this.author_id = author_id;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTime(long millisecond) {
		this.millisecond = millisecond;
	}

	public void setIs_synced(int is_synced) {
		this.is_synced = is_synced;
	}
}

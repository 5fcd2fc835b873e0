/*
 * Represents one option value attached to a note reference. It is filled from a NoteInfo cursor
 * row, from explicit arguments, or from a JSON object. The type is never read from the database:
 * callers pass it in, and with no setter it stays fixed once built.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.NoteInfo;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class NoteInfoEntity implements Serializable {
	private int id;
	private int iid;
	private int reference_id;
	private int option_id;
	private double value;
	private String modify_time;
	private int type;

	public NoteInfoEntity(Cursor cursor, int type) {
		this.id = cursor.getInt(cursor.getColumnIndex(NoteInfo.ID));
		this.reference_id = cursor.getInt(cursor.getColumnIndex(NoteInfo.REFERENCE_ID));
		this.option_id = cursor.getInt(cursor.getColumnIndex(NoteInfo.OPTION_ID));
		this.value = cursor.getDouble(cursor.getColumnIndex(NoteInfo.VALUE));
		this.modify_time = cursor.getString(cursor.getColumnIndex(NoteInfo.MODIFY_TIME));
		this.iid = cursor.getInt(cursor.getColumnIndex(NoteInfo.IID));
		this.type = type;
	}

	/**
	 * id and iid start at 0, and modify_time is stored exactly as the caller passes it.
	 */
	public NoteInfoEntity(int reference_id, int option_id, double value, String modify_time, int type) {
		id = 0;
		iid = 0;
		setReference_id(reference_id);
		setOption_id(option_id);
		setValue(value);
		setModify_time(modify_time);
		this.type = type;
	}

	/**
	 * Expects the keys "iid", "option", "type" and "value". With Gson, a missing key makes get
	 * return null and the following getAs call throw. modify_time is not set and stays null.
	 */
	public NoteInfoEntity(JsonObject json, int reference_id) {
		id = 0;
		iid = json.get("iid").getAsInt();
		setReference_id(reference_id);
		setOption_id(json.get("option").getAsInt());
		this.type = json.get("type").getAsInt();
		setValue(json.get("value").getAsDouble());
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

	public int getOption_id() {
		return this.option_id;
	}

	public void setOption_id(int option_id) {
		this.option_id = option_id;
	}

	/**
	 * Boxes the primitive double into a Double, so the result is never null.
	 */
	public Double getValue() {
		return this.value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getModify_time() {
		return this.modify_time;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public int getIid() {
		return this.iid;
	}

	public void setIid(int nid) {
		this.iid = nid;
	}

	public int getType() {
		return this.type;
	}
}

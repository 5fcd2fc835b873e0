/*
 * Holds one selectable note option read from the NoteOption table: its type, visibility flag, unit
 * id, label text and icon string. It is only built from a cursor row positioned by the caller. The
 * setters then change this in-memory copy.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.NoteOption;

public class NoteOptionEntity {
	private int id;
	private int optionType;
	/**
	 * Kept as the int read from the column, not converted to a boolean.
	 */
	private int visible;
	private int unit_id;
	private String option_text;
	private String option_icon;

	/**
	 * Every NoteOption column named here must be present in the query's projection.
	 */
	public NoteOptionEntity(Cursor cursor) {
		this.id = cursor.getInt(cursor.getColumnIndex(NoteOption.ID));
		this.optionType = cursor.getInt(cursor.getColumnIndex(NoteOption.OPTION_TYPE));
		this.visible = cursor.getInt(cursor.getColumnIndex(NoteOption.VISIBLE));
		this.unit_id = cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
		this.option_text = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
		this.option_icon = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_ICON));
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOptionType() {
		return this.optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public int getVisible() {
		return this.visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getUnit_id() {
		return this.unit_id;
	}

	public void setUnit_id(int unit_id) {
		this.unit_id = unit_id;
	}

	public String getOption_text() {
		return this.option_text;
	}

	public void setOption_text(String option_text) {
		this.option_text = option_text;
	}

	public String getOption_icon() {
		return this.option_icon;
	}

	public void setOption_icon(String option_icon) {
		this.option_icon = option_icon;
	}
}

/*
 * Holds one meter's stored details. It is built from a database row through the Cursor
 * constructor, or from scratch with a serial number, and is passed around as a Serializable
 * object. Most members are plain getters and setters, but a few getters supply defaults: the sync,
 * trigger and repair-mode getters report "0" for a null field, and getMeterAlarm fills in and
 * keeps a default alarm list. Serial numbers containing "_A" or "_B" get a bracketed display form
 * from the static helper, which the instance method reuses.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.Meter;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.InputHelper;

import java.io.Serializable;

public class MeterInfo implements Serializable {
	private String serialNumber;
	private String createTime;
	private String firmwareVersion;
	private String meterModel;
	private String name;
	private String lastSyncTime;
	private int status;
	private int totalCount;
	private int restCount;
	private String macAddress;
	private String registerTime;
	private String warrantyTime;
	/**
	 * JSON text of the alarm list. Most constructors leave it null, and getMeterAlarm fills it on
	 * first read.
	 */
	private String meterAlarm;
	private int otherUidCount;
	private int negotiateUid;
	private String registerClinic;
	private float battery;
	private String isSynced;
	private String triggerTime;
	private String repairDataMode;

	/**
	 * Copies each column of the row the cursor currently points at, so the caller must move the
	 * cursor onto a row first. Every Meter column named here must be in the query's projection,
	 * because each one is looked up by name.
	 */
	public MeterInfo(Cursor cursor) {
		this.serialNumber = cursor.getString(cursor.getColumnIndex(Meter.SERIAL_NUMBER));
		this.firmwareVersion = cursor.getString(cursor.getColumnIndex(Meter.FIRMWARE_VERSION));
		this.createTime = cursor.getString(cursor.getColumnIndex(Meter.CREATE_TIME));
		this.meterModel = cursor.getString(cursor.getColumnIndex(Meter.METER_MODEL));
		this.name = cursor.getString(cursor.getColumnIndex(Meter.NAME));
		this.lastSyncTime = cursor.getString(cursor.getColumnIndex(Meter.LAST_SYNC_TIME));
		this.status = cursor.getInt(cursor.getColumnIndex(Meter.STATUS));
		this.totalCount = cursor.getInt(cursor.getColumnIndex(Meter.TOTAL_COUNT));
		this.restCount = cursor.getInt(cursor.getColumnIndex(Meter.REST_COUNT));
		this.macAddress = cursor.getString(cursor.getColumnIndex(Meter.MAC_ADDRESS));
		this.registerTime = cursor.getString(cursor.getColumnIndex(Meter.REGISTER_TIME));
		this.warrantyTime = cursor.getString(cursor.getColumnIndex(Meter.WARRANTY_TIME));
		this.meterAlarm = cursor.getString(cursor.getColumnIndex(Meter.METER_ALARM));
		this.otherUidCount = cursor.getInt(cursor.getColumnIndex(Meter.OTHER_UID_COUNT));
		this.negotiateUid = cursor.getInt(cursor.getColumnIndex(Meter.NEGOTIATE_UID));
		this.registerClinic = cursor.getString(cursor.getColumnIndex(Meter.REGISTER_CLINIC));
		this.battery = cursor.getFloat(cursor.getColumnIndex(Meter.BATTERY));
		this.isSynced = cursor.getString(cursor.getColumnIndex(Meter.IS_SYNCED));
		this.triggerTime = cursor.getString(cursor.getColumnIndex(Meter.TRIGGER_TIME));
		this.repairDataMode = cursor.getString(cursor.getColumnIndex(Meter.REPAIR_DATA_MODE));
	}

	public MeterInfo(String sn) {
		this.serialNumber = sn;
	}

	public MeterInfo() {

	}

	/**
	 * Starts a new meter record. createTime is stamped with the current date-time and
	 * registerClinic is set to an empty string rather than null. Name, firmware, counts and the
	 * other fields keep their Java defaults.
	 */
	public MeterInfo(String serial_number, int negotiate_uid) {
		this.serialNumber = serial_number;
		setNegotiateUid(negotiate_uid);
		this.otherUidCount = 0;
		this.createTime = DateFormatTools.getCurrentDateTime();
		this.registerClinic = "";
	}

	public void setNegotiateUid(int negotiateUid) {
		this.negotiateUid = negotiateUid;
	}

	public int getNegotiateUid() {
		return this.negotiateUid;
	}

	public int getOtherUidCount() {
		return this.otherUidCount;
	}

	public void setOtherUidCount(int otherUidCount) {
		this.otherUidCount = otherUidCount;
	}

	public String getSerialNumber() {
		return this.serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFirmwareVersion() {
		return this.firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getMeterModel() {
		return this.meterModel;
	}

	public void setMeterModel(String meter_model) {
		this.meterModel = meter_model;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastSyncTime() {
		return this.lastSyncTime;
	}

	public void setLastSyncTime(String lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getRestCount() {
		return this.restCount;
	}

	public void setRestCount(int restCount) {
		this.restCount = restCount;
	}

	public String getMacAddress() {
		return this.macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getRegisterTime() {
		return this.registerTime;
	}

	public void setRegisterTime(String register_time) {
		this.registerTime = register_time;
	}

	public String getWarrantyTime() {
		return this.warrantyTime;
	}

	public void setWarrantyTime(String warranty_time) {
		this.warrantyTime = warranty_time;
	}

	public float getBattery() {
		return battery;
	}

	public void setBattery(float battery) {
		this.battery = battery;
	}

	/**
	 * A null field is reported as "0" but not stored, so the field stays null until setIsSynced is
	 * called. The trigger-time and repair-mode getters below follow the same rule.
	 */
	public String getIsSynced() {
		if (isSynced == null) return "0";
		return isSynced;
	}

	public void setIsSynced(String isSynced) {
		this.isSynced = isSynced;
	}

	public String getTriggerTime() {
		if (triggerTime == null) return "0";
		return triggerTime;
	}

	public void setTriggerTime(String triggerTime) {
		this.triggerTime = triggerTime;
	}

	public String getRepairDataMode() {
		if (repairDataMode == null) return "0";
		return repairDataMode;
	}

	public void setRepairDataMode(String repairDataMode) {
		this.repairDataMode = repairDataMode;
	}

	/**
	 * When the serial contains "_A" or "_B", every underscore becomes an opening bracket and one
	 * closing bracket is appended, so "SN123_A" becomes "SN123(A)". Input rejected by
	 * InputHelper.isNotEmpty, or without either suffix, is returned unchanged.
	 */
	public static String getMeterDisplaySerial(String serial) {
		return InputHelper.isNotEmpty(serial) && (serial.contains("_A") || serial.contains("_B")) ?
				serial.replace("_", "(") + ")" : serial;
	}

	public String getDisplaySerialNumber() {
		return getMeterDisplaySerial(this.serialNumber);
	}

	/**
	 * A null or empty field is replaced with a default list of eight entries, each with time
	 * "12:00" and "on" 0. That default is stored back into the field, so later calls and toString
	 * see it too.
	 */
	public String getMeterAlarm() {
		if (meterAlarm == null || meterAlarm.equals("")) meterAlarm = "{data:[" + "{\"time\":\"12:00\", \"on\":0}, {\"time\":\"12:00\", \"on\":0}, {\"time\":\"12:00\", \"on\":0}, {\"time\":\"12:00\", \"on\":0}, {\"time\":\"12:00\", \"on\":0}, " + "{\"time\":\"12:00\", \"on\":0}," + "{\"time\":\"12:00\", \"on\":0}, {\"time\":\"12:00\", \"on\":0}]}";
		return meterAlarm;
	}

	public void setMeterAlarm(String meterAlarm) {
		this.meterAlarm = meterAlarm;
	}

	public String getRegisterClinic() {
		return registerClinic;
	}

	public void setRegisterClinic(String registerClinic) {
		this.registerClinic = registerClinic;
	}

	/**
	 * Lists the fields one per line and leaves out battery, isSynced, triggerTime and
	 * repairDataMode. meterAlarm is read from the field directly, so it shows null unless
	 * getMeterAlarm or setMeterAlarm has filled it.
	 */
	@Override
	public String toString() {
		return "MeterInfo{" + "serial_number='" + serialNumber + '\'' + '\n' + ", create_time='" + createTime + '\'' + '\n' + ", firmware_version='" + firmwareVersion + '\'' + '\n' + ", meter_model='" + meterModel + '\'' + '\n' + ", name='" + name + '\'' + '\n' + ", last_sync_time='" + lastSyncTime + '\'' + '\n' + ", mac_address='" + macAddress + '\'' + '\n' + ", register_time='" + registerTime + '\'' + '\n' + ", warranty_time='" + warrantyTime + '\'' + '\n' + ", register_clinic='" + registerClinic + '\'' + '\n' + ", status=" + status + '\n' + ", total_count=" + totalCount + '\n' + ", rest_count=" + restCount + '\n' + ", other_uid_count=" + otherUidCount + '\n' + ", negotiate_uid=" + negotiateUid + '\n' + ", meter_alarm='" + meterAlarm + '\'' + '}';
	}
}

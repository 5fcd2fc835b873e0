/*
 * Captures one meter battery reading: voltage and meter serial number, stamped with the time the
 * object was created and marked as not yet synced.
 */
package com.belmerix.gp920beta.models;

import com.belmerix.gp920beta.utilities.DateFormatTools;

public class MeterBatteryEntity {
    float voltage;
    String meterSn;
    /**
     * Set once when the object is constructed, not when the voltage is set.
     */
    String currentDateTime = DateFormatTools.getCurrentDateTime();
    /**
     * Starts at 0 and has no setter.
     */
    int is_synced = 0;

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public float getVoltage() {
        return voltage;
    }

    public String getDateTime() {
        return currentDateTime;
    }

    public int getIsSynced() {
        return is_synced;
    }

    public void setMeterSn(String meterSn) {
        this.meterSn = meterSn;
    }

    public String getMeterSn() {
        return meterSn;
    }
}

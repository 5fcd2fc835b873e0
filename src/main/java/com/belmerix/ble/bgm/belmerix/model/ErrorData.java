/*
 * Holds one error entry with its reading values and the time it was recorded, and passes it
 * through an Android Parcel. The constructor turns the separate year, month, day, hour and minute
 * into a single dateTime string once. The date parts have no getters or setters, so that string is
 * the only time value callers can read. Parcel reading restores dateTime as written rather than
 * rebuilding it, and toString prints the values one per line.
 */
package com.belmerix.ble.bgm.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ErrorData implements Parcelable {

    private float thermal;
    private int errorNumber;
    private int glucose;
    private int customerCode;
    private int formulaCode;
    private int current;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private String dateTime;

    public ErrorData(float thermal, int errorNumber, int glucose, int customerCode, int formulaCode, int current, int year, int month, int day, int hour, int min) {
        this.thermal = thermal;
        this.errorNumber = errorNumber;
        this.glucose = glucose;
        this.customerCode = customerCode;
        this.formulaCode = formulaCode;
        this.current = current;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.dateTime = syncDateTime(year, month, day, hour, min);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; dateTime is taken from the parcel,
     * so an INVALID string survives the round trip unchanged.
     */
    protected ErrorData(Parcel in) {
        thermal = in.readFloat();
        errorNumber = in.readInt();
        glucose = in.readInt();
        customerCode = in.readInt();
        formulaCode = in.readInt();
        current = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        min = in.readInt();
        dateTime = in.readString();

    }

    /**
     * Joins the parts as year-month-day hour:min without padding and parses them with a strict
     * yy-MM-dd HH:mm pattern. Out-of-range parts such as month 13 or minute 60 raise
     * ParseException and yield INVALID. A two-digit year is placed by SimpleDateFormat's century
     * window, within 80 years before and 20 after the current time. On success the result is
     * twelve digits: a four-digit year, then a two-digit month, day, hour and minute, so minute 4
     * becomes 04.
     */
    private String syncDateTime(int year, int month, int day, int hour, int min) {

        // The calendar uses the default time zone, as the parser does, so formatting reads back
        // the same fields the parse set and the digits match the input parts.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
        simpleDateFormat.setLenient(false);
        try {
            Date parseDate = simpleDateFormat.parse(String.valueOf(year) + "-" + String.valueOf(month) + "-" +
                    String.valueOf(day) + " " + String.valueOf(hour) + ":" + String.valueOf(min));
            calendar.setTime(parseDate);
            System.out.println(String.format(Locale.getDefault(), "%1$tY%1$tm%1$td%1$tH%1$tM", calendar));
            return String.format(Locale.getDefault(), "%1$tY%1$tm%1$td%1$tH%1$tM", calendar);
        } catch (ParseException e) {
            return "INVALID";
        }
    }

    public float getThermal() {
        return thermal;
    }

    public void setThermal(float thermal) {
        this.thermal = thermal;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public int getGlucose() {
        return glucose;
    }

    public void setGlucose(int glucose) {
        this.glucose = glucose;
    }

    public int getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    public int getFormulaCode() {
        return formulaCode;
    }

    public void setFormulaCode(int formulaCode) {
        this.formulaCode = formulaCode;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ErrorData> CREATOR = new Creator<ErrorData>() {
        @Override
        public ErrorData createFromParcel(Parcel in) {
            return new ErrorData(in);
        }

        @Override
        public ErrorData[] newArray(int size) {
            return new ErrorData[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(thermal);
        dest.writeInt(errorNumber);
        dest.writeInt(glucose);
        dest.writeInt(customerCode);
        dest.writeInt(formulaCode);
        dest.writeInt(current);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeString(dateTime);
    }

    @Override
    public String toString() {

        return "ErrorNumber ==> " + errorNumber + "\n"
                + "Thermal ==> " + thermal + "\n"
                + "Glucose ==> " + glucose + "\n"
                + "CustomerCode ==> " + customerCode + "\n"
                + "FormulaCode ==> " + formulaCode + "\n"
                + "Current ==> " + current + "\n"
                + "DateTime ==> " + dateTime;
    }
}

package com.belmerix.utils.dialog.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * One end of the date range picked in DatePickerDialogFragment. [month] counts from 1.
 * [allDateString] is "yyyyMMdd" (what the range queries use), [displayDayString] is the
 * "yyyy/MM/dd" text shown in the dialog header.
 */
class DatePickerData(
    var year: Int,
    var month: Int,
    dayOfMonth: Int
) : Parcelable {

    var day: Int = dayOfMonth

    val allDateString: String
        get() = String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day)

    val displayDayString: String
        get() = String.format(Locale.ENGLISH, "%04d/%02d/%02d", year, month, day)

    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = allDateString

    companion object CREATOR : Parcelable.Creator<DatePickerData> {
        override fun createFromParcel(parcel: Parcel): DatePickerData = DatePickerData(parcel)

        override fun newArray(size: Int): Array<DatePickerData?> = arrayOfNulls(size)
    }
}

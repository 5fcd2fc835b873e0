/*
 * Builds a photo link record from the current cursor row; SerializedName gives three fields
 * snake_case JSON keys.
 */
package com.belmerix.gp920beta.models

import android.database.Cursor
import com.belmerix.gp920beta.database.tables.PhotoLink
import com.google.gson.annotations.SerializedName

class PhotoLinkInfo(cursor: Cursor) {
    var code: String = ""
    @SerializedName("photo_link")
    var photoLink: String = ""
    @SerializedName("photo_id")
    var photoId = 0
    @SerializedName("reference_id")
    var referenceId = 0
    /**
     * pid and code carry no SerializedName, so Gson uses their property names as keys.
     */
    var pid = 0


    init {
        // The PhotoLink.ID column supplies photoId.
        photoId = cursor.getInt(cursor.getColumnIndex(PhotoLink.ID))
        referenceId = cursor.getInt(cursor.getColumnIndex(PhotoLink.REFERENCE_ID))
        code = cursor.getString(cursor.getColumnIndex(PhotoLink.CODE))
        pid = cursor.getInt(cursor.getColumnIndex(PhotoLink.PID))
        photoLink = cursor.getString(cursor.getColumnIndex(PhotoLink.PHOTO_LINK))
    }
}

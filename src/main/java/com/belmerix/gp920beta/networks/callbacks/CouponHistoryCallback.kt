/*
 * Handles the coupon history reply by saving each coupon to the local point-transaction table. On
 * a successful response it parses the body as a JSON object. For each element of its "data" array,
 * it combines the element's fields with the first entry of its "detail" array into one
 * ContentValues row and passes that row to PointTransDAO.saveCoupon. After the loop,
 * listener.onSuccess is called once. HTTP errors and IOExceptions go to CallbackUtil first, then
 * to listener.onFail. The lateinit fields are set at the start of onResponse, so reading them
 * before a response arrives throws.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.ContentValues
import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dao.PointTransDAO
import com.belmerix.gp920beta.database.tables.PointTrans
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.utils.JsonUtils
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CouponHistoryCallback(private val context: Context, private val listener: Listener) : Callback {

    val TAG = CouponHistoryCallback::class.java.simpleName
    lateinit var parser: JsonParser
    lateinit var contentValues: ContentValues
    lateinit var pointTrainDAO: PointTransDAO

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A null exception message is passed on as an empty string.
        listener.onFail(e.message ?: "")
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        pointTrainDAO = GP920Application.getSqLiteDatabaseManager().providePointTransDAO()

        if (response.isSuccessful) {
            // The body is copied into a string, up to 1048576 bytes, before the response is
            // closed, so later parsing does not depend on the open connection.
            val responseString = response.peekBody(1048576L).string()
            response.close()
            val resultObject = parser.parse(responseString).asJsonObject
            // Each array element produces one saveCoupon call. An empty array saves nothing but
            // still reaches onSuccess.
            for (data in resultObject.getAsJsonArray("data")) {
                val dataObject = data.asJsonObject
                // Only the first detail entry is used, and an empty detail array throws here.
                val detailObject = dataObject.getAsJsonArray("detail")[0].asJsonObject
                contentValues = ContentValues().apply {
                    // toString stores each value's JSON text, so a string field such as "abc" is
                    // saved with its quotes.
                    put(PointTrans.ROWID, dataObject.get("rawId").toString())
                    put(PointTrans.UID, dataObject.get("uid").toString())
                    // The cid and redeemType values are read with asInt, so they must be numeric
                    // in the JSON.
                    put(PointTrans.CID, dataObject.get("cid").asInt)
                    put(PointTrans.COUPONTYPE, dataObject.get("type").toString())
                    put(PointTrans.REMARK, dataObject.get("remark").toString())
                    put(PointTrans.ICONTYPE, detailObject.get("iconType").toString())
                    put(PointTrans.ITEMNAME, detailObject.get("campaignRuleDescription").toString())
                    put(PointTrans.POINT, detailObject.get("price").toString())
                    put(PointTrans.TYPE, detailObject.get("redeemType").asInt)
                    put(PointTrans.DESCRIPTION, detailObject.get("campaignName").toString())
                    put(PointTrans.TRANSNUM, detailObject.get("transNum").toString())
                    put(PointTrans.TIME, detailObject.get("transDate").toString())
                    put(PointTrans.STORENAME, detailObject.get("storeName").toString())
                    put(PointTrans.BARCODE, detailObject.get("barcodes").toString())

                    put(PointTrans.DISCOUNTCOUPONSN, detailObject.get("discountCouponSn").toString())
                    // When JsonUtils.isNotJsonNull reports false, TOP is stored as 0.
                    if (JsonUtils.isNotJsonNull(detailObject, "top")) {
                        put(PointTrans.TOP, detailObject.get("top").asInt)
                    } else {
                        put(PointTrans.TOP, 0)
                    }
                }
                // Rows are saved one at a time, so an exception partway through leaves the earlier
                // rows saved and skips onSuccess.
                pointTrainDAO.saveCoupon(contentValues)
            }
            listener.onSuccess()
        } else {
            CallbackUtil.responseFail(response, this, context)
            // OkHttp's Response.toString gives a summary with the protocol, code, message and URL,
            // not the body.
            listener.onFail(response.toString())
        }
    }

    interface Listener {
        fun onSuccess()
        fun onFail(errMsg: String)
    }
}

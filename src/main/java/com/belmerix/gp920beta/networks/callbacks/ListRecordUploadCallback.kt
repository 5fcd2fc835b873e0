/*
 * Reconciles the server reply to a batch upload of glucose records with the local copies in
 * listEntity. On a server success, each returned item is matched to a record by comparing the
 * record's claim key, generated with the profile uid, against the SHA-256 Base64 of the returned
 * testKey. The claim key is then saved through KeyDAO, and the returned keys decide which records
 * get errorCode 0. Server-level or HTTP failures set errorCode 6 on every record instead. Each
 * changed record is written back through glucoseRecordDAO.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.follower.ListFollowerCallback
import com.belmerix.gp920beta.networks.response.GlobalResponseAny
import com.belmerix.gp920beta.utilities.CheckJsonFormat
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.GlucoseKeyTools
import com.belmerix.utils.JsonUtils
import com.belmerix.utils.ResultStatus
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ListRecordUploadCallback(
    private val context: Context,
    private val listEntity: MutableList<GlucoseRecordEntity>,
    private val listener: Listener
) : Callback {

    companion object {
        val TAG = ListRecordUploadCallback::class.java.simpleName
    }

    /**
     * The DAO is looked up lazily, on the first call to changeGlucoseErrorCode.
     */
    private val glucoseRecordDAO: GlucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }

    interface Listener {
        fun onSuccess()
        fun onFail(errMsg: String)
    }

    override fun onFailure(call: Call, e: IOException) {
        // The Boolean returned by baseOnFailure is ignored here, so onFail runs after every
        // transport failure.
        CallbackUtil.baseOnFailure(context, call, e, this)
        listener.onFail(e.message.orEmpty())
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {
            // A null result means the body failed the JSON check, and the callback ends without
            // touching any record's errorCode.
            val responseJson = CheckJsonFormat.getResponseJsonObject(call, response, ListFollowerCallback.TAG)
                ?: kotlin.run { listener.onFail("Response Error");return }
            when (ResultStatus.valueOf(responseJson["result"].asInt)) {
                ResultStatus.SERVER_SUCCESS -> {
                    val keyList = mutableListOf<String>()
                    val meterUid = Profile.getInstance(context).uid
                    responseJson["data"].asJsonArray.forEach { jsonElement->
                        val jsonObject = jsonElement.asJsonObject
                        val key = JsonUtils.getString(jsonObject, "key")
                        val testKey = JsonUtils.getString(jsonObject, "testKey")
                        keyList.add(key)
                        // first throws NoSuchElementException when no record in listEntity yields
                        // a matching key, which ends the loop before onSuccess.
                        val grEntity = listEntity.first {
                            GlucoseKeyTools.generateClaimStaticKey(it, meterUid.toString()) == Md5Base64.getSHA256Base64(testKey)
                        }
                        KeyDAO(context).saveClaimKeyByGREntity(grEntity, meterUid)
                    }
                    // Only records whose value key was returned become 0. If the server returned
                    // an empty data array, keyList is empty and every record is set to 0.
                    changeGlucoseErrorCode(keyList, 0)
                    listener.onSuccess()
                }
                else -> {
                    // An empty key list selects every record, so the whole batch is marked 6.
                    changeGlucoseErrorCode(emptyList(), 6)
                    CallbackUtil.responseFailAnalysisChooseSlack(
                        call,
                        response,
                        this,
                        GlobalResponseAny::class.java,
                        false
                    )?.let {
                        listener.onFail(it.errorMessage.orEmpty())
                    } ?: listener.onFail(response.toString())

                }
            }
        } else {
            changeGlucoseErrorCode(emptyList(), 6)
            listener.onFail(response.toString())
        }
    }

    /**
     * An empty keyList means "all records". For example, with records A, B and C and keyList
     * holding only B's value key, only B is updated and saved, but with an empty list all three
     * are.
     */
    private fun changeGlucoseErrorCode(keyList: List<String>, newErrorCode: Int) {
        listEntity.forEach {
            val key = GlucoseKeyTools.generateValueKey(it)
            if(keyList.isEmpty() || keyList.contains(key)){
                it.errorCode = newErrorCode
                glucoseRecordDAO.saveRecordToDatabaseFromJson(it)
            }
        }
    }
}

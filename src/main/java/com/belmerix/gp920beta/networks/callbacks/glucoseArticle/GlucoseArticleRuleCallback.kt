/*
 * Handles the reply to a glucose article rule request made with OkHttp by mapping the JSON body to
 * GlucoseArticleRuleRes. When the server says the client needs an update, its rule chains are
 * flattened into GlucoseArticleRule rows and written through the database manager, and the rule
 * version is then saved in the profile configuration. FAILED results and JSON errors are reported
 * through SlackTools, and an unsuccessful HTTP status goes to CallbackUtil.responseFail. Both
 * onFailure and onResponse end by broadcasting the finish_call_api intent tagged
 * getGlucoseArticleRule and posting the sync NetworkEvent.
 */
package com.belmerix.gp920beta.networks.callbacks.glucoseArticle

import android.content.Context
import android.content.Intent
import android.util.Log

import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.GlucoseArticleRuleRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

import java.io.IOException

class GlucoseArticleRuleCallback(private var context: Context) : Callback {

    private val tag = GlucoseArticleRuleCallback::class.java.simpleName

    /**
     * One parser is kept per callback instance and reused for the single response it handles.
     */
    private val parser = JsonParser()
    /**
     * Resolved on first use, so the database manager is only fetched when a rule list is inserted.
     */
    private val dataBaseManager: IDatabaseManager by lazy { GP920Application.getDatabaseManager() }

    /**
     * On a network failure nothing is written locally: the error is logged as a silent upload
     * event, then the same finish broadcast and sync event as onResponse are sent.
     */
    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getGlucoseArticleRule"))
        setSyncAllDataEvent()
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(tag, "onResponse: message: $response")
        if (response.isSuccessful) {
            // Peeks at most 1,048,576 bytes without consuming the body; a longer body is cut off,
            // fails to parse and ends up in the catch blocks below.
            val responseString: String = response.peekBody(1048576L).string()
            try {
                // parse throws JsonSyntaxException for malformed text, and asJsonObject throws
                // IllegalStateException when the top level is not an object; both are caught
                // below.
                val responseObj = parser.parse(responseString).asJsonObject
                Log.d(tag, "responseObj $responseObj")
                val ruleList = ArrayList<GlucoseArticleRule>()
                val resMes = Gson().fromJson(responseObj.toString(), GlucoseArticleRuleRes::class.java)
                // The result string is the server's code ("0", "1" or "2"); any other code gives null.
                val result = GlucoseArticleRuleRes.ResultStatus.Companion.valueOf(resMes.result)
                val errMsg = resMes.errMsg

                // A null result falls to the empty else branch, so nothing is stored or reported.
                when (result) {
                    GlucoseArticleRuleRes.ResultStatus.CLIENT_NEED_UPDATE -> {
                        val glucoseArticleDetail = resMes.data

                        // Without data no update can be applied, and the server's errMsg is
                        // forwarded only if it is not empty.
                        if (glucoseArticleDetail != null) {
                            val version = glucoseArticleDetail.ver
                            // Flattens the chains into one row per rule, and each row copies its
                            // chain's script and when plus the shared ver. For example, two chains
                            // with 3 and 1 rules give 4 rows with the same version.
                            for (i in 0 until glucoseArticleDetail.ruleChains.size) {
                                val script: String? = glucoseArticleDetail.ruleChains[i].script
                                val whens: String? = glucoseArticleDetail.ruleChains[i].`when`
                                for (j in 0 until glucoseArticleDetail.ruleChains[i].rules.size) {
                                    val id: Int = glucoseArticleDetail.ruleChains[i].rules[j].id
                                    val name: String? = glucoseArticleDetail.ruleChains[i].rules[j].name
                                    val condition: String? = glucoseArticleDetail.ruleChains[i].rules[j].condition
                                    val interval: String? = glucoseArticleDetail.ruleChains[i].rules[j].interval
                                    val times: String? = glucoseArticleDetail.ruleChains[i].rules[j].times
                                    val message: String? = glucoseArticleDetail.ruleChains[i].rules[j].message
                                    val glucoseArticleRule = GlucoseArticleRule(version, script, whens, id, name, condition, interval, times, message)
                                    ruleList.add(glucoseArticleRule)
                                }
                            }

                            // The version is saved only after the insert call returns, so the
                            // stored profile version follows the rows just written.
                            dataBaseManager.insertGlucoseArticleRule(ruleList)
                            onSaveVersionInProfile(version)
                        } else {
                            if (InputHelper.isNotEmpty(errMsg)) {
                                val appMessage = errMsg
                                SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, responseString, appMessage)
                            }
                        }
                    }
                    GlucoseArticleRuleRes.ResultStatus.DO_NOT_NEED_UPDATE -> {
                        Log.d(tag, "Not Need Upload GlucoseArticleRule")
                    }
                    GlucoseArticleRuleRes.ResultStatus.FAILED -> {
                        if (InputHelper.isNotEmpty(errMsg)) {
                            val appMessage = errMsg
                            SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, responseString, appMessage)
                            Log.d(tag, errMsg)
                        }
                    }
                    else -> {}
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON, or a payload Gson cannot map, is reported together with the raw
                // body.
                val appMessage = "Json null errMsg : " + e.message
                Log.d(tag, appMessage)
                SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, responseString, appMessage)
            } catch (e: IllegalStateException) {
                // Reached when the top-level JSON value is not an object.
                val appMessage = "Json null errMsg : " + e.message
                Log.d(tag, appMessage)
                SlackTools.getInstance().sendAppMessageFromSlack(tag, call.request(), response, responseString, appMessage)
            } finally {
                // Closes the response on every exit from the try, because the body was only peeked
                // and never consumed.
                response.close()
            }

        } else {
            // For a non-2xx status, handling is left to CallbackUtil.responseFail, and the finish
            // signals below still run.
            CallbackUtil.responseFail(response, this, context)
        }

        setSyncAllDataEvent()
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "getGlucoseArticleRule"))
    }

    /**
     * Stores the rule version under the profile section of the configuration service, with section
     * and key names taken from string resources.
     */
    private fun onSaveVersionInProfile(version: String) {
        val configuration = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        configuration.setConfig(
            context.getString(R.string.config_section_profile),
            context.getString(R.string.config_name_profile_glucose_article_rule_version),
            version
        )
    }

    /**
     * Subscribers on the default EventBus tell this event apart only by its action string.
     */
    private fun setSyncAllDataEvent() {
        val event = NetworkEvent()
        event.action = "com.belmerix.gp920.sync_main_all_data_get_glucose_article_rule"
        EventBus.getDefault().post(event)
    }
}

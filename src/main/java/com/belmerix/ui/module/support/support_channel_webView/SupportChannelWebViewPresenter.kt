/*
 * Presenter for the support channel web view, keyed by a SupportChannel.Status index. checkTitle
 * and checkChannelUrl compute a title and a URL and hand them to the view through onCheckTitle and
 * onLoadUrl. setDatabaseRead marks the channel's local records as read through asynchronous
 * database callbacks. pushArticleReadingHistory passes straight through to the network controller.
 * URLs combine the CountryConfig web domain, a per-channel path, and a timestamp fixed when the
 * presenter was built.
 */
package com.belmerix.ui.module.support.support_channel_webView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucose_article_rule.GlucoseArticleRuleMessage
import com.belmerix.database.entity.marketing.Marketing
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.SupportChannel
import java.util.ArrayList
import java.util.Locale

class SupportChannelWebViewPresenter(
    private val view: SupportChannelWebViewContract.View,
    private val databaseManager: IDatabaseManager,
    private val networkController: NetworkController,
    private val countryConfig: CountryConfig
) : SupportChannelWebViewContract.Presenter {

    /**
     * Path fragments are appended directly to countryConfig.webViewDomain. The marketing one
     * already ends in "country=", so the ISO code follows it with no separator.
     */
    private val markingApi : String = "/campaign/message?country="
    private val glucoseArticleApi : String = "/api/v1/msgChannel/healthEducation"
    private val controlChannelApi : String = "/userReport/channel"


    /**
     * Evaluated once, when the presenter is constructed, so every URL built by this instance
     * carries the same ts value.
     */
    private val currentTimeMillis = "ts=" + System.currentTimeMillis()

    private val language = "language="
    /**
     * Default only; getSystemLanguage overwrites it before each URL is built.
     */
    private var systemLanguage = "en"

    /**
     * Marketing sets isSync to 1 on unsynced marketing rows, and GlucoseArticleRule zeroes
     * unreadCount. Every other status, ControlChannel included, falls to the last branch. A null
     * list updates nothing, while an empty list still calls the update with an empty list.
     */
    override fun setDatabaseRead(channelStatus:Int) {
        if(channelStatus == SupportChannel.Status.Marketing.index){
            databaseManager.queryMarketingIsNotSync { list ->
                val listMarketing = ArrayList<Marketing>()
                list?.let {
                    for (marketing in it) {
                        marketing.setIsSync(1)
                        listMarketing.add(marketing)
                    }
                    databaseManager.updateMarketing(listMarketing)
                }
            }
        }else if(channelStatus == SupportChannel.Status.GlucoseArticleRule.index){
            databaseManager.queryGlucoseArticleRuleMessageIsNotSync { list ->
                val listGlucoseArticleRuleMessage = ArrayList<GlucoseArticleRuleMessage>()
                list?.let {
                    for (glucoseArticleRuleMessage in it) {
                        glucoseArticleRuleMessage.unreadCount = 0
                        listGlucoseArticleRuleMessage.add(glucoseArticleRuleMessage)
                    }
                    databaseManager.updateGlucoseArticleRuleMessage(listGlucoseArticleRuleMessage)
                }
            }
        }else{
            // Same isSync marking as the Marketing branch, but on the control-channel query's
            // result.
            databaseManager.queryMarketingWithControlChannelIsNotSync { list ->
                val listMarketing = ArrayList<Marketing>()
                list?.let {
                    for (marketing in it) {
                        marketing.setIsSync(1)
                        listMarketing.add(marketing)
                    }
                    databaseManager.updateMarketing(listMarketing)
                }
            }
        }
    }

    override fun pushArticleReadingHistory(
        timestamp: String,
        articleID: Int,
        triggerType: Int,
        readingTime: Int,
        isGlucoseArticleOpenByPush: Boolean
    ){
        networkController.pushArticleReadingHistory(timestamp, articleID, triggerType, readingTime, isGlucoseArticleOpenByPush)
    }

    override fun checkTitle(channelStatus:Int) {
        // Only Marketing gets the marketing title; GlucoseArticleRule, ControlChannel and any
        // other status all get the control_channel string.
        val titleName = if (channelStatus == SupportChannel.Status.Marketing.index) {
            GP920Application.getInstance().getString(R.string.marking_channel)
        }else{
            GP920Application.getInstance().getString(R.string.control_channel)
        }
        view.onCheckTitle(titleName)
    }

    override fun checkChannelUrl(channelStatus:Int) {
        // Refreshed on every call so that a locale change since the last call is reflected in the
        // language parameter.
        getSystemLanguage()
        // Example: iso2 "TW" with a zh_TW default locale yields domain +
        // "/campaign/message?country=tw&language=zh_TW&ts=…". A status matching none of the three
        // branches loads no URL.
        if(channelStatus == SupportChannel.Status.Marketing.index){
            //country=iso2&language=systemLanguage&ts=currentTimeMillis
            view.onLoadUrl( countryConfig.webViewDomain + markingApi + countryConfig.iso2.lowercase(
                Locale.getDefault()
            )+ "&" + language + systemLanguage  + "&" +  currentTimeMillis)
        }else if(channelStatus == SupportChannel.Status.GlucoseArticleRule.index){
            // The health education and control channel URLs carry only the ts parameter, with no
            // country or language.
            view.onLoadUrl( countryConfig.webViewDomain + glucoseArticleApi + "?" + currentTimeMillis)
        }else if(channelStatus == SupportChannel.Status.ControlChannel.index){
            view.onLoadUrl( countryConfig.webViewDomain + controlChannelApi + "?" + currentTimeMillis)
        }
    }

    /**
     * TW and CN locales yield language_country, so "zh_TW" or "zh_CN". Any other locale yields
     * just the language, so an en_US default gives "en".
     */
    private fun getSystemLanguage(){
        if(Locale.getDefault().country == "TW"){
            systemLanguage = Locale.getDefault().language + "_" + Locale.getDefault().country
        }else if(Locale.getDefault().country == "CN"){
            systemLanguage = Locale.getDefault().language + "_" + Locale.getDefault().country
        }
        else{
            systemLanguage = Locale.getDefault().language
        }
    }
}

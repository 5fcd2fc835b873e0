/*
 * Drives a support-channel web screen from an integer channel status that should match a
 * SupportChannel.Status index. That status decides which title and URL the presenter hands back
 * through view callbacks. Each URL is built from countryConfig.webViewDomain plus a fixed path.
 * The status also decides which local records setDatabaseRead marks read through the database
 * manager's callback queries. Reading history goes straight to the network controller. The
 * presenter keeps no state between calls beyond its injected collaborators.
 */
package com.belmerix.ui.module.support.supportChannelWebView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRuleMessage
import com.belmerix.database.entity.marketing.Marketing
import com.belmerix.extensions.appendWebCommonValue
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.SupportChannel
import java.util.Locale

class SupportChannelWebViewPresenter constructor(
    private var view: SupportChannelWebViewContract.View,
    private var databaseManager: IDatabaseManager,
    private var networkController: NetworkController,
    private var countryConfig: CountryConfig
) : SupportChannelWebViewContract.Presenter {

    /**
     * Path suffixes that checkChannelUrl appends to countryConfig.webViewDomain. markingApi is
     * used only when no internalUrl is given.
     */
    private val markingApi: String = "/campaign/message"
    private val glucoseArticleApi: String = "/api/v1/msgChannel/healthEducation"
    private val controlChannelApi: String = "/userReport/channel"
    /**
     * Marketing and control-channel records are marked read by setting isSync to 1. Glucose
     * article messages are marked read by resetting unreadCount to 0. Any status other than
     * Marketing or GlucoseArticleRule takes the control-channel branch.
     */
    override fun setDatabaseRead(channelStatus: Int) {
        if (channelStatus == SupportChannel.Status.Marketing.index) {
            databaseManager.queryMarketingIsNotSync {
                val updateMarketingList = ArrayList<Marketing>()
                // A null query result skips the update entirely. An empty list still calls
                // updateMarketing, with an empty list.
                it?.let {
                    for (marketing in it) {
                        marketing.isSync = 1
                        updateMarketingList.add(marketing)
                    }
                    databaseManager.updateMarketing(updateMarketingList)
                }
            }
        } else if (channelStatus == SupportChannel.Status.GlucoseArticleRule.index) {
            databaseManager.queryGlucoseArticleRuleMessageIsNotSync {
                val updateGlucoseArticleMessageList = ArrayList<GlucoseArticleRuleMessage>()
                it?.let {
                    for (glucoseArticleRuleMessage in it) {
                        glucoseArticleRuleMessage.unreadCount = 0
                        updateGlucoseArticleMessageList.add(glucoseArticleRuleMessage)
                    }
                    databaseManager.updateGlucoseArticleRuleMessage(
                        updateGlucoseArticleMessageList
                    )
                }
            }
        } else {
            databaseManager.queryMarketingWithControlChannelIsNotSync {
                val updateMarketingList = ArrayList<Marketing>()
                it?.let {
                    for (marketing in it) {
                        marketing.isSync = 1
                        updateMarketingList.add(marketing)
                    }
                    databaseManager.updateMarketing(updateMarketingList)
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
    ) {
        // Passes every argument through unchanged, so the presenter adds no logic to reading
        // history.
        networkController.pushArticleReadingHistory(
            timestamp,
            articleID,
            triggerType,
            readingTime,
            isGlucoseArticleOpenByPush
        )
    }

    override fun checkTitle(channelStatus: Int) {
        // Only Marketing gets the marking_channel string. Every other status, GlucoseArticleRule
        // included, gets control_channel.
        val title =
            if (channelStatus == SupportChannel.Status.Marketing.index) {
                GP920Application.getInstance().getString(R.string.marking_channel)
            } else {
                GP920Application.getInstance().getString(R.string.control_channel)
            }
        view.onCheckTitle(title)
    }

    override fun checkChannelUrl(channelStatus: Int, internalUrl: String?) {
        if (channelStatus == SupportChannel.Status.Marketing.index) {
            // With an internalUrl, the domain is simply prefixed, so "/a" becomes webViewDomain +
            // "/a". Without one, the campaign path with a lowercased country is used, so iso2 "TW"
            // gives "?country=tw".
            var url = internalUrl?.let { (countryConfig.webViewDomain + it).appendWebCommonValue() }
            url = url ?: (countryConfig.webViewDomain + markingApi + "?country=${countryConfig.iso2.lowercase(
                Locale.getDefault()
            )}").appendWebCommonValue()
            view.onLoadUrl(url)
        } else if (channelStatus == SupportChannel.Status.GlucoseArticleRule.index) {
            // These URLs end in a bare '?' before appendWebCommonValue runs. A status matching
            // none of the three branches loads nothing.
            view.onLoadUrl("${countryConfig.webViewDomain + glucoseArticleApi}?".appendWebCommonValue())
        } else if(channelStatus == SupportChannel.Status.ControlChannel.index) {
            view.onLoadUrl("${countryConfig.webViewDomain + controlChannelApi}?".appendWebCommonValue())
        }
    }
}

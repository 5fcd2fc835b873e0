/*
 * Runs the support screen: a top bar with customer service, FAQ and feedback entries, plus a list
 * of support conversations supplied by a presenter. onViewCreated builds the presenter and wires
 * listeners. onResume, or being unhidden, registers for EventBus and calls getData, whose answers
 * come back through onGetEnableMMService and onGetConversations. onGetConversations installs a new
 * adapter and posts checkFCM, which can ask the adapter to find a care team; the adapter's onFind
 * then makes the presenter fetch credentials, and onGetMatterMostUserIdAndToken opens the chat
 * screen. isGlucoseArticleOpenByPush carries a push flag from checkFCM into the next channel web
 * view opened from the list.
 */
package com.belmerix.ui.module.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.BuildConfig
import com.belmerix.R
import com.belmerix.database.entity.matterMost.TeamAndMessage
import com.belmerix.databinding.FragmentSupportBinding
import com.belmerix.event.MatterMostEvent
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.adapter.ConversationAdapter
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.support.chat.ChatActivity
import com.belmerix.ui.module.support.chooseConversation.ChooseCareTeamActivity
import com.belmerix.ui.module.support.supportChannelWebView.SupportChannelWebViewActivity
import com.belmerix.ui.module.support.webView.SupportWebViewActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.NotificationType
import com.belmerix.utils.SupportChannel
import com.belmerix.utils.WebViewUrlTarget
import com.belmerix.utils.mixpanel.MixPanelHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Acts as the presenter's view, as click listener for the top bar and the host's add-conversation
 * button, and as the adapter's item-click and find listener.
 */
class SupportFragment : BaseFragment(), SupportContract.View, View.OnClickListener,
    ConversationAdapter.OnItemClickListener, ConversationAdapter.OnFindItemListener {
    companion object {
        val TAG = "SupportFragment"
        /**
         * Request code given to MainActivity.startActivityForResult, so the result goes to the
         * activity, not to this fragment.
         */
        const val GET_CARE_TEAM_FROM_CHOOSE_CARE_TEAM = 892
    }

    private lateinit var binding: FragmentSupportBinding
    private lateinit var presenter: SupportContract.Presenter
    /**
     * Set by checkFCM for a glucose-article push, passed to the next channel web view opened from
     * the list, then reset to false.
     */
    private var isGlucoseArticleOpenByPush = false
    /**
     * Stays null until the first onGetConversations, so findCareTeam does nothing before the list
     * has loaded.
     */
    private var conversationAdapter: ConversationAdapter? = null
    private val countryConfig: CountryConfig by lazy { CountryConfig.getInstance() }

    /**
     * Both requests answer through callbacks, so this returns before any data arrives.
     */
    private fun getData() {
        presenter.getEnableMMService()
        presenter.getConversations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    /**
     * Runs from onViewCreated, before onResume can call getData on the lateinit presenter. The
     * unread registration made here is undone only in onDestroy.
     */
    override fun initParam() {
        val dbManager = getDatabaseManager()
        val connectionsDAO = ConnectionsDAO.getInstance(context)
        presenter = SupportPresenter(this, dbManager, connectionsDAO, countryConfig)
        presenter.registerCustomerUnread()
    }

    /**
     * The safe casts skip the toolbar setup when the host is not MainActivity. The unread badge
     * starts hidden until onGetCustomerUnreadNum shows it.
     */
    override fun initView() {
        (context as? MainActivity)?.hideSupportTitle(false)
        (context as? MainActivity)?.setAddConversationOnClickListener(this)
        binding.recyclerSupportConversation.layoutManager = LinearLayoutManager(context)
        binding.includeSupportTopBar.imgSupportTopBarService.setOnClickListener(this)
        binding.includeSupportTopBar.textSupportTopBarService.setOnClickListener(this)
        binding.includeSupportTopBar.imgSupportTopBarFaq.setOnClickListener(this)
        binding.includeSupportTopBar.textSupportTopBarFaq.setOnClickListener(this)
        binding.includeSupportTopBar.textSupportTopBarServiceUnRead.visibility = View.GONE
        binding.includeSupportTopBar.imgSupportTopBarFeedback.setOnClickListener(this)
        binding.includeSupportTopBar.textSupportTopBarFeedback.setOnClickListener(this)
        if (!countryConfig.isTaiwan) binding.includeSupportTopBar.groupSupportTopBarFeedback.visibility = View.GONE
        if (BuildConfigUtils.isChina()) binding.includeSupportTopBar.imgSupportTopBarFaq.setImageResource(R.drawable.ic_support_knowledge)
    }

    /**
     * A fragment hidden with hide() skips loading here, and onHiddenChanged(false) loads instead.
     * The isRegistered check stops a second EventBus registration when both paths run.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (isVisible) getData()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unRegisterCustomerUnread()
    }

    /**
     * Unlike initView, this uses hard casts, so the host must be a MainActivity or a
     * ClassCastException is thrown. Hiding also detaches this fragment from the host's
     * add-conversation button.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (context as MainActivity).hideSupportTitle(hidden)
        (context as MainActivity).setAddConversationOnClickListener(if (hidden) null else this)
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        } else {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            getData()
        }
    }

    /**
     * Each top-bar entry has an image and a text that do the same thing. The add-conversation id
     * is a view in the host's toolbar and arrives here because initView set this fragment as its
     * listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgSupportTopBarService -> goToCustomerService()
            R.id.textSupportTopBarService -> goToCustomerService()
            R.id.imgSupportTopBarFaq -> goToWebView()
            R.id.textSupportTopBarFaq -> goToWebView()
            R.id.imgSupportTopBarFeedback -> FeedbackActivity.intent(requireActivity())
            R.id.textSupportTopBarFeedback -> FeedbackActivity.intent(requireActivity())
            R.id.imgMainActivityToolBarElapsedAddConversation -> goToChooseCareTeam()
        }
    }

    private fun goToCustomerService() {
        CustomerUtils.start(
            requireActivity(),
            TAG,
            requireActivity().supportFragmentManager
        )
    }

    /**
     * The China build opens the FAQ outside the app with ACTION_VIEW, and other builds open it in
     * the in-app web view.
     */
    private fun goToWebView() {
        if (BuildConfig.IS_CHINA) intentOutApp()
        else intentSupportWebView()
    }

    private fun goToChooseCareTeam() {
        val intent = Intent(context, ChooseCareTeamActivity::class.java)
        (context as? MainActivity)?.startActivityForResult(
            intent,
            GET_CARE_TEAM_FROM_CHOOSE_CARE_TEAM
        )
    }


    private fun intentOutApp() {
        val url = WebViewUrlTarget.FAQ_CN.url
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun intentSupportWebView() {
        val intent = Intent(context, SupportWebViewActivity::class.java)
        // Uses the device locale, not countryConfig. For example zh-TW gives FAQ_TW, and en-US or
        // zh-CN give FAQ_EN.
        val isTaiwan = Locale.getDefault().country == "TW"
        intent.putExtra(
            "WEB_URL",
            if (isTaiwan) WebViewUrlTarget.FAQ_TW.url else WebViewUrlTarget.FAQ_EN.url
        )
        intent.putExtra("WEB_TITLE", getString(R.string.faq))
        startActivity(intent)
    }

    override fun onGetMatterMostUserIdAndToken(
        connectionName: String,
        connectionUid: Int,
        isAuthorization: Boolean,
        teamId: String,
        serverInfo: String,
        channelId: String,
        userId: String,
        token: String,
    ) {
        // Passes every argument on as an extra under a fixed key, keeping its type (String, Int or
        // Boolean).
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("CONNECTION_NAME", connectionName)
        intent.putExtra("CONNECTION_UID", connectionUid)
        intent.putExtra("IS_AUTHORIZATION", isAuthorization)
        intent.putExtra("TEAM_ID", teamId)
        intent.putExtra("SERVER_INFO", serverInfo)
        intent.putExtra("CHANNEL_ID", channelId)
        intent.putExtra("USER_ID", userId)
        intent.putExtra("TOKEN", token)
        startActivity(intent)
    }

    override fun onGetConversations(supportChannelList: List<SupportChannel>) {
        // A new adapter is built on every load and replaces the previous one along with its
        // listeners.
        val adaepter = ConversationAdapter(supportChannelList).apply {
            setOnItemClickListener(this@SupportFragment)
            setOnFindItemListener(this@SupportFragment)
        }
        conversationAdapter = adaepter
        binding.recyclerSupportConversation.adapter = conversationAdapter
        // Posted so checkFCM runs after this callback, once the new adapter is attached. It runs
        // on every load, not only the first.
        binding.recyclerSupportConversation.post { checkFCM() }
    }

    override fun onGetEnableMMService(isEnableService: Boolean) {
        (context as? MainActivity)?.showAddConversation(isEnableService)
    }

    /**
     * Updates are applied only while RESUMED; a call in any other state is dropped, and the badge
     * keeps its last state.
     */
    override fun onGetCustomerUnreadNum(num: String, visble: Boolean) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            if (visble) {
                binding.includeSupportTopBar.textSupportTopBarServiceUnRead.visibility = View.VISIBLE
                binding.includeSupportTopBar.textSupportTopBarServiceUnRead.text = num
            } else binding.includeSupportTopBar.textSupportTopBarServiceUnRead.visibility = View.GONE
        }
    }

    // check FCM and if push come -> go to care team channel
    private fun checkFCM() {
        // For a clinic push, TEAM_ID and CHANNEL_ID are read from the activity's launching intent,
        // and either may be null. A host that is not MainActivity matches no case.
        when ((context as? MainActivity)?.notificationType) {
            NotificationType.MATTER_MOST_CLINIC -> findCareTeam(
                requireActivity().intent.getStringExtra("TEAM_ID"),
                requireActivity().intent.getStringExtra("CHANNEL_ID")
            )
            NotificationType.GLUCOSE_ARTICLE_RULE -> {
                isGlucoseArticleOpenByPush = true
            }
            else -> {}
        }
    }

    override fun onClick(supportChannel: SupportChannel) {
        // valueOf on the index can give null, and then a click does nothing.
        when (SupportChannel.Status.valueOf(supportChannel.channelStatus.index)) {
            null -> {}
            SupportChannel.Status.MatterMost -> {
                // A MatterMost channel with no teamAndMessage does nothing. Otherwise the
                // connection is looked up by uid, and its name, uid and authorization go to the
                // presenter with the profile uid and the team ids.
                supportChannel.teamAndMessage?.let { teamAndMessage ->
                    val connection = ConnectionsDAO.getInstance(context)
                        .queryConnectionByUid(teamAndMessage.connectionUid)
                    presenter.getMatterMostUserIdAndToken(
                        Profile.getInstance(context).uid,
                        connection.name,
                        connection.uid,
                        connection.isAuthorized,
                        teamAndMessage.teamId,
                        teamAndMessage.serverInfo,
                        teamAndMessage.channelId
                    )
                }
            }
            // Differs from the else branch only by sending the ControlChannel MixPanel event
            // first.
            SupportChannel.Status.ControlChannel -> {
                MixPanelHelper.getInstance().trigger(MixPanelHelper.MixPanelEvent.ControlChannel)
                SupportChannelWebViewActivity.intent(
                    requireActivity(),
                    supportChannel.channelStatus.index,
                    isGlucoseArticleOpenByPush
                )
                // Reset so a push affects only the first channel opened afterwards.
                isGlucoseArticleOpenByPush = false
            }
            else -> {
                SupportChannelWebViewActivity.intent(
                    requireActivity(),
                    supportChannel.channelStatus.index,
                    isGlucoseArticleOpenByPush
                )
                isGlucoseArticleOpenByPush = false
            }
        }
    }

    /**
     * Called by the adapter when getItemByTeamIdAndChannelId finds a match. It uses a different
     * DAO query than the click path, but the rest of the flow is the same.
     */
    override fun onFind(teamAndMessage: TeamAndMessage) {
        val connection = ConnectionsDAO.getInstance(context)
            .queryConnectionIsEnableMMServiceByUid(teamAndMessage.connectionUid)
        presenter.getMatterMostUserIdAndToken(
            Profile.getInstance(context).uid,
            connection.name,
            connection.uid,
            connection.isAuthorized,
            teamAndMessage.teamId,
            teamAndMessage.serverInfo,
            teamAndMessage.channelId
        )
    }

    /**
     * Runs on the main thread and is received only while registered, that is between onResume and
     * onPause and while not hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatterMostEvent(event: MatterMostEvent) {
        val action: String? = event.action
        // Any other action is ignored.
        if (action == "com.belmerix.gp920.get_message_list_finish" || action == "com.belmerix.gp920.update_team_unread_count") getData()
    }

    /**
     * Does nothing until onGetConversations has created an adapter.
     */
    fun findCareTeam(teamId: String?, channelId: String?) {
        conversationAdapter?.getItemByTeamIdAndChannelId(teamId, channelId)
    }

    /**
     * Reloads only the conversation list; the MatterMost-enabled flag is not refreshed.
     */
    fun refreshConversations() {
        presenter.getConversations()
    }
}

/*
 * Shows one connection passed in through navigation arguments and lets the user message it, resend
 * an invite, or remove or deauthorize it. initParam builds the presenter and reads the entity,
 * profile and date. initView then hands the entity to the presenter, which calls back into the
 * status methods to style the label, date and button. Clicks go to the presenter, which reports
 * back through showDialog, the send and remove callbacks, the chat callback and navigation.
 * Removing an authorized connection takes a verification-code round trip that ends in
 * onActivityResult, while other statuses are removed directly.
 */
package com.belmerix.ui.module.relation.relation_info

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.belmerix.R
import com.belmerix.extensions.dip2Px
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.PhoneHelper
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.support.chat.ChatActivity
import com.belmerix.ui.module.universal_verify_code.UniversalVerifyCodeActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.widget.ToastDialog
import com.bumptech.glide.Glide

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import org.json.JSONException

class RelationInfoFragment : BaseFragment(), RelationInfoContract.View, View.OnClickListener {
    /**
     * navArgs reads the arguments lazily from the fragment's bundle; they supply the connection
     * shown on this page.
     */
    private val args: RelationInfoFragmentArgs by navArgs()
    /**
     * Starts as the navigation argument and is replaced by updateConnectionEntity, so later clicks
     * and callbacks use whatever entity the presenter last pushed.
     */
    private lateinit var connectionsEntity: ConnectionsEntity
    private lateinit var profile: Profile
    /**
     * Built once in initParam; every click and status decision goes through it.
     */
    private lateinit var presenter: RelationInfoContract.Presenter
    /**
     * Date of the latest time in the device's zone, formatted yyyy/MM/dd and shown by the
     * status-styling callbacks.
     */
    private lateinit var latestDate: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_relation_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam must run before initView, because initView reads connectionsEntity and
        // presenter, and the callbacks it triggers read latestDate.
        initParam()
        initView()
    }

    override fun initParam() {
        // The presenter gets a Handler bound to the main looper, so anything posted through it
        // runs on the UI thread, where these view callbacks touch views.
        presenter = RelationInfoPresenter(
            ConnectionsDAO.getInstance(requireContext()),
            Handler(Looper.getMainLooper()),
            getNetworkController(),
            this,
            getDatabaseManager()
        )
        connectionsEntity = args.connection
        // latestTime is parsed as a zone-less yyyyMMddHHmmss string and pinned to UTC. A malformed
        // value throws DateTimeParseException here and stops setup.
        val utcDateTime = ZonedDateTime.of(LocalDateTime.parse(connectionsEntity.latestTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), ZoneOffset.UTC)
        // Converting to the system zone can change the calendar day: 23:30 UTC on a device at
        // UTC+8 is 07:30 the following day, so that following day is printed.
        latestDate = utcDateTime.withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
        // The cached Profile is reset before it is read, so the field is taken after the shared
        // instance has been cleared.
        getProfile()
        getPhoneInfo()
    }

    override fun initView() {
        // If the avatar fails to load, Glide shows the default clinic drawable instead; circleCrop
        // makes the image round.
        Glide.with(requireContext()).load(Avatars.getInstance(requireContext()).getAvatar(connectionsEntity.uid)).error(
            R.drawable.ic_clinic_default_avatar).circleCrop().into(requireView().findViewById<AppCompatImageView>(R.id.imgRelationInfoFragmentClinicAvatar))
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentClinicName).text = connectionsEntity.name
        // The presenter answers by calling one or more of the status methods below to style the
        // page for this entity.
        presenter.initViewConnectionsEntityStatus(connectionsEntity)
        requireView().findViewById<AppCompatImageView>(R.id.imgRelationInfoFragmentBack).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentDeauthorize).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).setOnClickListener(this)
    }

    /**
     * Pending-review look: an orange status label, with the button relabelled for resending the
     * request.
     */
    override fun connectionStatusVerifyingChangeText() {
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).text = requireContext().getString(R.string.invite_reviewing)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).setTextColor(ContextCompat.getColor(requireContext(), R.color.enterprise_dark_orange))
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).text = requireContext().getString(R.string.invite_resend_request)
    }

    /**
     * Rejected look: a red status label, with a button label asking the user to make contact
     * before resending.
     */
    override fun connectionStatusRejectChangeText() {
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).text = requireContext().getString(R.string.invite_canceled)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).setTextColor(ContextCompat.getColor(requireContext(), R.color.enterprise_light_refuse_red))
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).text = requireContext().getString(R.string.invite_contact_before_resend_request)
    }

    /**
     * Joined look: hides the status label, shows the join date, and gives the button a solid blue
     * rounded background with white text.
     */
    override fun connectionStatusOther() {
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentDeauthorize).text = requireContext().getString(R.string.deauthorize)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentLatestTime).text = requireContext().getString(R.string.invite_join_date, latestDate)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).isVisible = false
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).text = requireContext().getString(R.string.invite_send_message)
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).setTextColor(requireContext().getColor(R.color.enterprise_white))
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).background = GradientDrawable().apply {
            setColor(
                requireContext().getColorStateList(
                    R.color.enterprise_blue
                )
            )
            // The 8dp corner radius is converted to pixels, so the rounding looks the same on
            // every screen density.
            cornerRadius = requireContext().dip2PxFloat(8F)
        }
    }

    override fun connectionStatusAuthorizedAndEnableMMService(isOpenChatRoom: Boolean) {
        // The send-message button is shown only when the presenter reports that the chat room can
        // be opened.
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).isVisible = isOpenChatRoom
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for GET_DEAUTHORIZED_VERIFY_CODE finishes deauthorization; a
        // cancelled or other result leaves the connection as it is.
        if (requestCode == GET_DEAUTHORIZED_VERIFY_CODE && resultCode == Activity.RESULT_OK) {
            presenter.setConnectionUnauthorized(connectionsEntity)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.belmerix.gp920beta.R.id.imgRelationInfoFragmentBack -> findNavController().popBackStack()
            com.belmerix.gp920beta.R.id.textRelationInfoFragmentDeauthorize -> {
                // An authorized connection gets a titled deauthorize prompt that names it. Any
                // other status gets an untitled prompt to delete the request.
                val tripleText = if (connectionsEntity.status == ConnectionsEntity.ConnectionStatus.AUTHORIZED) Triple(
                    getString(R.string.deauthorize),
                    String.format(getString(R.string.sure_to_deauthorize), connectionsEntity.name),
                    getString(R.string.leave)
                )
                else Triple("", getString(R.string.invite_canceled_check), getString(R.string.delete))

                showCheckRemoveRelationDialog(tripleText.first, tripleText.second, tripleText.third)
            }

            com.belmerix.gp920beta.R.id.btnRelationInfoFragmentSendMessage -> {
                // Clicks are locked before the request so repeated taps cannot send it twice;
                // showDialog unlocks them when the outcome arrives.
                presenter.lockClick()
                presenter.btnSendMessage(connectionsEntity, profile, getDatabaseManager())
            }
        }
    }

    override fun onGetMatterMostUserAndChatCallback(teamId: String, serverInfo: String, channelId: String, token: String, matterMostUid: String) {
        // Combines the connection's name, uid and authorization flag with the chat session values
        // handed to this callback.
        val intent = Intent(context, ChatActivity::class.java).apply {
            putExtra("CONNECTION_NAME", connectionsEntity.name)
            putExtra("CONNECTION_UID", connectionsEntity.uid)
            putExtra("IS_AUTHORIZATION", connectionsEntity.isAuthorized)
            putExtra("TEAM_ID", teamId)
            putExtra("SERVER_INFO", serverInfo)
            putExtra("CHANNEL_ID", channelId)
            putExtra("USER_ID", matterMostUid)
            putExtra("TOKEN", token)
        }
        startActivity(intent)
    }

    override fun showDialog(msg: String) {
        // Re-enables the clicks locked by lockClick before showing the outcome.
        openClickView()
        // Matched by exact string. Any message other than the three named results, MORE_FIVE
        // included, falls through to the wait message.
        when (msg) {
            FIRST_TIME_INVITE -> ToastDialog(getString(R.string.invite_requestSend)).show(parentFragmentManager, "")
            SUCCESS -> ToastDialog(getString(R.string.invite_resend_request)).show(parentFragmentManager, "")
            REQUEST_OVER_LIMIT -> ToastDialog(getString(R.string.invite_request_limit_today)).show(parentFragmentManager, "")
            else -> ToastDialog(getString(R.string.invite_wait_five)).show(parentFragmentManager, "")
        }
    }

    /**
     * The confirming action sits on the negative button and a bold Cancel on the positive one,
     * which only dismisses the dialog. The action checks connectivity before opening the code
     * dialog.
     */
    private fun showCheckRemoveRelationDialog(title: String, message: String, positiveText: String) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            setNegativeButton(positiveText) { _, _ ->
                if (NetworkUtil.getConnectivityEnable(requireContext()))
                    showGetRemoveNoticeCodeDialog()
                else showToast()
            }
            setPositiveButton(HtmlCompat.fromHtml("<b>${getString(R.string.cancel)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), null)
        }.show()
    }

    private fun showGetRemoveNoticeCodeDialog() {
        // Phone info is read fresh here rather than kept from initParam, so it reflects the
        // profile as it is now.
        val phoneInfo = getPhoneInfo()
        val phone = PhoneHelper().formatMaskPhoneNumber(Profile.getInstance(context).account, false)
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.get_verify_number))
            setMessage(String.format(getString(R.string.verification_code_phone_will_be_sent), phone))
            setPositiveButton(
                HtmlCompat.fromHtml("<b>${getString(R.string.confirm)}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            ) { _, _ ->
                if (NetworkUtil.getConnectivityEnable(requireContext())) {
                    presenter.lockClick()
                    // An authorized connection first requests a verification code, which leads to
                    // onSendSuccess and the verify screen. Any other status is removed at once,
                    // leading to onRemoveSuccess or onRemoveFail.
                    if (connectionsEntity.status == ConnectionsEntity.ConnectionStatus.AUTHORIZED) presenter.sendRelationRemoveNoticeCode(phoneInfo[0].toInt(), phoneInfo[1], connectionsEntity.uid)
                    else presenter.removeRelationRequest(connectionsEntity.uid)

                } else showToast()
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    override fun showToast() {
        Toast.makeText(requireContext(), getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
    }

    override fun lockClickView() {
        // Called while a request is in flight, so neither the remove text nor the send button can
        // start a second one.
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentDeauthorize).isClickable = false
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).isClickable = false
    }

    override fun openClickView() {
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentDeauthorize).isClickable = true
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).isClickable = true
    }

    override fun connectStatusIsVerifyingAndReject() {
        // Pending or rejected look: a delete label, the sent date, a visible status label, and a
        // 1dp blue outline on white instead of the solid fill.
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentDeauthorize).text = requireContext().getString(R.string.delete)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentLatestTime).text = requireContext().getString(R.string.invite_sent_date, latestDate)
        requireView().findViewById<AppCompatTextView>(R.id.textRelationInfoFragmentStatus).isVisible = true
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).setTextColor(requireContext().getColor(R.color.enterprise_blue))
        requireView().findViewById<AppCompatButton>(R.id.btnRelationInfoFragmentSendMessage).background =
            GradientDrawable().apply {
                setStroke(requireContext().dip2Px(1F), requireContext().getColor(R.color.enterprise_blue))
                setColor(requireContext().getColorStateList(R.color.enterprise_white))
                cornerRadius = requireContext().dip2PxFloat(8F)
            }
    }

    override fun updateConnectionEntity(entity: ConnectionsEntity) {
        // Later clicks and callbacks then work on the entity the presenter last supplied.
        connectionsEntity = entity
    }

    // Returns [country code, phone number] of the last phone entry that is not marked deleted.
    private fun getPhoneInfo(): Array<Long> {
        // Stays [0, 0] when the array is empty or when every entry is deleted or unreadable.
        var codePhoneInfo = arrayOf(0L, 0L)
        val phoneInfoArray = Profile.getInstance(requireContext()).phoneInfo
        val phoneInfoArrayLength = phoneInfoArray.length()

        // Later live entries overwrite earlier ones. With entries A live, B live and C deleted,
        // the result is B's code and number.
        repeat(phoneInfoArrayLength) { phoneIndex ->
            try {
                val eachPhone = phoneInfoArray.getJSONObject(phoneIndex)
                val delTag = eachPhone.getBoolean("delTag")
                if (!delTag) {
                    // Develop-debug builds replace the stored country code with the fixed value
                    // 999; the phone number still comes from the entry.
                    val code = if (BuildConfigUtils.isDevelopDebug()) 999L
                    else
                        eachPhone.getString("code").toLong()
                    codePhoneInfo[0] = code
                    codePhoneInfo[1] = eachPhone.getString("phone").toLong()
                }
            } catch (e: JSONException) {
                // An entry that fails to read is logged and skipped, and the loop goes on with the
                // remaining entries.
                Log.d(TAG, "getPhoneInfo: ${e.message}")
            }
        }
        return codePhoneInfo
    }

    private fun getProfile() {
        // The shared Profile is reset first, so this fragment's profile is taken only after that
        // reset.
        Profile.clearInstance()
        profile = Profile.getInstance(activity)
    }

    override fun onSendSuccess(effectiveTime: String, currentTimeFromInternet: Long) {
        // Opens the verify screen with the account, the current phone number, the time value from
        // this callback passed twice, the code's effective time, and the connection uid.
        UniversalVerifyCodeActivity.intentFromRelationInfo(this@RelationInfoFragment.requireActivity(),
            Profile.getInstance(context).account,
            getPhoneInfo()[1],
            currentTimeFromInternet,
            currentTimeFromInternet,
            effectiveTime,
            connectionsEntity.uid)
    }


    override fun onSendFail(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onRemoveSuccess() {
        // After a successful removal, the presenter is asked to mark the entity deleted.
        presenter.setConnectionDeleted(connectionsEntity)
    }

    override fun onRemoveFail(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onDeleted() {
        // Returns to the previous screen once the connection is gone.
        findNavController().popBackStack()
    }

    override fun navNoRelationFragment() {
        // Uses a global action, so it works wherever this fragment sits in the navigation graph.
        findNavController().navigate(R.id.action_global_noRelationFragment)
    }

    companion object {
        private const val TAG = "RelationInfoFragment"
        const val FIRST_TIME_INVITE = "firstTimeInvite"
        const val REQUEST_OVER_LIMIT = "REQUEST_OVER_LIMIT"
        const val MORE_FIVE = "moreFive"
        const val SUCCESS = "success"
        /**
         * Request code checked in onActivityResult to tell this flow's result apart from other
         * activity results.
         */
        const val GET_DEAUTHORIZED_VERIFY_CODE = 893
    }

}

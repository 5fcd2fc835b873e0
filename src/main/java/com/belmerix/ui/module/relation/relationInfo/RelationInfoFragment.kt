/*
 * Shows one connection passed in through navigation arguments (avatar, name, status, a date and an
 * action button) and lets the user open a chat, resend an invitation or remove the connection. The
 * fragment is the view half of a presenter pair: clicks go to RelationInfoPresenter, which answers
 * by calling view methods here, such as the connectionStatus methods, showDialog, onSendSuccess,
 * onRemoveSuccess or onDeleted. initParam must run before initView, because initView reads the
 * entity and presenter that initParam sets up. Removing an authorized connection passes through a
 * verification-code screen whose OK result is caught in onActivityResult; other statuses are
 * removed directly.
 */
package com.belmerix.ui.module.relation.relationInfo

import android.app.Activity
import android.content.Context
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

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.belmerix.R
import com.belmerix.databinding.FragmentRelationInfoBinding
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
import com.belmerix.ui.module.universalVerifyCode.UniversalVerifyCodeActivity
import com.belmerix.utils.BuildConfigUtils
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.ToastDialog
import com.bumptech.glide.Glide

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import org.json.JSONException

/**
 * Acts as its own click listener for the back image, the remove text and the send-message button,
 * and onClick tells them apart by view id.
 */
class RelationInfoFragment : BaseFragment(), RelationInfoContract.View, View.OnClickListener {
    private lateinit var presenter: RelationInfoContract.Presenter
    /**
     * Starts as the navigation argument but can be replaced by updateConnectionEntity, so later
     * clicks and dialogs read the newest status rather than the original argument.
     */
    private lateinit var connectionsEntity: ConnectionsEntity
    private lateinit var binding: FragmentRelationInfoBinding
    private val args: RelationInfoFragmentArgs by navArgs()
    private lateinit var profile: Profile
    /**
     * Holds the connection's latest time as a local calendar day; it is set only in initParam, so
     * status callbacks that format it must not run before that.
     */
    private lateinit var latestDate:String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRelationInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView uses presenter and connectionsEntity, which would still be
        // uninitialized lateinit fields if initView ran first.
        initParam()
        initView()
    }

    override fun initParam() {
        val connectionsDAO = ConnectionsDAO.getInstance(requireContext())
        val handler = Handler(Looper.getMainLooper())
        presenter = RelationInfoPresenter(
            connectionsDAO,
            handler,
            networkController,
            this,
            databaseManager
        )
        connectionsEntity = args.connection
        // The stored time is a 14-digit UTC stamp in the form yyyyMMddHHmmss, shifted to the
        // device zone; for example, 23:00 UTC seen in a UTC+8 zone becomes 07:00 of the next day,
        // so the shown day moves forward by one.
        val instant = LocalDateTime.parse(connectionsEntity.latestTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
            .atZone(ZoneOffset.UTC)
            .withZoneSameInstant(ZoneId.systemDefault())

        // Only the day is kept; the time of day is dropped after the zone shift.
        latestDate = instant.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))

        // Loads profile here because the send-message click passes it to the presenter.
        getProfile()
        getPhoneInfo()
    }

    override fun initView() {
        Glide.with(requireContext()).load(Avatars.getInstance(requireContext()).getAvatar(connectionsEntity.uid.toLong()))
            .error(R.drawable.ic_clinic_default_avatar)
            .circleCrop().into(binding.imgRelationInfoFragmentClinicAvatar)

        binding.textRelationInfoFragmentClinicName.text = connectionsEntity.name

        // The presenter picks the status-specific layout by calling back into the connectionStatus
        // methods below.
        presenter.initViewConnectionsEntityStatus(connectionsEntity)

        binding.imgRelationInfoFragmentBack.setOnClickListener(this)
        binding.textRelationInfoFragmentDeauthorize.setOnClickListener(this)
        binding.btnRelationInfoFragmentSendMessage.setOnClickListener(this)
    }

    /**
     * Sets only the status text, its orange color and the button label; the outlined button style
     * and the sent date come from connectStatusIsVerifyingAndReject.
     */
    override fun connectionStatusVerifyingChangeText() {
        binding.textRelationInfoFragmentStatus.text =
            requireContext().getString(R.string.invite_reviewing)
        binding.textRelationInfoFragmentStatus.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.enterprise_dark_orange)
        )
        binding.btnRelationInfoFragmentSendMessage.text =
            requireContext().getString(R.string.invite_resend_request)
    }

    override fun connectionStatusRejectChangeText() {
        binding.textRelationInfoFragmentStatus.text =
            requireContext().getString(R.string.invite_canceled)
        binding.textRelationInfoFragmentStatus.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.enterprise_light_refuse_red)
        )
        binding.btnRelationInfoFragmentSendMessage.text =
            requireContext().getString(R.string.invite_contact_before_resend_request)
    }

    override fun connectionStatusOther() {
        binding.textRelationInfoFragmentDeauthorize.text =
            requireContext().getString(R.string.deauthorize)
        binding.textRelationInfoFragmentLatestTime.text =
            requireContext().getString(R.string.invite_join_date, latestDate)
        binding.textRelationInfoFragmentStatus.visibility = View.GONE

        binding.btnRelationInfoFragmentSendMessage.text =
            requireContext().getString(R.string.invite_send_message)
        binding.btnRelationInfoFragmentSendMessage.setTextColor(
            requireContext().getColor(
                R.color.enterprise_white
            )
        )
        // Builds the button background in code: a blue fill with 8dp corners converted to pixels,
        // replacing the layout's own background.
        val drawable = GradientDrawable()
        drawable.setColor(requireContext().getColorStateList(R.color.enterprise_blue))
        drawable.cornerRadius = dip2PxFloat(requireContext(), 8f)
        binding.btnRelationInfoFragmentSendMessage.background = drawable
    }

    /**
     * The button is shown only when the presenter reports that a chat room can be opened;
     * otherwise it is removed from the layout.
     */
    override fun connectionStatusAuthorizedAndEnableMMService(isOpenChatRoom: Boolean) {
        binding.btnRelationInfoFragmentSendMessage.visibility =
            if (isOpenChatRoom) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Acts only on an OK result carrying this request code; a cancelled verification
            // leaves the connection unchanged.
            requestCode == GET_DEAUTHORIZED_VERIFY_CODE && resultCode == Activity.RESULT_OK -> {
                presenter.setConnectionUnauthorized(connectionsEntity)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            //通知返回
            R.id.imgRelationInfoFragmentBack -> {
                findNavController().popBackStack()
            }

            //通知解除邀請或解除
            R.id.textRelationInfoFragmentDeauthorize -> {
                val title: String
                val message: String
                val btnMsg: String

                // An authorized connection gets a named leave confirmation; any other status gets
                // an untitled delete prompt, since its title is the empty string.
                if (connectionsEntity.status == ConnectionsEntity.ConnectionStatus.AUTHORIZED) {
                    title = getString(R.string.deauthorize)
                    message = String.format(
                        getString(R.string.sure_to_deauthorize),
                        connectionsEntity.name
                    )
                    btnMsg = getString(R.string.leave)
                } else {
                    title = ""
                    message = getString(R.string.invite_canceled_check)
                    btnMsg = getString(R.string.delete)
                }
                showCheckRemoveRelationDialog(title, message, btnMsg)
            }

            //通知聊天室
            R.id.btnRelationInfoFragmentSendMessage -> {
                // Clicks are locked before the request to stop double taps; showDialog restores
                // them through openClickView.
                presenter.lockClick()
                presenter.btnSendMessage(connectionsEntity, profile, databaseManager)
            }
        }
    }

    override fun onGetMatterMostUserAndChatCallback(
        teamId: String,
        serverInfo: String,
        channelId: String,
        token: String?,
        matterMostUid: String
    ) {
        // These string keys are the only link between this fragment and ChatActivity's extras, so
        // renaming one here breaks the hand-off unless the reader changes too. The token extra may
        // be null.
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(
            "CONNECTION_NAME", connectionsEntity.name
        )
        intent.putExtra(
            "CONNECTION_UID", connectionsEntity.uid
        )
        intent.putExtra(
            "IS_AUTHORIZATION", connectionsEntity.isAuthorized
        )
        intent.putExtra(
            "TEAM_ID", teamId
        )
        intent.putExtra(
            "SERVER_INFO", serverInfo
        )
        intent.putExtra(
            "CHANNEL_ID", channelId
        )
        intent.putExtra(
            "USER_ID", matterMostUid
        )
        intent.putExtra(
            "TOKEN", token
        )
        startActivity(intent)
    }


    override fun showDialog(msg: String) {
        // Clicks are re-enabled first, so the buttons work again whatever message follows.
        openClickView()

        val parentFragmentManager = parentFragmentManager
        // Maps presenter result codes to text; MORE_FIVE and any unknown string both fall to the
        // wait message.
        val showMsg: String = when (msg) {

            FIRST_TIME_INVITE -> getString(R.string.invite_requestSend)
            REQUEST_OVER_LIMIT -> getString(R.string.invite_request_limit_today)
            SUCCESS -> getString(R.string.invite_resend_request)
            else -> getString(R.string.invite_wait_five)
        }
        val toastDialog = ToastDialog(showMsg)
        toastDialog.show(parentFragmentManager, "")
    }

    private fun showCheckRemoveRelationDialog(
        title: String,
        message: String,
        btnMsg: String
    ) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)

        // The destructive action sits on the negative button and connectivity is checked at tap
        // time, so going offline after the dialog opens only shows a toast.
        builder.setNegativeButton(btnMsg) { _, _ ->
            if (NetworkUtil.getConnectivityEnable(requireContext())) {
                showGetRemoveNoticeCodeDialog()
            } else {
                showToast()
            }
        }

        // The bold cancel button has no listener, so tapping it just closes the dialog.
        builder.setPositiveButton(
            HtmlCompat.fromHtml("<b>" + getString(R.string.cancel) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
            null
        )
        builder.showWithScreenWidth(requireActivity())
    }


    private fun showGetRemoveNoticeCodeDialog() {
        // Phone data is read when the dialog is built and captured by the confirm handler; with no
        // undeleted entry both values are 0.
        val phoneInfo = getPhoneInfo()
        // Masks the account number before showing it in the message.
        val phone = PhoneHelper().formatMaskPhoneNumber(
            Profile.getInstance(context).getAccount(), false
        )
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.get_verify_number))
        builder.setMessage(
            String.format(
                getString(R.string.verification_code_phone_will_be_sent),
                phone
            )
        )
        builder.setPositiveButton(
            HtmlCompat.fromHtml("<b>" + getString(R.string.confirm) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        ) { _, _ ->
            if (NetworkUtil.getConnectivityEnable(requireContext())) {
                presenter.lockClick()
                // Authorized connections need a verification code first (the first element
                // narrowed to Int, plus the phone); other statuses are removed straight away.
                if (connectionsEntity.status == ConnectionsEntity.ConnectionStatus.AUTHORIZED) {
                    presenter.sendRelationRemoveNoticeCode(
                        phoneInfo[0].toInt(),
                        phoneInfo[1], connectionsEntity.uid
                    )
                } else {
                    presenter.removeRelationRequest(connectionsEntity.uid)
                }
            } else {
                showToast()
            }
        }

        builder.setNegativeButton(
            R.string.cancel, null
        )
        builder.showWithScreenWidth(requireActivity())
    }

    override fun showToast() {
        Toast.makeText(
            requireContext(), getString(R.string.please_check_connection), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only the remove text and the send button are locked; the back image stays usable.
     */
    override fun lockClickView() {
        binding.textRelationInfoFragmentDeauthorize.isClickable = false
        binding.btnRelationInfoFragmentSendMessage.isClickable = false
    }

    override fun openClickView() {
        binding.textRelationInfoFragmentDeauthorize.isClickable = true
        binding.btnRelationInfoFragmentSendMessage.isClickable = true
    }

    override fun connectStatusIsVerifyingAndReject() {
        binding.textRelationInfoFragmentDeauthorize.text =
            requireContext().getString(R.string.delete)
        binding.textRelationInfoFragmentLatestTime.text =
            requireContext().getString(R.string.invite_sent_date,latestDate)
        binding.textRelationInfoFragmentStatus.visibility = View.VISIBLE

        binding.btnRelationInfoFragmentSendMessage.setTextColor(
            requireContext().getColor(
                R.color.enterprise_blue
            )
        )
        val drawable = GradientDrawable()
        // Verifying and rejected states use an outlined look: a 1dp blue stroke, white fill and
        // blue text, the reverse of connectionStatusOther's filled style.
        drawable.setStroke(
            dip2Px(requireContext(), 1f),
            requireContext().getColor(R.color.enterprise_blue)
        )
        drawable.setColor(requireContext().getColorStateList(R.color.enterprise_white))
        drawable.cornerRadius = dip2PxFloat(requireContext(), 8f)
        binding.btnRelationInfoFragmentSendMessage.background = drawable
    }

    override fun updateConnectionEntity(entity: ConnectionsEntity) {
        // Later reads of status in onClick and the dialogs see this entity.
        connectionsEntity = entity
    }

    /**
     * Scans every phone entry and keeps the last one whose delTag is false; for entries [kept A,
     * deleted B, kept C] the result holds C's code and number. Returns [0, 0] when none qualifies.
     */
    private fun getPhoneInfo(): Array<Long> {
        val phoneInfo = arrayOf(0L, 0L)
        val jsonArray = Profile.getInstance(requireContext()).phoneInfo
        val jsonLength = jsonArray.length()
        for (i in 0 until jsonLength) {
            try {
                val jsonObject = jsonArray.getJSONObject(i)
                // 沒被刪除
                if (!jsonObject.getBoolean("delTag")) {
                    // When isDevelopDebug is true the stored code is ignored and 999 is used.
                    val code = if (BuildConfigUtils.isDevelopDebug()) {
                        999L
                    } else {
                        jsonObject.getString("code").toLong()
                    }
                    phoneInfo[0] = code
                    val phone = jsonObject.getString("phone").toLong()
                    phoneInfo[1] = phone
                }
            } catch (ex: JSONException) {
                // A JSONException skips only that entry; earlier values stay in the array.
                Log.d(TAG, "getPhoneInfo: " + ex.message)
            }
        }
        return phoneInfo
    }

    private fun getProfile() {
        // Clears Profile's shared instance before asking for one, so the field holds the instance
        // obtained after that clearing.
        Profile.clearInstance()
        profile = Profile.getInstance(activity as Context?)
    }

    override fun onSendSuccess(
        effectiveTime: String,
        currentTimeFromInternet: Long
    ) {
        // Both time parameters receive the same network time; the phone passed is the second
        // element of getPhoneInfo.
        UniversalVerifyCodeActivity.intentFromRelationInfo(
            requireActivity(), Profile.getInstance(context).account,
            getPhoneInfo()[1], currentTimeFromInternet,
            currentTimeFromInternet, effectiveTime, connectionsEntity.uid
        )
    }

    override fun onSendFail(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onRemoveSuccess() {
        // After the server-side removal succeeds, the local entity is marked deleted through the
        // presenter.
        presenter.setConnectionDeleted(connectionsEntity)
    }

    override fun onRemoveFail(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onDeleted() {
        findNavController().popBackStack()
    }

    override fun navNoRelationFragment() {
        findNavController().navigate(R.id.action_global_noRelationFragment)
    }

    companion object {
        private const val TAG = "RelationInfoFragment"
        /**
         * Request code compared against in onActivityResult.
         */
        const val GET_DEAUTHORIZED_VERIFY_CODE = 893
        /**
         * These strings are matched in showDialog; MORE_FIVE has no branch of its own there.
         */
        const val FIRST_TIME_INVITE = "firstTimeInvite"
        const val REQUEST_OVER_LIMIT = "REQUEST_OVER_LIMIT"
        const val MORE_FIVE = "moreFive"
        const val SUCCESS = "success"
    }
}

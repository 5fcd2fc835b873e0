/*
 * Shows a chat session as a centered dialog fragment sized to the screen, wires its toolbar, input
 * and footer buttons, and turns status events from a view model shared with the host activity into
 * view state. On view creation it links the view model, launches one coroutine per observer in
 * lifecycleScope, initializes the service, then either reloads history on a restart or starts a
 * new session built from the user and config data. Two when blocks map service results onto
 * view-model calls, mostly setMsgGroup and setConnectStatus, and each emitted connect status then
 * drives showConnectStatusView, which shows or hides the toolbar, list, input, footer and
 * overlays. Side dialogs for leaving, photos, previews, loading and failures go through the
 * activity's fragment manager, and the onClickLeaveEinstein flag decides whether onDestroy invokes
 * the zoomView callback.
 */
package com.belmerix.chatbotui_android.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.adapter.MsgGroupAdapter
import com.belmerix.chatbotui_android.databinding.DialogEinsteinUiBinding
import com.belmerix.chatbotui_android.databinding.IncludeBottomInputMsgBinding
import com.belmerix.chatbotui_android.databinding.IncludeBtnBottomMsgLeftBinding
import com.belmerix.chatbotui_android.databinding.IncludeFooterBinding
import com.belmerix.chatbotui_android.dialog.BaseTwoButtonDialog
import com.belmerix.chatbotui_android.dialog.ChoosePhotoBottomSheetDialog
import com.belmerix.chatbotui_android.dialog.ImagePreviewDialog
import com.belmerix.chatbotui_android.dialog.TransferCustomerLoadingViewDialog
import com.belmerix.chatbotui_android.enum_.ChooseGetImageType
import com.belmerix.chatbotui_android.enum_.ConnectStatus
import com.belmerix.chatbotui_android.extensions.displayDialog
import com.belmerix.chatbotui_android.extensions.showAsSimpleName
import com.belmerix.chatbotui_android.listener.ActivityStatusListener
import com.belmerix.chatbotui_android.model.EinsteinUIConfigData
import com.belmerix.chatbotui_android.model.EinsteinUIUserData
import com.belmerix.chatbotui_android.utils.EUILogger
import com.belmerix.chatbotui_android.utils.KeyboardUtils
import com.belmerix.chatbotui_android.utils.WindowUtils
import com.belmerix.einstein_service.cs.model.EinsteinCase
import com.belmerix.einstein_service.cs.model.EinsteinConfig
import com.belmerix.einstein_service.cs.model.FooterMenu
import com.belmerix.einstein_service.cs.model.ImageMessage
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Keeps its user data, config, restart flag, listener and host activity from the constructor for
 * its whole life; einsteinConfig and userCase rebuild service objects from them on every read. It
 * is its own click listener, so every wired button reaches onClick and is told apart by view id.
 */
class EinsteinUIDialog(
    private val userData: EinsteinUIUserData,
    private val einsteinUIConfig: EinsteinUIConfigData,
    private val reStartEinstein: Boolean,
    private val activityListener: ActivityStatusListener,
    private val activity: Activity
) : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Log tag passed to every EUILogger call in this class.
         */
        private const val TAG = "EinsteinUIDialog"
    }

    /**
     * Assigned in onCreateView, so reading it earlier throws; all view work therefore starts in
     * onViewCreated. Internal so other code in this module can reach it.
     */
    internal lateinit var bind: DialogEinsteinUiBinding
    /**
     * Shortcut to the input row inside the main bottom view; valid for as long as bind is.
     */
    private lateinit var bindBottomMsg: IncludeBottomInputMsgBinding
    internal lateinit var bindFooter: IncludeFooterBinding
    internal lateinit var bindBottomBtnLeft: IncludeBtnBottomMsgLeftBinding
    /**
     * Obtained through requireActivity() in initView, so it is shared with the host activity and
     * outlives this dialog; state kept there survives a dismiss and reopen.
     */
    internal lateinit var viewModel: EinsteinUIViewModel
    internal lateinit var msgGroupAdapter: MsgGroupAdapter
    /**
     * Invoked from onDestroy whenever the dialog goes away without a leave choice, which includes
     * the zoom button's delayed dismiss.
     */
    var zoomView: (() -> Unit)? = null
    /**
     * Invoked after the leave choice in the leave, no-agents and timeout dialogs.
     */
    var close: (() -> Unit)? = null
    /**
     * Invoked from the positive button of the no-agents and timeout dialogs, after the session is
     * left.
     */
    var transferReport: (() -> Unit)? = null
    /**
     * Kept so onStop can dismiss a preview that is still on screen.
     */
    private var imageDialog : ImagePreviewDialog? = null
    private var choosePhotoBottomSheetDialog: ChoosePhotoBottomSheetDialog? = null
    /**
     * Kept so cancelLoadingView can dismiss the loading dialog once the live agent connects or the
     * wait times out.
     */
    private var loadingViewDialog : TransferCustomerLoadingViewDialog? = null
    /**
     * Must be assigned before any footer slot is tapped, because onClick calls selectMenuItem on
     * it.
     */
    internal lateinit var footerItemMenu : FooterMenu
    /**
     * Pairs of an id and a label. onClick reads the id at the same index as the tapped slot, so
     * this list has to line up with the list last passed to setFooterItem.
     */
    internal lateinit var formatFooterItem : MutableList<Pair<Int,String>>
    /**
     * Set to true by leaveEinsteinDialog so onDestroy skips zoomView; the zoom path sets it back
     * to false before dismissing.
     */
    private var onClickLeaveEinstein: Boolean = false

    /**
     * The permission launchers are field initializers, so they are registered during construction,
     * before the fragment is created, as registerForActivityResult requires. A grant for media
     * images opens the image picker; a denial does nothing.
     */
    private val activityRequestImage =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                chooseImage()
            }
        }
    /**
     * Same as above for READ_EXTERNAL_STORAGE, which requestImagePermission uses below API 33.
     */
    private val activityRequestStorage =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                chooseImage()
            }
        }
    /**
     * On grant the view model creates the file the camera will write into; a denial does nothing.
     */
    private val activityRequestCamera =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.createFile(requireContext())
            }
        }
    /**
     * A null uri means the user left the picker without choosing, so nothing is sent.
     */
    private val getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            viewModel.sendImage(requireContext(), uri, ChooseGetImageType.GALLERY)
        }
    }
    /**
     * Receives the Boolean success flag of TakePicture and passes it on whether it is true or
     * false.
     */
    internal val getCameraContentLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        viewModel.getCameraPhoto(requireContext(), it)
    }

    /**
     * Held as a Lazy so onDestroy can check isInitialized and cancel the Timer only if the zoom
     * button created it; constructing a Timer starts its background thread.
     */
    private val timerLazy = lazy { Timer() }
    private val timer by timerLazy

    /**
     * Rebuilt on every read together with a fresh userCase, so each call uses the current
     * constructor data.
     */
    private val einsteinConfig
        get() = EinsteinConfig(
            einsteinUIConfig.orgId,
            einsteinUIConfig.buttonId,
            einsteinUIConfig.deploymentId,
            einsteinUIConfig.liveAgentPod,
            userCase
        )

    /**
     * Copies the user data fields, in this order, into the case sent to the service.
     */
    private val userCase
        get() = EinsteinCase(
            userData.userSubject,
            userData.userName,
            userData.userCountryCode,
            userData.userMobile,
            userData.origin
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the dialog attaches the returned root
        // itself.
        bind = DialogEinsteinUiBinding.inflate(inflater, container, false)
        bindBottomMsg = bind.includeMainBottomView.includeEinsteinBottomMsg
        bindFooter = bind.includeMainBottomView.includeFooter
        bindBottomBtnLeft = bind.includeMainBottomView.includeEinsteinBottomMsg.editIncludeBtnLeft
        // API 30 and up resize the window when the keyboard opens, while older versions pan the
        // content instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }else{
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        return bind.root
    }

    /**
     * Order matters: initView assigns viewModel and the adapter that preInitEinstein and the
     * branches below rely on, and the service is initialized before history is reloaded or a new
     * session is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EUILogger.sendLog(TAG, "onViewCreated")
        initView()
        initParam()
        preInitEinstein()
        // A restart only reloads history; it neither sets WAIT nor registers the activity
        // observer.
        if (reStartEinstein) {
            viewModel.getEinsteinHistory()
        } else {
            // Without Wi-Fi or cellular transport, WAIT and the activity observer are skipped, yet
            // createEinstein still runs.
            if (checkForInternet(requireContext())) {
                viewModel.setConnectStatus(ConnectStatus.WAIT)
                viewModel.setActivityObserver(requireActivity(), activityListener, true, activity.localClassName)
            }
            EUILogger.sendLog(TAG, "Start New Einstein")
            createEinstein()
        }
    }

    /**
     * Runs on every start and sizes the window to 90% of the screen width and 70% of its height;
     * on a 1080 x 2400 screen that gives 972 x 1680 px, the same 70% base that the insets listener
     * in initView subtracts the keyboard from.
     */
    override fun onStart() {
        super.onStart()
        EUILogger.sendLog(TAG, "onStart")
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        val width = WindowUtils.getScreenWidth(requireContext())
        val height = WindowUtils.getScreenHeight(requireContext())
        lp?.gravity = Gravity.CENTER
        if (dialogWindow != null) {
            dialogWindow.attributes = lp
            dialogWindow.attributes.width = (width * 0.9).toInt()
            dialogWindow.attributes.height = (height * 0.7).toInt()
            dialogWindow.setBackgroundDrawable(dialogWindow.context.getDrawable(R.drawable.bg_radius_white_25))
        }
    }

    /**
     * zoomView runs for any destroy not preceded by leaveEinsteinDialog, whether it comes from the
     * zoom dismiss or from the system tearing the dialog down.
     */
    override fun onDestroy() {
        super.onDestroy()
        EUILogger.sendLog(TAG, "onDestroy")
        if(onClickLeaveEinstein.not()){
            zoomView?.invoke()
        }
        // Cancelling discards any scheduled task, so a pending zoom dismiss cannot run after
        // destroy.
        if (timerLazy.isInitialized()) {
            timer.cancel()
        }

    }

    /**
     * Dismisses an open image preview when the dialog stops, so it is not left over the dialog
     * when it starts again.
     */
    override fun onStop() {
        super.onStop()
        EUILogger.sendLog(TAG, "onStop")
        if (imageDialog?.isVisible == true){
            imageDialog?.dismiss()
        }
    }

    /**
     * Has to run first in onViewCreated because it assigns viewModel and msgGroupAdapter, which
     * every later step uses.
     */
    private fun initView() {
        viewModel = ViewModelProvider(requireActivity())[EinsteinUIViewModel::class.java]
        setMsgGroupRecycleView()
        // Paired with displayDialog(false) in the zoom branch of onClick.
        bind.constraintEinsteinUI.displayDialog(true)
        bind.includeEinsteinToolbar.imgToolBarBack.setOnClickListener(this)
        bind.includeEinsteinToolbar.imgToolBarZoom.setOnClickListener(this)
        bindBottomBtnLeft.btnIncludeAddFooter.setOnClickListener(this)
        bindBottomMsg.btnIncludeSendMsg.setOnClickListener(this)
        // These five buttons all route to onClick; the footer slots get their listener later, in
        // setFooterItem.
        bindBottomBtnLeft.btnIncludeSendImg.root.setOnClickListener(this)
        // Shrink the dialog by the keyboard height while the keyboard is shown
        dialog?.window?.decorView?.also { dialogView ->
            ViewCompat.setOnApplyWindowInsetsListener(dialogView.rootView) { _, insets ->
                val lp = dialog?.window?.attributes
                val height = WindowUtils.getScreenHeight(requireContext())
                // Both branches write a fresh height, so hiding the keyboard restores the full 70%
                // height.
                val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                if (isKeyboardVisible) {
                    dialog?.window?.also {
                        // Subtracts the IME inset from the 70% height that onStart sets. For
                        // example, 1680 px minus an 800 px keyboard gives 880 px.
                        lp?.height = (height * 0.7).toInt() - keyboardHeight
                        it.attributes = lp
                    }
                } else {
                    dialog?.window?.also {
                        lp?.height = (height * 0.7).toInt()
                        it.attributes = lp
                    }
                }
                // The insets are returned without being consumed, so child views still receive
                // them.
                insets
            }
        }

        // Each observer gets its own child coroutine so that one suspending collect does not block
        // the others; all of them end when lifecycleScope is cancelled at destroy.
        lifecycleScope.launch {
            launch { MessageGroupCollector(this@EinsteinUIDialog).collect() }
            launch { FooterItemCollector(this@EinsteinUIDialog).collect() }
            // preInitEinstein is also called directly from onViewCreated, so initEinstein is
            // called twice for each view creation.
            launch { preInitEinstein() }
            launch {
                // flowWithLifecycle collects only while the dialog is at least STARTED and
                // restarts collection each time it returns to STARTED. flowOn sits before onEach,
                // so only the upstream runs on Dispatchers.Default, and this when block runs on
                // the collector's dispatcher. launchIn starts the collection as its own job in
                // lifecycleScope, so this child launch finishes at once.
                viewModel.observeEinsteinStatus
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .flowOn(Dispatchers.Default)
                    .onEach {
                        // Most results become view-model calls, and setConnectStatus reaches
                        // showConnectStatusView through the observeConnectStatus collector below;
                        // results not listed fall into the empty else.
                        when (it) {
                            is EinsteinResult.InitEinsteinSuccess -> {
                                // A successful init only requests the agent status and sets no
                                // connect status.
                                viewModel.getAgentStatus()
                            }
                            is EinsteinResult.InitEinsteinFail -> {
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinResult.ReceivedAuthorizationFail -> {
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinResult.CreateChatbot -> {
                                viewModel.setConnectStatus(ConnectStatus.CONNECT_ING)
                            }
                            is EinsteinResult.CreateChatbotSuccess -> {
                                // Chatbot creation success marks messages as read and sets no
                                // connect status here.
                                viewModel.setEinsteinRead()
                            }
                            is EinsteinResult.CreateEinsteinFail -> {
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinResult.ReceivedEndChatSuccess -> {
                                viewModel.setConnectStatus(ConnectStatus.END)
                            }
                            is EinsteinResult.CreateLiveAgentChat -> {
                                viewModel.setConnectStatus(ConnectStatus.CONNECT_ING_LIVE_CUSTOMER)
                            }
                            is EinsteinResult.CreateChatbotKnowledge -> {
                                // A null list is ignored. If mounting the history throws, the
                                // error is logged, errorMsg is added to the messages and the
                                // status becomes FAIL; errorMsg must be non-null in that case, or
                                // the non-null assertion throws.
                                it.msgList?.let { list ->
                                    try {
                                        viewModel.mountEinsteinHistory(list)
                                    } catch (e: Exception) {
                                        EUILogger.sendError(TAG, e)
                                        viewModel.setMsgGroup(msg = it.errorMsg!!)
                                        viewModel.setConnectStatus(ConnectStatus.FAIL)
                                    }
                                }
                            }
                            is EinsteinResult.CreateLiveAgentChatSuccess -> {
                                viewModel.setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                            }
                            is EinsteinResult.AgentMessageEvent -> {
                                // Agent messages and typing stops clear the system message flag
                                // before the message is added.
                                viewModel.resetSystemMsgFlag()
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinResult.HistoryMessages -> {
                                // A history result stores the full list first and then adds its
                                // single message.
                                viewModel.setHistoryMsg(it.messages)
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinResult.CreateBotFooter -> {
                                // Both footer results hand the raw footer object to the view model
                                // instead of calling setFooterItem here.
                                viewModel.setFooterItem(it.footerObj)
                            }
                            is EinsteinResult.CreateBotSuccess -> {
                                viewModel.setFooterItem(it.footerObj)
                            }
                            is EinsteinResult.QueuePositionUpdate -> {
                                // The single count is wrapped in flowOf so that a null count is
                                // skipped and any exception from setQueueCount is caught and
                                // logged instead of ending the outer collection; it runs in its
                                // own lifecycleScope coroutine.
                                lifecycleScope.launch {
                                    flowOf(it.count).onEach { count ->
                                        count?.let {
                                            viewModel.setQueueCount(it)
                                        }
                                    }.catch {
                                        EUILogger.sendError(TAG, it)
                                    }.collect()
                                }
                            }
                            is EinsteinResult.StopCosmoTyping -> {
                                viewModel.resetSystemMsgFlag()
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinResult.FooterItemClicked -> {
                                // A footer click result may carry a new footer; when it carries
                                // none, the current footer stays.
                                viewModel.resetSystemMsgFlag()
                                viewModel.setMsgGroup(it.message)
                                it.footerItem?.let { item ->
                                    viewModel.setFooterItem(item)
                                }
                            }
                            is EinsteinResult.AgentRunOutTimer -> {
                                // The three run-out timer results fill the footer slots directly
                                // through setFooterItem with the preformatted list.
                                viewModel.setMsgGroup(it.message)
                                setFooterItem(it.formatFooterItem)
                            }
                            is EinsteinResult.CosmoRunOutTimer -> {
                                viewModel.setMsgGroup(it.message)
                                setFooterItem(it.formatFooterItem)
                            }
                            is EinsteinResult.AgentRobotRunOutTimer -> {
                                viewModel.setMsgGroup(it.message)
                                setFooterItem(it.formatFooterItem)
                            }
                            is EinsteinResult.IsOpeningHours -> {
                                // Within opening hours the queue count is requested with a freshly
                                // built config.
                                viewModel.getQueueCount(einsteinConfig)
                            }
                            is EinsteinResult.GetNoAgentsAvailable -> {
                                // Shows the two-button dialog; both of its choices leave the
                                // session.
                                showNoAgentsAvailableDialog()
                            }
                            is EinsteinResult.MessageFail -> {
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinResult.MessageSeemsFailed -> {
                                // Seemingly failed, successful text and successful image sends all
                                // set SEND_IMAGE, which enables input and shows the image button.
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.SEND_IMAGE)
                            }
                            is EinsteinResult.SendMessageSuccess -> {
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.SEND_IMAGE)
                            }
                            is EinsteinResult.SendImageSuccess -> {
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.SEND_IMAGE)
                                    // After an image is sent the temporary file is removed: on API
                                    // 29 and up through deleteFileImage, below that through the
                                    // stored chosen path, which is then cleared. With no stored
                                    // path nothing is deleted.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        viewModel.deleteFileImage(requireContext())
                                    }else {
                                        viewModel.getChooseImagePath()?.run {
                                            viewModel.deleteAndroidImageOnSAndBelow(this.value)
                                            viewModel.clearChooseImagePath()
                                        }
                                    }
                            }
                            is EinsteinResult.UserHasPunt -> {
                                showToast(R.string.user_has_punt)
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinResult.UserQueueUpdate -> {
                                viewModel.setMsgGroup(it.message)
                                // Queue and agent status updates all settle on
                                // CONNECTED_LIVE_CUSTOMER, whose view branch dismisses the loading
                                // dialog.
                                viewModel.setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                            }
                            is EinsteinResult.AgentQueueStatus -> {
                                viewModel.setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                            }
                            is EinsteinResult.ReconnectChatFail -> {
                                // A failed reconnect sets the timeout status, whose view branch
                                // opens the busy dialog.
                                viewModel.setConnectStatus(ConnectStatus.CONNECT_TIMEOUT_LIVE_CUSTOMER)
                            }
                            is EinsteinResult.ReceivedReconnectSuccess -> {
                                // After a reconnect both the history and the queue count are
                                // fetched again.
                                viewModel.getEinsteinHistory()
                                viewModel.getQueueCount(einsteinConfig)
                            }
                            is EinsteinResult.AgentQueueRemove -> {
                                viewModel.setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                            }
                            else -> {}
                        }
                    }
                    .launchIn(lifecycleScope)
            }
            launch {
                // Same lifecycle gating as the flow above, but here flowOn comes after onEach, so
                // this when block runs on Dispatchers.Default, and any view change added here has
                // to move to the main thread.
                viewModel.observeEinsteinLiveStatus
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .onEach {
                        // Chat established and typing events are received here but change nothing.
                        when (it) {
                            is EinsteinLiveResult.MessageSeemsFailed -> {
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinLiveResult.MessageFail -> {
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinLiveResult.ChatEnded -> {
                                viewModel.setConnectStatus(ConnectStatus.END)
                            }
                            is EinsteinLiveResult.ConnectionFail -> {
                                viewModel.setConnectStatus(ConnectStatus.FAIL)
                            }
                            is EinsteinLiveResult.ChatEstablished -> {
                            }
                            is EinsteinLiveResult.TypingStarted -> {
                            }
                            is EinsteinLiveResult.TypingStopped -> {
                            }
                            is EinsteinLiveResult.ChatMessageReceived -> {
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinLiveResult.SendMessageSuccess -> {
                                viewModel.setMsgGroup(it.message)
                                viewModel.setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                            }
                            is EinsteinLiveResult.AgentConnectedMessage -> {
                                viewModel.setMsgGroup(it.message)
                            }
                            is EinsteinLiveResult.AgentDisconnectedMessage -> {
                                viewModel.setMsgGroup(it.message)
                                // TRANSFER_CHATBOT has no branch in showConnectStatusView, so the
                                // views stay as they were.
                                viewModel.setConnectStatus(ConnectStatus.TRANSFER_CHATBOT)
                            }
                            else -> {}
                        }
                    }
                    .flowOn(Dispatchers.Default)
                    .launchIn(lifecycleScope)
            }
            launch {
                // Not gated by the lifecycle: every status is drawn even while stopped, and each
                // one also triggers removeLocalCache.
                viewModel.observeConnectStatus
                    .onEach {
                        showConnectStatusView(it)
                        viewModel.removeLocalCache()
                    }
                    .launchIn(lifecycleScope)
            }
            // Each of these helpers is given this dialog, which lets it use the internal fields,
            // and runs in its own child coroutine.
            launch { FormatFooterItemCollector(this@EinsteinUIDialog).collect() }
            launch { FooterOpenObserver(this@EinsteinUIDialog).observe() }
            launch { FooterEnableObserver(this@EinsteinUIDialog).observe() }
            launch { CameraCaptureCollector(this@EinsteinUIDialog).collect() }
            launch { ChooseAlbumImageCollector(this@EinsteinUIDialog).collect() }
            launch { GalleryPermissionObserver(this@EinsteinUIDialog).observe() }
            launch { CameraPermissionObserver(this@EinsteinUIDialog).observe() }
            launch { ImageSizeToastObserver(this@EinsteinUIDialog).observe() }
            launch { NoAgentsObserver(this@EinsteinUIDialog).observe() }
        }
    }

    private fun initParam() {}

    private fun preInitEinstein() {
        // Needs viewModel, so it can only run after initView.
        viewModel.initEinstein(requireContext())
    }

    /**
     * Builds the config from the current data and starts the session, then registers the read
     * status listener.
     */
    private fun createEinstein() {
        viewModel.startEinstein(einsteinConfig, requireContext())
        viewModel.setEinsteinReadStatusListener()
    }

    /**
     * API 33 and up ask for READ_MEDIA_IMAGES and older versions for READ_EXTERNAL_STORAGE; either
     * grant opens the image picker.
     */
    internal fun requestImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activityRequestImage.launch(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            activityRequestStorage.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * A grant leads to the view model creating the camera output file.
     */
    internal fun requestCameraPermission() {
        activityRequestCamera.launch(Manifest.permission.CAMERA)
    }

    /**
     * Opens the system content picker filtered to image MIME types; its result arrives in the
     * callback of getContentLauncher.
     */
    internal fun chooseImage() {
        getContentLauncher.launch("image/*")
    }

    /**
     * Each branch sets only the views it names, and the views it leaves out keep whatever the
     * previous status set. For example, CONNECT_ING_LIVE_CUSTOMER hides only the footer and the
     * no-network view and opens the loading dialog. Statuses without a branch, such as
     * TRANSFER_CHATBOT, change nothing.
     */
    internal fun showConnectStatusView(status: ConnectStatus) {
        EUILogger.sendLog(TAG, "ConnectStatus = $status")
        when (status) {
            // WAIT keeps the input row visible but disabled and hides the message list.
            ConnectStatus.WAIT -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = GONE
                bindBottomMsg.root.visibility = VISIBLE
                bindFooter.root.visibility = GONE
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = false
                bindBottomMsg.btnIncludeSendMsg.isEnabled = false
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                bind.includeWaitConnectingSystem.root.visibility = GONE
            }
            ConnectStatus.CONNECT_ING -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.includeEinsteinToolbar.imgToolBarZoom.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = GONE
                bindBottomMsg.root.visibility = GONE
                bindFooter.root.visibility = GONE
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = false
                bindBottomMsg.btnIncludeSendMsg.isEnabled = false
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                // The connecting overlay is shown here and hidden again by most other branches.
                bind.includeWaitConnectingSystem.root.visibility = VISIBLE
                setNotCanceledOnTouchOutside(true)
            }
            ConnectStatus.CONNECTED -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindFooter.root.visibility = GONE
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                // Restores the coloured icons that END swaps for gray ones.
                bindBottomBtnLeft.btnIncludeAddFooter.setImageResource(R.drawable.ic_add_footer)
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = VISIBLE
                bind.includeMainNoNetView.root.visibility = GONE
                bindBottomMsg.root.visibility = VISIBLE
                bindBottomMsg.root.visibility = VISIBLE
                bindBottomMsg.btnIncludeSendMsg.setImageResource(R.drawable.ic_send_msg)
                bindBottomMsg.editIncludeMsg.isEnabled = true
                bindBottomMsg.btnIncludeSendMsg.isEnabled = true
                bind.includeEinsteinToolbar.imgToolBarZoom.visibility = VISIBLE
                bind.includeWaitConnectingSystem.root.visibility = GONE
                setNotCanceledOnTouchOutside(true)
            }
            ConnectStatus.CONNECT_ING_LIVE_CUSTOMER -> {
                bindFooter.root.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                showLoadingView()
            }
            // Closes the loading dialog opened by CONNECT_ING_LIVE_CUSTOMER before the chat is
            // shown.
            ConnectStatus.CONNECTED_LIVE_CUSTOMER -> {
                cancelLoadingView()
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindBottomMsg.root.visibility = VISIBLE
                bindBottomMsg.editIncludeMsg.isEnabled = true
                bindBottomMsg.btnIncludeSendMsg.isEnabled = true
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                setNotCanceledOnTouchOutside(true)
            }
            ConnectStatus.CONNECT_TIMEOUT_LIVE_CUSTOMER -> {
                cancelLoadingView()
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindBottomMsg.root.visibility = GONE
                bindFooter.root.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = false
                bindBottomMsg.btnIncludeSendMsg.isEnabled = false
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                bind.includeWaitConnectingSystem.root.visibility = GONE
                // Besides setting the layout, opens the busy dialog, both of whose choices leave
                // the session.
                showConnectTimeoutDialog()
                setNotCanceledOnTouchOutside(false)
            }
            // Like CONNECTED, but the image button is shown and the footer button hidden, and the
            // icons are not reset.
            ConnectStatus.SEND_IMAGE -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindBottomMsg.root.visibility = VISIBLE
                bindFooter.root.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = true
                bindBottomMsg.btnIncludeSendMsg.isEnabled = true
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = VISIBLE
                bind.includeMainNoNetView.root.visibility = GONE
                bind.includeWaitConnectingSystem.root.visibility = GONE
                setNotCanceledOnTouchOutside(true)
            }
            // Input stays visible but disabled, with gray icons, and the zoom button is hidden.
            ConnectStatus.END -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindFooter.root.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = false
                bindBottomMsg.btnIncludeSendMsg.isEnabled = false
                bindBottomMsg.root.visibility = VISIBLE
                bindBottomMsg.btnIncludeSendMsg.setImageResource(R.drawable.ic_send_msg_gray)
                bindBottomBtnLeft.btnIncludeAddFooter.setImageResource(R.drawable.ic_add_footer_gray)
                bind.includeEinsteinToolbar.imgToolBarZoom.visibility = GONE
                bind.includeMainNoNetView.root.visibility = GONE
                bind.includeWaitConnectingSystem.root.visibility = GONE
                setNotCanceledOnTouchOutside(false)
            }
            ConnectStatus.FAIL -> {
                bind.includeEinsteinToolbar.root.visibility = VISIBLE
                bind.recycleViewMainMsgGroup.visibility = VISIBLE
                bindBottomMsg.root.visibility = GONE
                bindFooter.root.visibility = GONE
                bindBottomMsg.editIncludeMsg.isEnabled = false
                bindBottomMsg.btnIncludeSendMsg.isEnabled = false
                bindBottomBtnLeft.btnIncludeAddFooter.visibility = GONE
                bindBottomBtnLeft.btnIncludeSendImg.root.visibility = GONE
                bind.includeEinsteinToolbar.imgToolBarZoom.visibility = GONE
                bind.includeWaitConnectingSystem.root.visibility = GONE
                // The no-network view takes the place of the input row.
                bind.includeMainNoNetView.root.visibility = VISIBLE
                setNotCanceledOnTouchOutside(false)
            }
            else -> {}
        }
    }

    /**
     * Passes the flag unchanged to setCanceledOnTouchOutside, so true lets a touch outside the
     * dialog cancel it and false blocks that.
     */
    private fun setNotCanceledOnTouchOutside(isNotCanceled: Boolean) {
        dialog?.setCanceledOnTouchOutside(isNotCanceled)
    }

    /**
     * A changeDuration of 0 makes an item change redraw without the default cross-fade.
     */
    private fun setMsgGroupRecycleView() {
        msgGroupAdapter = MsgGroupAdapter()
        bind.recycleViewMainMsgGroup.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = msgGroupAdapter
            itemAnimator?.changeDuration = 0
        }
        // A tap on an image group opens the preview dialog.
        msgGroupAdapter.imageGroupClick = {
            showImageDialog(it)
        }
    }

    /**
     * Fills up to five footer slots in order: index 0 goes to the customer entry and indexes 1 to
     * 4 to the four grid slots. Entries past the fifth are ignored, and slots beyond the list size
     * keep their previous text and listener. Example: a three-item list sets only the customer,
     * left-top and right-top slots.
     */
    internal fun setFooterItem(footerMenu: MutableList<Pair<Int, String>>) { //FooterMenu -> 根據Menu切分顯示狀態
        val menuSize = footerMenu.size
        if (footerMenu.isNotEmpty()) {
            bindFooter.includeFooterCustomer.textFooterCustomer.text = footerMenu[0].second
            bindFooter.includeFooterCustomer.root.setOnClickListener(this)
        }
        if (menuSize >= 2) {
            bindFooter.includeFooterItemLeftTop.text = footerMenu[1].second
            bindFooter.includeFooterItemLeftTop.setOnClickListener(this)
        }
        if (menuSize >= 3) {
            bindFooter.includeFooterItemRightTop.text = footerMenu[2].second
            bindFooter.includeFooterItemRightTop.setOnClickListener(this)
        }
        if (menuSize >= 4) {
            bindFooter.includeFooterItemLeftDown.text = footerMenu[3].second
            bindFooter.includeFooterItemLeftDown.setOnClickListener(this)
        }
        if (menuSize >= 5) {
            bindFooter.includeFooterItemRightDown.text = footerMenu[4].second
            bindFooter.includeFooterItemRightDown.setOnClickListener(this)
        }
    }

    /**
     * Matches the tapped view by id against each wired button; an id without a match does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            bindBottomBtnLeft.btnIncludeAddFooter.id -> {
                viewModel.changeFooterStatus()
            }
            bindBottomMsg.btnIncludeSendMsg.id -> {
                val msg = bindBottomMsg.editIncludeMsg.text
                // Blank input is skipped, since "  " trims to length 0. A message with text is
                // sent untrimmed, then the keyboard is hidden and the field cleared.
                if ((msg?.trim()?.count() ?: 0) > 0) {
                    viewModel.sendMessageToEinstein(msg.toString())
                    KeyboardUtils.hideSoftKeyboard(requireActivity(), bind.root)
                    msg?.clear()
                }
            }
            bindBottomBtnLeft.btnIncludeSendImg.root.id -> {
                showBottomSheetDialogChoosePhoto()
            }
            bind.includeEinsteinToolbar.imgToolBarBack.id -> {
                showLeaveChatroomDialog()
            }
            bind.includeEinsteinToolbar.imgToolBarZoom.id -> {
                // Hides the content first, then dismisses after 300 ms on the Timer;
                // onClickLeaveEinstein is false at that point, so onDestroy calls zoomView.
                bind.constraintEinsteinUI.displayDialog(false)
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        onClickLeaveEinstein = false
                        dismiss()
                    }
                }, 300)
            }
            bindFooter.includeFooterCustomer.root.id -> {
                // Each footer slot selects the id stored at the same index of formatFooterItem and
                // then calls changeFooterStatus; a list shorter than the slot index throws.
                footerItemMenu.selectMenuItem(formatFooterItem[0].first)
                viewModel.changeFooterStatus()
            }
            bindFooter.includeFooterItemLeftTop.id -> {
                footerItemMenu.selectMenuItem(formatFooterItem[1].first)
                viewModel.changeFooterStatus()
            }
            bindFooter.includeFooterItemRightTop.id -> {
                footerItemMenu.selectMenuItem(formatFooterItem[2].first)
                viewModel.changeFooterStatus()
            }
            bindFooter.includeFooterItemLeftDown.id -> {
                footerItemMenu.selectMenuItem(formatFooterItem[3].first)
                viewModel.changeFooterStatus()
            }
            bindFooter.includeFooterItemRightDown.id -> {
                footerItemMenu.selectMenuItem(formatFooterItem[4].first)
                viewModel.changeFooterStatus()
            }
        }
    }

    /**
     * Every dialog helper returns early when the activity is finishing or destroyed, so nothing is
     * shown on an activity that is on its way out.
     */
    private fun showLeaveChatroomDialog() {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        BaseTwoButtonDialog(
            title = getString(R.string.make_sure_leave_conversion),
            content = getString(R.string.close_chatroom_delete_all_conversion),
            negMsg = getString(R.string.sure_leave),
            posMsg = getString(R.string.back_to_conversation)
        ).also { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            // Here the negative button means leave: the session is left and close runs. The
            // positive button only dismisses the confirmation.
            dialog.negative = {
                leaveEinsteinDialog(dialog)
                close?.invoke()
            }
            dialog.positive = {
                dialog.dismiss()
            }
        }
    }

    private fun showBottomSheetDialogChoosePhoto() {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        // The sheet can be closed neither by back nor by an outside touch; only its two callbacks
        // dismiss it.
        ChoosePhotoBottomSheetDialog().also { dialog ->
            dialog.isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            // The permission check and the handling of the chosen source happen in the view model,
            // using the sheet's context before the sheet is dismissed.
            dialog.onChooseClick = {
                viewModel.startCheckPermissionAndChooseImage(dialog.requireContext(), it)
                dialog.dismiss()
            }
            dialog.onCloseClick = {
                dialog.dismiss()
            }
            choosePhotoBottomSheetDialog = dialog
        }
    }

    private fun showImageDialog(imgMessage: ImageMessage) {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        // The preview can only be closed from its own controls, and it is stored so onStop can
        // dismiss it.
        ImagePreviewDialog(imgMessage).also { dialog ->
            dialog.isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            imageDialog = dialog
        }
    }

    private fun showLoadingView() {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        // Cannot be cancelled by the user; it is stored so cancelLoadingView can close it when the
        // agent connects or the wait times out.
        TransferCustomerLoadingViewDialog().also { dialog ->
            dialog.isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            loadingViewDialog = dialog
        }
    }

    /**
     * Both choices leave the session first; the negative one then runs close and the positive one
     * transferReport.
     */
    internal fun showNoAgentsAvailableDialog() {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        BaseTwoButtonDialog(
            title = requireActivity().getString(R.string.system_maintenance),
            content = requireActivity().getString(R.string.try_latter_or_leave_message),
            negMsg = requireActivity().getString(R.string.try_latter),
            posMsg = requireActivity().getString(R.string.go_to_leave_message)
        ).also { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            dialog.negative = {
                leaveEinsteinDialog(dialog)
                close?.invoke()
            }
            dialog.positive = {
                leaveEinsteinDialog(dialog)
                transferReport?.invoke()
            }
        }
    }

    internal fun showToast(msg: Int) {
        // Shows the string for the given resource id as a long toast.
        Toast.makeText(requireContext(), context?.getString(msg), Toast.LENGTH_LONG).show()
    }

    private fun cancelLoadingView() {
        // Does nothing when no loading dialog was ever shown.
        loadingViewDialog?.dismiss()
    }

    /**
     * Same choices and callbacks as the no-agents dialog, with the busy title.
     */
    private fun showConnectTimeoutDialog() {
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        BaseTwoButtonDialog(
            title = getString(R.string.customer_busy),
            content = getString(R.string.try_latter_or_leave_message),
            negMsg = getString(R.string.try_latter),
            posMsg = getString(R.string.go_to_leave_message)
        ).also { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.showAsSimpleName(requireActivity().supportFragmentManager)
            dialog.negative = {
                leaveEinsteinDialog(dialog)
                close?.invoke()
            }
            dialog.positive = {
                leaveEinsteinDialog(dialog)
                transferReport?.invoke()
            }
        }
    }

    /**
     * Calls setActivityObserver with false, marks the leave so onDestroy skips zoomView, and
     * dismisses the dialog that was passed in, not this one.
     */
    private fun leaveEinsteinDialog(dialog: DialogFragment) {
        viewModel.setActivityObserver(requireActivity(), activityListener, false)
        onClickLeaveEinstein = true
        dialog.dismiss()
    }

    /**
     * Returns true only when the active network has Wi-Fi or cellular transport. No active
     * network, missing capabilities or any other transport, such as Ethernet, returns false; it
     * checks the transport type, not whether the network actually reaches the internet.
     */
    private fun checkForInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }
}

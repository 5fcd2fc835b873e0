/*
 * onCreate reads the extras, builds the list with ChatAdapter, and loadMessage fills
 * memberAndMessageList from the database and then asks the server for newer posts. Server replies
 * do not return directly: they arrive as MatterMostEvent actions, received only between onStart
 * and onStop, and refreshNewMessage appends the stored rows newer than the adapter's
 * newestCreateAt. Scrolling up pages older rows in through the adapter's oldestCreateAt, guarded
 * by isLoadingPrevious and hasPrevious. An image from the album or the camera comes back through
 * onActivityResult and is uploaded; the upload_img_finish event then posts it to the channel. A
 * one-minute handler loop redraws elapsed times while the screen is started.
 */
package com.belmerix.ui.module.support.chat

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.database.entity.matterMost.MemberAndMessage
import com.belmerix.databinding.ActivityChatBinding
import com.belmerix.event.MatterMostEvent
import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.networks.callbacks.SyncListCallback
import com.belmerix.gp920beta.utilities.ImageUtility
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.adapter.ChatAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.ui.module.support.chat.photo.PhotoActivity
import com.tangxiaolv.telegramgallery.GalleryActivity
import com.tangxiaolv.telegramgallery.GalleryConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException

/**
 * Care-team chat over MatterMost for one channel. Started by SupportFragment and
 * RelationInfoFragment with the extras CONNECTION_NAME, CONNECTION_UID, IS_AUTHORIZATION, TEAM_ID,
 * SERVER_INFO, CHANNEL_ID, USER_ID (MatterMost user id) and TOKEN.
 *
 * Messages are shown from the local database; the network calls store new posts there and announce
 * it with a MatterMostEvent, after which the newer rows are read back and appended. Posting text or
 * an image works the same way (post_comment_finish). A glucose message opens
 * GlucoseResultInformationActivity with classTag "ChatActivity".
 */
class ChatActivity : BaseActivity(), View.OnClickListener, TextWatcher,
    ChatAdapter.OnImgClickListener, ChatAdapter.ReloadGlucoseListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        private const val TAG = "ChatActivity"
        /**
         * The request codes are distinct, so onActivityResult and the permission callbacks can
         * tell the album, the camera and the camera permission apart.
         */
        private const val ALBUMS_REQUEST_CODE = 9101
        private const val CAMERA_REQUEST_CODE = 9102
        private const val PERMISSION_CODE_CAMERA = 9103

        /** Elapsed times ("1 min ago") are redrawn this often. */
        private const val REFRESH_ELAPSED_PERIOD = 60_000L
    }

    private lateinit var binding: ActivityChatBinding

    /**
     * Each field defaults to "" or 0 when its extra is missing; serverInfo, channelId and token go
     * with every network call below.
     */
    private var connectionName = ""
    private var connectionUid = 0
    private var isAuthorization = false
    private var teamId = ""
    private var serverInfo = ""
    private var channelId = ""
    private var userId = ""
    private var token = ""

    /**
     * Handed to ChatAdapter at construction; loadMessage clears and refills it and then notifies
     * the adapter.
     */
    private val memberAndMessageList: MutableList<MemberAndMessage> = ArrayList()
    private var chatAdapter: ChatAdapter? = null

    /** Set while older rows are being read, so one scroll to the top reads one page. */
    private var isLoadingPrevious = false

    /** False once the database has no row older than the first one shown. */
    private var hasPrevious = true

    /** The camera writes to this file (EXTRA_OUTPUT) and returns no image in data. */
    private var photoFile: File? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after each run, so once started it repeats every minute until onStop removes
     * it.
     */
    private val refreshElapsedRunnable = object : Runnable {
        override fun run() {
            chatAdapter?.refreshElapsed()
            handler.postDelayed(this, REFRESH_ELAPSED_PERIOD)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        // Runs again only from the startReload callbacks.
        loadMessage()
    }

    override fun initParam() {
        connectionName = intent.getStringExtra("CONNECTION_NAME") ?: ""
        connectionUid = intent.getIntExtra("CONNECTION_UID", 0)
        isAuthorization = intent.getBooleanExtra("IS_AUTHORIZATION", false)
        teamId = intent.getStringExtra("TEAM_ID") ?: ""
        serverInfo = intent.getStringExtra("SERVER_INFO") ?: ""
        channelId = intent.getStringExtra("CHANNEL_ID") ?: ""
        userId = intent.getStringExtra("USER_ID") ?: ""
        token = intent.getStringExtra("TOKEN") ?: ""
    }

    override fun initView() {
        binding.includeChatToolbar.toolbarTitleV3Shadow.text = connectionName
        binding.includeChatToolbar.imgBtnToolbarTitleV3Icon.setOnClickListener(this)

        // stackFromEnd keeps a short conversation at the bottom of the screen, next to the input.
        val layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.recyclerChatList.layoutManager = layoutManager
        chatAdapter = ChatAdapter(this, serverInfo, token, memberAndMessageList).apply {
            setOnImgClickListener(this@ChatActivity)
            setReloadGlucoseListener(this@ChatActivity)
        }
        binding.recyclerChatList.adapter = chatAdapter
        binding.recyclerChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling up to the first row reads the page before it from the database.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) loadPreviousMessage()
            }
        })

        binding.groupChatMedia.visibility = View.GONE
        binding.imgChatAlbums.setOnClickListener(this)
        binding.imgChatCamera.setOnClickListener(this)
        binding.includeChatInput.imgChatInputMore.setOnClickListener(this)
        binding.includeChatInput.textChatInputPost.setOnClickListener(this)
        binding.includeChatInput.editChatInputContent.addTextChangedListener(this)
        binding.includeChatInput.textChatInputWarringMessage.visibility = View.GONE
        // Post starts disabled; afterTextChanged enables it once the field has non-blank text.
        setPostEnable(false)

        // Without authorization the channel can still be read, but nothing can be sent.
        if (isAuthorization) {
            binding.textChatUnAuthorized.visibility = View.GONE
            binding.includeChatInput.root.visibility = View.VISIBLE
        } else {
            binding.textChatUnAuthorized.visibility = View.VISIBLE
            binding.includeChatInput.root.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // The checks avoid registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The first redraw comes one minute after the screen starts.
        handler.postDelayed(refreshElapsedRunnable, REFRESH_ELAPSED_PERIOD)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        handler.removeCallbacks(refreshElapsedRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sticker downloads that finish after this must not touch the views.
        chatAdapter?.setViewFinish(true)
    }

    // region message list

    /**
     * Reads the stored window of the channel, shows it, then asks the server for what is newer
     * than the newest stored post (or for the latest page when nothing is stored).
     */
    private fun loadMessage() {
        // The callback's unused slots are ignored here; only the rows, the last read post and the
        // oldest stored createAt are used.
        databaseManager.queryMatterMostMemberAndMessageListAndLastReadMessageAndOldestMsgCreateAtAndNewestMsgCreateAtByTeamIdAndChannelId(
            teamId, channelId, ""
        ) { memberAndMessages, lastReadMessage, _, oldestMsgCreateAt, _ ->
            memberAndMessageList.clear()
            memberAndMessageList.addAll(memberAndMessages)
            // A row without a name is ChatAdapter's "new messages" marker; it goes right after the
            // last read post when newer posts follow it.
            val lastReadIndex = memberAndMessages.indexOfFirst { it.postId == lastReadMessage?.postId }
            if (lastReadIndex >= 0 && lastReadIndex < memberAndMessages.size - 1) {
                memberAndMessageList.add(lastReadIndex + 1, MemberAndMessage().apply {
                    createAt = memberAndMessages[lastReadIndex].createAt
                    fileIds = ArrayList()
                })
            }
            chatAdapter?.notifyDataSetChanged()
            // When nothing is stored, or the adapter's oldest row already matches the oldest
            // stored createAt, there is nothing older to page in.
            hasPrevious = memberAndMessages.isNotEmpty() && chatAdapter?.oldestCreateAt != oldestMsgCreateAt
            scrollToBottom()
            // The server is asked only after the stored rows are on screen, so its reply can be
            // compared with the newest shown post.
            getNewMessageFromServer()
            setMessageBeenRead()
        }
    }

    private fun getNewMessageFromServer() {
        if (!NetworkUtil.getConnectivityEnable(this)) return
        // The name check skips the marker row; with no real post the empty id selects the call for
        // the latest page.
        val newestPostId = memberAndMessageList.lastOrNull { it.name != null }?.postId ?: ""
        if (newestPostId.isEmpty()) {
            networkController.getMatterMostOldMessageList(serverInfo, channelId, token, "")
        } else {
            networkController.getMatterMostNewMessageList(serverInfo, channelId, token, newestPostId)
        }
    }

    /** Appends the stored rows newer than the newest one shown. */
    private fun refreshNewMessage() {
        // With no adapter every stored row from createAt 0 onward is asked for.
        val newestCreateAt = chatAdapter?.newestCreateAt ?: 0L
        databaseManager.queryMatterMostNewMemberAndMessageListByChannelIdAndCreateAt(channelId, newestCreateAt) { memberAndMessages ->
            if (memberAndMessages.isNotEmpty()) {
                chatAdapter?.refreshMessage(memberAndMessages)
                scrollToBottom()
                setMessageBeenRead()
            }
        }
    }

    private fun loadPreviousMessage() {
        // One page at a time, and none once the start is reached or while the list is empty.
        if (isLoadingPrevious || !hasPrevious || memberAndMessageList.isEmpty()) return
        isLoadingPrevious = true
        val oldestCreateAt = chatAdapter?.oldestCreateAt ?: 0L
        databaseManager.queryMatterMostPreviousMemberAndMessageListByChannelIdAndCreateAt(channelId, oldestCreateAt) { memberAndMessages ->
            // Rows at the same createAt as the first shown one are already on screen.
            val older = memberAndMessages.filter { it.createAt < oldestCreateAt }
            // No strictly older rows means the top has been reached, and later scrolls stop
            // asking.
            if (older.isEmpty()) {
                hasPrevious = false
            } else {
                // The older rows go in before the current first row, at positions 0 to older.size
                // - 1.
                chatAdapter?.loadMoreMessage(ChatAdapter.Load.TOP, older)
                chatAdapter?.notifyItemRangeInserted(0, older.size)
            }
            // Cleared on both paths, so the next scroll to the top may read again.
            isLoadingPrevious = false
        }
    }

    private fun scrollToBottom() {
        val count = chatAdapter?.itemCount ?: 0
        // Jumps to the last row, which is count - 1.
        if (count > 0) binding.recyclerChatList.scrollToPosition(count - 1)
    }

    /**
     * Tells the server the channel was viewed and stores the newest shown post as the team's last
     * read post.
     */
    private fun setMessageBeenRead() {
        // Returns when only the marker or nothing is shown, since there is no post to mark as
        // read.
        val newestPostId = memberAndMessageList.lastOrNull { it.name != null }?.postId ?: return
        // Without network the server is not told, but the local last read post is still stored
        // below.
        if (NetworkUtil.getConnectivityEnable(this)) {
            networkController.setMatterMostBeenRead(serverInfo, teamId, channelId, userId, token)
        }
        databaseManager.queryMatterMostTeamByTeamId(teamId) { team ->
            if (team != null && team.lastReadPostId != newestPostId) {
                team.lastReadPostId = newestPostId
                databaseManager.updateMatterMostTeam(team) {}
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatterMostEvent(event: MatterMostEvent) {
        // Both a fetched list and a sent post are handled by reading the new stored rows back.
        when (event.action) {
            "com.belmerix.gp920.get_message_list_finish",
            "com.belmerix.gp920.post_comment_finish" -> refreshNewMessage()
            "com.belmerix.gp920.upload_img_finish" -> {
                // Without a FILE_ID the upload result is ignored.
                val fileId = event.intent.getStringExtra("FILE_ID") ?: return
                // The uploaded file is sent as its own post with empty text; its arrival then
                // comes back as post_comment_finish.
                networkController.postMatterMostCommentImage(serverInfo, channelId, token, fileId, "")
            }
            "com.belmerix.gp920.post_comment_error" -> {
                // The warning stays until the next postMessage hides it.
                binding.includeChatInput.textChatInputWarringMessage.visibility = View.VISIBLE
                binding.includeChatInput.textChatInputWarringMessage.setText(R.string.message_has_not_been_sent)
            }
        }
    }

    // endregion

    // region input

    private fun setPostEnable(enable: Boolean) {
        binding.includeChatInput.textChatInputPost.isEnabled = enable
        // Disabled Post is drawn at 40 % opacity.
        binding.includeChatInput.textChatInputPost.alpha = if (enable) 1f else 0.4f
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Whitespace-only text keeps Post disabled.
        setPostEnable(!s.isNullOrBlank())
    }

    private fun postMessage() {
        val message = binding.includeChatInput.editChatInputContent.text?.toString()?.trim() ?: ""
        // Nothing is sent when the trimmed text is empty or the network check in
        // checkHaveNetworkToShowToast fails.
        if (message.isEmpty() || !checkHaveNetworkToShowToast()) return
        binding.includeChatInput.textChatInputWarringMessage.visibility = View.GONE
        networkController.postMatterMostComment(serverInfo, token, channelId, message)
        // The field is cleared as soon as the request is made, without waiting for
        // post_comment_finish or post_comment_error.
        binding.includeChatInput.editChatInputContent.setText("")
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.includeChatToolbar.imgBtnToolbarTitleV3Icon.id -> finish()
            binding.includeChatInput.textChatInputPost.id -> postMessage()
            // The more button shows and hides the album and camera buttons; opening either one
            // hides them again.
            binding.includeChatInput.imgChatInputMore.id -> binding.groupChatMedia.visibility =
                if (binding.groupChatMedia.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.imgChatAlbums.id -> openAlbums()
            binding.imgChatCamera.id -> {
                // Without the permission, EasyPermissions asks for it, and a grant comes back
                // through onPermissionsGranted, which opens the camera.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) openCamera()
                else EasyPermissions.requestPermissions(
                    this, getString(R.string.camera_usage_description),
                    PERMISSION_CODE_CAMERA, Manifest.permission.CAMERA
                )
            }
        }
    }

    // endregion

    // region image

    private fun openAlbums() {
        binding.groupChatMedia.visibility = View.GONE
        val config = GalleryConfig.Build()
            .singleEntity(true)
            .pickerMode(0)
            .build()
        GalleryActivity.openActivity(this, ALBUMS_REQUEST_CODE, config)
    }

    private fun openCamera() {
        binding.groupChatMedia.visibility = View.GONE
        val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app that can take a picture, the tap does nothing.
        if (imageCaptureIntent.resolveActivity(packageManager) == null) return
        // If the file cannot be created, a toast is shown and the camera is not opened.
        photoFile = try {
            ImageUtility(this).createImageFile()
        } catch (e: IOException) {
            Toast.makeText(this, R.string.camera_failure, Toast.LENGTH_SHORT).show()
            null
        }
        val file = photoFile ?: return
        imageCaptureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        )
        startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE)
    }

    /** Scales the picture into the MatterMost image folder and uploads it to the channel. */
    private fun uploadImage(uri: Uri) {
        if (!checkHaveNetworkToShowToast()) return
        // The picture is scaled into a new file first, and that file is what gets uploaded.
        val compressFile = ImageUtility(this).compressMatterMostImage(uri)
        networkController.uploadMatterMostImage(serverInfo, channelId, token, compressFile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ALBUMS_REQUEST_CODE -> {
                // "PHOTOS" holds the chosen paths; a cancelled pick gives no data and returns
                // here.
                val selectPaths = data?.getSerializableExtra("PHOTOS") as? List<*>
                val path = selectPaths?.firstOrNull() ?: return
                uploadImage(Uri.parse("file://$path"))
            }
            CAMERA_REQUEST_CODE -> {
                val file = photoFile
                // Only a successful capture whose output file exists is uploaded.
                if (resultCode == RESULT_OK && file != null && file.exists()) uploadImage(Uri.fromFile(file))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PERMISSION_CODE_CAMERA) openCamera()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Any denial, whatever the request code, shows the camera failure toast.
        Toast.makeText(this, R.string.camera_failure, Toast.LENGTH_SHORT).show()
    }

    override fun onImgClick(postId: String, fileId: String) {
        // Opens the image by its fileId; postId is not used.
        startActivity(PhotoActivity.createIntent(this, serverInfo, token, fileId))
    }

    // endregion

    // region glucose

    /**
     * The message's "key" prop is the measurement's plain result key; the local key table stores
     * it hashed, the same way the MatterMost callbacks look it up.
     */
    override fun onGlucoseClick(glucoseKey: String) {
        // Yields 0 when no local record matches the key, and then nothing opens.
        val recordId = KeyDAO(this).getRecordIdByStaticKey(Md5Base64.getBase64URLSafe(glucoseKey))
        if (recordId == 0) return
        val intent = Intent(this, GlucoseResultInformationActivity::class.java)
        intent.putExtra(GlucoseRecord.ID, recordId)
        intent.putExtra("classTag", TAG)
        // Passes the connection along with the record and the classTag to the result screen.
        intent.putExtra("CONNECTION_UID", connectionUid)
        startActivity(intent)
    }

    /**
     * An own glucose message whose measurement is not stored locally: download that month
     * (yyyyMM) and read the channel again.
     */
    override fun startReload(ym: String) {
        // Success, failure and empty data all end by reloading the channel; loadMessage touches
        // views, so it runs on the UI thread.
        networkController.syncList(
            Profile.getInstance(this).uid.toString(), false, mutableListOf(ym), true,
            object : SyncListCallback.Listener {
                override fun onSuccess() {
                    runOnUiThread { loadMessage() }
                }

                override fun onFail() {
                    runOnUiThread { loadMessage() }
                }

                override fun onSectionDataEmpty() {
                    runOnUiThread { loadMessage() }
                }
            })
    }

    override fun showFailCheckNetToast() {
        // Called by ChatAdapter to show the check-connection toast.
        Toast.makeText(this, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
    }

    // endregion
}

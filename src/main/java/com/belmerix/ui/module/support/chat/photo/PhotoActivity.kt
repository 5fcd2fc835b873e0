/*
 * Shows one chat image fetched with the caller's bearer token, and saves it in two asynchronous
 * steps. createIntent packs the server, token and file id as extras. onCreate reads them in
 * initParam before initView builds the authorised image request, so the fields must be filled
 * before the view is set up. A download tap asks the presenter for a public link, and results
 * arrive as events handled on the main thread. The link-finish event starts the second presenter
 * call, and events are only received between onStart and onStop.
 */
package com.belmerix.ui.module.support.chat.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.belmerix.R
import com.belmerix.databinding.ActivityPhotoBinding
import com.belmerix.event.MatterMostEvent
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.ui.module.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Full-screen view of one MatterMost image from the chat, with a download button. The image is
 * read from the chat server with the chat token; downloading first asks the server for a public
 * link, then saves the file (the callbacks report both steps as MatterMostEvents).
 */
class PhotoActivity : BaseActivity(), PhotoContract.View, View.OnClickListener {

    /**
     * The keys are private, so createIntent is the only way shown to build an intent this screen
     * can read.
     */
    companion object {
        private const val SERVER_INFO = "SERVER_INFO"
        private const val TOKEN = "TOKEN"
        private const val FILE_ID = "FILE_ID"

        fun createIntent(context: Context, serverInfo: String, token: String, fileId: String): Intent =
            Intent(context, PhotoActivity::class.java)
                .putExtra(SERVER_INFO, serverInfo)
                .putExtra(TOKEN, token)
                .putExtra(FILE_ID, fileId)
    }

    private lateinit var binding: ActivityPhotoBinding
    private lateinit var presenter: PhotoContract.Presenter
    private var serverInfo = ""
    private var token = ""
    private var fileId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }

    override fun initParam() {
        // A missing extra becomes an empty string, which keeps the fields non-null for the URL
        // built in initView.
        serverInfo = intent.getStringExtra(SERVER_INFO) ?: ""
        token = intent.getStringExtra(TOKEN) ?: ""
        fileId = intent.getStringExtra(FILE_ID) ?: ""
        presenter = PhotoPresenter(this, networkController, AppExecutorsRun(AppExecutors.getInstance()))
    }

    override fun initView() {
        binding.includeSaveFinishView.root.visibility = View.GONE
        binding.imgPhotoClose.setOnClickListener(this)
        binding.viewPhotoCloseBackground.setOnClickListener(this)
        binding.imgPhotoDownload.setOnClickListener(this)
        binding.viewPhotoDownloadBackground.setOnClickListener(this)
        // Tapping the picture shows or hides the close/download buttons.
        binding.imgPhotoImage.setOnClickListener(this)

        // The token travels as an Authorization header rather than in the URL. Glide keys its
        // cache on the URL string, so the same file id is cached whatever token loaded it.
        val glideUrl = GlideUrl(
            "https://$serverInfo/api/v4/files/$fileId",
            LazyHeaders.Builder().addHeader("Authorization", "Bearer $token").build()
        )
        Glide.with(this)
            .load(glideUrl)
            .placeholder(R.drawable.ic_no_photo)
            .error(R.drawable.ic_no_photo)
            .into(binding.imgPhotoImage)
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an object is registered twice, hence the check. Because onStop
        // unregisters, events posted while the screen is stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.imgPhotoClose.id, binding.viewPhotoCloseBackground.id -> finish()
            binding.imgPhotoDownload.id, binding.viewPhotoDownloadBackground.id -> {
                // Only the first step starts here; the file download is triggered later by the
                // link-finish event.
                if (checkHaveNetworkToShowToast()) presenter.getPublicImgLink(serverInfo, token, fileId)
            }
            binding.imgPhotoImage.id -> binding.groupPhotoFunctionGroup.visibility =
                if (binding.groupPhotoFunctionGroup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMatterMostEvent(event: MatterMostEvent) {
        when (event.action) {
            "com.belmerix.gp920.get_image_public_link_finish" -> {
                // Without a link the event is dropped silently: no download starts and no toast
                // appears.
                val publicLink = event.intent.getStringExtra("PUBLIC_LINK") ?: return
                presenter.downloadMatterMostImage(publicLink)
            }
            "com.belmerix.gp920.download_image_finish" -> {
                binding.includeSaveFinishView.root.visibility = View.VISIBLE
                // The saved banner shows for 1500 ms. Each finish event posts its own hide, so an
                // earlier pending hide can end a later banner early.
                binding.includeSaveFinishView.root.postDelayed({
                    binding.includeSaveFinishView.root.visibility = View.GONE
                }, 1500)
            }
            "com.belmerix.gp920.get_image_public_link_error",
            "com.belmerix.gp920.download_image_error" ->
                Toast.makeText(this, R.string.file_download_failed, Toast.LENGTH_SHORT).show()
        }
    }
}

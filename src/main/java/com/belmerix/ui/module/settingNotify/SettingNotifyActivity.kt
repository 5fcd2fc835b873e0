/*
 * Shows the user's notification settings in a list and, depending on whether the system currently
 * lets the app post notifications, either that list or a tip that links to the app's system
 * settings page. onCreate builds the presenter, requests the list and wires up the views, while
 * onStart re-runs the permission check every time the screen becomes visible. Item taps are
 * forwarded to the presenter. The no-argument onClick callback starts an upload that is gated on
 * connectivity. The presenter reports back through the contract's View methods: loading view on
 * and off, list delivery, and upload success or failure. Success leaves the screen and failure
 * offers a retry dialog.
 */
package com.belmerix.ui.module.settingNotify

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivitySettingNotifyBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.settingNotify.model.SettingNotifyData
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.extensions.showAsSimpleName
import com.belmerix.widget.BaseToolbar
import com.belmerix.widget.LoadingViewDialog

class SettingNotifyActivity : BaseActivity(),
    SettingNotifyContract.View,
    BaseToolbar.OnBackClickListener,
    View.OnClickListener, NotifyAdapter.OnClickListener {

    companion object {
        private const val TAG = "SettingNotifyActivity"
        /**
         * Starts this screen from the given activity with a push-left enter animation passed as
         * the launch options bundle; it returns nothing.
         */
        fun intent(activity: Activity) {
            activity.apply {
                startActivity(
                    Intent(this, SettingNotifyActivity::class.java),
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.anim_push_left_in,
                        R.anim.anim_push_left_out
                    ).toBundle()
                )
            }
        }
    }

    private lateinit var binding: ActivitySettingNotifyBinding
    private lateinit var presenter: SettingNotifyPresenter
    /**
     * Lazy, so the same adapter instance is used whether a list result arrives before or after
     * initView attaches it.
     */
    private val notifyAdapter: NotifyAdapter by lazy { NotifyAdapter() }

    private lateinit var loadingView: LoadingViewDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingNotifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam runs before initView, so the list request goes out before the RecyclerView has
        // its adapter; the lazy adapter keeps an early result from being lost.
        initParam()
        initView()
        setBackPress()
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart rather than onCreate means that coming back from the system settings
        // page opened by goToSetting refreshes which view is shown.
        checkUserSettingNotify()
    }

    override fun initParam() {
        presenter = SettingNotifyPresenter(
            this, networkController, AppExecutorsRun(AppExecutors.getInstance()),
            databaseManager.provideNotificationConfigDataSource(),
            GP920Application.getInstance().resourceService
        )
        // Assigned before getNotifyList is called, so the presenter can call showLoadingView right
        // away without hitting an uninitialized lateinit.
        loadingView = LoadingViewDialog(R.string.cube_ptr_refreshing)
        presenter.getNotifyList(checkHaveNetworkToShowToast())
    }

    override fun initView() {
        val goToSetting = getString(R.string.setting)
        binding.toolbarSettingNotify.setOnBackClickListener(this)
        // The label is the localized setting string followed by ">>", drawn underlined to look
        // like a link.
        binding.includeSettingNotifyTitleTip.textMoveSettingGo.text = goToSetting + ">>"
        binding.includeSettingNotifyTitleTip.textMoveSettingGo.paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        binding.includeSettingNotifyTitleTip.textMoveSettingGo.setOnClickListener(this)
        binding.recycleSettingNotify.adapter = notifyAdapter
        binding.recycleSettingNotify.layoutManager = LinearLayoutManager(this)
        notifyAdapter.setListener(this)
    }

    private fun setBackPress() {
        val dispatcher = onBackPressedDispatcher
        // Disables itself and forwards the back press to the dispatcher
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling first is required: otherwise dispatcher.onBackPressed would call
                    // this same callback again in an endless loop instead of falling through to
                    // the default handling that finishes the activity.
                    isEnabled = false
                    dispatcher.onBackPressed()
                }
            }
        dispatcher.addCallback(this, callback)
    }

    private fun checkUserSettingNotify() {
        // Exactly one of the two views is visible: the tip when notifications are blocked, the
        // list when they are allowed.
        val isOpenSetting = checkPermissionNotify()
        binding.includeSettingNotifyTitleTip.root.visibility =
            if (isOpenSetting) View.GONE else View.VISIBLE
        binding.recycleSettingNotify.visibility =
            if (isOpenSetting) View.VISIBLE else View.GONE
    }

    /**
     * Returns false only when notifications are blocked. On API 33 and above, only the runtime
     * permission is checked. Below 33, the app-wide switch is checked, and on 26 to 32 the default
     * channel is also checked.
     */
    private fun checkPermissionNotify(): Boolean {
        // For Android Tiramisu and above, check if the POST_NOTIFICATIONS permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) { // Permission denied
                return false
            }
        } else { // For older versions, check if notifications are disabled for the app
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            if (!notificationManagerCompat.areNotificationsEnabled()) { // Notifications disabled
                return false
            }

            // For Android O (API level 26) and above, check if the notification channel is available
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val channel = notificationManager.getNotificationChannel(
                    this.getString(R.string.default_notification_channel_id)
                )
                // A null channel, meaning none has been created yet under that id, is treated as
                // enabled.
                if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) { // Notification channel disabled
                    return false
                }
            }
        }

        // Notification permission is granted
        return true
    }

    override fun onGetNotifyList(notifyList: List<SettingNotifyData>) {
        // The adapter gets its own copy of the list from toList(), separate from the list object
        // the presenter passed in.
        notifyAdapter.setItemNotifyList(notifyList.toList())
    }

    override fun onClick() {
        checkUploadSetting()
    }

    override fun showLoadingView() {
        loadingView.showAsSimpleName(supportFragmentManager)
    }

    override fun closeLoadingView() {
        loadingView.dismiss()
    }

    /**
     * The loading view is closed before leaving so it is not left showing over the departing
     * screen.
     */
    override fun onUploadUserNotificationConfigsSuccess() {
        closeLoadingView()
        backPress()
    }

    override fun onUploadUserNotificationConfigsFail() {
        closeLoadingView()
        // show upload data fail dialog
        showUploadNotificationConfigFailDialog()
    }

    override fun backPress() {
        // Going through the dispatcher means the callback registered in setBackPress runs, and the
        // resulting finish applies the exit transition.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the settings link is handled; clicks from any other view registered with this
            // listener do nothing.
            binding.includeSettingNotifyTitleTip.textMoveSettingGo.id -> goToSetting()
        }
    }

    private fun checkUploadSetting() {
        // When offline, the presenter is never called and the user sees a dialog instead.
        if (checkHaveNetwork()) {
            presenter.uploadUserNotificationConfigs()
        } else {
            // please check network connection to sync data
            showNetFailDialog()
        }
    }

    private fun checkHaveNetwork(): Boolean {
        return NetworkUtil.getConnectivityEnable(this)
    }

    private fun showNetFailDialog() {
        val builder = SubTitleDialog.Builder(this)
        builder.setTitle(R.string.please_check_connection)
        builder.setMessage(R.string.activity_need_net_try_again, Gravity.CENTER)
            .setCancelable(false)
            .setNegativeButton(R.string.try_later) { _: DialogInterface?, _: Int -> backPress() }
            .setPositiveButton(R.string.i_got_it, null)
            .show()
    }

    private fun showUploadNotificationConfigFailDialog() {
        val builder = SubTitleDialog.Builder(this)
        builder.setTitle(R.string.unknown_error)
        builder.setMessage(R.string.sorry_unknown_upload_fail, Gravity.CENTER)
            .setCancelable(false)
            .setNegativeButton(R.string.i_got_it) { _: DialogInterface?, _: Int -> backPress() }
            .setPositiveButton(R.string.try_again) { _: DialogInterface?, _: Int -> checkUploadSetting() }
            .show()
    }

    override fun onAdapterClick(item: SettingNotifyData) {
        // The activity keeps no record of changes; it only passes the tapped item to the presenter
        // for later upload.
        presenter.setChangeList(item)
    }


    private fun goToSetting() {
        // A "package" URI with this app's package name makes the settings intent open this app's
        // own details page, where notifications can be re-enabled.
        val fromParts = Uri.fromParts("package", packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromParts)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that every exit path, including back presses and upload
        // success, gets the same closing animation.
        transitionRightInRightOut()
    }
}

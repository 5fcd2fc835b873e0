/*
 * Hosts the followers list screen: on creation it reads where it was opened from, places a
 * FollowersListFragment in its container and installs a back handler. While started, it listens
 * for an in-app notification broadcast, and a stored new-follower message opens a dialog whose OK
 * button reloads the list or, if the list is hidden, marks the intent. Companion helpers start the
 * screen with a slide-in animation, one expecting a result and one tagging it as opened from
 * account deletion. Back presses go to the top fragment first, then either finish directly or
 * return a result aimed at MainActivity.
 */
package com.belmerix.ui.module.follower

import android.app.Activity
import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belmerix.R
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.base.FragmentBackHandler
import com.belmerix.ui.module.follower.followerList.FollowersListFragment
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.utils.BroadcastMessageManager
import com.belmerix.utils.NotificationType
import com.belmerix.utils.TabType
import com.belmerix.utils.dialog.IOSDialog
import com.google.gson.JsonObject

class FollowersActivity : BaseActivity() {

    /**
     * Set by initParam from the "intentFrom" extra, or NO_WHERE when absent; only compared against
     * DELETE_ACCOUNT in the back handler.
     */
    private var intentFrom = ""
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.belmerix.gp920.receive_notification_inapp" -> {
                    // Returns without a dialog when no NEW_FOLLOWER message is stored.
                    val data: JsonObject = BroadcastMessageManager.getInstance().getBroadcastMessage(NotificationType.NEW_FOLLOWER) ?: return
                    val message: String = data.get("message").asString
                    showNewFollowerDialog(message)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        setContentView(R.layout.activity_followers)
        initParam()
        initView()
        setBackPress()
    }

    companion object {
        private const val TAG = "FollowersActivity"
        /**
         * Passed to startActivityForResult and also placed on the result intent in
         * gotoMainActivity.
         */
        const val REQUEST_CODE_FOLLOWER = 4007
        const val NEW_FOLLOWER = "newFollower"
        const val DELETE_ACCOUNT = "deleteAccount"
        const val NO_WHERE = "noWhere"

        fun intent(context: Activity) {
            Log.d(TAG, "intent")
            context.startActivity(
                Intent(context, FollowersActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        fun intentForResult(context: Activity) {
            Log.d(TAG, "intentForResult")
            context.startActivityForResult(
                Intent(context, FollowersActivity::class.java),
                REQUEST_CODE_FOLLOWER,
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        fun intentFromDeleteAccount(context: Activity) {
            Log.d(TAG, "intentFromDeleteAccount")
            // The "intentFrom" key matches the one read in initParam, which makes the back handler
            // finish instead of returning a result.
            val intent = Intent(context, FollowersActivity::class.java).apply {
                this.putExtra("intentFrom", DELETE_ACCOUNT)
            }
            context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    override fun initParam() {
        intentFrom = intent.getStringExtra("intentFrom") ?: NO_WHERE
    }

    override fun initView() {
        // The fragment tag and back stack entry name are the same string, so the back handler can
        // find this fragment from the entry name; after this commit the back stack holds one
        // entry.
        supportFragmentManager.beginTransaction().replace(
            R.id.constraintFollowerActivityContainer,
            FollowersListFragment(),
            FollowersListFragment.TAG
        ).addToBackStack(FollowersListFragment.TAG).commit()
    }

    override fun onStart() {
        super.onStart()
        val intentFilters = IntentFilter()
        intentFilters.addAction("com.belmerix.gp920.receive_notification_inapp")
        // Registered in onStart and unregistered in onStop, so the receiver only runs while the
        // screen is started and each registration is paired with one removal.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilters, ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(broadcastReceiver)
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val count = supportFragmentManager.backStackEntryCount
                if (count == 0) {
                    backTransition()
                    return
                }
                var fragment: Fragment? = null
                // The top entry's name is the tag given in initView, so this lookup returns the
                // top fragment.
                val fragmentTag = supportFragmentManager.getBackStackEntryAt(count - 1).name
                fragment = supportFragmentManager.findFragmentByTag(fragmentTag)

                // When the top fragment returns true from onBackPressed, only the exit transition
                // plays and the rest of this handler is skipped.
                if (fragment is FragmentBackHandler && fragment.onBackPressed()) {
                    backTransition()
                    return
                }

                // Opened from account deletion, the screen finishes without setting a result for
                // MainActivity.
                if (intentFrom == DELETE_ACCOUNT) {
                    finish()
                    return
                }

                // With the single entry added by initView, count is 1 here, so the result is set
                // and the screen finishes; with more entries nothing happens on this press.
                if (count == 1) {
                    gotoMainActivity()
                    backTransition()
                }
                // Once disabled, later back presses skip this handler and go to the dispatcher's
                // other callbacks or the default handling.
                isEnabled = false
            }
        })
    }

    private fun backTransition() {
        transitionRightInRightOut()
    }

    private fun showNewFollowerDialog(message: String) {
        IOSDialog.Builder(this)
            .setTitle(getString(R.string.new_follower_notification_title))
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                refreshFollower()
            }
            .show()
    }

    private fun refreshFollower() {
        val followerFragment = supportFragmentManager.findFragmentByTag(FollowersListFragment.TAG) as FollowersListFragment?
        if (followerFragment != null && followerFragment.isVisible) {
            followerFragment.getFollowerFromAPI()
        } else {
            // When the list is missing or hidden, the NEW_FOLLOWER flag is recorded on this
            // activity's intent instead of reloading now.
            intent.putExtra(NEW_FOLLOWER, true)
        }
    }

    private fun gotoMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.apply {
            // Assigning flags replaces any earlier ones, then NEW_TASK is added, so the intent
            // carries both CLEAR_TOP and NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("TAB_TYPE", TabType.ABOUT_ME)
            putExtra("requestCode", REQUEST_CODE_FOLLOWER)
        }
        // The intent is not started here; it is returned as result data carrying the ABOUT_ME tab
        // and the request code, and the activity then finishes.
        setResult(Activity.RESULT_OK, mainIntent)
        finish()
    }
}

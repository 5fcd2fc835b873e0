/*
 * Hosts the coupon screens in a navigation host, picks the start screen from the comeFromType
 * extra, and keeps the toolbar title and right-hand text in step with the current destination.
 * Back presses from the toolbar or the system go through CouponPresenter, which may call
 * onGoBackToMainActivity. onDestinationChanged records the current destination id, and the back
 * callback reads it to decide whether the presenter is asked. finish always hands back RESULT_OK
 * with the ABOUT_ME tab and the point request code.
 */
package com.belmerix.ui.module.coupon

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.belmerix.R
import com.belmerix.databinding.ActivityCouponBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.utils.TabType
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.BaseToolbar

class CouponActivity : BaseActivity(), CouponContract.View, BaseToolbar.OnBackClickListener,
    NavController.OnDestinationChangedListener, View.OnClickListener {

    private lateinit var binding: ActivityCouponBinding
    private lateinit var presenter: CouponPresenter
    private lateinit var navController: NavController
    /**
     * Id of the current navigation destination, set by onDestinationChanged; it stays 0 until the
     * first destination is shown.
     */
    private var fragmentViewID: Int = 0
    private lateinit var intentPosition: String
    /**
     * 0 when the extra is absent, and CouponPresenter only acts on 1 or 2.
     */
    private var comeFromType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCouponBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam must run first, because initView and the back callback use the navController
        // and presenter it creates.
        initParam()
        initView()
        this.setBackPress()
    }

    private fun setBackPress() {
        val dispatcher = this@CouponActivity.onBackPressedDispatcher
        dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Only the coupon list screen asks the presenter. For example, a comeFromType of 1
                // there starts MainActivity and finishes this activity.
                if (fragmentViewID == R.id.couponListFragment) {
                    presenter.goBack(comeFromType = comeFromType)
                }
                // Disabling this callback and re-dispatching lets the next handler or the default
                // behaviour run. Without this step, this callback would catch the event again. It
                // is enabled again afterwards so later back presses reach it.
                this.isEnabled = false
                dispatcher.onBackPressed()
                this.isEnabled = true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener added in initParam.
        navController.removeOnDestinationChangedListener(this)
    }

    override fun initParam() {
        val connectionsDAO = ConnectionsDAO.getInstance(this)
        this.presenter = CouponPresenter(connectionsDAO, this)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.couponViewFragmentContainer)
        this.navController = (navHostFragment as NavHostFragment).navController
        this.navController.addOnDestinationChangedListener(this)
        // If the extra is missing, this becomes the text "null", because toString on a null
        // String? returns that.
        this.intentPosition = (intent.getStringExtra("position") as String?).toString()
        this.comeFromType = intent.getIntExtra("comeFromType", 0)
        MixPanelHelper.getInstance().trigger((MixPanelHelper.MixPanelEvent.Coupon))
    }

    override fun initView() {
        this.binding.widgetToolbar.setOnBackClickListener(this)
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.coupon_nav_graph)
        // The start destination must be set before the graph is assigned, since assigning it opens
        // that screen. For example, comeFromType 3 opens the history screen, and 0, 1 or 2 open
        // the list.
        graph.setStartDestination(if (comeFromType == COME_FROM_REWARDS_WEB_VIEW) R.id.couponHistoryFragment else R.id.couponListFragment)
        this.navController.graph = graph
        this.binding.textToolbarRight.setOnClickListener(this)
    }

    /**
     * Toolbar back: asks the presenter first, then dispatches a back press, which reaches the
     * callback from setBackPress and then the default handling.
     */
    override fun onClick() {
        presenter.goBack(comeFromType = comeFromType)
        this.onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (v?.id == binding.textToolbarRight.id) {
            // The right-hand text is only visible on the list screen, so this list-to-history
            // action is only reached from there.
            this.navController.navigate(R.id.action_couponListFragment_to_couponHistoryFragment)
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Stored before the switch so the back callback sees the screen now shown.
        this.fragmentViewID = destination.id
        when (destination.id) {
            R.id.couponListFragment -> {
                this.binding.widgetToolbar.setTitle(this.getString(R.string.coupon_title_name))
                this.binding.textToolbarRight.visibility = View.VISIBLE
            }
            R.id.couponHistoryFragment -> {
                this.binding.widgetToolbar.setTitle(this.getString(R.string.coupon_history))
                this.binding.textToolbarRight.visibility = View.GONE
            }
            R.id.couponExchangeFragment -> {
                this.binding.widgetToolbar.setTitle(this.getString(R.string.coupon_title_name))
                this.binding.textToolbarRight.visibility = View.GONE
            }
            else -> getString(R.string.coupon_title_name)
        }
    }

    /**
     * Every exit, including the one from onGoBackToMainActivity, puts TAB_TYPE and requestCode on
     * the launching intent and returns it as RESULT_OK. The transition runs after super.finish.
     */
    override fun finish() {
        val intent = this.intent
        intent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
        intent.putExtra("requestCode", MeFragment.REQUEST_CODE_POINT)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
        this.transitionRightInRightOut()
    }

    override fun onGoBackToMainActivity() {
        val mainInent = Intent(this, MainActivity::class.java)
        mainInent.putExtra("TAB_TYPE", TabType.ABOUT_ME)
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is reused and the
        // activities above it are closed.
        mainInent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainInent)
        finish()
    }

    companion object {
        private const val TAG = "CouponActivity"
        /**
         * Values stored under the comeFromType extra, which the presenter and initView branch on.
         */
        const val COME_FROM_NEWS = 1
        const val COME_FROM_POINT_TRANS_HISTORY = 2
        const val COME_FROM_REWARDS_WEB_VIEW = 3

        /**
         * Opens the coupon list as coming from news, with the push-left animation.
         */
        fun intent(context: Activity) {
            Log.d(TAG, "intent")
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra("comeFromType", COME_FROM_NEWS)
            context.startActivity(
                intent, ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in, R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        /**
         * Marks the origin as the rewards web view, so initView starts on the history screen.
         */
        fun intentFromRewardsWebView(context: Activity) {
            Log.d(TAG, "intentFromRewardWebView")
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra("comeFromType", COME_FROM_REWARDS_WEB_VIEW)
            context.startActivity(
                intent, ActivityOptions.makeCustomAnimation(
                    context,
                    R.anim.anim_push_left_in, R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
}

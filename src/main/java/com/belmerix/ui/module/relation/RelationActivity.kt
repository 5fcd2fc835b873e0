/*
 * Hosts the relation pages in a navigation graph whose start page depends on how many connections
 * the presenter finds. It routes invitation data, from the launch intent or from the
 * invitation-code screen, to the add page, the info page or a limit dialog. onStart asks the
 * presenter for the count, and onGetConnectionsSize inflates the graph and hands the QR flag back
 * to the presenter. The presenter then calls navToAddRelation, navToInfoRelation or showDialog.
 * onDestinationChanged follows the current page to show or hide the toolbar and to decide whether
 * closing returns a result.
 */
package com.belmerix.ui.module.relation

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment

import com.belmerix.R
import com.belmerix.databinding.ActivityRelationBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.gp920beta.InputInvitationCodeActivity
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.ui.module.relation.relationList.RelationListFragmentDirections
import com.belmerix.utils.TabType
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.BaseToolbar

class RelationActivity : BaseActivity(), RelationContract.View, BaseToolbar.OnBackClickListener,
    BaseToolbar.OnCloseClickListener, NavController.OnDestinationChangedListener {
    private lateinit var intentPosition: String
    private lateinit var binding: ActivityRelationBinding
    private lateinit var navController: NavController
    private lateinit var presenter: RelationContract.Presenter

    // 用來決定左上角的關閉按鈕要如何處理
    private var statusFromQRCode = false

    // True once the graph load has applied the launch QR routing
    private var qrRoutingHandled = false

    // 離開 activity 時要不要回到 main activity
    private var reFreshMainActivity = false
    private lateinit var relationDataMap: Map<String, String>
    /**
     * name, type and uid start as "0" until saveRelationData replaces them, and they become the
     * add page's arguments.
     */
    private var name = "0"
    private var type = "0"
    private var uid = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRelationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackPress()
        initParam()
        initView()
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling this callback before dispatching again lets the default back
                    // handling run. The activity then finishes after the slide-out transition
                    // instead of re-entering this callback.
                    isEnabled = false
                    backTransition()
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    private fun backTransition() {
        transitionRightInRightOut()
    }

    override fun initParam() {
        presenter = RelationPresenter(ConnectionsDAO.getInstance(this), this)
        val navHostFragment =
            supportFragmentManager.findFragmentById(
                R.id.fragmentContainerRelationContainerView
            ) as NavHostFragment
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(this)
        // 判斷從 main activity 點選哪個入口進來
        intentPosition = intent.getStringExtra("position").toString()
        statusFromQRCode = isFromQRCodeIntent()
    }

    private fun isFromQRCodeIntent(): Boolean {
        var result = false
        // Only a launch tagged "Relation" carries invitation data. The map is stored and its
        // fields copied before any graph exists, and the routing waits for onGetConnectionsSize.
        if (intentPosition == "Relation") {
            (
                intent.getSerializableExtra(
                    "RELATION_DATA_MAP"
                ) as Map<String, String>
                ).let {
                relationDataMap = it
                saveRelationData(it)
                result = true
            }
        }
        return result
    }

    private fun saveRelationData(relationDataMap: Map<String, String>) {
        name = relationDataMap["name"].toString()
        type = relationDataMap["type"].toString()
        uid = relationDataMap["uid"].toString()
    }

    override fun initView() {
        binding.widgetRelationToolbar.let {
            it.setOnBackClickListener(this)
            it.setOnCloseClickListener(this)
            it.setCloseVisible(true)
            it.setCloseIcon(ContextCompat.getDrawable(this, R.drawable.ic_invite_care_team_blue))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, including on return from the
        // invitation-code screen. Unless an add or info page is showing, the graph is then
        // rebuilt from the current connection count.
        val currentId = navController.currentDestination?.id
        // Rebuilding the graph returns navigation to the start page, so the open add or info page
        // would be lost.
        if (currentId != R.id.addRelationFragment && currentId != R.id.relationInfoFragment) {
            presenter.getConnectionsSize()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        navController.removeOnDestinationChangedListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Data returned by the invitation-code screen is routed at once through the presenter,
        // regardless of qrRoutingHandled. Each successful scan therefore leads to the info page,
        // the add page or the limit dialog.
        if (requestCode == SCAN_INVITATION_CODE_REQUEST_CODE &&
            resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            (
                data.getSerializableExtra(
                    "RELATION_DATA_MAP"
                ) as Map<String, String>
                ).let {
                relationDataMap = it
                saveRelationData(it)
                statusFromQRCode = true
                presenter.checkFromQRCode(statusFromQRCode, uid)
            }
        }
    }

    // 左上角關閉按鈕 OnClick
    override fun onClick() {
        if (intentPosition == DELETE_ACCOUNT) {
            // 從刪除帳號流程進來直接關閉 relationActivity
            onBackPressedDispatcher.onBackPressed()
        } else {
            if (statusFromQRCode == true || reFreshMainActivity == true) {
                // 從 QRCode 流程進來要回 main activity 重整資料
                // 從關係頁的新增關係流程進來也要重整
                gotoMainActivity()
                backTransition()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun gotoMainActivity() {
        // The intent, with its flags and tab extras, is set as this activity's RESULT_OK result,
        // and the activity then finishes.
        Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("TAB_TYPE", TabType.ABOUT_ME)
            putExtra("requestCode", MeFragment.REQUEST_CODE_CONNECTION)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    /**
     * Example: zero connections start the graph on the no-relation page, and three start it on the
     * list page. Assigning a new graph discards the back stack and shows that start page.
     */
    override fun onGetConnectionsSize(size: Int) {
        val navGraph: NavGraph =
            navController.navInflater.inflate(R.navigation.relation_nav_graph).apply {
                setStartDestination(
                    if (size == 0) {
                        R.id.noRelationFragment
                    } else {
                        R.id.relationListFragment
                    }
                )
            }
        navController.graph = navGraph
        reFreshMainActivity = false
        // QR data from the launch intent is routed only on the first graph load. Later loads from
        // onStart pass false, so coming back to this screen does not reopen the add or info page.
        presenter.checkFromQRCode(statusFromQRCode && !qrRoutingHandled, uid)
        qrRoutingHandled = true
    }

    override fun navToAddRelation() {
        // The global action comes from the directions class of the current start page. A start id
        // other than these two navigates nowhere.
        when (navController.graph.startDestination) {
            R.id.noRelationFragment -> {
                NoRelationFragmentDirections.actionGlobalAddRelationFragment(
                    name,
                    type,
                    uid
                ).let { navController.navigate(it) }
            }
            R.id.relationListFragment -> {
                RelationListFragmentDirections.actionGlobalAddRelationFragment(
                    name,
                    type,
                    uid
                ).let { navController.navigate(it) }
            }
        }
    }

    override fun navToInfoRelation(connectionsEntity: ConnectionsEntity) {
        // The presenter calls this only when the uid is among the loaded connections, so the graph
        // then starts on the list page, which owns this action.
        RelationListFragmentDirections.actionRelationListFragmentToRelationInfoFragment(
            connectionsEntity
        ).let {
            navController.navigate(it)
        }
    }

    override fun showDialog(msg: String) {
        var msgTitle = ""
        var msgContext = ""
        // Only THREE_VERIFYING gets the untitled wait message. THREE_AUTHORIZED and any other text
        // get the titled over-limit message asking the user to disconnect a relation.
        if (msg == THREE_VERIFYING) {
            msgTitle = ""
            msgContext = getString(R.string.invite_over_limit_wait_for_ready)
        } else {
            msgTitle = getString(R.string.invite_relation_over_limit)
            msgContext = getString(R.string.invite_relation_over_limit_need_disconnect)
        }
        val dialog = SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle).apply {
            setTitle(msgTitle)
            setMessage(msgContext, Gravity.CENTER)
            setCancelable(false)
            setPositiveButton(R.string.ok, null)
        }
        dialog.show()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Destinations not listed here leave both the toolbar and reFreshMainActivity unchanged.
        when (destination.id) {
            R.id.noRelationFragment, R.id.relationListFragment -> {
                binding.widgetRelationToolbar.visibility = View.VISIBLE
                reFreshMainActivity = true
            }
            R.id.addRelationFragment, R.id.relationInfoFragment -> {
                binding.widgetRelationToolbar.visibility = View.GONE
                reFreshMainActivity = false
            }
        }
    }

    override fun onCloseClick() {
        // This serves both the toolbar close listener, whose icon is set to the invite drawable,
        // and NoRelationFragment's invite button. Clearing statusFromQRCode first means a
        // cancelled scan no longer counts as a QR entry for the back button.
        relationDataMap = emptyMap()
        statusFromQRCode = false
        Intent(this, InputInvitationCodeActivity::class.java).apply {
            startActivityForResult(this, SCAN_INVITATION_CODE_REQUEST_CODE)
        }
    }

    companion object {
        const val DELETE_ACCOUNT = "DeleteAccount"
        /**
         * This request code ties the invitation-code screen's result to onActivityResult.
         */
        const val SCAN_INVITATION_CODE_REQUEST_CODE = 428
        const val THREE_AUTHORIZED = "ThreeAUTHORIZED"
        const val THREE_VERIFYING = "threeVerifying"
        /**
         * Starts this activity as the delete-account entry, where the back button simply goes
         * back, and uses a push-left animation.
         */
        fun intent(activity: Activity) {
            val intent = Intent(activity, RelationActivity::class.java)
            intent.putExtra("position", DELETE_ACCOUNT)
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
}

/*
 * Hosts a navigation graph inside a fragment container and keeps a shared toolbar in step with the
 * current destination. onCreate inflates the view binding, then initParam wires up the
 * NavController and its graph, then initView attaches the toolbar click handlers. Destination
 * changes come back through onDestinationChanged, and toolbar taps come back through onClick.
 */
package com.belmerix.ui.module.juBao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.belmerix.R
import com.belmerix.databinding.ActivityJuBaoBinding
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.feedBack.FeedbackActivity
import com.belmerix.utils.KeyboardUtils

class JuBaoActivity : BaseActivity(), View.OnClickListener, NavController.OnDestinationChangedListener {

    private lateinit var binding: ActivityJuBaoBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJuBaoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }

    override fun initParam() {
        // The cast assumes the layout's container holds a NavHostFragment; any other fragment type
        // there throws ClassCastException.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainerJuBaoContainerView) as NavHostFragment
        navController = navHostFragment.navController
        // The listener is registered before the graph is assigned, so the toolbar styling runs
        // when the graph first navigates to its start destination.
        navController.addOnDestinationChangedListener(this)
        val navGraph = navController.navInflater.inflate(R.navigation.ju_bao_nav_graph).apply {
            // The start destination is set in code, so it wins over whatever the inflated XML
            // graph declares.
            setStartDestination(R.id.navigationJuBaoFragment)
        }
        navController.graph = navGraph
    }

    override fun initView() {
        binding.includeJuBaoServerToolbar.apply {
            // Both icons share this activity as their listener, and onClick tells them apart by
            // view id.
            imgServiceToolBarBack.setOnClickListener(this@JuBaoActivity)
            imgServiceToolBarUploadLog.setOnClickListener(this@JuBaoActivity)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgServiceToolBarBack -> {
                // Going through the dispatcher lets any registered back callbacks handle the press
                // before the activity's default behaviour.
                onBackPressedDispatcher.onBackPressed()
                KeyboardUtils.hideKeyboard(v, this)
            }

            R.id.imgServiceToolBarUploadLog -> FeedbackActivity.intent(this)
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only the start destination restyles the toolbar; other destinations leave it as it was.
        when (destination.id) {
            R.id.navigationJuBaoFragment -> {
                binding.includeJuBaoServerToolbar.apply {
                    imgServiceToolBarUploadLog.visibility = View.VISIBLE
                    imgServiceToolBarLogo.visibility = View.VISIBLE
                    textServiceToolBarTitle.text = getString(R.string.service)
                    textServiceToolBarTitle.setTextColor(getColor(R.color.enterprise_blue))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun intent(activity: Activity) {
            // Starts the screen with no extras, from the given activity.
            activity.startActivity(Intent(activity, JuBaoActivity::class.java))
        }
    }
}

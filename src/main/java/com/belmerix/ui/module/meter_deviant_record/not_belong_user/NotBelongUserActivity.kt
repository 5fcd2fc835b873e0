/*
 * Screen that asks its presenter for locally stored records and shows them in a list, or an
 * empty-state group when there are none. onCreate assigns binding before initParam, because the
 * presenter's load request may call back into onGetLocalNotBelongUserRecord or setNoDeviantRecord,
 * and both read binding. Those two callbacks only swap visibility between the RecyclerView and the
 * no-data group. The toolbar back button and the system back both end in finish, which plays the
 * slide-out animation that matches the slide-in used by intent().
 */
package com.belmerix.ui.module.meter_deviant_record.not_belong_user

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityNotBelongUserBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.resource.IResourceService
import com.belmerix.widget.BaseToolbar

class NotBelongUserActivity : BaseActivity(), BaseToolbar.OnBackClickListener, NotBelongUserContract.View {

    lateinit var binding: ActivityNotBelongUserBinding
    lateinit var presenter: NotBelongUserPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotBelongUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    override fun initParam() {
        // The resource service is cast to IResourceService, so a service that does not implement
        // it throws here.
        presenter = NotBelongUserPresenter(
            this,
            EntriesAlgorithm.getInstance(),
            GP920Application.getInstance().resourceService as IResourceService
        )
        presenter.getLocalNotBelongUserRecord()
    }

    override fun initView() {
        binding.toolNotBelongUser.setOnBackClickListener(this)
        binding.toolNotBelongUser.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle).text =
            getString(R.string.not_current_user_glucose_record)

        // The callback is created enabled, so every back press calls finish and gets the custom
        // exit animation instead of the default one.
        onBackPressedDispatcher.addCallback(
            this@NotBelongUserActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
        )
    }

    override fun onClick() {
        // Routes the toolbar button through the dispatcher so it reaches the same back callback as
        // the system back.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Each call installs a new adapter over the given list and replaces any earlier one.
     */
    override fun onGetLocalNotBelongUserRecord(deviantDataItemList: List<DeviantDataItem>) {
        binding.recycleNotBelongUser.visibility = View.VISIBLE
        binding.groupNotBelongUserNoData.visibility = View.GONE
        val adapter = NotBelongUserAdapter(deviantDataItemList)
        binding.recycleNotBelongUser.adapter = adapter
        binding.recycleNotBelongUser.layoutManager = LinearLayoutManager(this)
    }

    override fun setNoDeviantRecord() {
        binding.recycleNotBelongUser.visibility = View.GONE
        binding.groupNotBelongUserNoData.visibility = View.VISIBLE
    }

    companion object {
        private const val TAG = "AbnormalTimeActivity"

        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: NotBelongUserActivity")
            activity.startActivity(
                Intent(activity, NotBelongUserActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
}

/*
 * Lists the deviant readings returned by the entries query, grouped under date headers, or shows
 * an empty-state group when there are none. initParam builds the presenter from the shared
 * EntriesAlgorithm instance and the application's resource service, and requests the records
 * straight away. The presenter answers through exactly one of two callbacks:
 * onGetLocalMeterDeviantTimeRecord or setNoDeviantRecord. Each callback switches between the list
 * and the empty group. The toolbar back button and the system back button both end in finish,
 * which plays the right-push exit animation.
 */
package com.belmerix.ui.module.meter_deviant_record.abnormal_time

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
import com.belmerix.databinding.ActivityAbnormalTimeBinding
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.widget.BaseToolbar

class AbnormalTimeActivity : BaseActivity(), BaseToolbar.OnBackClickListener, AbnormalTimeContract.View {

    lateinit var binding: ActivityAbnormalTimeBinding
    lateinit var presenter: AbnormalTimePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbnormalTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    override fun initParam() {
        presenter = AbnormalTimePresenter(
            this,
            EntriesAlgorithm.getInstance(),
            GP920Application.getInstance().resourceService
        )
        // This request runs before initView, which works because the result callbacks only touch
        // binding views, and binding is assigned in onCreate before initParam is called.
        presenter.getLocalMeterDeviantTimeRecord()
    }

    override fun initView() {
        binding.toolBarAbnormalTime.setOnBackClickListener(this)
        binding.toolBarAbnormalTime.findViewById<AppCompatTextView>(R.id.textWidgetToolBarTitle).text = getString(R.string.abnormal_time_readings)

        // Registered with this activity as the lifecycle owner, so the callback is tied to its
        // lifecycle. System back then calls finish instead of the default handling, so the custom
        // exit animation still plays.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }

        })

    }

    override fun onClick() {
        // Routes toolbar back through the dispatcher, so it takes the same path as the system back
        // button.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Builds a new adapter over the given headers and rows on every call; assigning it replaces
     * any earlier list.
     */
    override fun onGetLocalMeterDeviantTimeRecord(deviantDataItemList: List<DeviantDataItem>) {
        binding.recycleAbnormalTime.visibility = View.VISIBLE
        binding.groupAbnormalTimeNoData.visibility = View.GONE

        val meterDeviantRecordAdapter = MeterDeviantRecordAdapter(deviantDataItemList)
        binding.recycleAbnormalTime.adapter = meterDeviantRecordAdapter
        binding.recycleAbnormalTime.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Called by the presenter when the query returns an empty list.
     */
    override fun setNoDeviantRecord() {
        binding.recycleAbnormalTime.visibility = View.GONE
        binding.groupAbnormalTimeNoData.visibility = View.VISIBLE
    }

    companion object {
        private const val TAG = "AbnormalTimeActivity"

        @JvmStatic
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: AbnormalTimeActivity")
            activity.startActivity(
                Intent(activity, AbnormalTimeActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    activity, R.anim.anim_push_left_in, R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }
}

/*
 * Runs the coupon list screen. It builds a presenter, asks it for the locally stored and then the
 * network redeem events, and fills two RecyclerViews: one for enabled coupons and one for coupons
 * not yet usable. The presenter reports back through the View callbacks, which also toggle the
 * empty placeholder and the not-yet header. While the fragment is started, a broadcast receiver
 * listens for one action and asks the presenter to re-query the configuration service. Tapping an
 * enabled coupon opens its exchange screen, tapping a not-yet coupon shows a dialog with its start
 * year and month, and the customer-service view opens customer support.
 */
package com.belmerix.ui.module.coupon.couponList

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentCouponListBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.utils.CustomerUtils
import com.belmerix.utils.UploadLogToSlack
import com.belmerix.utils.dialog.SubTitleDialog
import java.util.Calendar

class CouponListFragment : BaseFragment(),
    CouponListContract.View,
    CouponAdapter.OnClickListener,
    CouponNotYetAdapter.OnClickListener,
    View.OnClickListener {

    lateinit var presenter: CouponListContract.Presenter
    private lateinit var adapter: CouponAdapter
    private lateinit var adapterNotYet: CouponNotYetAdapter
    private val TAG = "CouponListFragment"
    /**
     * Reacts only to the one action that intentFilter registers; any other or null action is
     * ignored.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.belmerix.gp920.point_redeem_event_finish" -> {
                    presenter.queryConfigurationServicePointEventList()
                }
            }
        }
    }
    private lateinit var binding: FragmentCouponListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCouponListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    /**
     * Registered here and unregistered in onStop, so refresh broadcasts are handled only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        activity?.let {
            ContextCompat.registerReceiver(
                it,
                broadcastReceiver,
                intentFilter,
                ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS
            )
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs from onViewCreated before initView, so both adapters exist when initView attaches them
     * to the recyclers; local data is requested before the network list.
     */
    override fun initParam() {
        presenter = CouponListPresenter(
            this, networkController, configurationService,
            GP920Application.getInstance().resourceService,
            AppExecutorsRun(
                AppExecutors.getInstance()
            )
        )
        presenter.getLocalPointRedeemEventList()
        presenter.pointRedeemEventList(isHaveNetWork())
        adapter = CouponAdapter(resources)
        adapter.onClickListener = this
        adapterNotYet = CouponNotYetAdapter(resources)
        adapterNotYet.setOnClickListener(this)
    }

    override fun initView() {
        binding.includeCustomerService.root.visibility = View.VISIBLE
        binding.includeCustomerService.root.setOnClickListener(this)

        binding.recyclerEnable.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerEnable.adapter = adapter

        // Hidden by default; only onGetEntityNotYetList makes this header visible.
        binding.textHeaderEnableNotYet.visibility = View.GONE

        binding.recyclerEnableEnableNotYet.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerEnableEnableNotYet.adapter = adapterNotYet
    }

    /**
     * Receiving a list hides the no-coupon placeholder.
     */
    override fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>) {
        binding.viewNoCoupon.visibility = View.GONE
        // Set ENABLE list
        adapter.setData(redeemEventEntities)
    }

    override fun onGetEntityNotYetList(entityNotYetList: List<RedeemEventEntity>) {
        binding.viewNoCoupon.visibility = View.GONE

        binding.textHeaderEnableNotYet.visibility = View.VISIBLE
        // Set ENABLE_NOT_YET list
        adapterNotYet.setData(entityNotYetList)
    }

    /**
     * Shows the placeholder and also hides the not-yet header, so a header from an earlier not-yet
     * list does not remain.
     */
    override fun entityEmpty() {
        binding.viewNoCoupon.visibility = View.VISIBLE
        binding.textHeaderEnableNotYet.visibility = View.GONE
    }

    /**
     * Only the header is hidden; the placeholder and the not-yet adapter's current rows are left
     * as they are.
     */
    override fun entityNotYetEmpty() {
        binding.textHeaderEnableNotYet.visibility = View.GONE
    }

    /**
     * Builds a new filter on each read, holding the single action the receiver handles.
     */
    val intentFilter: IntentFilter
        get() {
            val filter = IntentFilter()
            filter.addAction("com.belmerix.gp920.point_redeem_event_finish")
            return filter
        }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(context)
    }

    /**
     * 代表還沒到可兌換日期
     */
    private fun showNotYetDialog(year: String, month: String) {
        SubTitleDialog.Builder(requireContext())
            .setTitle(R.string.oh_yeah_title)
            .setMessage(
                getString(R.string.coupon_use_date_message, year, month),
                Gravity.CENTER
            )
            .setCancelable(true)
            .setPositiveButton(R.string.i_got_it, null)
            .show()
    }

    override fun uploadToSlack() {
        //  上傳 slack
        UploadLogToSlack(requireContext(), "折價券列表狀態異常", false).start()
    }

    /**
     * Enabled coupon rows land here and open the exchange screen with the tapped entity as its
     * argument.
     */
    override fun onClick(redeemEventEntity: RedeemEventEntity) {
        findNavController().navigate(
            CouponListFragmentDirections.actionCouponListFragmentToCouponExchangeFragment(
                redeemEventEntity
            )
        )
    }

    /**
     * One listener serves this fragment's clickable views; only the customer-service view's id
     * does anything.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.includeCustomerService.root.id -> {
                CustomerUtils.start(
                    requireActivity(),
                    TAG,
                    activity?.supportFragmentManager
                )
            }

            else -> {/* DO nothing */
            }
        }
    }

    /**
     * getDialogMonth's result is read as year at index 0 and month at index 1, so it must hold at
     * least two entries; the current calendar year is passed along with the event start date.
     */
    override fun onClickNotYet(redeemEventEntity: RedeemEventEntity) {
        val localYear = Calendar.getInstance()[Calendar.YEAR]
        val dateList = presenter.getDialogMonth(redeemEventEntity.eventStartDate, localYear)
        showNotYetDialog(
            dateList[0],
            dateList[1]
        )
    }

    companion object {
        const val ENABLE = 0
        const val NOTREDEEM = 1
    }
}

/*
 * Hosts the coupon list screen with one presenter and two adapters, one for open coupons and one
 * for not-yet-open ones. Each resume asks the presenter for the local events and then the remote
 * list. The presenter answers through the View callbacks, which fill the adapters and toggle the
 * empty view and the not-yet header. While the fragment is started, a broadcast triggers a refresh
 * from ConfigurationService. Tapping an open coupon navigates to the exchange screen; tapping a
 * not-yet coupon shows a dialog with its start year and month.
 */
package com.belmerix.ui.module.coupon.coupon_list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class CouponListFragment : BaseFragment(), CouponListContract.View,
    CouponAdapter.OnClickListener, CouponNotYetAdapter.OnClickListener, View.OnClickListener {
    private var _binding: FragmentCouponListBinding? = null
    /**
     * Throws when _binding is null, so it may only be read between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    lateinit var presenter: CouponListContract.Presenter
    private lateinit var adapter: CouponAdapter
    private lateinit var adapterNotYet: CouponNotYetAdapter
    private val TAG = "CouponListFragment"
    /**
     * Registered in onStart and unregistered in onStop, so the refresh runs only while the
     * fragment is started; any other action is ignored.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.belmerix.gp920.point_redeem_event_finish" -> {
                    presenter.queryConfigurationServicePointEventList()
                }
            }
        }
    }

    companion object {
        // 可以兌換
        const val ENABLE = 0
        // 還沒兌換
        const val NOTREDEEM = 1
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCouponListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam must run first because initView attaches the adapters that initParam creates.
        initParam()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        activity?.registerReceiver(broadcastReceiver, getIntentFilter())
    }

    override fun onStop() {
        super.onStop()
        activity?.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the exchange screen reloads both lists. The
        // local list is requested before the network one, which gets the current connectivity.
        presenter.getLocalPointRedeemEventList()
        presenter.pointRedeemEventList(isHaveNetWork())
    }

    override fun initParam() {
        // The presenter gets this fragment as its view, so its results return through the
        // callbacks below.
        presenter = CouponListPresenter(this, networkController, configurationService, GP920Application.getInstance().resourceService, AppExecutorsRun(AppExecutors.getInstance()))
        adapter = CouponAdapter(resources)
        adapter.setOnClickListener(this)
        adapterNotYet = CouponNotYetAdapter(resources)
        adapterNotYet.setOnClickListener(this)
    }

    override fun initView() {
        binding.includeCustomerService.root.visibility = View.VISIBLE
        binding.includeCustomerService.root.setOnClickListener(this)
        // enable coupon
        binding.recyclerEnable.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerEnable.adapter = adapter
        // enableNotYet coupon
        binding.recyclerEnableEnableNotYet.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerEnableEnableNotYet.adapter = adapterNotYet
    }

    override fun onGetEventList(redeemEventEntities: List<RedeemEventEntity>) {
        binding.viewNoCoupon.visibility = View.GONE
        // Receiving an open list hides the no-coupon view; the not-yet header is handled by the
        // other callbacks.
        adapter.setData(redeemEventEntities)
    }

    override fun onGetEntityNotYetList(entityNotYetList: List<RedeemEventEntity>) {
        binding.viewNoCoupon.visibility = View.GONE
        binding.textHeaderEnableNotYet.visibility = View.VISIBLE
        adapterNotYet.setData(entityNotYetList)
    }

    /**
     * Shows the no-coupon view and hides the not-yet header; both adapters keep whatever data they
     * last held.
     */
    override fun entityEmpty() {
        binding.viewNoCoupon.visibility = View.VISIBLE
        binding.textHeaderEnableNotYet.visibility = View.GONE
    }

    override fun entityNotYetEmpty() {
        // Leaves the no-coupon view alone, because open coupons may still be listed.
        binding.textHeaderEnableNotYet.visibility = View.GONE
    }

    fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.apply {
            // Only this action reaches the receiver, and the string must match the one the
            // receiver's when branch checks.
            addAction("com.belmerix.gp920.point_redeem_event_finish")
        }
        return intentFilter
    }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(context)
    }

    private fun showNotYetDialog(year: String, month: String) {
        // year and month fill the two format arguments of coupon_use_date_message.
        SubTitleDialog
            .Builder(requireContext())
            .setTitle(R.string.oh_yeah_title)
            .setMessage(getString(R.string.coupon_use_date_message, year, month), Gravity.CENTER)
            .setCancelable(true)
            .setPositiveButton(R.string.i_got_it, null)
            .show()
    }

    override fun uploadToSlack() {
        // Starts a log upload labelled with the fixed coupon-list error message when the presenter
        // reports a bad list state.
        UploadLogToSlack(requireContext(), "折價券列表狀態異常", false).start()
    }

    // 前往折價券使用頁面
    override fun onClick(redeemEventEntity: RedeemEventEntity) {
        // The tapped event becomes the navigation argument; CouponListFragmentDirections packs it
        // into the Bundle.
        findNavController().navigate(CouponListFragmentDirections.actionCouponListFragmentToCouponExchangeFragment(redeemEventEntity))
    }

    override fun onClick(v: View?) {
        val id = binding.includeCustomerService.root.id
        // Only the customer service view opens support, and it passes TAG along; other views are
        // ignored.
        if (v?.id == id) {
            CustomerUtils.start(requireActivity(), TAG)
        }
    }

    override fun onClickNotYet(redeemEventEntity: RedeemEventEntity) {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The current calendar year and the event start date go to the presenter. The returned
        // list must hold at least two entries, year first and month second, or the indexing below
        // throws.
        val dateList = presenter.getDialogMonth(redeemEventEntity.eventStartDate, year)
        showNotYetDialog(dateList[0], dateList[1])
    }
}

/*
 * Hosts the coupon history list and a customer service entry. In initParam it builds the
 * presenter, reads the time format and locale flags, and creates the adapter. It then asks for
 * local history first and network history second. Both results go through setCouponHistoryData,
 * which replaces the adapter contents and hides the empty view, so the later result is the one
 * left on screen. Row taps go to the presenter, which calls back into one of the two navigation
 * methods here.
 */
package com.belmerix.ui.module.coupon.couponHistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentCouponHistoryBinding
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.reward.couponRedeemHistory.CouponRedeemInfoActivity
import com.belmerix.ui.module.reward.couponRedeemHistory.model.CouponInfoData
import com.belmerix.ui.module.reward.pointTransHistory.PointTransHistoryActivity
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CustomerUtils

import java.util.Locale

class CouponHistoryFragment : BaseFragment(),
    View.OnClickListener, CouponHistoryContract.View, CouponHistoryAdapter.OnClickListener {

    companion object {
        /**
         * Error code understood by showToast. Any other code shows nothing.
         */
        const val NO_NET_WORK: Int = 1
        const val RAWID_NONE = "0"
    }

    private var _binding: FragmentCouponHistoryBinding? = null

    /**
     * Throws if used outside the window from onCreateView to onDestroyView. Callbacks that may
     * arrive later use _binding directly.
     */
    private val binding get() = _binding!!
    private val TAG = "CouponHistoryFragment"
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }
    private lateinit var adapter: CouponHistoryAdapter
    private lateinit var presenter: CouponHistoryPresenter

    private var is24Hour: Boolean = false
    private var localEn: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCouponHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam must run first, because initView attaches the lateinit adapter created there.
        initParam()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view hierarchy be collected while the fragment itself
        // stays alive.
        _binding = null
    }

    override fun initParam() {
        presenter = CouponHistoryPresenter(
            pointTransDAO = GP920Application.getSqLiteDatabaseManager().providePointTransDAO(),
            view = this,
            networkController = networkController,
            resourceService = GP920Application.getInstance().resourceService
        )

        // This runs before any load starts, so the flags are set before setData first reads them.
        checkTimeFormat()

        adapter = CouponHistoryAdapter().also {
            it.setOnClickListener(this)
        }

        presenter.getAllLocalCouponHistory()
        // The connectivity state is read once here and passed in. The presenter is not told if it
        // changes later.
        presenter.getAllNetCouponHistory(isHaveNetWork())
    }

    override fun initView() {
        Log.d(TAG, "onClick: ")
        binding.includeCustomerService.textIncludeCustomerService.text = getString(R.string.coupon_customer_service_no_coupon_text)
        binding.includeCustomerService.root.visibility = View.VISIBLE
        binding.includeCustomerService.root.setOnClickListener(this)

        binding.recyclerHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerHistory.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the customer service row is registered with this listener, so any other id is
            // ignored.
            binding.includeCustomerService.root.id -> CustomerUtils.start(
                requireActivity() as Activity,
                TAG,
                activity?.supportFragmentManager
            )
        }
    }

    /**
     * The same flags that were read in checkTimeFormat are forwarded with the tapped row.
     */
    override fun onClick(pointTransEntity: PointTransEntity) {
        presenter.checkIsNewCoupon(pointTransEntity, is24Hour, localEn)
    }

    private fun checkTimeFormat() {
        val timeFormat24 = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        )
        // The stored config value "1" means 24-hour time. Any other value, including the default
        // from resources, counts as 12-hour.
        is24Hour = timeFormat24 == "1"
        // Locale.ENGLISH.toString() is "en", so this is true for any English default locale
        // whatever its country.
        localEn = Locale.getDefault().language == Locale.ENGLISH.toString()
    }

    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(context)
    }

    override fun gotoPointHistoryActivity(pointTransEntity: PointTransEntity) {
        val intent = Intent()
        intent.setClass(requireActivity(), PointTransHistoryActivity::class.java)
        // Each field is passed as a separate string-keyed extra, and the receiving activity must
        // read the same keys.
        intent.putExtra("DATA_SOURCE", PointTransHistoryActivity.FROM_HISTORY_VIEW_COUPON)
        intent.putExtra("DATA_pointTransDescription", pointTransEntity.pointTransDescription)
        intent.putExtra("DATA_pointTransPoint", pointTransEntity.pointTransPoint)
        intent.putExtra("DATA_storeName", pointTransEntity.storeName)
        intent.putExtra("DATA_pointTransTime", pointTransEntity.pointTransTime)
        intent.putExtra("DATA_transNum", pointTransEntity.transNum)
        intent.putExtra("DATA_barCode", pointTransEntity.barCode)

        // The host activity's screenWidth is passed on, falling back to 600 when it is absent.
        intent.putExtra("screenWidth", requireActivity().intent.getIntExtra("screenWidth", 600))

        this.startActivity(intent)
    }

    override fun goToCouponRedeemInfo(
        couponItemList: List<CouponInfoData>,
        barCode: String
    ) {
        CouponRedeemInfoActivity.intent(
            activity = requireActivity() as Activity,
            couponItemList = couponItemList,
            screenWidth = requireActivity()
                .intent
                .getIntExtra("screenWidth", 600),
            barCode = barCode
        )
    }

    override fun onGetAllLocalCouponHistory(pointTransEntities: List<PointTransEntity>) {
        setCouponHistoryData(pointTransEntities)
    }

    override fun onGetAllNetCouponHistory(pointTransEntities: List<PointTransEntity>) {
        setCouponHistoryData(pointTransEntities)
    }

    override fun showToast(errorMsg: Int) {
        // Only NO_NET_WORK produces a toast.
        when (errorMsg) {
            NO_NET_WORK -> {
                Toast.makeText(
                    requireContext(),
                    R.string.please_check_connection,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun showNoHistoryData() {
        // The safe call makes a callback that arrives after onDestroyView do nothing.
        _binding?.viewNoCoupon?.visibility = View.VISIBLE
    }

    /**
     * The empty view is hidden before the data is set, even when the list is empty. Only
     * showNoHistoryData makes it visible again.
     */
    private fun setCouponHistoryData(pointTransEntities: List<PointTransEntity>) {
        setNoHistoryDataGone()
        adapter.setData(pointTransEntities, is24Hour, localEn)
    }

    private fun setNoHistoryDataGone() {
        _binding?.viewNoCoupon?.visibility = View.GONE
    }
}

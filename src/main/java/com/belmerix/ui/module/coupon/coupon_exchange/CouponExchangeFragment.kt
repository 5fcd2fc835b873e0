/*
 * Shows one redeemable coupon event and drives its exchange flow, leaving the decisions to the
 * presenter. When the view is created, it builds the presenter and hands it the navigation
 * argument, and the presenter calls back to fill in the texts, colours and button state. A bottom
 * button click sends the network state to the presenter, which can open the QR scanner. The
 * scanned store code comes back through onActivityResult, goes to the presenter, and is later
 * forwarded to the rewards web view.
 */
package com.belmerix.ui.module.coupon.coupon_exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.test.espresso.Espresso

import com.belmerix.R
import com.belmerix.databinding.FragmentCouponExchangeBinding
import com.belmerix.gp920beta.ScanQRCodeActivity
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.point.point_discount_coupon.PointDiscountCouponActivity
import com.belmerix.ui.module.reward.web_view.RewardsWebViewActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.widget.LoadingWindow

class CouponExchangeFragment : BaseFragment(), CouponExchangeContract.View, View.OnClickListener {
    private val TAG = "CouponExchangeFragment"

    private var _binding: FragmentCouponExchangeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    private var loadingWindow: LoadingWindow? = null
    private val args: CouponExchangeFragmentArgs by navArgs()
    lateinit var presenter: CouponExchangeContract.Presenter

    private val SCAN_CODE_REQUEST_CODE = 426
    private val OPEN_POINT_REDEEM_CODE = 789

    private val languageTW = "zh_TW"
    private val languageEn = "en"
    /**
     * Last store code returned by the scanner. It stays empty until a scan result arrives, and
     * goIntoRewardsWebView sends it along.
     */
    private var storeCode = ""

    private val countryConfig by lazy { CountryConfig.getInstance() }
    private val webViewDomain by lazy { countryConfig.webViewDomain }
    /**
     * Computed once when the fragment is constructed, which also reads countryConfig at that
     * point: zh_TW for Taiwan and en everywhere else.
     */
    private val language: String = if (!countryConfig.isTaiwan) languageEn else languageTW

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCouponExchangeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = CouponExchangePresenter(this)
        // Passes the required navigation argument; fromBundle throws if it was not supplied.
        presenter.getArgument(args.redeemEventEntity)

        loadingWindow = LoadingWindow(getString(R.string.loading))
    }

    override fun initView() {
        binding.includeDateCouponExchange.includeCouponExchangeListTitle.text =
            getString(R.string.coupon_use_date)
        binding.includeRuleCouponExchange.includeCouponExchangeListTitle.text =
            getString(R.string.coupon_use_rule)
        binding.textNotionTitle.text = getString(R.string.coupon_notion)

        binding.btnBottomStore.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other request codes, including OPEN_POINT_REDEEM_CODE, and cancelled scans
        // are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN_CODE_REQUEST_CODE) {
            if (data != null) {
                // A missing extra becomes an empty string, which is still sent to the presenter
                // when online.
                storeCode = data.getStringExtra("storeCode") ?: ""

                // Without a connection, the scan result goes no further than a no-network toast,
                // but storeCode keeps the new value.
                if (isHaveNetWork()) {
                    presenter.checkQrCodeEventNotNullForCallback(webViewDomain, storeCode, language)
                }
            } else {
                Toast.makeText(requireContext(), R.string.qrcode_is_not_correct, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun onBackPressed() {
        Espresso.pressBack()
    }

    /**
     * Returns the connectivity flag and, as a side effect, shows the no-network toast when
     * offline.
     */
    private fun isHaveNetWork(): Boolean {
        if (NetworkUtil.getConnectivityEnable(requireContext())) {
            return true
        }
        showToastNoNet()
        return false
    }

    override fun onGetArgument(
        redeemEventEntity: RedeemEventEntity,
        notionList: List<String>,
        isNewCoupon: Boolean
    ) {
        val adapter = CouponExchangeAdapter()
        adapter.setData(notionList)
        // A new adapter is built on each call, with the notion lines set before it is attached.
        binding.recyclerNotion.adapter = adapter

        binding.textHeaderPrice.text = "${redeemEventEntity.maxRedeemPoint}"
        binding.textContentTitle.text = redeemEventEntity.eventName
        binding.includeDateCouponExchange.includeCouponExchangeListInfo.text =
            getString(
                R.string.coupon_date_result,
                redeemEventEntity.eventStartDate,
                redeemEventEntity.eventEndDate
            )
        binding.includeRuleCouponExchange.includeCouponExchangeListInfo.text =
            redeemEventEntity.redeemRuleDesc
        // New coupons label the button as starting an exchange; otherwise it offers the store
        // check.
        binding.btnBottomStore.text =
            getString(if (isNewCoupon) R.string.start_exchange else R.string.coupon_check_store)
    }

    override fun onChangeVIPView() {
        binding.textHeaderBg.background =
            requireContext().getDrawable(R.drawable.img_header_bg_blue)
        binding.imgTicketBg.setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_img_ticket_stub_blue)
        )
    }

    override fun onChangeBirthView() {
        binding.textHeaderBg.background =
            requireContext().getDrawable(R.drawable.img_header_bg_yellow)
        binding.imgTicketBg.setImageDrawable(
            requireContext().getDrawable(R.drawable.ic_img_ticket_stub_yellow)
        )
    }

    override fun setExchangeTitleIcon(resource: Int) {
        binding.imgContentTitleImg.setImageResource(resource)
    }

    override fun setBottomBtnNotOnClick() {
        binding.btnBottomStore.background = ContextCompat.getDrawable(
            requireContext(), R.drawable.corners_bg_enterprise_lightgray
        )
        // The grey background and isClickable false go together; setBottomBtnOnClick restores
        // both.
        binding.btnBottomStore.isClickable = false
    }

    override fun setBottomBtnOnClick() {
        binding.btnBottomStore.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.selector_enterprise_blue_darkblue
        )
        binding.btnBottomStore.isClickable = true
    }

    override fun onGoToScanQRCodeActivity(eventId: Int, eventItem: Int) {
        // The scanner receives the ids as strings, along with the class tag from
        // PointDiscountCouponActivity.
        val campaignId = eventId.toString()
        val itemId = eventItem.toString()

        val intent = Intent(requireContext(), ScanQRCodeActivity::class.java)
        intent.putExtra("eventId", campaignId)
        intent.putExtra("eventItem", itemId)
        intent.putExtra("classTag", PointDiscountCouponActivity.TAG)
        // The result returns to onActivityResult under SCAN_CODE_REQUEST_CODE.
        startActivityForResult(intent, SCAN_CODE_REQUEST_CODE)
    }

    override fun showQrCodeStoreCodeNullMessage() {
        Toast.makeText(requireContext(), R.string.qrcode_is_not_correct, Toast.LENGTH_LONG).show()
    }

    override fun goIntoRewardsWebView(url: String, redeemEventEntity: RedeemEventEntity) {
        val intent = Intent(requireContext(), RewardsWebViewActivity::class.java)
        intent.putExtra("TITLE", getString(R.string.coupon_title_name))
        intent.putExtra("URL", url)
        // All values except REWARDS_TYPE, which is the Int 3, are passed as strings.
        intent.putExtra("STORE_CODE", storeCode)
        intent.putExtra("CAMPAIGN_ID", redeemEventEntity.eventId.toString())
        intent.putExtra("ITEM_ID", redeemEventEntity.eventItem.toString())
        intent.putExtra("PRICE", redeemEventEntity.maxRedeemPoint.toString())
        intent.putExtra("REWARDS_TYPE", 3)
        startActivityForResult(intent, OPEN_POINT_REDEEM_CODE)
        activity?.finish()

        loadingWindow?.onDismissLoadingWindow()
    }

    override fun showToastNoNet() {
        Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnBottomStore.id -> {
                // isHaveNetWork runs first, so an offline click shows the toast and the presenter
                // still receives false.
                presenter.checkCouponExchangeEvenEndDate(
                    isHaveNetWork(), webViewDomain, language
                )
            }
        }
    }

    companion object {
        const val setExchange = 1
        const val usedExchange = 2
        const val overDateExchange = 3
    }
}

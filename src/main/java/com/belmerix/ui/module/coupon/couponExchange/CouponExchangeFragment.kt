/*
 * Shows one coupon redemption event and opens a web page to use it. onViewCreated creates the
 * presenter and hands it the navigation argument. The presenter then calls back into the View
 * methods here to colour the header, set the icon, set the button state, and fill in the texts and
 * notice list. A click on the bottom button checks connectivity and passes the result, with the
 * configured web domain, to the presenter. The presenter then either opens the web view or shows
 * the no-network toast. The binding exists only between onCreateView and onDestroyView, so every
 * callback here must run inside that window.
 */
package com.belmerix.ui.module.coupon.couponExchange

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.R
import com.belmerix.databinding.FragmentCouponExchangeBinding
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.widget.LoadingWindow

class CouponExchangeFragment : BaseFragment(), CouponExchangeContract.View, View.OnClickListener {
    private var _binding: FragmentCouponExchangeBinding? = null
    /**
     * Throws if read after onDestroyView, because _binding is cleared there.
     */
    private val binding: FragmentCouponExchangeBinding
        get() = _binding!!
    private val args: CouponExchangeFragmentArgs by navArgs()
    lateinit var presenter: CouponExchangeContract.Presenter
    private var loadingWindow: LoadingWindow? = null
    /**
     * Request code passed with the web view launch.
     */
    private val OPEN_POINT_REDEEM_CODE = 0x315
    private var storeCode = ""
    private val countryConfig by lazy { CountryConfig.getInstance() }
    /**
     * Lazy, so the domain is first read on the first button click.
     */
    private val webViewDomain by lazy { countryConfig.getWebViewDomain() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCouponExchangeBinding.inflate(inflater, container, false)
        return binding.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParam runs first because presenter.getArgument synchronously calls onGetArgument and
        // the styling methods. Those write to the binding, which onCreateView has already set.
        // initView then sets the titles and attaches the click listener.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = CouponExchangePresenter(this)
        presenter.getArgument(args.redeemEventEntity)
        loadingWindow = LoadingWindow(getString(R.string.loading))
    }

    override fun initView() {
        binding.includeDateCouponExchange.includeCouponExchangeListTitle.text = getString(R.string.coupon_use_date)
        binding.includeRuleCouponExchange.includeCouponExchangeListTitle.text = getString(R.string.coupon_use_rule)
        binding.textNotionTitle.text = getString(R.string.coupon_notion)
        binding.btnBottomStore.setOnClickListener(this)
    }

    /**
     * Returns the connectivity state and shows the no-network toast itself when it is off.
     */
    private fun isHaveNetWork(): Boolean = if (NetworkUtil.getConnectivityEnable(requireContext())) {
        true
    } else {
        showToastNoNet()
        false
    }

    override fun onGetArgument(redeemEventEntity: RedeemEventEntity, notionList: List<String>) {
        // A new adapter and layout manager are attached each time the presenter delivers the
        // entity.
        val couponNotionAdapter = CouponExchangeAdapter()
        couponNotionAdapter.setData(notionList)
        binding.recyclerNotion.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerNotion.adapter = couponNotionAdapter
        // 上方 header
        binding.textHeaderPrice.text = redeemEventEntity.getMaxRedeemPoint().toString()
        binding.textContentTitle.text = redeemEventEntity.getEventName()
        // 使用期限
        binding.includeDateCouponExchange.includeCouponExchangeListInfo.text = getString(
            R.string.coupon_date_result,
            redeemEventEntity.getEventStartDate(),
            redeemEventEntity.getEventEndDate()
        )
        // 使用規則
        binding.includeRuleCouponExchange.includeCouponExchangeListInfo.text = redeemEventEntity.getRedeemRuleDesc()
        binding.btnBottomStore.text = getString(R.string.start_exchange)
    }

    override fun onChangeVIPView() {
        binding.textHeaderBg.setBackgroundResource(R.drawable.img_header_bg_blue)
        binding.imgTicketBg.setImageResource(R.drawable.ic_img_ticket_stub_blue)
    }

    override fun onChangeBirthView() {
        binding.textHeaderBg.setBackgroundResource(R.drawable.img_header_bg_yellow)
        binding.imgTicketBg.setImageResource(R.drawable.ic_img_ticket_stub_yellow)
    }

    // 設定兌換標題的圖片
    override fun setExchangeTitleIcon(resource: Int) {
        binding.imgContentTitleImg.setImageResource(resource)
    }

    override fun setBottomBtnEnable() {
        // The enabled and disabled states each swap both the background drawable and the clickable
        // flag together.
        binding.btnBottomStore.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_enterprise_blue_darkblue)
        binding.btnBottomStore.isClickable = true
    }

    override fun setBottomBtnDisable() {
        binding.btnBottomStore.background = ContextCompat.getDrawable(requireContext(), R.drawable.corners_bg_enterprise_lightgray)
        binding.btnBottomStore.isClickable = false
    }

    override fun showQrCodeStoreCodeNullMessage() {
        Toast.makeText(requireContext(), R.string.qrcode_is_not_correct, Toast.LENGTH_LONG).show()
    }

    /**
     * Sends the coupon data as string extras, except REWARDS_TYPE, which is an int telling the
     * activity this is a coupon exchange. It then finishes the host activity and dismisses the
     * loading window.
     */
    override fun goIntoRewardsWebView(url: String, redeemEventEntity: RedeemEventEntity) {
        val mIntent = Intent(requireContext(), RewardsWebViewActivity::class.java)
        val bundle = Bundle().also {
            it.putString("TITLE", getString(R.string.coupon_title_name))
            it.putString("URL", url)
            it.putString("STORE_CODE", storeCode)
            it.putString("CAMPAIGN_ID", redeemEventEntity.getEventId().toString())
            it.putString("ITEM_ID", redeemEventEntity.getEventItem().toString())
            it.putString("PRICE", redeemEventEntity.getMaxRedeemPoint().toString())
            it.putInt("REWARDS_TYPE", RewardsWebViewActivity.COUPON_EXCHANGE)
        }
        mIntent.putExtras(bundle)
        startActivityForResult(mIntent, OPEN_POINT_REDEEM_CODE)
        activity?.finish()
        loadingWindow?.onDismissLoadingWindow()
    }

    override fun showToastNoNet() {
        Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnBottomStore.id -> {
                // isHaveNetWork is evaluated before the presenter call, so any connectivity toast
                // from it appears first.
                presenter.checkCouponExchangeEvenEndDate(isHaveNetWork(), webViewDomain)
            }
        }
    }

    /**
     * State codes that the presenter compares with the coupon's state: 1 enables the bottom
     * button, while 2 and 3 disable it.
     */
    companion object {
        const val setExchange = 1
        const val usedExchange = 2
        const val overDateExchange = 3
    }
}

/*
 * Shows a coupon redemption record as a list of title and value rows, plus an optional list of
 * barcodes. The companion's intent function packs the row list, screen width and a barcode JSON
 * string into the launch intent and starts this screen with a push-left animation. In onCreate,
 * initParam creates the presenter and reads the extras before initView builds the lists, since the
 * row adapter needs the lateinit list. Barcodes are parsed here, checked by the presenter, and
 * shown only when it calls showBarCode back.
 */
package com.belmerix.ui.module.reward.couponRedeemHistory

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityCouponRedeemInfoBinding
import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity
import com.belmerix.ui.adapter.BarcodeAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.reward.couponRedeemHistory.model.CouponInfoData
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.IntentExtraInt
import com.belmerix.utils.IntentExtraString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class CouponRedeemInfoActivity : BaseActivity(), CouponRedeemInfoContract.View {
    lateinit var binding: ActivityCouponRedeemInfoBinding
    lateinit var presenter: CouponRedeemInfoContract.Presenter

    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }
    /**
     * Assigned only in getIntentData, so reading it before initParam has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var intentCouponDataList: List<CouponInfoData>
    private var screenWidth = 0
    /**
     * Empty means no barcodes to show; a missing extra is also turned into empty.
     */
    private var barCode = ""

    companion object {
        private const val TAG = "CouponRedeemInfoActivity"

        /**
         * Delegated extension properties, so intent writes and getIntentData reads go through the
         * same keys.
         */
        private var Intent.screenWidth: Int by IntentExtraInt("screenWidth")
        private var Intent.barCode: String? by IntentExtraString("barCode")

        fun intent(
            activity: Activity,
            couponItemList: List<CouponInfoData>,
            screenWidth: Int,
            barCode: String
        ) {
            val newIntent = Intent(activity, CouponRedeemInfoActivity::class.java)
            val bundle = ActivityOptions.makeCustomAnimation(
                activity,
                R.anim.anim_push_left_in,
                R.anim.anim_push_left_out
            ).toBundle()
            newIntent.screenWidth = screenWidth
            newIntent.barCode = barCode
            // The list's runtime class must implement Serializable or this cast throws; it is read
            // back under the same key in getIntentData.
            newIntent.putExtra("couponItemList", couponItemList as Serializable)
            // The options bundle gives the enter animation; finish plays the matching exit pair.
            activity.startActivity(newIntent, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCouponRedeemInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Must come before initView, which reads intentCouponDataList.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = CouponRedeemInfoPresenter(this)
        getIntentData()
    }

    override fun initView() {
        setItemRecycleView()


        binding.let {
            val toolbar = it.includeCouponRedeemInfoToolbar
            toolbar.textToolbarTextTitle.text = getString(R.string.coupon_record)
            toolbar.textToolbarTextTitle.setTextColor(resourceService.getColor(R.color.enterprise_black))
            toolbar.root.setNavigationIcon(R.drawable.ic_back)
            toolbar.root.setNavigationOnClickListener {
                Log.d(TAG, "initView: ")
                onBackPressedDispatcher.onBackPressed()
            }
        }


        // Parsing is skipped entirely when no barcode JSON was passed.
        if (barCode != "") loadBarcode()

    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including the toolbar back button, so leaving always slides
        // right.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
    }

    private fun loadBarcode() {
        // The TypeToken keeps the generic element type, so Gson builds
        // PointTransDetailBarcodeEntity objects instead of untyped maps.
        val listType = object : TypeToken<ArrayList<PointTransDetailBarcodeEntity>>() {}.type
        val barcodes: ArrayList<PointTransDetailBarcodeEntity> =
            Gson().fromJson(barCode, listType)
        binding.recyclerCouponRedeemInfoBarcode.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerCouponRedeemInfoBarcode.layoutManager = layoutManager
        // The presenter may or may not call showBarCode; if it does not, this list keeps its
        // layout manager but no adapter.
        presenter.checkBarcodesCreate(barcodes)
    }

    override fun showBarCode(barcodes: ArrayList<PointTransDetailBarcodeEntity>) {
        // The adapter gets the screen width minus 55, for example 1080 becomes 1025.
        val mAdapter = BarcodeAdapter(this, barcodes, screenWidth - 55)
        binding.recyclerCouponRedeemInfoBarcode.adapter = mAdapter
    }

    private fun setItemRecycleView() {
        binding.let {
            val adapter = CouponRedeemInfoAdapter(resourceService, intentCouponDataList)
            val couponInfoItemRecycleView = it.recycleCouponRedeemInfoItem
            couponInfoItemRecycleView.adapter = adapter
            couponInfoItemRecycleView.layoutManager = LinearLayoutManager(this)
        }
    }

    private fun getIntentData() {
        // Unchecked cast; the key must match the one written in intent.
        intentCouponDataList = intent.getSerializableExtra("couponItemList") as List<CouponInfoData>
        screenWidth = intent.screenWidth
        barCode = intent.barCode ?: ""
    }
}

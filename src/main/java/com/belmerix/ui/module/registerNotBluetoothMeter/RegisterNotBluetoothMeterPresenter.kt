/*
 * Registers a meter warranty without Bluetooth through the network controller, builds store and
 * region picker lists from two raw JSON resources, and splits a statement string into lines. Every
 * result goes back to the activity view. Network callbacks are posted to the main-thread executor
 * before they touch the view. The offline branch, the JSON loading and the statement splitting
 * call the view directly on the caller's thread. The view should show a loading indicator before
 * registration, because every branch closes it.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter

import android.content.res.Resources
import android.util.Log
import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.RegisterWarrantyNoBluetoothCallback
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Address
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Districts
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Store
import com.belmerix.ui.module.registerNotBluetoothMeter.model.UserWarranty
import com.belmerix.ui.resource.IResourceService
import com.google.gson.GsonBuilder
import java.io.IOException

class RegisterNotBluetoothMeterPresenter(private var view: RegisterNotBluetoothMeterActivity,
                                         private val networkController: NetworkController,
                                         private val appExecutors: AppExecutors,
                                         private val resourceService: IResourceService
) :
    RegisterNotBluetoothMeterContract.Presenter {

    /**
     * When isNetWork is false, no request is made: loading is closed and a toast is shown instead.
     */
    override fun registerWarrantyNoBluetooth(userWarranty: UserWarranty, mimeType: String, isNetWork: Boolean) {
        if (isNetWork) {
            networkController.registerWarrantyNoBluetooth(
                userWarranty,
                mimeType,
                object : RegisterWarrantyNoBluetoothCallback.Listener {
                    override fun onSuccess(meterSn: String, point: String, discountCoupon: String) {
                        // The listener may run off the main thread, so view updates are posted to
                        // the main executor.
                        appExecutors.mainThread().execute {
                            view.closeLoading()
                            view.goToMeterInfo(meterSn, point, discountCoupon)
                        }
                    }

                    override fun onFail(result: String, errMsg: String) {
                        appExecutors.mainThread().execute {
                            view.closeLoading()
                            // The failure code in result picks the dialog wording in
                            // showFailDialog.
                            showFailDialog(result)
                        }
                    }
                })
        } else {
            view.closeLoading()
            view.showToast()
        }
    }

    /**
     * Store names and codes are added in the same order, so index i in one list matches index i in
     * the other. A final entry with code "9999" is appended for an unlisted store. Only
     * IOException is caught; in that case the view receives nothing.
     */
    override fun getLocalJson(rawIdStore: Int, rawIdAdress: Int, resources: Resources) {
        val gson = GsonBuilder().create()
        try {
            val json_store = resources.openRawResource(rawIdStore).bufferedReader().use { it.readText() }
            val strObj_Store = gson.fromJson(json_store, Store::class.java)
            val store_name = mutableListOf<String>()
            val store_code = mutableListOf<String>()
            for (store in strObj_Store.storeList) {
                store_name.add(store.storeName)
                store_code.add(store.storeCode)
            }
            //add no store info
            val hint = resources.getString(R.string.dialog_no_info_add_store)
            store_name.add(hint)
            store_code.add("9999")


            val json_address = resources.openRawResource(rawIdAdress).bufferedReader().use { it.readText() }
            val strObj_Address = gson.fromJson(json_address, Array<Address>::class.java)
            val country_name = mutableListOf<String>()
            val district_name = mutableListOf<MutableList<Districts>>()
            // The prompt puts country_name one entry ahead of district_name, so country index i
            // pairs with district_name[i - 1].
            country_name.add(resources.getString(R.string.please_choose))
            for (address in strObj_Address) {
                country_name.add(address.countryName)
                district_name.add(address.districts)
            }
            view.onGetLocalJson(store_name, store_code, country_name, district_name)
        } catch (e: IOException) {
            Log.d(RegisterNotBluetoothMeterActivity.TAG, "fail = $e")
        }
    }

    /**
     * Result "6" means the meter can't be registered. Result "7" asks the user to pair the
     * Bluetooth meter first and hides the finish option. Any other code gives a generic warranty
     * failure. The code is appended to the subtitle, so "7" yields "... (7)".
     */
    private fun showFailDialog(result: String) {
        var title = ""
        var subTitle = ""
        var isShowFinish = true
        if (result == "6") {
            title = resourceService.getString(R.string.dialog_can_not_register)
            subTitle = resourceService.getString(R.string.dialog_meter_fail_register)
        } else if (result == "7") {
            title = resourceService.getString(R.string.bluetooth_meter)
            subTitle = resourceService.getString(R.string.bluetooth_meter_pair_first)
            isShowFinish = false
        } else {
            title = resourceService.getString(R.string.dialog_can_not_register)
            subTitle = resourceService.getString(R.string.dialog_warranty_fail_register)
        }
        subTitle += " ($result)"
        view.showFailDialog(title, subTitle, isShowFinish)
    }

    /**
     * Splitting on "\n" gives the view one entry per line; a string with no newline gives a
     * one-element list.
     */
    override fun getRegisterNotion() {
        val res = resourceService.getString(R.string.member_personal_inform_statement)
        val notion = res.split("\n")
        view.onGetRegisterNotion(notion)
    }
}

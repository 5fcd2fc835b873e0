/*
 * Shows barcodes only when every entry has non-null barcodeText. For example, three entries with
 * one null gives a count of 2, not 3, so nothing is shown.
 */
package com.belmerix.ui.module.reward.couponRedeemHistory

import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity

class CouponRedeemInfoPresenter(val view: CouponRedeemInfoContract.View) :
    CouponRedeemInfoContract.Presenter {
    override fun checkBarcodesCreate(barcodes: ArrayList<PointTransDetailBarcodeEntity>) {
        val countOfBarcodes = barcodes.size
        var count = 0
        for (i in 0 until countOfBarcodes)
            if (barcodes[i].barcodeText != null)
                count++

        if (count == countOfBarcodes) {
            view.showBarCode(barcodes)
        }
    }
}

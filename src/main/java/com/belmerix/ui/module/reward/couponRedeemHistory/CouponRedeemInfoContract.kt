/*
 * Defines the screen and presenter pair. The presenter receives parsed barcodes and calls
 * View.showBarCode when they may be displayed.
 */
package com.belmerix.ui.module.reward.couponRedeemHistory

import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity

interface CouponRedeemInfoContract {
    interface View {
        fun showBarCode(barcodes: ArrayList<PointTransDetailBarcodeEntity>)
    }

    interface Presenter {
        fun checkBarcodesCreate(barcodes: ArrayList<PointTransDetailBarcodeEntity>)
    }
}

/*
 * Holds a title and value pair, plus a colour resource id and a text size for the value;
 * Serializable, so it fits in a Bundle or Intent.
 */
package com.belmerix.ui.module.reward.couponRedeemHistory.model

import com.belmerix.R

import java.io.Serializable

class CouponInfoData(
    var title: String = "",
    var value: String = "",
    val valueTextColor: Int = R.color.enterprise_darkblack,
    var valueTextSize: Int = 16
) : Serializable

/*
 * Picks the drawable for a coupon's title icon. The coupon serial decides whether CouponType or
 * NewCouponType reads the icon code. The caller's choice of entry point decides between the light
 * set and the gray set. Both entry points use the same serial test, and kinds without an explicit
 * branch fall through to a cake image.
 */
package com.belmerix.utils

import androidx.annotation.DrawableRes
import com.belmerix.R

object CouponUtil {

    fun getCouponTitleImg(discountCouponSn: String, iconType: String): Int {
        // An empty serial, or one starting with "HK", uses the CouponType mapping. For example,
        // "HK123" with "08" gives ic_papa_light_card, while "TW1" goes through NewCouponType
        // instead.
        return if (discountCouponSn.isEmpty() || checkDiscountCouponSnTitle(discountCouponSn)) {
            chooseCouponTitleImage(iconType)
        } else {
            chooseNewCouponTitleImage(iconType)
        }
    }

    /**
     * Same branching as getCouponTitleImg, but it returns images from the gray drawable set.
     */
    fun getGrayCouponTitleImg(discountCouponSn: String, iconType: String): Int {
        return if (discountCouponSn.isEmpty() || checkDiscountCouponSnTitle(discountCouponSn)) {
            chooseGrayCouponTitleImage(iconType)
        } else {
            chooseGrayNewCouponTitleImage(iconType)
        }
    }

    /**
     * 判斷目前使用哪種優惠卷狀態的圖片
     */
    @DrawableRes
    private fun chooseCouponTitleImage(iconType: String): Int {
        val couponType = CouponType.getType(iconType)
        // BIRTHDAY ("06") has no branch of its own and reaches ic_cake_yellow_24 through else.
        return when (couponType) {
            CouponType.DEFAULT -> R.drawable.ic_coupon_blue_24
            CouponType.MOTHERS_DAY -> R.drawable.ic_mama_light_card
            CouponType.FATHERS_DAY -> R.drawable.ic_papa_light_card
            CouponType.ANNIVERSAR -> R.drawable.ic_pull_gun_light
            CouponType.NEW_YEAR -> R.drawable.ic_fireworks_light
            CouponType.EXPERIENCE -> R.drawable.ic_gift_light
            else -> R.drawable.ic_cake_yellow_24
        }
    }

    /**
     * This mapping has no EXPERIENCE branch, so only the NewCouponType values listed below get
     * specific icons and every other value gets the yellow cake.
     */
    private fun chooseNewCouponTitleImage(iconType: String): Int {
        val couponType = NewCouponType.getType(iconType)
        return when (couponType) {
            NewCouponType.DEFAULT -> R.drawable.ic_coupon_blue_24
            NewCouponType.MOTHERS_DAY -> R.drawable.ic_mama_light_card
            NewCouponType.FATHERS_DAY -> R.drawable.ic_papa_light_card
            NewCouponType.ANNIVERSAR -> R.drawable.ic_pull_gun_light
            NewCouponType.NEW_YEAR -> R.drawable.ic_fireworks_light
            else -> R.drawable.ic_cake_yellow_24
        }
    }



    /**
     * Gray counterpart of chooseCouponTitleImage, pairing each case with an image in the same way.
     */
    private fun chooseGrayCouponTitleImage(iconType: String): Int {
        val couponType = CouponType.getType(iconType)
        return when (couponType) {
            CouponType.DEFAULT -> R.drawable.ic_coupon_ticket
            CouponType.MOTHERS_DAY -> R.drawable.ic_mama_card
            CouponType.FATHERS_DAY -> R.drawable.ic_papa_card
            CouponType.ANNIVERSAR -> R.drawable.ic_pull_gun
            CouponType.NEW_YEAR -> R.drawable.ic_fireworks
            CouponType.EXPERIENCE -> R.drawable.ic_gift
            else -> R.drawable.ic_cake
        }
    }

    /**
     * Gray counterpart of chooseNewCouponTitleImage.
     */
    private fun chooseGrayNewCouponTitleImage(iconType: String): Int {
        val couponType = NewCouponType.getType(iconType)
        return when (couponType) {
            NewCouponType.DEFAULT -> R.drawable.ic_coupon_ticket
            NewCouponType.MOTHERS_DAY -> R.drawable.ic_mama_card
            NewCouponType.FATHERS_DAY -> R.drawable.ic_papa_card
            NewCouponType.ANNIVERSAR -> R.drawable.ic_pull_gun
            NewCouponType.NEW_YEAR -> R.drawable.ic_fireworks
            else -> R.drawable.ic_cake
        }
    }

    /**
     * The prefix test is case-sensitive, so "hk1" does not match.
     */
    private fun checkDiscountCouponSnTitle(sn: String) = sn.startsWith("HK")
}

/*
 * Presents the Me screen's counts and body measurements. It implements the executor and both
 * data-source interfaces by Kotlin delegation to the injected objects. Because of that,
 * getAuthorizedNum and getFollowerNumber run on those sources, and their callback results go
 * straight to the view. convertUnitOfMeasure builds one "height / weight" string and a BMI string,
 * both formatted in the default locale. A unit tag of "0" selects metric units, and any other tag
 * selects feet, inches and pounds.
 */
package com.belmerix.ui.module.meFragment

import android.content.res.Resources
import com.belmerix.R
import com.belmerix.database.dataSource.IFollowerDataSource
import com.belmerix.database.entity.follower.Follower
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.utilities.Profile
import java.math.BigDecimal
import java.util.Locale

class MePresenter(
    private val view: MeContract.View,
    appExecutors: IAppExecutors,
    connectionDataSource: IConnectionsDataSource,
    followerDataSource: IFollowerDataSource,
    private val resources: Resources
) : MeContract.Presenter,
    IAppExecutors by appExecutors,
    IConnectionsDataSource by connectionDataSource,
    IFollowerDataSource by followerDataSource {

    override fun getConnections() {
        getAuthorizedNum {
            view.onGetConnections(it)
        }
    }

    override fun getFollowers() {
        getFollowerNumber {
            view.onGetFollowers(it)
        }
    }

    override fun convertUnitOfMeasure(
        profile: Profile,
        unitTage: String
    ) {
        val placeHolderFormat = "%.1f"
        val placeHolderSpace = " "
        val emptyString = ""

        var heightText = emptyString
        var weightText = emptyString
        var bmiText = emptyString

        // Stays 0.0 when the height is missing, which later stops the BMI from being computed.
        var placeHolderHeight: Double

        if (profile.height == null) {
            placeHolderHeight = 0.0
            // Any tag other than TAG_UNIT_CM, including an empty string, falls through to the
            // imperial branch.
            heightText = if (unitTage == TAG_UNIT_CM) {
                String.format(Locale.getDefault(), placeHolderFormat, 0.0)
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.cm))
                    .plus(" / ")
            } else {
                "0"
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.ft))
                    .plus(placeHolderSpace)
                    .plus("0")
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.`in`))
                    .plus(" / ")
            }
        } else {
            placeHolderHeight = profile.height!!.toDouble()
            heightText = if (unitTage == TAG_UNIT_CM) {
                String.format(
                    Locale.getDefault(),
                    placeHolderFormat,
                    placeHolderHeight
                )
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.cm))
                    .plus(" / ")
            } else {
                // Height is taken as centimetres. For example, 170 cm is 66.93 in, rounded to 67
                // in, which gives 5 ft 7 in, shown as "5 ft 7 in / ".
                val totalInch = BigDecimal(
                    placeHolderHeight / 2.54
                ).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
                val ft = totalInch / 12
                val inch = totalInch % 12

                ft.toInt()
                    .toString()
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.ft))
                    .plus(placeHolderSpace)
                    .plus(inch.toInt())
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.`in`))
                    .plus(" / ")
            }
        }

        // Starts at 0.0 so that a missing weight also disables the BMI calculation below.
        var placeHolderWeight = 0.0
        if (profile.weight == null) {
            weightText = if (unitTage == TAG_UNIT_CM) {
                String.format(Locale.getDefault(), placeHolderFormat, 0.0)
                    .plus(resources.getString(R.string.kg))
            } else {
                "0"
                    .plus(resources.getString(R.string.lbs))
            }

            // The weight text is appended to the height text, so the first argument to the view
            // carries both values, as in "170.0 cm / 70.0 kg".
            heightText = heightText.plus(weightText)
        } else {
            placeHolderWeight = profile.weight!!.toDouble()
            weightText = if (unitTage == TAG_UNIT_CM) {
                val kg = String.format(
                    Locale.getDefault(),
                    placeHolderFormat,
                    placeHolderWeight
                )
                kg.plus(placeHolderSpace)
                    .plus(resources.getString(R.string.kg))
            } else {
                // Uses 2.2 lbs per kg and rounds half up. For example, 70 kg gives 154.0, shown as
                // "154 lbs".
                val tempWeightLBS = placeHolderWeight * 2.2
                val lbs =
                    BigDecimal(tempWeightLBS).setScale(
                        0,
                        BigDecimal.ROUND_HALF_UP
                    )
                lbs.toInt().toString()
                    .plus(placeHolderSpace)
                    .plus(resources.getString(R.string.lbs))
            }

            heightText = heightText.plus(weightText)
        }

        // BMI is computed only when both values are positive, which also avoids dividing by a zero
        // height.
        if (placeHolderHeight > 0 && placeHolderWeight > 0) {
            // Converts centimetres to metres. For example, 170 cm and 70 kg give 1.7 squared =
            // 2.89, and 70 / 2.89 = 24.22, which rounds to 24.2.
            val placeHolderHeightCM = placeHolderHeight * 0.01
            val tempBMI = placeHolderWeight / (placeHolderHeightCM * placeHolderHeightCM)
            val bmi = BigDecimal(tempBMI).setScale(1, BigDecimal.ROUND_HALF_UP)
            bmiText =
                resources.getString(R.string.bmi).plus(placeHolderSpace)
                    .plus(String.format(Locale.getDefault(), placeHolderFormat, bmi))
        }

        // When either value is missing, bmiText is still the empty string here, so the view
        // receives an empty BMI text.
        view.onConvertUnitOfMeasure(heightText, bmiText)
    }

    companion object {
        /**
         * Unit tag that selects centimetres and kilograms; any other tag value is treated as
         * imperial.
         */
        private const val TAG_UNIT_CM = "0"
    }
}

/*
 * Feeds a fragment pager with one GlucoseResultInformationItemFragment per bundle. The constructor
 * stamps each bundle with the tag and the rise state, then builds every fragment eagerly in init.
 * getCount reports the bundle count, and getItem returns the prebuilt fragment for a position,
 * falling back to the first one.
 */
package com.belmerix.gp920beta.adapter

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.belmerix.gp920beta.utilities.InformationRiseState
import com.belmerix.ui.module.glucoseResultInformation.fragment.GlucoseResultInformationItemFragment

import java.io.Serializable

/**
 * A null FragmentManager throws NullPointerException at construction. The bundle list is stored by
 * reference, so later changes to it alter getCount but not the fragment list.
 */
class GlucoseResultInformationAdapter(
    fm: FragmentManager?,
    private val arylsBundle: ArrayList<Bundle>,
    informationRiseState: InformationRiseState?, tag: String?
) :
    FragmentStatePagerAdapter(fm!!) {
    private val arylsFragment = arrayListOf<Fragment>()

    init {
        arylsBundle.forEach {
            it.putString("TAG", tag)
            // A non-Serializable rise state throws ClassCastException, while null passes through.
            it.putSerializable("InformationRiseState", informationRiseState as Serializable?)
            // The caller's bundles are modified in place with the added keys.
            arylsFragment.add(GlucoseResultInformationItemFragment.newInstance(it))
        }
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int = arylsBundle.size

    /**
     * An out-of-range position falls back to fragment 0, but with no bundles that fallback throws
     * as well.
     */
    override fun getItem(position: Int): Fragment {
        return try {
            arylsFragment[position]
        } catch (e: IndexOutOfBoundsException) {
            Log.d(TAG, "getItem: " + e.message)
            arylsFragment[0]
        }
    }

    companion object {
        private val TAG = GlucoseResultInformationAdapter::class.java.simpleName
    }
}

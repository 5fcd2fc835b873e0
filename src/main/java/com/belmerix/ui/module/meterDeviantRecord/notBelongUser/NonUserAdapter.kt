/*
 * Supplies the two pages of the non-user screen's ViewPager2, with position 0 as a glucose
 * fragment and position 1 as a ketone fragment, creating a new instance on each createFragment
 * call.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmerix.ui.module.meterDeviantRecord.notBelongUser.glucose.NonUserGlucoseFragment
import com.belmerix.ui.module.meterDeviantRecord.notBelongUser.ketones.NonUserKetonesFragment

class NonUserAdapter(manger: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manger, lifecycle) {

    override fun getItemCount(): Int {
        // Fixed at two pages; this must match the two titles in the activity's tabList.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                NonUserGlucoseFragment()
            }

            1 -> {
                NonUserKetonesFragment()
            }

            else -> {
                // Any other position falls back to the glucose page.
                NonUserGlucoseFragment()
            }
        }
    }
}

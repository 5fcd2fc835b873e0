/*
 * Supplies the abnormal-time pager's pages: position 0 creates a glucose fragment and position 1 a
 * ketones fragment. FragmentStateAdapter asks for each page as it is needed.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.glucose.AbnormalTimeGlucoseFragment
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.fragment.ketones.AbnormalTimeKetonesFragment

class AbnormalTimeTabAdapter(manger: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manger, lifecycle) {

    override fun getItemCount(): Int {
        // The count stays 2 even when ketones are off; the activity hides the tabs and blocks
        // swiping instead.
        val pageCount = 2 // fragment count
        return pageCount
    }

    override fun createFragment(position: Int): Fragment {
        // Any position other than 1 falls back to a glucose fragment.
        return when (position) {
            0 -> AbnormalTimeGlucoseFragment()
            1 -> AbnormalTimeKetonesFragment()
            else -> AbnormalTimeGlucoseFragment()
        }
    }
}

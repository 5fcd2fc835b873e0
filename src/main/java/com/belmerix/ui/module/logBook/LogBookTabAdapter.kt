/*
 * Feeds a ViewPager2 from a list of fragment instances supplied by the caller. Until setTabList
 * runs, the adapter reports zero pages.
 */
package com.belmerix.ui.module.logBook

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class LogBookTabAdapter(manger: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manger, lifecycle) {

    private var tabList: List<Fragment> = listOf()
    override fun getItemCount(): Int {
        return tabList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance for the position instead of building a new fragment.
        return tabList[position]
    }

    fun setTabList(tabList: List<Fragment>) {
        this.tabList = tabList
    }
}

/*
 * Defines the roles for a tabbed log book with four lists: the presenter takes a tab tag string,
 * and the view has show, refresh and is-at-top calls for each list.
 */
package com.belmerix.ui.module.logBook

interface LogBookContract {
    interface View {
        fun showEntriesFragment()
        fun showKetonesFragment()
        fun showA1cFragment()
        fun showPairsFragment()
        fun refreshEntriesFragment()
        fun refreshKetonesFragment()
        fun refreshA1cFragment()
        fun refreshPairsFragment()
        fun setEntriesFragmentIsTop()
        fun setKetonesFragmentIsTop()
        fun setA1cFragmentIsTop()
        fun setPairsFragmentIsTop()
    }

    interface Presenter {
        fun switchFragment(fragmentTag: String)
        fun switchRefreshListView(fragmentTag: String)
        fun canDoRefreshIsTop(fragmentTag: String)
    }
}

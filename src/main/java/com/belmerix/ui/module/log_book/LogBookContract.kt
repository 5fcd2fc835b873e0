/*
 * Pairs the log book screen with its presenter. The presenter takes a tab tag and answers by
 * calling the View method for the entries, pairs or A1c list.
 */
package com.belmerix.ui.module.log_book

interface LogBookContract {
    interface View {
        //回到預設樣式，如果之前處於編輯模式要清除
        fun clearButton()
        //切換ListView
        fun showEntriesFragment()
        fun showPairsFragment()
        fun showA1cFragment()
        //檢查當前ListView位置
        fun setEntriesFragmentIsTop()
        fun setPairsFragmentIsTop()
        fun setA1cFragmentIsTop()
        //重置ListView
        fun refreshEntriesFragment()
        fun refreshPairsFragment()
        fun refreshA1cFragment()
    }

    interface Presenter {
        fun switchFragment(fragmentTag: String)
        fun switchRefreshListView(fragmentTag: String)
        fun canDoRefreshIsTop(fragmentTag: String)
    }
}

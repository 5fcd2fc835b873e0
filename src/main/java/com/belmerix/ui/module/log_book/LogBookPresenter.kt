/*
 * Turns tab tags into View calls for the log book's three lists. Only switchFragment keeps state,
 * the current tab; refresh and top checks act on every call.
 */
package com.belmerix.ui.module.log_book

import androidx.fragment.app.FragmentManager

class LogBookPresenter(
    private var view: LogBookContract.View,
    private var supportFragmentManager: FragmentManager
) : LogBookContract.Presenter {

    private val ENTRIES = "ENTRIES"
    private val PAIRS = "PAIRS"
    private val A1C = "A1C"

    private var currentTabTag = ""

    override fun switchFragment(fragmentTag: String) {
        // Reselecting the shown tab returns before clearButton, so edit mode survives. Since
        // currentTabTag starts empty, any non-empty first tag passes.
        if (currentTabTag == fragmentTag) {
            return
        }
        // 編輯鍵須回到預設樣式
        view.clearButton()

        if (fragmentTag == ENTRIES) {
            view.showEntriesFragment()
        } else if (fragmentTag == PAIRS) {
            view.showPairsFragment()
        } else if (fragmentTag == A1C) {
            view.showA1cFragment()
        }

        // Stored even for a tag matching none of the three constants, after the button was already
        // cleared.
        currentTabTag = fragmentTag
    }

    override fun switchRefreshListView(fragmentTag: String) {
        // Refreshes only when the fragment manager already holds a fragment under this tag.
        if (supportFragmentManager.findFragmentByTag(fragmentTag) != null) {
            if(fragmentTag == ENTRIES){
                view.refreshEntriesFragment()
            }else if(fragmentTag == PAIRS){
                view.refreshPairsFragment()
            }else if(fragmentTag == A1C){
                view.refreshA1cFragment()
            }
        }
    }

    override fun canDoRefreshIsTop(fragmentTag: String) {
        if(fragmentTag == ENTRIES){
            view.setEntriesFragmentIsTop()
        }else if(fragmentTag == PAIRS){
            view.setPairsFragmentIsTop()
        }else if(fragmentTag == A1C){
            view.setA1cFragmentIsTop()
        }
    }
}

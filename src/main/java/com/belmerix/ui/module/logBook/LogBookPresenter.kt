/*
 * Routes tab tag strings from the log book screen to the matching view call for one of four lists.
 * Only switching keeps state, the last tag shown, so asking for the same tag twice in a row does
 * nothing the second time.
 */
package com.belmerix.ui.module.logBook

class LogBookPresenter(private var view: LogBookContract.View) : LogBookContract.Presenter {
    /**
     * Starts empty, so the first switchFragment call with any of the four tags reaches the view.
     */
    private var currentTabTag: String = ""
    override fun switchFragment(fragmentTag: String) {
        if (currentTabTag == fragmentTag) return
        // A tag that matches no branch shows nothing, but it is still stored as the current tag
        // below.
        when (fragmentTag) {
            "ENTRIES" -> view.showEntriesFragment()
            "KETONES" -> view.showKetonesFragment()
            "A1C" -> view.showA1cFragment()
            "PAIRS" -> view.showPairsFragment()
        }
        currentTabTag = fragmentTag
    }

    override fun switchRefreshListView(fragmentTag: String) {
        when (fragmentTag) {
            "ENTRIES" -> view.refreshEntriesFragment()
            "KETONES" -> view.refreshKetonesFragment()
            "A1C" -> view.refreshA1cFragment()
            "PAIRS" -> view.refreshPairsFragment()
        }
    }

    override fun canDoRefreshIsTop(fragmentTag: String) {
        when (fragmentTag) {
            "ENTRIES" -> view.setEntriesFragmentIsTop()
            "KETONES" -> view.setKetonesFragmentIsTop()
            "A1C" -> view.setA1cFragmentIsTop()
            "PAIRS" -> view.setPairsFragmentIsTop()
        }
    }
}

package com.belmerix.ui.module.fontSize

/**
 * - 聲明 View 需要實作的內容
 * - 聲明 Presenter 需要實作的內容
 */
interface FontSizeContract {

    /**
     * View的實作
     */
    interface View {
        /**
         * Receives the raw stored string, e.g. "1.3", not a label.
         */
        fun onGetFontSizeConfig(fontSize: String)
    }

    /**
     * Presenter的實作
     */
    interface Presenter {
        fun getFontSizeConfig()
    }
}

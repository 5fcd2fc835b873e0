/*
 * Keeps the footer's visibility and the toggle button's icon matched to each emitted open state.
 */
package com.belmerix.chatbotui_android.activity

import android.view.View
import com.belmerix.chatbotui_android.R
import kotlinx.coroutines.flow.FlowCollector

class FooterOpenCollector(private val dialog: EinsteinUIDialog) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        dialog.bindFooter.root.visibility = when (value) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // The button shows a close icon while the footer is open and an add icon otherwise. If the
        // dialog's context is null, the drawable is null too.
        dialog.bindBottomBtnLeft.btnIncludeAddFooter.setImageDrawable(
            when (value) {
                true -> dialog.context?.getDrawable(R.drawable.ic_close_footer)
                false -> dialog.context?.getDrawable(R.drawable.ic_add_footer)
            }
        )
    }
}

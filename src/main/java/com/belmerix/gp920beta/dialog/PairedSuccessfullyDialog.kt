package com.belmerix.gp920beta.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belmerix.databinding.DialogPairedSuccessfullyBinding

/**
 * Shown by MeterPairActivity once the meter has bonded, until the model name arrives or the meter
 * disconnects: the "paired successfully" picture on a transparent window near the bottom of the
 * screen. It has no buttons; the activity dismisses it.
 */
class PairedSuccessfullyDialog : DialogFragment() {

    private lateinit var bind: DialogPairedSuccessfullyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DialogPairedSuccessfullyBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity()).apply {
            window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.attributes = window.attributes.apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    y = WINDOW_OFFSET_Y
                }
            }
        }
    }

    companion object {
        /**
         * Distance of the window from the bottom edge, in pixels.
         */
        private const val WINDOW_OFFSET_Y = 380
    }
}

/*
 * Shows a message in a full-screen translucent dialog with a rounded dark panel, then closes
 * itself after a delay. The message travels in the fragment arguments. The view is bound in
 * onCreateView, filled in onViewCreated, and the countdown starts in onStart. The delay defaults
 * to 2000 ms, and setTime only affects countdowns scheduled after it is called, so it must run
 * before the dialog reaches onStart.
 */
package com.belmerix.widget

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.WidgetToastDialogBinding
import com.belmerix.extensions.dip2PxFloat

class ToastDialog(msg: String = "") : DialogFragment(){

    // Kept in the arguments, which the system hands back when it re-creates the fragment through
    // the no-argument constructor (after a rotation or process death): they then replace the
    // default value set here, so the message survives.
    init {
        arguments = bundleOf(KEY_MSG to msg)
    }
    val msg: String get() = requireArguments().getString(KEY_MSG).orEmpty()

    private lateinit var binding: WidgetToastDialogBinding
    /**
     * Delay in milliseconds, read each time onStart schedules a dismissal.
     */
    private var LONG_TIME = 2000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WidgetToastDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onStart() {
        super.onStart()
        countTimeToDismiss()
    }

    private fun init() {
        setText()
        setDialogBackground()
    }

    private fun setDialogBackground() {
        val linearToastDialogSuccessView = binding.linearToastDialogSuccessView
        val shape = GradientDrawable()
        val colorRes = GP920Application.getInstance().getColor(R.color.enterprise_light_black)
        shape.setColor(colorRes)
        // Converts an 8 dp corner radius to pixels for the current screen density.
        shape.cornerRadius = dip2PxFloat(this.requireContext(), 8f)
        linearToastDialogSuccessView.background = shape
    }

    private fun countTimeToDismiss() {
        // Posted to the main looper so the dismissal runs on the UI thread. The dialog is
        // null-checked because it may be gone when the delay ends.
        Handler(Looper.getMainLooper()).postDelayed({
            dialog?.dismiss()
        },LONG_TIME)
    }

    fun setTime(time: Long) {
        this.LONG_TIME = time
    }

    private fun setText() {
        // An empty message leaves the layout's own text in place.
        if (msg != "")
            binding.textMsg.text = msg
    }

    private companion object {
        const val KEY_MSG = "msg"
    }
}

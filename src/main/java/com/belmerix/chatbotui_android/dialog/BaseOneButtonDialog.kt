/*
 * Shows a centered single-button dialog with a title, message and button label given at
 * construction, and reports the button tap through onClick. Views are bound in onCreateView,
 * filled in onViewCreated, and the window is sized in onStart. The callback and the touch-outside
 * flag can therefore be set before or after the dialog is shown.
 */
package com.belmerix.chatbotui_android.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.DialogBaseOneButtonEnBinding
import com.belmerix.chatbotui_android.utils.WindowUtils

/**
 * Every text defaults to empty, which gives the class a no-argument constructor. When the system
 * rebuilds the fragment through it, the texts are empty and onClick is null.
 */
class BaseOneButtonDialog(
    private val title: String = "",
    private val content: String = "",
    private val btnMsg: String = "",
) : DialogFragment() {

    lateinit var bind: DialogBaseOneButtonEnBinding
    /**
     * Starts false, so a tap outside the dialog does not close it unless
     * setCanceledOnTouchOutside(true) is called.
     */
    private var isCancel = false

    var onClick: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = DialogBaseOneButtonEnBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.AppTheme_Light_Dialog_Base).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCanceledOnTouchOutside(isCancel)

        val window: Window? = this.dialog?.window
        val layoutParams = window?.attributes

        layoutParams?.let {
            it.gravity = Gravity.CENTER
            // Width is eight ninths of the screen width, multiplied before dividing to keep
            // integer precision: a 1080 px screen gives 8640 / 9 = 960 px.
            it.width = WindowUtils.getScreenWidth(requireContext()) * 8 / 9
        }
        // Assigning the attributes back is what makes the window apply the changed gravity and
        // width.
        window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initParam()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Once the manager has saved its state, committing the show transaction would throw, so
        // the call is dropped and nothing appears.
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    private fun initParam() {

    }

    private fun initView() {
        bind.textBaseOneButtonDialogTitle.text = title
        bind.textBaseOneButtonDialogMsg.text = content
        bind.btnBaseOneButtonDialog.apply {
            text = btnMsg
            isClickable = true
            isEnabled = true
        }.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        // Before the dialog exists this only stores the flag, which onStart then applies.
        dialog?.setCanceledOnTouchOutside(isCancel)
    }
}

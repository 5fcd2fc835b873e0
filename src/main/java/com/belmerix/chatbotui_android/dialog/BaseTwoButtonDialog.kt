/*
 * Shows a centered two-button dialog whose left button calls negative and right button calls
 * positive, with the title, message and both labels given at construction. The buttons live in an
 * included layout, whose binding is taken from the main binding in onCreateView, before
 * onViewCreated fills in texts and listeners. onStart applies the touch-outside flag and sizes the
 * window each time the fragment starts.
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
import com.belmerix.chatbotui_android.databinding.DialogBaseTwoButtonEnBinding
import com.belmerix.chatbotui_android.databinding.IncludeBaseTwoButtonBinding
import com.belmerix.chatbotui_android.utils.WindowUtils

/**
 * Every parameter defaults to empty, giving a no-argument constructor. A fragment the system
 * rebuilds through it shows empty texts and has null callbacks.
 */
class BaseTwoButtonDialog(
    private val title: String = "",
    private val content: String = "",
    private val negMsg: String = "",
    private val posMsg: String = "",
) : DialogFragment() {

    lateinit var bind: DialogBaseTwoButtonEnBinding
    /**
     * Points into bind, so it is valid only after onCreateView has run.
     */
    private lateinit var bindBtn: IncludeBaseTwoButtonBinding
    private var isCancel = false

    var negative: (() -> Unit)? = null
    var positive: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = DialogBaseTwoButtonEnBinding.inflate(inflater, container, false)
        bindBtn = bind.includeBaseTwoButtonDialogBtn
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
            // Eight ninths of the screen width, e.g. a 720 px screen gives 5760 / 9 = 640 px.
            it.width = WindowUtils.getScreenWidth(requireContext()) * 8 / 9
        }
        window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initParam()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips showing once state is saved, because a fragment transaction committed then would
        // throw.
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    private fun initParam() {

    }

    private fun initView() {
        bind.textBaseTwoButtonDialogTitle.text = title
        bind.textBaseTwoButtonDialogMsg.text = content
        bindBtn.btnIncludeLeft.apply {
            text = negMsg
            isClickable = true
            isEnabled = true
        }.setOnClickListener { negative?.invoke() }
        bindBtn.btnIncludeRight.apply {
            text = posMsg
            isClickable = true
            isEnabled = true
        }.setOnClickListener { positive?.invoke() }
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        // If the dialog is not created yet, the stored flag is applied later in onStart.
        dialog?.setCanceledOnTouchOutside(isCancel)
    }
}

package com.belmerix.ui.module.bleErrorDialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogBleErrorBinding

/**
 * Can be dismissed only through the OK button, so onDismissListener runs exactly when the user
 * confirms. The content is kept in the arguments, so a dialog the system re-creates through the
 * no-argument constructor (after a rotation or process death) shows it again, without the
 * onDismissListener, which is not kept.
 */
class BleErrorDialog() : DialogFragment() {
    lateinit var bind: DialogBleErrorBinding
    var onDismissListener: (() -> Unit)? = null

    constructor(context: Context, content: String) : this() {
        arguments = bundleOf(KEY_CONTENT to content)
    }

    init {
        // Blocks back-press and outside-touch dismissal, which would skip onDismissListener.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = DialogBleErrorBinding.inflate(inflater, container, false)
        initView()
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.FullScreenDialogToastTheme)
    }

    private fun initView() {
        bind.textDialogBleErrorContent.text = requireArguments().getString(KEY_CONTENT)
        bind.btnDialogBleErrorOK.setOnClickListener {
            // Invoked before dismiss() so the caller reacts while the dialog is still attached.
            onDismissListener?.invoke()
            dismiss()
        }
    }

    private companion object {
        const val KEY_CONTENT = "content"
    }
}

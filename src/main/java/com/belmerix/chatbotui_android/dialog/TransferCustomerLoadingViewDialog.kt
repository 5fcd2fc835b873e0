/*
 * A DialogFragment that inflates its layout in onCreateView, puts it in a titleless dialog with a
 * transparent theme, and sets the text and the loading image once the view exists. Whether an
 * outside tap dismisses it is kept in isCancel, which both onStart and setCanceledOnTouchOutside
 * apply.
 */
package com.belmerix.chatbotui_android.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import coil.load
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.DialogTransferCustomerLoadingViewBinding

/**
 * Waiting notice shown while the chat is being handed to a live agent. It has no buttons; the
 * caller dismisses it once the transfer ends.
 */
class TransferCustomerLoadingViewDialog : DialogFragment() {

    private lateinit var bind: DialogTransferCustomerLoadingViewBinding
    /**
     * This is false by default, so an outside tap does not close the notice until
     * setCanceledOnTouchOutside(true) is called.
     */
    private var isCancel = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DialogTransferCustomerLoadingViewBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.AppTheme_Light_dialogTransparent).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by this point, so a flag set before showing is applied here.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind.textLoadingView.setText(R.string.wait_for_transfer_customer)
        bind.imgLoadingView.load(R.raw.ic_loading_msg)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing after state is saved throws IllegalStateException, so the request is dropped.
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    /**
     * May be called before the dialog exists. The dialog is then null, and onStart applies the
     * stored value later.
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        dialog?.setCanceledOnTouchOutside(isCancel)
    }
}

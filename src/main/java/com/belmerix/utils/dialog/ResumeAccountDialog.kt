/*
 * Shows a dialog that offers to resume an account, with the given date formatted into its message
 * and a tappable customer-service phrase in the tips text. Both buttons and the link report to the
 * listener, and both buttons also close the dialog. setCanceledOnTouchOutside only stores a flag,
 * which onStart then applies to the dialog.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogResumeAccountBinding
import java.util.Locale

/**
 * The date is inserted into the message text. When none is given, the literal placeholder is
 * shown. The listener cannot be kept: a dialog the system re-creates through the no-argument
 * constructor (after a rotation or process death) has none, and closes itself.
 */
class ResumeAccountDialog(
    private val date: String = "YYYY/MM/DD",
    private val listener: Listener? = null
) : DialogFragment(),
    View.OnClickListener {
    interface Listener {
        fun onResumeAccount()
        fun onCancel()
        fun onCallCustomerService()
    }

    /**
     * Public and lateinit, it is set in onCreateView, so reading it before then throws.
     */
    lateinit var bind: DialogResumeAccountBinding
    private val TAG: String = "ResumeAccountDialog"
    /**
     * The default false leaves the buttons as the only way to close the dialog, because onStart
     * applies it to both touch-outside and back-button cancel.
     */
    private var isCancel: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = DialogResumeAccountBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.CareBaseDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    /**
     * This runs on every start, so a flag set while the dialog is already showing takes effect
     * only on the next start.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCanceledOnTouchOutside(isCancel)
            setCancelable(isCancel)
        }
    }

    private fun initParam() {}
    private fun initView() {
        // The date is the only format argument for the resource string, formatted with the device
        // locale.
        bind.textResumeAccountDialogMsg.text = String.format(
            Locale.getDefault(),
            getString(R.string.delete_account_date_ask),
            date
        )
        bind.includeResumeAccountDialogButton.btnIncludeLeft.apply {
            setOnClickListener(this@ResumeAccountDialog)
            text = getString(R.string.cancel)
        }

        bind.includeResumeAccountDialogButton.btnIncludeRight.apply {
            setOnClickListener(this@ResumeAccountDialog)
            text = getString(R.string.resume_account)
        }

        setContent()
    }


    private fun setContent() {

        val customerServiceText = getString(R.string.dialog_connect_customer_server)
        val resumeAccountConnectCsText = getString(R.string.resume_account_connect_cs_service)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(resumeAccountConnectCsText)
        // The tips text must contain the customer-service phrase, or indexOf returns -1 and
        // setSpan throws. Only the first occurrence is linked: a 16-character phrase starting at
        // index 12 gives a span covering 12 to 27.
        val index = spannableStringBuilder.indexOf(customerServiceText)
        val customerServiceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // This does not dismiss the dialog; what happens next is up to the listener.
                listener?.onCallCustomerService()
            }
        }
        spannableStringBuilder.setSpan(customerServiceSpan, index, index + customerServiceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        bind.textResumeAccountDialogTips.text = spannableStringBuilder
        // Without this movement method the span is drawn, but taps never reach its onClick.
        bind.textResumeAccountDialogTips.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setCanceledOnTouchOutside(canceled: Boolean) {
        isCancel = canceled
    }

    /**
     * The listener is called before dismiss, and ids that match neither button are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == bind.includeResumeAccountDialogButton.btnIncludeLeft.id) {
            listener?.onCancel()
            dismiss()
        } else if (v.id == bind.includeResumeAccountDialogButton.btnIncludeRight.id) {
            listener?.onResumeAccount()
            dismiss()
        }
    }

}

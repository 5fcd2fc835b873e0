/*
 * Shows a confirmation dialog with Cancel and Resume buttons and a checkbox, and ticking the
 * checkbox is what enables Resume. Each button reports to the listener and then dismisses. The
 * binding is made in onCreateView and wired in onViewCreated. Whether back press or an outside tap
 * can close the dialog is read from isCancel in onStart, so setCanceledOnTouchOutside must be
 * called before the dialog starts to take effect.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogAccountOwnerBinding

/**
 * A two-button dialog. Resume stays disabled until the checkbox is ticked. The listener cannot be
 * kept: a dialog the system re-creates through the no-argument constructor (after a rotation or
 * process death) has none, and closes itself.
 */
class AccountOwnerDialog(private val listener: Listener? = null) : DialogFragment(),
    View.OnClickListener {
    private val TAG = "AccountOwnerDialog"
    /**
     * Defaults to false, so unless changed before onStart the dialog closes only through its
     * buttons.
     */
    private var isCancel = false

    /**
     * 選項是否點選
     */
    private val boxChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            bind.includeAccountOwnerDialogButton.btnIncludeRight.isEnabled = isChecked
        }

    interface Listener {
        fun onCancel()
        fun onResume()
    }

    /**
     * pass param
     */
    private fun initParam() {
    }

    /**
     * init view
     */
    private fun initView() {
        // set OnClickListener
        bind.includeAccountOwnerDialogButton.btnIncludeLeft.setText(R.string.Cancel)
        bind.includeAccountOwnerDialogButton.btnIncludeLeft.setOnClickListener(this)
        bind.includeAccountOwnerDialogButton.btnIncludeRight.setText(R.string.start_resume)
        bind.includeAccountOwnerDialogButton.btnIncludeRight.setOnClickListener(this)
        // Resume starts disabled on every view creation; only boxChangeListener turns it on or off
        // afterwards.
        bind.includeAccountOwnerDialogButton.btnIncludeRight.isEnabled = false

        // set isChecked
        bind.includeAccountOwnerDialogCheckbox.checkbox.setOnCheckedChangeListener(boxChangeListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = DialogAccountOwnerBinding.inflate(inflater, container, false)

        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns a plain Dialog in the app's style instead of the DialogFragment default; its
        // content is the view returned by onCreateView.
        return Dialog(requireActivity(), R.style.CareBaseDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Both settings read the same flag, so back press and outside touch are allowed or
            // blocked together.
            it.setCanceledOnTouchOutside(isCancel)
            it.setCancelable(isCancel)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A click from any other view matches neither branch and is ignored.
            bind.includeAccountOwnerDialogButton.btnIncludeLeft.id -> {
                // The listener is null only on a re-created dialog, which onCreate has already
                // dismissed.
                listener?.onCancel()
                dismiss()
            }
            bind.includeAccountOwnerDialogButton.btnIncludeRight.id -> {
                listener?.onResume()
                dismiss()
            }
        }
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
    }

    /**
     * Assigned in onCreateView; any read before then throws.
     */
    lateinit var bind: DialogAccountOwnerBinding
}

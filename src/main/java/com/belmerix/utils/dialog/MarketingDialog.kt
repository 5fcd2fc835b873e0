package com.belmerix.utils.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belmerix.databinding.DialogMarketingBinding

/**
 * Full-width image dialog: tapping the image runs nextAction and then dismisses, and the close
 * icon only dismisses. Neither nextAction nor the image can be kept: a dialog the system re-creates
 * through the no-argument constructor (after a rotation or process death) has neither, and closes
 * itself.
 */
class MarketingDialog(private val nextAction: Runnable? = null) : DialogFragment(), View.OnClickListener {

    companion object {
        val TAG: String = "MarketingDialog"
    }

    lateinit var bind: DialogMarketingBinding

    private var dialogImage: Drawable? = null

    /**
     * Applied in onStart, so setCanceledOnTouchOutside must be called before the dialog starts to
     * take effect.
     */
    private var isCancel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (nextAction == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DialogMarketingBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCanceledOnTouchOutside(isCancel)
            setCancelable(isCancel)
            // Reapplied on every start, giving full width and content height.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initView() {
        // Image is read only when the view is created; setting it later has no effect on a view
        // already shown.
        dialogImage?.let {
            bind.imageMarketingDialog.setImageDrawable(it)
        }
        bind.imgCloseMarketingDialog.setOnClickListener(this)
        bind.imageMarketingDialog.setOnClickListener(this)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        this.isCancel = cancel
    }

    fun setDialogImage(dialogImage: Drawable) {
        this.dialogImage = dialogImage
    }

    override fun onClick(v: View) {
        when (v.id) {
            bind.imgCloseMarketingDialog.id -> {
                dismiss()
            }

            bind.imageMarketingDialog.id -> {
                nextAction?.run()
                dismiss()
            }
        }
    }
}

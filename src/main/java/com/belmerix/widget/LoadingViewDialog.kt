/*
 * Shows a dialog with a spinning image and optional text from a string resource id. The text id
 * and the outside-touch cancel flag are written to the saved state and read back in onCreate, so
 * they survive recreation. The calls run in this order: onCreate restores state, onCreateDialog
 * builds the styled dialog, onCreateView and onViewCreated set the text and start the spin, and
 * onStart applies the cancel flag to the dialog.
 */
package com.belmerix.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogLoadingViewBinding

class LoadingViewDialog @JvmOverloads constructor(private val text: Int? = null) :
    DialogFragment() {
    private lateinit var binding: DialogLoadingViewBinding
    private var isCancel = false
    /**
     * This is kept apart from text because a restored value replaces it.
     */
    private var textId: Int? = text

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // getInt returns 0 for a missing key, so the key is checked first, and a null textId
            // keeps the layout's own text.
            if (it.containsKey(KEY_TEXT)) textId = it.getInt(KEY_TEXT)
            isCancel = it.getBoolean(KEY_CANCEL, isCancel)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored when textId is null.
        textId?.let { outState.putInt(KEY_TEXT, it) }
        outState.putBoolean(KEY_CANCEL, isCancel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogLoadingViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateView's view becomes the content of this dialog built with LoadingDialogStyle.
        return Dialog(requireActivity(), R.style.LoadingDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so a flag set before showing is applied here.
        dialog?.setCanceledOnTouchOutside(isCancel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    private fun initParam() {

    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        // Before the dialog is created it is null and only isCancel changes; onStart applies the
        // value later.
        dialog?.setCanceledOnTouchOutside(this.isCancel)
    }

    private fun initView() {
        textId?.let { binding.textLoadingView.setText(it) }
        setViewAnim()
    }

    private fun setViewAnim() {
        // Both pivots are 0.5 relative to the view, so it spins around its centre.
        val rotateAnimation = RotateAnimation(
            0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        // Each full turn takes 1300 ms at constant speed and repeats without end.
        rotateAnimation.duration = 1300
        binding.imageLoadingViewSpin.startAnimation(rotateAnimation)
    }

    private companion object {
        const val KEY_TEXT = "loading_text"
        const val KEY_CANCEL = "loading_cancel_outside"
    }
}

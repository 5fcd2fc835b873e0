/*
 * Shows one image message full screen: Coil loads its address into a square sized at 90% of the
 * screen width, and a background panel grows in when the view is created. Tapping the close button
 * plays the reverse shrink for 300 ms, and a Timer task scheduled for the same 300 ms then
 * dismisses the fragment. The outside-touch flag is stored in a field, so it works whether it is
 * set before or after the dialog exists.
 */
package com.belmerix.chatbotui_android.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import coil.load
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.DialogImagePreviewBinding
import com.belmerix.chatbotui_android.utils.WindowUtils
import com.belmerix.einstein_service.cs.model.ImageMessage
import java.util.Timer
import java.util.TimerTask

class ImagePreviewDialog(imageMessage: ImageMessage? = null) : DialogFragment() {

    // The image's address is kept in the arguments, which the system hands back when it re-creates
    // the fragment through the no-argument constructor (after a rotation or process death): they
    // then replace the empty value set here, so the same image is shown again.
    init {
        arguments = bundleOf(KEY_URL_PATH to imageMessage?.urlPath)
    }
    /**
     * Read from the arguments on every access; it is null when no message or no path was given,
     * and the null is passed straight to load.
     */
    private val urlPath: String? get() = requireArguments().getString(KEY_URL_PATH)

    private lateinit var bind: DialogImagePreviewBinding

    /**
     * Created lazily on the first close tap; its task cancels it before dismissing.
     */
    private val timer: Timer by lazy { Timer() }

    /**
     * Defaults to false, so outside taps do not close the dialog unless
     * setCanceledOnTouchOutside(true) is called.
     */
    private var isCancel = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = DialogImagePreviewBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full-screen themed dialog; the title feature must be requested before any content is
        // set, which happens later.
        return Dialog(requireActivity(), R.style.AppCompat_Dialog_Full_Screen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the flag because setCanceledOnTouchOutside may have run while dialog was still
        // null.
        dialog?.setCanceledOnTouchOutside(isCancel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    /**
     * Safe to call before show: the dialog?. call then does nothing and onStart applies the stored
     * value.
     */
    fun setCanceledOnTouchOutside(cancel : Boolean){
        isCancel = cancel
        dialog?.setCanceledOnTouchOutside(isCancel)

    }

    private fun initParam() {
    }

    private fun initView() {
        bind.imgClosePreviewDialog.apply {
            setOnClickListener {
                displayDialog(false)
                // Dismiss once the closing animation has finished
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        dismiss()
                    }
                }, 300)
            }
        }

        displayDialog(true)

        bind.imgPreviewDialog.apply {
            val widthPixels = WindowUtils.getScreenWidth(requireContext())
            // For example, a 1080 px wide screen gives 972, so Coil decodes at 972x972, with the
            // placeholder used for both loading and error.
            val imgSize = (widthPixels * 0.9).toInt()
            this.load(urlPath) {
                placeholder(R.drawable.ic_img_place_holder)
                error(R.drawable.ic_img_place_holder)
                size(imgSize,imgSize)
            }
        }
    }

    /**
     * Opening makes the panel visible, brings it to front and scales it from 0 to 1; closing
     * scales it from 1 to 0, pivoting on the bottom centre. The 300 ms duration matches the
     * dismiss delay.
     */
    private fun displayDialog(isOpen: Boolean) {
        bind.constraintDialogImageBackground.apply {
            val (fromX, toX, fromY, toY) =
                if (isOpen) {
                    visibility = View.VISIBLE
                    bringToFront()
                    arrayOf(0.0f, 1f, 0f, 1f)
                } else {
                    arrayOf(1f, 0f, 1f, 0f)
                }
            val a = ScaleAnimation(
                fromX, toX, // Start and end values for the X axis scaling
                fromY, toY, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF,
                0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF,
                1f
            ) // Pivot point of Y scaling
            a.duration = 300
            // Only the closing animation hides the panel when it ends; without this the panel
            // would spring back to full size, since the scale is not kept after the animation.
            if (!isOpen) {
                a.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        visibility = View.GONE
                    }
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            startAnimation(a)
        }
    }

    private companion object {
        const val KEY_URL_PATH = "urlPath"
    }
}

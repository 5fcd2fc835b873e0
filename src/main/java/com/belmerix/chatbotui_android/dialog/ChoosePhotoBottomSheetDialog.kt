/*
 * Offers a bottom-anchored choice of gallery, camera or cancel. Gallery and camera are reported
 * through onChooseClick with a ChooseGetImageType, and cancel through onCloseClick. The fragment
 * itself is the click listener for all three rows and tells them apart by view id. Its window is a
 * plain themed Dialog, placed at the bottom with a transparent background in onStart.
 */
package com.belmerix.chatbotui_android.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmerix.chatbotui_android.R
import com.belmerix.chatbotui_android.databinding.BottomSheetDialogChoosePhotoBinding
import com.belmerix.chatbotui_android.enum_.ChooseGetImageType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChoosePhotoBottomSheetDialog : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var bind: BottomSheetDialogChoosePhotoBinding
    /**
     * False by default, so touches outside the sheet do not close it until
     * setCanceledOnTouchOutside(true) is called.
     */
    private var isCancel = false

    var onChooseClick: ((ChooseGetImageType) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = BottomSheetDialogChoosePhotoBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returning a plain Dialog replaces the bottom sheet dialog the base class would build, so
        // the position comes only from the window gravity set in onStart.
        return Dialog(requireActivity(), R.style.BottomSheetDialogTransparent)
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCanceledOnTouchOutside(isCancel)

        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.let {
            it.gravity = Gravity.BOTTOM
        }

        window?.let {
            it.attributes = layoutParams
            // With the window background transparent, only the inflated layout is visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initParam()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        dialog?.setCanceledOnTouchOutside(isCancel)
    }

    private fun initParam() {

    }

    private fun initView() {
        // initView runs after onCreateView, so bind is already set when the listeners are
        // attached.
        bind.textChoosePhotoDialogGallery.setOnClickListener(this)
        bind.textChoosePhotoDialogCamera.setOnClickListener(this)
        bind.textChoosePhotoDialogCancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Ids come from the bound views, and a click from any other view matches no branch and is
        // ignored. No branch dismisses the sheet; that is left to the callbacks.
        when (v.id) {
            bind.textChoosePhotoDialogGallery.id -> {
                onChooseClick?.invoke(ChooseGetImageType.GALLERY)
            }

            bind.textChoosePhotoDialogCamera.id -> {
                onChooseClick?.invoke(ChooseGetImageType.CAMERA)
            }

            bind.textChoosePhotoDialogCancel.id -> {
                onCloseClick?.invoke()
            }
        }
    }
}

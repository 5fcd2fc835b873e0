/*
 * Builds a confirmation dialog from a chained Builder: the setters only record a title, a content
 * text, two button texts with their listeners and a cancelable flag, and nothing touches a view
 * until create() runs. create() inflates a fresh layout, hides the title or content view when its
 * text is empty, and decides which of the two buttons to show. It then wires each click to call
 * the stored listener and dismiss, and sizes the window to 85% of the screen width. show() is
 * create() followed by Dialog.show().
 */
package com.belmerix.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.DialogThaiLabelBinding

class ThaiLabelDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Defaults to R.style.CareBaseDialogStyle when no theme is given; the context must be an
     * Activity, because setWidth casts it to one.
     */
    class Builder(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) {
        /**
         * Re-inflated on every create(), so each dialog built by one Builder gets its own views.
         */
        private lateinit var binding: DialogThaiLabelBinding
        private var title: CharSequence? = null
        private var content: CharSequence? = null

        private var positiveButtonText: CharSequence? = null
        private var positiveButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? =
            null
        private var negativeButtonText: CharSequence? = null
        private var negativeButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? =
            null

        /**
         * Passed to Dialog.setCancelable in create(); while false, back presses do not dismiss the
         * dialog.
         */
        private var isCancelable = false

        /**
         * Nothing in this Builder assigns the two colour fields, so they stay null and their
         * blocks in create() are skipped.
         */
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null

        /**
         * Set the Dialog title from a string resource
         */
        fun setTitle(title: Int) = apply { this.title = context.getText(title) }

        /**
         * Set the Dialog title from String
         */
        fun setTitle(title: CharSequence?) = apply { this.title = title }

        /**
         * Set the Dialog content from a string resource
         */
        fun setContent(content: Int) = apply { this.content = context.getText(content) }

        /**
         * Set the Dialog content from String
         */
        fun setContent(content: CharSequence?) = apply { this.content = content }

        /**
         * Set the positive button resource and it's listener
         */
        fun setPositiveButton(textId: Int, listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
            apply {
                this.positiveButtonText = context.getText(textId)
                this.positiveButtonClickListener = listener
            }

        /**
         * Set the positive button text and it's listener
         */
        fun setPositiveButton(text: CharSequence?, listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
            apply {
                this.positiveButtonText = text
                this.positiveButtonClickListener = listener
            }

        /**
         * Set the negative button resource and it's listener
         */
        fun setNegativeButton(textId: Int, listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
            apply {
                this.negativeButtonText = context.getText(textId)
                this.negativeButtonClickListener = listener
            }

        /**
         * Set the negative button text and it's listener
         */
        fun setNegativeButton(text: CharSequence?, listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
            apply {
                this.negativeButtonText = text
                this.negativeButtonClickListener = listener
            }

        /**
         * Sets whether the dialog is cancelable or not.  Default is false.
         */
        fun setCancelable(isCancelable: Boolean) = apply { this.isCancelable = isCancelable }

        /**
         * Gets the screen width through WindowMetrics on API 30 and above, and through the older
         * DisplayMetrics path below that. Only the window width changes; the height is left as the
         * theme sets it.
         */
        private fun setWidth(dialog: ThaiLabelDialog) {
            // Any Context that is not an Activity throws ClassCastException here, while create()
            // runs.
            val activity: Activity = context as Activity
            val windowManager = activity.windowManager
            val displayWidth: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }

            val layoutParams = dialog.window?.attributes
            val set = .85

            // Truncates toward zero: on a 1080-pixel-wide screen, 1080 * 0.85 = 918.0, so the
            // window becomes 918 pixels wide.
            layoutParams?.width = (displayWidth * set).toInt()

            dialog.window?.attributes = layoutParams
        }

        /**
         * Creates a ThaiLabelDialog with the arguments supplied to this builder.
         * This allows the user to get a reference to the ThaiLabelDialog
         * without currently showing it.
         * After calling this, any further changes you make to the builder
         * will **not** affect the ThaiLabelDialog returned here.
         */
        fun create(): ThaiLabelDialog {
            binding = DialogThaiLabelBinding.inflate(LayoutInflater.from(context))
            val rootView: View = binding.root
            val dialog = ThaiLabelDialog(context, themeResId)
            dialog.setCancelable(isCancelable)

            // TextUtils.isEmpty is true for both null and "", so either value removes the view
            // from the layout with GONE and leaves no empty gap.
            if (TextUtils.isEmpty(title)) binding.textThaiLabelDialogTitle.visibility = View.GONE
            else binding.textThaiLabelDialogTitle.text = title

            if (TextUtils.isEmpty(content)) binding.textThaiLabelDialogContent.visibility = View.GONE
            else binding.textThaiLabelDialogContent.text = content

            // The positive text drives the right button and the negative text drives the left one;
            // when both are set, no branch matches and both stay visible.
            when {
                positiveButtonText == null && negativeButtonText == null -> {
                    // This writes an OK label into the Builder's own field, so the
                    // positiveButtonText block below then labels and wires the right button;
                    // because the listener is null, a click only dismisses.
                    this.setPositiveButton(R.string.ok, null)
                    // With only one button shown, the right button takes the single-button
                    // background.
                    binding.includeThaiLabelDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                    binding.includeThaiLabelDialogButton.btnIncludeLeft.visibility = View.GONE
                }
                positiveButtonText != null && negativeButtonText == null -> {
                    binding.includeThaiLabelDialogButton.btnIncludeLeft.visibility = View.GONE
                }
                positiveButtonText == null && negativeButtonText != null -> {
                    binding.includeThaiLabelDialogButton.btnIncludeRight.visibility = View.GONE
                }
            }

            positiveButtonText?.let {
                binding.includeThaiLabelDialogButton.btnIncludeRight.text = positiveButtonText
                binding.includeThaiLabelDialogButton.btnIncludeRight.isEnabled = true
                // The listener gets the dialog and BUTTON_POSITIVE and runs before dismiss(), so
                // it can still read the dialog's state.
                binding.includeThaiLabelDialogButton.btnIncludeRight.setOnClickListener {
                    positiveButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss()
                }
            }

            negativeButtonText?.let {
                binding.includeThaiLabelDialogButton.btnIncludeLeft.text = negativeButtonText
                binding.includeThaiLabelDialogButton.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }

            positiveButtonTextColor?.let {
                binding.includeThaiLabelDialogButton.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(rootView.context, it)
                )
            }
            negativeButtonTextColor?.let {
                binding.includeThaiLabelDialogButton.btnIncludeLeft.setTextColor(
                    ContextCompat.getColor(rootView.context, it)
                )
            }

            // The content view is set before setWidth so that the width is applied to the window
            // that already holds this layout.
            dialog.setContentView(rootView)
            setWidth(dialog)

            return dialog
        }

        /**
         * Creates a ThaiLabelDialog with the arguments supplied to this builder and
         * immediately displays the dialog.
         */
        fun show(): ThaiLabelDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}

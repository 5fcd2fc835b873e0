/*
 * Builds an Android dialog from a view-binding layout with an optional title, subtitle and message
 * and one or two buttons, sized relative to the screen. Settings are collected by chained Builder
 * setters, and nothing touches views until create() runs. create() inflates the layout, hides
 * empty texts, picks which buttons show, wires their clicks and sizes the window to 85% of the
 * screen width and 50% of its height. show() is create() followed by Dialog.show(), and both
 * require the builder's context to be an Activity because the sizing code casts it.
 */
package com.belmerix.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.DialogScrollBinding

class ScrollDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Builder(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) {
        /**
         * Reassigned on every create(), so each dialog gets its own freshly inflated view tree;
         * reading it before create() would throw UninitializedPropertyAccessException.
         */
        private lateinit var binding: DialogScrollBinding
        private var title: CharSequence? = null
        private var subTitle: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null
        private var positiveButtonTextIsBold = false
        private var negativeButtonTextIsBold = false
        private var positiveButtonClickListener: ((DialogInterface, Int) -> Unit)? = null
        private var negativeButtonClickListener: ((DialogInterface, Int) -> Unit)? = null
        private var isCancelable = false
        /**
         * Null here makes create() fall back to Gravity.LEFT for the message text.
         */
        private var messageGravity: Int? = null

        /**
         * Throws ClassCastException when the context is not an Activity. From API 30 the width
         * comes from the current window bounds, and earlier it comes from the default display
         * metrics.
         */
        private fun setWidth(scrollDialog: ScrollDialog) {
            val screenWidth: Int
            val activity = context as Activity
            val windowManager = activity.windowManager
            val params = scrollDialog.window?.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                screenWidth = windowManager.currentWindowMetrics.bounds.width()
            } else {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                screenWidth = metrics.widthPixels
            }
            // The result is truncated, so a 1080 px wide screen gives (1080 * 0.85).toInt() = 918
            // px.
            params?.width = (screenWidth * 0.85).toInt()
            // The attributes are assigned back so the window applies the new width; editing the
            // params object alone is not relied on.
            scrollDialog.window?.attributes = params
        }

        private fun setHeight(scrollDialog: ScrollDialog) {
            val screenHeight: Int
            val activity = context as Activity
            val windowManager = activity.windowManager
            val params = scrollDialog.window?.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                screenHeight = windowManager.currentWindowMetrics.bounds.height()
            } else {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                screenHeight = metrics.heightPixels
            }
            // Half the screen, so a 2400 px tall screen gives a fixed 1200 px dialog height.
            params?.height = (screenHeight * 0.5).toInt()
            scrollDialog.window?.attributes = params
        }

        fun setTitle(@StringRes titleId: Int): Builder {
            title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setSubTitle(@StringRes subTitleId: Int): Builder {
            subTitle = context.getText(subTitleId)
            return this
        }

        fun setSubTitle(subTitle: CharSequence?): Builder {
            this.subTitle = subTitle
            return this
        }

        /**
         * The gravity is stored with the message and applied only when the message is non-empty.
         */
        fun setMessage(@StringRes messageId: Int, messageGravity: Int?): Builder {
            message = context.getText(messageId)
            this.messageGravity = messageGravity
            return this
        }

        fun setMessage(message: CharSequence?, messageGravity: Int?): Builder {
            this.message = message
            this.messageGravity = messageGravity
            return this
        }

        /**
         * The text is resolved with getText at call time, which keeps any styling spans in the
         * string resource.
         */
        fun setPositiveButton(@StringRes textId: Int, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            positiveButtonText = context.getText(textId)
            positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(text: CharSequence?, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            positiveButtonText = text
            positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(@StringRes textId: Int, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            negativeButtonText = context.getText(textId)
            negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(text: CharSequence?, listener: ((DialogInterface, Int) -> Unit)?): Builder {
            negativeButtonText = text
            negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }

        fun create(): ScrollDialog {
            binding = DialogScrollBinding.inflate(LayoutInflater.from(context))
            val dialogView = binding.root
            val dialog = ScrollDialog(context, themeResId)
            // Because isCancelable defaults to false, the back key and outside touches do not
            // close the dialog unless setCancelable(true) was called.
            dialog.setCancelable(isCancelable)

            // TextUtils.isEmpty is true for both null and "", and either case hides the view with
            // GONE so it takes no space.
            if (TextUtils.isEmpty(title)) {
                binding.textScrollDialogTitle.visibility = View.GONE
            } else {
                binding.textScrollDialogTitle.text = title
            }

            if (TextUtils.isEmpty(subTitle)) {
                binding.textScrollDialogSubTitle.visibility = View.GONE
            } else {
                binding.textScrollDialogSubTitle.text = subTitle
            }

            if (TextUtils.isEmpty(message)) {
                binding.textScrollDialogMsg.visibility = View.GONE
            } else {
                binding.textScrollDialogMsg.text = message
                binding.textScrollDialogMsg.gravity = messageGravity ?: Gravity.LEFT
            }

            // With no buttons set, this calls setPositiveButton and so changes the builder itself.
            // A second create() on the same builder then takes the positive-only branch and keeps
            // the default background.
            if (positiveButtonText == null && negativeButtonText == null) {
                setPositiveButton(R.string.ok, null)
                binding.includeScrollDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                binding.includeScrollDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText != null && negativeButtonText == null) {
                binding.includeScrollDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText == null && negativeButtonText != null) {
                binding.includeScrollDialogButton.btnIncludeRight.visibility = View.GONE
            }

            // The right button is always the positive one and the left is the negative one.
            if (positiveButtonText != null) {
                binding.includeScrollDialogButton.btnIncludeRight.text = positiveButtonText
                binding.includeScrollDialogButton.btnIncludeRight.setOnClickListener {
                    // The listener runs before dismiss and receives the dialog and
                    // BUTTON_POSITIVE. A null listener still dismisses the dialog.
                    positiveButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_POSITIVE)
                    dialog.dismiss()
                }
            }

            if (negativeButtonText != null) {
                binding.includeScrollDialogButton.btnIncludeLeft.text = negativeButtonText
                binding.includeScrollDialogButton.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }

            // The stored value is a color resource ID, resolved through the inflated view's
            // context, and the button keeps its layout color when the value is null.
            positiveButtonTextColor?.let {
                binding.includeScrollDialogButton.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(
                        dialogView.context,
                        it
                    )
                )
            }

            negativeButtonTextColor?.let {
                binding.includeScrollDialogButton.btnIncludeLeft.setTextColor(ContextCompat.getColor(dialogView.context, it))
            }

            if (positiveButtonTextIsBold) {
                binding.includeScrollDialogButton.btnIncludeRight.setTypeface(Typeface.DEFAULT_BOLD)
            }

            if (negativeButtonTextIsBold) {
                binding.includeScrollDialogButton.btnIncludeLeft.setTypeface(Typeface.DEFAULT_BOLD)
            }

            // The content view is set before sizing, and the width and height are then written
            // into the window attributes one after the other.
            dialog.setContentView(dialogView)
            setWidth(dialog)
            setHeight(dialog)
            return dialog
        }

        /**
         * Returns the already shown dialog so the caller can dismiss it later.
         */
        fun show(): ScrollDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}

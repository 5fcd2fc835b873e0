/*
 * Builds a dialog with an optional title, subtitle, message, animated image and up to two buttons.
 * The nested Builder collects settings through chained setters that each return the same builder.
 * create() inflates the layout binding, hides each section whose content is empty, wires the
 * buttons to the stored listeners followed by dismissal, and sets the window to 80% of the screen
 * width. show() is create() followed by Dialog.show(). The Builder's context must be an Activity,
 * because the width step casts it to one.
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
import android.widget.ImageView

import androidx.core.content.ContextCompat

import coil.Coil
import coil.request.ImageRequest

import com.belmerix.R
import com.belmerix.databinding.DialogSubTitleBinding

/**
 * Adds no behaviour to Dialog; all content and sizing is applied from Builder.create().
 */
class SubTitleDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) {
        private var title: CharSequence? = null
        private var subTitle: CharSequence? = null
        private var message: CharSequence? = null
        /**
         * Zero means no image, and create() then hides the image view; any other value is handed
         * to Coil as the image data.
         */
        private var gifImage: Int = 0
        private var positiveButtonText: CharSequence? = null
        private var positiveButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
        private var negativeButtonText: CharSequence? = null
        private var negativeButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
        /**
         * When non-null, treated as a color resource id, resolved with ContextCompat.getColor and
         * applied after the background style, so it overrides the blue stroke-style text color.
         */
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null
        private var positiveButtonTextIsBold = false
        private var negativeButtonTextIsBold = false
        /**
         * Defaults to false, so back presses and outside touches do not cancel the dialog unless
         * setCancelable(true) is called.
         */
        private var isCancelable: Boolean = false
        private var showClose: Boolean = false
        /**
         * Null falls back to Gravity.LEFT when the message is shown.
         */
        private var messageGravity: Int? = null
        /** 主要按鈕背景是否為藍底白字 **/
        private var positiveButtonBackgroundFullColor = true
        /** 副標題位置 **/
        private var subTitleGravity = Gravity.CENTER
        /**
         * Reassigned on every create(), so each call inflates a fresh layout and returns an
         * independent dialog.
         */
        private lateinit var binding: DialogSubTitleBinding

        /**
         * The string is resolved at once with the builder's context, so a missing resource id
         * throws here rather than in create().
         */
        fun setTitle(titleId: Int): Builder {
            this.title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        /**
         * The gravity is only applied if the subtitle turns out non-empty.
         */
        fun setSubTitle(subTitleId: Int, gravity: Int): Builder {
            this.subTitle = context.getText(subTitleId)
            this.subTitleGravity = gravity
            return this
        }

        fun setSubTitle(subTitle: CharSequence?, gravity: Int): Builder {
            this.subTitle = subTitle
            this.subTitleGravity = gravity
            return this
        }

        fun setMessage(messageId: Int, messageGravity: Int?): Builder {
            this.message = context.getText(messageId)
            this.messageGravity = messageGravity
            return this
        }

        fun setMessage(message: CharSequence?, messageGravity: Int?): Builder {
            this.message = message
            this.messageGravity = messageGravity
            return this
        }

        fun setGif(gifImage: Int): Builder {
            this.gifImage = gifImage
            return this
        }

        /**
         * A null listener is allowed; the button still dismisses the dialog when clicked.
         */
        fun setPositiveButton(
            textId: Int,
            listener: ((dialog: DialogInterface, which: Int) -> Unit)?
        ): Builder {
            this.positiveButtonText = context.getText(textId)
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: ((dialog: DialogInterface, which: Int) -> Unit)?
        ): Builder {
            this.positiveButtonText = text
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            textId: Int,
            listener: ((dialog: DialogInterface, which: Int) -> Unit)?
        ): Builder {
            this.negativeButtonText = context.getText(textId)
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: CharSequence?,
            listener: ((dialog: DialogInterface, which: Int) -> Unit)?
        ): Builder {
            this.negativeButtonText = text
            this.negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.isCancelable = cancelable
            return this
        }

        fun setCloseButtonEnable(enable: Boolean): Builder {
            this.showClose = enable
            return this
        }

        /**
         * True keeps the filled blue background; false switches to the stroked style with blue
         * text.
         */
        fun setPositiveButtonBackgroundDefault(showFullColor: Boolean): Builder {
            positiveButtonBackgroundFullColor = showFullColor
            return this
        }

        fun create(): SubTitleDialog {
            binding = DialogSubTitleBinding.inflate(LayoutInflater.from(context))
            val view: View = binding.root

            val dialog = SubTitleDialog(context, themeResId)
            dialog.setCancelable(isCancelable)
            // TextUtils.isEmpty is true for both null and "", so either hides the view.
            if (TextUtils.isEmpty(title)) {
                binding.textTitleSubTitleDialog.visibility = View.GONE
            } else {
                binding.textTitleSubTitleDialog.text = title
            }

            if (TextUtils.isEmpty(subTitle)) {
                binding.textSubTitleDialog.visibility = View.GONE
            } else {
                binding.textSubTitleDialog.text = subTitle
                binding.textSubTitleDialog.gravity = subTitleGravity
            }

            if (TextUtils.isEmpty(message)) {
                binding.textMessageSubTitleDialog.visibility = View.GONE
            } else {
                binding.textMessageSubTitleDialog.text = message
                binding.textMessageSubTitleDialog.gravity = messageGravity ?: Gravity.LEFT
            }

            if (gifImage == 0) {
                binding.animationSubTitleDialogGIF.visibility = View.GONE
            } else {
                val gifView: ImageView = binding.animationSubTitleDialogGIF
                // The load is asynchronous, so the image appears after the dialog may already be
                // visible.
                Coil.imageLoader(gifView.context).enqueue(
                    ImageRequest.Builder(gifView.context).data(gifImage).target(gifView).build()
                )
            }

            // button
            if (positiveButtonBackgroundFullColor) {
                binding.includeButtonSubTitleDialog.btnIncludeRight.setBackgroundResource(R.drawable.bg_button_select_base_full_blue)
            } else {
                binding.includeButtonSubTitleDialog.btnIncludeRight.setBackgroundResource(R.drawable.bg_button_corner_stroke_blue)
                binding.includeButtonSubTitleDialog.btnIncludeRight.setTextColor(ContextCompat.getColor(view.context, R.color.enterprise_blue))
            }
            // With no button configured, this calls setPositiveButton, which stores the OK text on
            // the builder itself, so the positive block below sees non-null text, and later
            // create() calls on this builder also keep OK. The single-button background replaces
            // the one chosen above.
            if (positiveButtonText == null && negativeButtonText == null) {
                setPositiveButton(R.string.ok, null)
                binding.includeButtonSubTitleDialog.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                binding.includeButtonSubTitleDialog.btnIncludeLeft.visibility = View.GONE
            } else if (negativeButtonText == null) {
                binding.includeButtonSubTitleDialog.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText == null) {
                binding.includeButtonSubTitleDialog.btnIncludeRight.visibility = View.GONE
            }

            // positive button
            if (positiveButtonText != null) {
                binding.includeButtonSubTitleDialog.btnIncludeRight.text = positiveButtonText
                // The listener runs before dismiss(), so it is called while the dialog is still
                // showing, with which = BUTTON_POSITIVE.
                binding.includeButtonSubTitleDialog.btnIncludeRight.setOnClickListener {
                    positiveButtonClickListener?.invoke(
                        dialog,
                        DialogInterface.BUTTON_POSITIVE
                    )
                    dialog.dismiss()
                }
            }

            // negative button
            if (negativeButtonText != null) {
                binding.includeButtonSubTitleDialog.btnIncludeLeft.text = negativeButtonText
                // Same order as the positive button: callback with BUTTON_NEGATIVE, then
                // dismiss().
                binding.includeButtonSubTitleDialog.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(
                        dialog,
                        DialogInterface.BUTTON_NEGATIVE
                    )
                    dialog.dismiss()
                }
            }

            // Runs after the background style and the default OK handling, so an explicit color
            // always wins.
            positiveButtonTextColor?.let {
                binding.includeButtonSubTitleDialog.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        it
                    )
                )
            }
            negativeButtonTextColor?.let {
                binding.includeButtonSubTitleDialog.btnIncludeLeft.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        it
                    )
                )
            }
            if (positiveButtonTextIsBold) {
                binding.includeButtonSubTitleDialog.btnIncludeRight.typeface = Typeface.DEFAULT_BOLD
            }
            if (negativeButtonTextIsBold) {
                binding.includeButtonSubTitleDialog.btnIncludeLeft.typeface = Typeface.DEFAULT_BOLD
            }
            // The close icon is wired even when hidden, but a GONE view receives no clicks.
            binding.imgCloseTitleSubTitleDialog.visibility = if(showClose) View.VISIBLE else View.GONE
            binding.imgCloseTitleSubTitleDialog.setOnClickListener {
                dialog.dismiss()
            }
            // The content view is set before the width is applied; setWidth only changes the
            // window's layout attributes.
            dialog.setContentView(view)
            setWidth(dialog)
            return dialog
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        fun show(): SubTitleDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        /**
         * Throws ClassCastException if the builder's context is not an Activity. On Android R and
         * above, the width comes from the current window bounds; older versions read the default
         * display's metrics. Example: a 1080 px width gives (1080 * 0.8).toInt() = 864 px.
         */
        private fun setWidth(dialog: SubTitleDialog) {
            val windowManager = (context as Activity).windowManager
            val params = dialog.window?.attributes
            val deviceWidth: Int

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                deviceWidth = windowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                val defaultDisplay = windowManager.defaultDisplay
                defaultDisplay.getMetrics(displayMetrics)
                deviceWidth = displayMetrics.widthPixels
            }
            params?.width = (deviceWidth * 0.8).toInt()
            // The attributes are assigned back so the window applies the new width; if the dialog
            // has no window, nothing changes.
            dialog.window?.attributes = params
        }

    }
}

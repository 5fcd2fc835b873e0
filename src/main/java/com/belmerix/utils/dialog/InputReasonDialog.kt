/*
 * Builds a dialog that asks the user to type a reason and returns that text through the positive
 * button's callback. The Builder records the title, button texts, listeners and cancelable flag.
 * create() inflates a fresh binding, applies those settings to the views and sizes the window. A
 * text watcher on the input re-styles the right button through changeRightButtonView as the user
 * types. That method reads binding, so it works only after create() has inflated it.
 */
package com.belmerix.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.DialogInputReasonBinding
import com.belmerix.utils.ChangeButtonUtil

class InputReasonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) {

        /**
         * Reassigned by every create() call, so changeRightButtonView always styles the most
         * recently built dialog; touching it before create() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var binding: DialogInputReasonBinding
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        private var title: CharSequence? = null
        /**
         * Defaults to false, so unless setCancelable(true) is called the back key does not close
         * the dialog.
         */
        private var isCancelable: Boolean = false
        /**
         * Called with the dialog, BUTTON_POSITIVE and the input's text exactly as typed,
         * untrimmed.
         */
        private var positiveButtonClickListener: ((DialogInterface, Int, String) -> Unit)? = null
        private var negativeButtonClickListener: ((DialogInterface, Int) -> Unit)? = null
        private var subTitle: CharSequence? = null
        private var positiveButtonTextIsBold: Boolean = false
        private var negativeButtonTextIsBold: Boolean = false
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null

        /**
         * The context must be an Activity, otherwise the cast throws ClassCastException.
         */
        private fun setWidth(inputReasonDialog: InputReasonDialog) {
            val windowManager = (context as Activity).windowManager
            val dialogWindowWidth: Int
            val params = inputReasonDialog.window?.attributes
            // Below API 30 the width comes from the default display's metrics; from API 30 on it
            // comes from the current window bounds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val displayMetrics = DisplayMetrics().also {
                    windowManager.defaultDisplay.getMetrics(it)
                }
                dialogWindowWidth = displayMetrics.widthPixels
            } else {
                val windowMetrics = windowManager.currentWindowMetrics
                dialogWindowWidth = windowMetrics.bounds.width()
            }
            // Takes 80% of the measured width, truncated: a width of 1080 px gives 864 and one of
            // 1079 gives 863 (863.2 rounded down). When the dialog has no window, params is null
            // and nothing is set.
            params?.width = (dialogWindowWidth * 0.8).toInt()
            inputReasonDialog.window?.attributes = params
        }

        fun setTitle(titleId: Int): Builder {
            title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setPositiveButton(
            textId: Int,
            listener: ((DialogInterface, Int, String) -> Unit)?
        ): Builder {
            positiveButtonText = context.getText(textId)
            positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: ((DialogInterface, Int, String) -> Unit)?
        ): Builder {
            positiveButtonText = text
            positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            textId: Int,
            listener: ((DialogInterface, Int) -> Unit)?
        ): Builder {
            negativeButtonText = context.getText(textId)
            negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: CharSequence?,
            listener: ((DialogInterface, Int) -> Unit)?
        ): Builder {
            negativeButtonText = text
            negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }


        /**
         * Each call inflates new views, so two create() calls yield two independent dialogs that
         * share the builder's settings.
         */
        fun create(): InputReasonDialog {
            binding = DialogInputReasonBinding.inflate(LayoutInflater.from(context))
            val view = binding.root
            val dialog = InputReasonDialog(context, themeResId)
            dialog.setCancelable(isCancelable)

            // 設置標題
            if (TextUtils.isEmpty(title)) {
                binding.textInputReasonDialogTitle.visibility = View.GONE
            } else {
                binding.textInputReasonDialogTitle.text = title
            }

            binding.edInputReasonDialogReason.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Trimming means input of only spaces, such as "   ", keeps the button in its
                // empty-input look, while " a" switches it.
                override fun afterTextChanged(s: Editable?) {
                    val finalString = s.toString().trim()
                    changeRightButtonView(finalString.isNotEmpty())
                }
            })

            // The hint is cleared while the field has focus and restored from the string resource
            // when focus leaves.
            binding.edInputReasonDialogReason.setOnFocusChangeListener { _, hasFocus ->
                binding.edInputReasonDialogReason.hint = if (hasFocus) {
                    ""
                } else {
                    view.context.getString(R.string.delete_account_input_reason_hint)
                }
            }

            binding.edInputReasonDialogReason.clearFocus()

            // 設置按鈕顯示
            if (positiveButtonText == null && negativeButtonText == null) {
                // This writes into the builder itself, so the positive block below runs with the
                // OK text and a null listener, and a click only dismisses. The OK text also stays
                // on the builder for any later create() call.
                setPositiveButton(R.string.ok, null)
                binding.includeInputReasonDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                binding.includeInputReasonDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText != null && negativeButtonText == null) {
                binding.includeInputReasonDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText == null && negativeButtonText != null) {
                binding.includeInputReasonDialogButton.btnIncludeRight.visibility = View.GONE
            }

            // 設置positive按鈕
            if (this.positiveButtonText != null) {
                // Starts the right button in the empty-input look; the watcher above switches it
                // once trimmed text appears.
                changeRightButtonView(false)
                binding.includeInputReasonDialogButton.btnIncludeRight.text = positiveButtonText
                binding.includeInputReasonDialogButton.btnIncludeRight.setOnClickListener {
                    // The listener runs before dismiss, so it can still use the dialog passed to
                    // it.
                    positiveButtonClickListener?.invoke(
                        dialog,
                        BUTTON_POSITIVE,
                        binding.edInputReasonDialogReason.text.toString()
                    )
                    dialog.dismiss()
                }
            }

            // 設置negative按鈕
            if (negativeButtonText != null) {
                binding.includeInputReasonDialogButton.btnIncludeLeft.text = negativeButtonText
                binding.includeInputReasonDialogButton.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(dialog, BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }

            // 按鈕文字顏色
            positiveButtonTextColor?.let {
                binding.includeInputReasonDialogButton.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(view.context, it)
                )
            }

            negativeButtonTextColor?.let {
                binding.includeInputReasonDialogButton.btnIncludeLeft.setTextColor(
                    ContextCompat.getColor(view.context, it)
                )
            }

            // 按鈕文字粗體
            if (positiveButtonTextIsBold) {
                binding.includeInputReasonDialogButton.btnIncludeRight.typeface = Typeface.DEFAULT_BOLD
            }
            if (negativeButtonTextIsBold) {
                binding.includeInputReasonDialogButton.btnIncludeLeft.typeface = Typeface.DEFAULT_BOLD
            }

            dialog.setContentView(view)
            setWidth(dialog)
            return dialog
        }

        fun show(): InputReasonDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        /**
         * Both branches keep white text and pass the click flag through to ChangeButtonUtil.bind;
         * they differ only in the drawable, the plain blue one when true and the "_30" variant
         * when false.
         */
        private fun changeRightButtonView(click: Boolean) {
            if (click) {
                ChangeButtonUtil.bind(
                    binding.includeInputReasonDialogButton.btnIncludeRight,
                    context.getDrawable(R.drawable.bg_button_corner_full_blue),
                    context.getColor(R.color.enterprise_white),
                    true
                )
            } else {
                ChangeButtonUtil.bind(
                    binding.includeInputReasonDialogButton.btnIncludeRight,
                    context.getDrawable(R.drawable.bg_button_corner_full_blue_30),
                    context.getColor(R.color.enterprise_white),
                    false
                )
            }
        }
    }
}

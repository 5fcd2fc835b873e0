/*
 * Builds a modal dialog that asks for an email address. The nested Builder collects texts and
 * callbacks, then create() inflates the layout, hides empty sections, wires the field and buttons,
 * and sizes the window to the screen. While the user types, the right button switches between two
 * styles depending on whether the trimmed text is non-empty. Tapping it checks the text against
 * the email pattern: a match goes to the positive callback and closes the dialog, and a miss hides
 * the keyboard and shows a warning note. The private helpers read the binding field that create()
 * assigns, so they only work once create() has run.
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
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.DialogInputEmailBinding
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.KeyboardUtils

/**
 * A plain Dialog subclass with no behaviour of its own; all content, listeners and sizing are
 * applied by Builder.create().
 */
class InputEmailDialog(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {

    /**
     * The context must be an Activity, because setWidth casts it to one to read the window size.
     */
    class Builder(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) {

        private var title: CharSequence? = null
        /**
         * Text shown in the textInputEmailDialogEdType view above the field; it does not change
         * the field's keyboard or input type.
         */
        private var inputType: CharSequence? = null
        private var message: CharSequence? = null
        /**
         * When null, create() falls back to Gravity.LEFT.
         */
        private var messageGravity: Int? = null
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        /**
         * Receives the field's text untrimmed, exactly as typed.
         */
        private var positiveButtonClickListener: ((dialog: DialogInterface, which: Int, inputContent: String) -> Unit)? =
            null
        private var negativeButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? =
            null
        /**
         * Stays false unless set, so by default back and outside taps do not close the dialog.
         */
        private var isCancelable: Boolean = false

        private var positiveButtonTextIsBold: Boolean = false
        private var negativeButtonTextIsBold: Boolean = false
        /**
         * These color fields hold color resource ids, which create() resolves with
         * ContextCompat.getColor, not ARGB values.
         */
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null

        /**
         * Assigned anew on every create() call; the listeners and helpers below always use the
         * most recently assigned value.
         */
        private lateinit var binding: DialogInputEmailBinding

        /**
         * getText keeps any styling spans in the string resource.
         */
        fun setTitle(@StringRes titleId: Int): Builder {
            this.title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMessage(@StringRes messageId: Int, messageGravity: Int?): Builder {
            this.message = context.getText(messageId)
            this.messageGravity = messageGravity
            return this
        }

        fun setMessage(message: CharSequence?, messageGravity: Int?): Builder {
            this.message = message
            this.messageGravity = messageGravity
            return this
        }

        fun setInputType(@StringRes inputTypeId: Int): Builder {
            this.inputType = context.getText(inputTypeId)
            return this
        }

        fun setInputType(inputType: CharSequence?): Builder {
            this.inputType = inputType
            return this
        }

        fun setPositiveButton(
            @StringRes textId: Int,
            listener: ((dialog: DialogInterface, Int, inputContent: String) -> Unit)?
        ): Builder {
            this.positiveButtonText = context.getText(textId)
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: ((dialog: DialogInterface, Int, inputContent: String) -> Unit)?
        ): Builder {
            this.positiveButtonText = text
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            @StringRes textId: Int,
            listener: ((dialog: DialogInterface, Int) -> Unit)?
        ): Builder {
            this.negativeButtonText = context.getText(textId)
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: CharSequence?,
            listener: ((dialog: DialogInterface, Int) -> Unit)?
        ): Builder {
            this.negativeButtonText = text
            this.negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.isCancelable = cancelable
            return this
        }

        /**
         * Each call inflates a new layout and builds a new dialog from the builder's current
         * settings.
         */
        fun create(): InputEmailDialog {
            binding = DialogInputEmailBinding.inflate(LayoutInflater.from(context))
            val rootLayout = binding.root

            val dialog = InputEmailDialog(context, themeResId).apply {
                setCancelable(isCancelable)
            }

            // TextUtils.isEmpty is true for both null and "", so either hides the view instead of
            // showing a blank line.
            if (TextUtils.isEmpty(title)) {
                binding.textInputEmailDialogTitle.visibility = View.GONE
            } else {
                binding.textInputEmailDialogTitle.text = title
            }

            if (TextUtils.isEmpty(message)) {
                binding.textInputEmailDialogMsg.visibility = View.GONE
            } else {
                binding.textInputEmailDialogMsg.text = message
                binding.textInputEmailDialogMsg.gravity = messageGravity ?: Gravity.LEFT
            }

            if (TextUtils.isEmpty(inputType)) {
                binding.textInputEmailDialogEdType.visibility = View.GONE
            } else {
                binding.textInputEmailDialogEdType.text = inputType
            }

            binding.edInputEmailDialog.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Trimming keeps the button in its faded style when the field holds only spaces.
                override fun afterTextChanged(s: Editable?) {
                    val email = s.toString().trim()
                    changeRightButtonView(email.isNotEmpty())
                }
            })

            // Regaining focus hides the warning and restores the button style that a failed tap
            // set, so the user can correct the address.
            binding.edInputEmailDialog.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        changeEmailNoteView(false)
                        val email = binding.edInputEmailDialog.text.toString().trim()
                        changeRightButtonView(email.isNotEmpty())
                    }
                }

            when {
                positiveButtonText == null && negativeButtonText == null -> {
                    // With no buttons configured this fills in an OK button with no callback, so
                    // the positiveButtonText block below still wires the right button.
                    setPositiveButton(R.string.ok, null)
                    binding.includeInputEmailDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                    binding.includeInputEmailDialogButton.btnIncludeLeft.visibility = View.GONE
                }

                // Only one button is set here, so the other side is hidden; when both are set,
                // both stay visible.
                positiveButtonText != null && negativeButtonText == null -> {
                    binding.includeInputEmailDialogButton.btnIncludeLeft.visibility = View.GONE
                }

                positiveButtonText == null && negativeButtonText != null -> {
                    binding.includeInputEmailDialogButton.btnIncludeRight.visibility = View.GONE
                }
            }

            positiveButtonText?.let { text ->
                changeRightButtonView(false)
                binding.includeInputEmailDialogButton.btnIncludeRight.text = text
                binding.includeInputEmailDialogButton.btnIncludeRight.setOnClickListener {
                    if (isEmailValid(binding.edInputEmailDialog.text)) {
                        // The callback runs before dismiss, so it still sees the dialog open; with
                        // a null callback the tap only dismisses.
                        positiveButtonClickListener?.invoke(
                            dialog,
                            DialogInterface.BUTTON_POSITIVE,
                            binding.edInputEmailDialog.text.toString()
                        )
                        dialog.dismiss()
                    } else {
                        // Clearing focus lets the next tap on the field raise a focus gain, and
                        // the focus listener then hides this warning again.
                        binding.edInputEmailDialog.clearFocus()
                        KeyboardUtils.hideKeyboard(rootLayout, rootLayout.context)
                        changeRightButtonView(false)
                        changeEmailNoteView(true)
                    }
                }
            }

            negativeButtonText?.let { text ->
                binding.includeInputEmailDialogButton.btnIncludeLeft.text = text
                binding.includeInputEmailDialogButton.btnIncludeLeft.setOnClickListener {
                    // The negative button always dismisses, with or without a callback.
                    negativeButtonClickListener?.invoke(
                        dialog,
                        DialogInterface.BUTTON_NEGATIVE
                    )
                    dialog.dismiss()
                }
            }

            positiveButtonTextColor?.let { color ->
                binding.includeInputEmailDialogButton.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(rootLayout.context, color)
                )
            }

            negativeButtonTextColor?.let { color ->
                binding.includeInputEmailDialogButton.btnIncludeLeft.setTextColor(
                    ContextCompat.getColor(rootLayout.context, color)
                )
            }

            if (positiveButtonTextIsBold) {
                binding.includeInputEmailDialogButton.btnIncludeRight.setTypeface(Typeface.DEFAULT_BOLD)
            }

            if (negativeButtonTextIsBold) {
                binding.includeInputEmailDialogButton.btnIncludeLeft.setTypeface(Typeface.DEFAULT_BOLD)
            }

            // The content view is set before setWidth, so the width is applied to the window as it
            // is shown.
            dialog.setContentView(rootLayout)
            setWidth(dialog)
            return dialog
        }

        /**
         * Builds a fresh dialog on every call, so calling it twice shows two separate dialogs.
         */
        fun show(): InputEmailDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        // Dialog takes 80% of the screen width
        private fun setWidth(inputEmailDialog: InputEmailDialog) {
            // This cast throws if the builder was given a non-Activity context.
            val window = context as Activity
            val wm = window.windowManager
            val attr = inputEmailDialog.window?.attributes
            val width: Int
            // On API 30 and later the width comes from the current window bounds; on older
            // versions it comes from the default display metrics.
            width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                wm.currentWindowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                (wm.defaultDisplay.getMetrics(displayMetrics))
                displayMetrics.widthPixels
            }

            // Example: a 1080 px wide window gives (1080 * 0.8).toInt() = 864 px.
            attr?.width = (width * 0.8).toInt()
            inputEmailDialog.window?.attributes = attr
        }

        /**
         * The whole text must match Patterns.EMAIL_ADDRESS; a partial match inside longer text
         * does not count.
         */
        fun isEmailValid(email: CharSequence?): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        /**
         * true applies the solid blue background and false applies the
         * bg_button_corner_full_blue_30 background, both with white text; the boolean is also
         * passed through to ChangeButtonUtil.bind.
         */
        private fun changeRightButtonView(click: Boolean) {
            if (click) {
                ChangeButtonUtil.bind(
                    binding.includeInputEmailDialogButton.btnIncludeRight,
                    context.getDrawable(R.drawable.bg_button_corner_full_blue),
                    context.getColor(R.color.enterprise_white),
                    true
                )
            } else {
                ChangeButtonUtil.bind(
                    binding.includeInputEmailDialogButton.btnIncludeRight,
                    context.getDrawable(R.drawable.bg_button_corner_full_blue_30),
                    context.getColor(R.color.enterprise_white),
                    false
                )
            }
        }

        /**
         * Uses GONE rather than INVISIBLE, so the hidden note takes no space in the layout.
         */
        private fun changeEmailNoteView(warning: Boolean) {
            binding.textEmailDialogEmailNote.visibility = if (warning) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}

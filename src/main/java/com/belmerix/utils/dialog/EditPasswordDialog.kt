/*
 * Builds a themed dialog that asks for a password and tells the caller whether it matched. The
 * nested Builder collects the title, button texts, listeners and cancelability through chained
 * setters. create() then inflates the layout, hides whatever was not configured, wires the buttons
 * and sizes the window to 85% of the screen width. The positive listener receives a match result
 * computed from the text field at the moment of the click, and both buttons dismiss the dialog
 * after their listener runs. show() is create() followed by Dialog.show().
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
import com.belmerix.databinding.DialogEditPasswordBinding

class EditPasswordDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Setters only store values and return the same Builder, so calls can be chained in any order;
     * nothing is inflated until create() runs.
     */
    class Builder(private val context: Context, private val themeResId: Int = R.style.CareBaseDialogStyle) {
        /**
         * Replaced on every create(); checkPassword() reads this field when the positive button is
         * clicked, so it sees the views of the most recently created dialog.
         */
        private lateinit var binding: DialogEditPasswordBinding
        private var title: CharSequence? = null
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        /**
         * The third argument is the result of checkPassword(): true only when the field is
         * non-empty and equals BELMERIX_PASSWORD.
         */
        private var positiveButtonClickListener: ((dialog: DialogInterface, which: Int, isMatch: Boolean) -> Unit)? = null
        private var negativeButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null
        /**
         * Defaults to false, so the back key and outside touches do not close the dialog unless
         * setCancelable(true) is called.
         */
        private var isCancelable: Boolean = false

        fun setTitle(titleId: Int): Builder {
            this.title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun setPositiveButton(textId: Int, listener: ((dialog: DialogInterface, which: Int, isMatch: Boolean) -> Unit)?): Builder {
            this.positiveButtonText = context.getText(textId)
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(text: CharSequence, listener: ((dialog: DialogInterface, which: Int, isMatch: Boolean) -> Unit)?): Builder {
            this.positiveButtonText = text
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(textId: Int, listener: ((dialog: DialogInterface, which: Int) -> Unit)?): Builder {
            this.negativeButtonText = context.getText(textId)
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(text: CharSequence, listener: ((dialog: DialogInterface, which: Int) -> Unit)?): Builder {
            this.negativeButtonText = text
            this.negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }

        fun create(): EditPasswordDialog {
            binding = DialogEditPasswordBinding.inflate(LayoutInflater.from(context))
            val layout = binding.root
            val dialog = EditPasswordDialog(context, themeResId)
            dialog.setCancelable(isCancelable)
            // TextUtils.isEmpty treats both null and zero-length text as empty, so an unset or
            // blank title removes the title view instead of leaving an empty line.
            if (TextUtils.isEmpty(title)) {
                binding.textPasswordDialogTitle.visibility = View.GONE
            } else {
                binding.textPasswordDialogTitle.text = title
            }
            // Chooses the button layout. With no texts set, a default OK positive button is
            // registered and given the single-button background. With only one text set, the other
            // button is hidden, and with both set, both stay visible.
            if (positiveButtonText == null && negativeButtonText == null) {
                // This fills positiveButtonText, so the block below still wires the OK button; its
                // listener is null, so a click only dismisses.
                setPositiveButton(R.string.ok, null)
                binding.includePasswordDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                binding.includePasswordDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText != null && negativeButtonText == null) {
                binding.includePasswordDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText == null && negativeButtonText != null) {
                binding.includePasswordDialogButton.btnIncludeRight.visibility = View.GONE
            }
            if (positiveButtonText != null) {
                binding.includePasswordDialogButton.btnIncludeRight.text = positiveButtonText
                binding.includePasswordDialogButton.btnIncludeRight.isEnabled = true
                binding.includePasswordDialogButton.btnIncludeRight.setOnClickListener {
                    // The listener runs before dismiss(), so it still gets a live dialog; the
                    // dialog closes whether or not the password matched.
                    positiveButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_POSITIVE, checkPassword())
                    dialog.dismiss()
                }
            }
            if (negativeButtonText != null) {
                binding.includePasswordDialogButton.btnIncludeLeft.text = negativeButtonText
                binding.includePasswordDialogButton.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }
            positiveButtonTextColor?.let {
                binding.includePasswordDialogButton.btnIncludeRight.setTextColor(ContextCompat.getColor(layout.context, it))
            }
            negativeButtonTextColor?.let {
                binding.includePasswordDialogButton.btnIncludeLeft.setTextColor(ContextCompat.getColor(layout.context, it))
            }

            dialog.setContentView(layout)
            setWidth(dialog)
            return dialog
        }

        /**
         * Returns false for empty input without comparing; otherwise it makes an exact string
         * comparison against the constant.
         */
        private fun checkPassword(): Boolean {
            if (binding.editPasswordDialog.text.isEmpty()) {
                return false
            }
            val isMatch = binding.editPasswordDialog.text.toString() == BELMERIX_PASSWORD
            return isMatch
        }

        @Suppress("DEPRECATION")
        private fun setWidth(dialog: EditPasswordDialog) {
            // Precondition: the Builder's context must be an Activity, or this cast throws
            // ClassCastException.
            val windowManager = (context as Activity).windowManager
            val window = dialog.window
            val params = window?.attributes
            val width: Int
            // API 30 and later read the current window bounds; older versions fall back to the
            // deprecated default display metrics, hence the suppression.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                width = bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                context.windowManager.defaultDisplay.getMetrics(displayMetrics)
                width = displayMetrics.widthPixels
            }
            // Example: a window 1080 pixels wide gives (1080 * 0.85).toInt() = 918 pixels; the
            // height in the attributes is left as it was.
            params?.width = (width * 0.85).toInt()
            // Reassigning the attributes is what makes the window apply the changed width.
            dialog.window?.attributes = params
        }

        fun show(): EditPasswordDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

    }

    companion object {
        const val BELMERIX_PASSWORD = "80310225"
    }
}

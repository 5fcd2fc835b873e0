/*
 * Builds a themed dialog with an optional title, an optional message and up to two buttons, using
 * a fluent Builder that stores settings until create inflates the layout. create hides empty text
 * views, picks a one-button or two-button layout from which button texts are set, attaches click
 * handlers that call the listener and then dismiss, and applies optional colors and bold text.
 * show is create followed by Dialog.show. The dialog's constructor is private, so the Builder is
 * the only way to make one.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.belmerix.R
import com.belmerix.databinding.DialogIosBinding

class IOSDialog private constructor(context: Context, themeResId: Int) :
	Dialog(context, themeResId) {

	class Builder constructor(
		private val context: Context,
		private val themeResId: Int = R.style.CareBaseDialogStyle
	) {

		private var title: CharSequence? = null
		private var message: CharSequence? = null
		private var positiveButtonText: CharSequence? = null
		private var positiveButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
		/**
		 * Holds a color resource id that create resolves with ContextCompat.getColor; null leaves
		 * the layout's own color.
		 */
		private var positiveButtonTextColor: Int? = null
		private var negativeButtonText: CharSequence? = null
		private var negativeButtonClickListener: ((dialog: DialogInterface, which: Int) -> Unit)? = null
		private var negativeButtonTextColor: Int? = null
		private var positiveButtonTextIsBold: Boolean = false
		private var negativeButtonTextIsBold: Boolean = false
		/**
		 * Defaults to false, so the dialog cannot be cancelled by back press or an outside tap
		 * unless setCancelable(true) is called.
		 */
		private var isCancelable: Boolean = false

		fun setTitle(titleId: Int): Builder {
			title = context.getText(titleId)
			return this
		}

		fun setTitle(title: CharSequence?): Builder {
			this.title = title
			return this
		}

		fun setMessage(messageId: Int): Builder {
			message = context.getText(messageId)
			return this
		}

		fun setMessage(message: CharSequence?): Builder {
			this.message = message
			return this
		}

		fun setPositiveButton(
			textId: Int,
			listener: ((dialog: DialogInterface, which: Int) -> Unit)?
		): Builder {
			positiveButtonText = context.getText(textId)
			positiveButtonClickListener = listener
			return this
		}

		fun setPositiveButton(
			text: CharSequence?,
			listener: ((dialog: DialogInterface, which: Int) -> Unit)?
		): Builder {
			positiveButtonText = text
			positiveButtonClickListener = listener
			return this
		}

		fun setNegativeButton(
			textId: Int,
			listener: ((dialog: DialogInterface, which: Int) -> Unit)?
		): Builder {
			negativeButtonText = context.getText(textId)
			negativeButtonClickListener = listener
			return this
		}

		fun setNegativeButton(
			text: CharSequence?,
			listener: ((dialog: DialogInterface, which: Int) -> Unit)?
		): Builder {
			negativeButtonText = text
			negativeButtonClickListener = listener
			return this
		}

		/**
		 * Calling this with no arguments clears a color set earlier and turns bold off.
		 */
		fun setPositiveButtonTextStyle(colorRes: Int? = null, isBold: Boolean = false): Builder {
			positiveButtonTextColor = colorRes
			positiveButtonTextIsBold = isBold
			return this
		}

		fun setNegativeButtonTextStyle(colorRes: Int? = null, isBold: Boolean = false): Builder {
			negativeButtonTextColor = colorRes
			negativeButtonTextIsBold = isBold
			return this
		}

		fun setCancelable(cancelable: Boolean): Builder {
			isCancelable = cancelable
			return this
		}

		fun create(): IOSDialog {
			val binding = DialogIosBinding.bind(
				LayoutInflater.from(context).inflate(R.layout.dialog_ios, null)
			)

			val dialog = IOSDialog(
				context,
				themeResId
			).apply {
				setCancelable(isCancelable)
			}

			// TextUtils.isEmpty treats null and empty text the same, so either one hides the view.
			if (TextUtils.isEmpty(title)) {
				binding.textDialogIOSTitle.visibility = View.GONE
			} else {
				binding.textDialogIOSTitle.text = title
			}

			if (TextUtils.isEmpty(message)) {
				binding.textDialogIOSTitleMessage.visibility = View.GONE
			} else {
				binding.textDialogIOSTitleMessage.text = message
			}
			
			// With no buttons set, it falls back to a single OK positive button. With only one
			// button set, that button is shown alone with the single-button background and no
			// divider. With both set, no branch runs and the layout keeps its two buttons and the
			// divider.
			if (positiveButtonText == null && negativeButtonText == null) {
				// This writes the builder's own fields, so after the first create the OK text
				// stays set and later create calls take the positive-only branch.
				setPositiveButton(
					R.string.ok,
					null
				)
				binding.btnDialogIOSRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
				binding.btnDialogIOSLeft.visibility = View.GONE
				binding.lineDialogIOSVertical.visibility = View.GONE
			} else if (positiveButtonText != null && negativeButtonText == null) {
				binding.btnDialogIOSRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
				binding.btnDialogIOSLeft.visibility = View.GONE
				binding.lineDialogIOSVertical.visibility = View.GONE
			} else if (positiveButtonText == null && negativeButtonText != null) {
				binding.btnDialogIOSRight.visibility = View.GONE
				binding.btnDialogIOSLeft.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
				binding.lineDialogIOSVertical.visibility = View.GONE
			}

			// The listener runs before dismiss with BUTTON_POSITIVE as which; with a null
			// listener, the button only dismisses.
			if (positiveButtonText != null) {
				binding.btnDialogIOSRight.text = positiveButtonText
				binding.btnDialogIOSRight.setOnClickListener {
					positiveButtonClickListener?.invoke(
						dialog,
						DialogInterface.BUTTON_POSITIVE
					)
					dialog.dismiss()
				}
			}

			if (negativeButtonText != null) {
				binding.btnDialogIOSLeft.text = negativeButtonText
				binding.btnDialogIOSLeft.setOnClickListener {
					negativeButtonClickListener?.invoke(
						dialog,
						DialogInterface.BUTTON_NEGATIVE
					)
					dialog.dismiss()
				}
			}

			// The style is applied even to a hidden button, where it has no visible effect.
			positiveButtonTextColor?.let {
				binding.btnDialogIOSRight.setTextColor(
					ContextCompat.getColor(
						context,
						it
					)
				)
			}

			negativeButtonTextColor?.let {
				binding.btnDialogIOSLeft.setTextColor(
					ContextCompat.getColor(
						context,
						it
					)
				)
			}

			if (positiveButtonTextIsBold) {
				binding.btnDialogIOSRight.setTypeface(Typeface.DEFAULT_BOLD)
			}

			if (negativeButtonTextIsBold) {
				binding.btnDialogIOSLeft.setTypeface(Typeface.DEFAULT_BOLD)
			}

			// Content is set only after all view changes; the dialog is returned without being
			// shown.
			dialog.setContentView(binding.root)

			return dialog
		}

		fun show(): IOSDialog {
			val dialog = create()
			dialog.show()
			return dialog
		}
	}
}

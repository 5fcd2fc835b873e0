/*
 * Shows a dialog where the user types an email address twice and, if both entries are valid and
 * equal, passes the address to the email callback. Two TextWatchers keep trimmed copies of each
 * field, hide that field's error and enable the confirm button only while both copies are
 * non-empty. Pressing confirm validates the format and the equality and shows the error text under
 * any field that fails. On failure it disables the button until the next edit re-enables it. On
 * success it checks connectivity first, and without a connection it shows a toast and closes
 * without calling the callback.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.belmerix.R
import com.belmerix.databinding.DialogFeedbackEmailBinding
import com.belmerix.gp920beta.utilities.NetworkUtil

/**
 * email receives the confirmed address only after the dialog has been dismissed.
 */
class FeedbackEmailDialog(context: Context, private val email: (String) -> Unit): Dialog(context), View.OnClickListener {

    private lateinit var binding: DialogFeedbackEmailBinding
    /**
     * Trimmed text of the first field, updated on every edit; the confirm logic compares these
     * copies, not the live views.
     */
    private var editEmail: String = ""
    private var editEmailAgain: String = ""

    private var emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null) {
                // Trimming means leading or trailing spaces neither count as input nor take part
                // in validation. Editing hides any earlier error because the text that failed has
                // changed.
                editEmail = editable.toString().trim()
                setInputEmailErrorView(true)
                checkInput()
            }
        }
    }

    private var emailAgainWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null) {
                editEmailAgain = editable.toString().trim()
                // Same handling as the first field, applied to the repeated entry.
                setInputEmailAgainErrorView(true)
                checkInput()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created here, so views cannot be touched before the dialog's onCreate
        // runs; earlier access would hit the uninitialized lateinit.
        binding = DialogFeedbackEmailBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initParam()
        initView()
    }

    private fun initParam() {
    }

    private fun isEmailValid(email: CharSequence?): Boolean {
        // Matches the platform's Patterns.EMAIL_ADDRESS against the whole input, not a substring
        // of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun initView() {
        binding.editFeedbackEmail.textIncludeInputEmailTitle.text = context.getString(R.string.please_input_your_email)
        binding.editFeedbackEmail.editIncludeInputEmail.addTextChangedListener(emailWatcher)
        binding.editFeedbackEmail.textIncludeInputEmailError.text = context.getString(R.string.email_format_not_match)
        // INVISIBLE rather than GONE keeps room for the error line, so showing it later does not
        // shift the layout.
        binding.editFeedbackEmail.textIncludeInputEmailError.visibility = View.INVISIBLE

        binding.editFeedbackEmailAgain.textIncludeInputEmailTitle.text = context.getString(R.string.please_input_again)
        binding.editFeedbackEmailAgain.editIncludeInputEmail.addTextChangedListener(emailAgainWatcher)
        binding.editFeedbackEmailAgain.textIncludeInputEmailError.text = context.getString(R.string.not_match_with_up)
        binding.editFeedbackEmailAgain.textIncludeInputEmailError.visibility = View.INVISIBLE

        binding.includeBtnFeedbackEmail.btnIncludeRight.text = context.getString(R.string.confirm)
        binding.includeBtnFeedbackEmail.btnIncludeRight.setOnClickListener(this)
        binding.includeBtnFeedbackEmail.btnIncludeLeft.text = context.getString(R.string.dialog_back_choose)
        binding.includeBtnFeedbackEmail.btnIncludeLeft.setOnClickListener(this)
        // Starts disabled; checkInput() enables it once both fields hold text.
        binding.includeBtnFeedbackEmail.btnIncludeRight.isEnabled = false
        setDialogWidth()
    }

    @Suppress("DEPRECATION")
    private fun setDialogWidth() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val window: Window? = window
        val param: WindowManager.LayoutParams? = window?.attributes
        val width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = windowManager.currentWindowMetrics.bounds.width()
        } else {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            width = metrics.widthPixels
        }
        // Example: a window 1080 pixels wide gives (1080 * 0.8).toInt() = 864 pixels.
        param?.width = (width * 0.8).toInt()
        window?.attributes = param
    }


    private fun checkInput() {
        // Only checks that both fields are non-empty; format and equality are checked on click.
        changeBtnEnable(editEmail != "" && editEmailAgain != "")
    }

    private fun changeBtnEnable(isEnable: Boolean) {
        binding.includeBtnFeedbackEmail.btnIncludeRight.isEnabled = isEnable
    }

    private fun checkEmail(): Boolean {
        val result = isEmailValid(editEmail)
        setInputEmailErrorView(result)
        return result
    }

    /**
     * The flag is inverted: true hides the error, so a validation result can be passed in
     * directly.
     */
    private fun setInputEmailErrorView(isHide: Boolean) {
        binding.editFeedbackEmail.textIncludeInputEmailError.visibility = if (isHide) View.INVISIBLE else View.VISIBLE
    }

    private fun checkEmailAgainSame(): Boolean {
        val result = editEmail == editEmailAgain
        setInputEmailAgainErrorView(result)
        return result
    }

    private fun setInputEmailAgainErrorView(isHide: Boolean) {
        binding.editFeedbackEmailAgain.textIncludeInputEmailError.visibility = if (isHide) View.INVISIBLE else View.VISIBLE
    }

    private fun showNoNetToast() {
        Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_LONG).show()
    }

    private fun hideKeyBoard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    override fun onClick(v: View) {
        if (v.id == binding.includeBtnFeedbackEmail.btnIncludeLeft.id) {
            dismiss()
        } else if (v.id == binding.includeBtnFeedbackEmail.btnIncludeRight.id) {
            val isEmail = checkEmail()
            // Both checks run before their results are combined, so both error lines update even
            // when the first check fails.
            val isSame = checkEmailAgainSame()
            hideKeyBoard()
            binding.editFeedbackEmail.editIncludeInputEmail.clearFocus()
            binding.editFeedbackEmailAgain.editIncludeInputEmail.clearFocus()
            if (isEmail && isSame) {
                // Without connectivity the entered address is dropped: the dialog closes and the
                // callback is not called.
                if (!NetworkUtil.getConnectivityEnable(context)) {
                    showNoNetToast()
                    dismiss()
                } else {
                    // The dialog is dismissed before the callback runs; the address passed is the
                    // second entry, which equals the first at this point.
                    dismiss()
                    email.invoke(editEmailAgain)
                }
            } else {
                // Disabling the button forces an edit before a retry; the next change in either
                // field runs checkInput() and turns it back on.
                changeBtnEnable(false)
            }
        }
    }

    companion object {
        private const val TAG = "FeedbackEmailDialog"
    }
}

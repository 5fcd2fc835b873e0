/*
 * Shows a full-screen consent dialog with two checkboxes, each with a tappable link to a document,
 * and Agree is enabled only while both are checked. Each checkbox change updates its flag and
 * recomputes whether Agree is enabled. Tapping a link first checks connectivity and then opens a
 * web view dialog nested in this one. The binding is created in onCreateView and must exist before
 * initView wires the views. The touch-outside flag may be set before or after the dialog exists.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.DialogPrivacyTermsFragmentBinding
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.WebViewUrlTarget

/**
 * Terms-consent screen with two checkboxes. Agree is enabled only while both are checked, and the
 * result goes to the listener. The listener cannot be kept: a dialog the system re-creates through
 * the no-argument constructor (after a rotation or process death) has none, and closes itself.
 */
class PrivacyTermsDialog(private val privacyListener: PrivacyListener? = null): DialogFragment(), View.OnClickListener{

    interface PrivacyListener{
        fun onAgree()
        fun onCancel()
    }
    /**
     * Assigned in onCreateView, so every method that touches views must run after the view exists;
     * reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DialogPrivacyTermsFragmentBinding

    companion object {
        const val TAG = "PrivacyTermsDialog"
    }

    /**
     * Resolved on first use, which happens only when a link is drawn or tapped.
     */
    private val resource: ResourceService by lazy {
        GP920Application.getInstance().resourceService
    }

    /**
     * These two flags mirror the checkboxes, and setButtonEnable reads both of them.
     */
    private var memberCheckbox = false
    private var privacyCheckbox = false
    /**
     * Read when the dialog is built and by setCanceledOnTouchOutside; the default false keeps taps
     * outside from closing the dialog.
     */
    private var isCancel = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (privacyListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPrivacyTermsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.FullScreenDialogTheme).apply {
            setCanceledOnTouchOutside(isCancel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    private fun initParam() {
    }

    private fun initView() {
        binding.checkboxPrivacyDialogMemberTerms.checkboxWarranty.setOnCheckedChangeListener(checkboxMemberTermsClickListener)
        binding.checkboxPrivacyDialogPrivacyPolicy.checkboxWarranty.setOnCheckedChangeListener(checkboxPrivacyPolicyClickListener)
        binding.includePrivacyDialogPrivacyBtn.btnIncludeLeft.apply {
            setOnClickListener(this@PrivacyTermsDialog)
            text = getString(R.string.reject)
        }
        binding.includePrivacyDialogPrivacyBtn.btnIncludeRight.apply {
            setOnClickListener(this@PrivacyTermsDialog)
            text = getString(R.string.agree)
        }
        // Both flags are reset so Agree starts disabled; later changes arrive only through the
        // checkbox listeners.
        memberCheckbox = false
        privacyCheckbox = false
        setButtonEnable(memberCheckbox)
        setCheckBoxView()
    }

    /**
     * As property initializers, these listeners are created with the instance, so they already
     * exist when initView attaches them even though they are declared below it.
     */
    private val checkboxMemberTermsClickListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        memberCheckbox = isChecked
        setButtonEnable(memberCheckbox)
    }

    private val checkboxPrivacyPolicyClickListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            privacyCheckbox = isChecked
            setButtonEnable(privacyCheckbox)
        }

    private fun setCheckBoxView() {
        val memberTerms = getString(R.string.know_and_agree_rightest_member_terms)
        val privacyPolicy = getString(R.string.know_and_agree_rightest_privacy_policy)
        val memberTermsSpan = SpannableStringBuilder()
        val privacyPolicySpan = SpannableStringBuilder()
        val memberTermsClickableSpan = object : ClickableSpan() {
            // super is not called, so the link's look comes only from the colour and underline set
            // below.
            override fun updateDrawState(ds: TextPaint) {
                ds.apply {
                    color = resource.getColor(R.color.enterprise_white)
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                val url = WebViewUrlTarget.MEMBER_CONDITION.url
                val title = resource.getString(R.string.member_terms)
                seeWebViewFile(url, title)
            }
        }
        val privacyClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.apply {
                    color = resource.getColor(R.color.enterprise_white)
                    isUnderlineText = true
                }
            }

            override fun onClick(widget: View) {
                val url = WebViewUrlTarget.PRIVACY_CONDITION.url
                val title = resource.getString(R.string.privacy_policy)
                seeWebViewFile(url, title)
            }
        }
        // The link covers the text from index 9 up to, but not including, the last character
        memberTermsSpan.apply {
            append(memberTerms)
            // The string needs at least ten characters; a shorter one puts the end before the
            // start of 9 and setSpan throws. For a 20-character string the link spans indices 9 to
            // 18.
            setSpan(memberTermsClickableSpan, 9, memberTerms.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        privacyPolicySpan.apply {
            append(privacyPolicy)
            setSpan(privacyClickableSpan, 9, privacyPolicy.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.checkboxPrivacyDialogMemberTerms.textInfo.apply {
            text = memberTermsSpan
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.checkboxPrivacyDialogPrivacyPolicy.textInfo.apply {
            text = privacyPolicySpan
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun seeWebViewFile(url: String, title: String) {
        // Without a connection only a toast appears and no page opens.
        if (!NetworkUtil.getConnectivityEnable(context)) {
            showNoNetToast()
            return
        }
        val webViewDialog = WebViewDialog(url, title)
        webViewDialog.setCanceledOnTouchOutside(false)
        // On childFragmentManager the web view dialog belongs to this fragment and is destroyed
        // with it.
        webViewDialog.show(childFragmentManager, "WebViewDialog")
    }

    private fun showNoNetToast() {
        Toast.makeText(context, R.string.please_check_connection, Toast.LENGTH_SHORT).show()
    }

    /**
     * The argument is combined with both flags, so the result depends only on the flags. With
     * member checked and privacy unchecked, Agree is disabled; with both checked, it is enabled.
     */
    private fun setButtonEnable(enable: Boolean) {
        binding.includePrivacyDialogPrivacyBtn.btnIncludeRight.isEnabled = enable && memberCheckbox && privacyCheckbox
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCancel = cancel
        // If the dialog does not exist yet, the flag is stored and applied when it is created.
        dialog?.setCanceledOnTouchOutside(isCancel)
    }

    /**
     * Agree notifies the listener and then closes the dialog. Reject only calls onCancel, so the
     * dialog stays open unless the listener closes it. Clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            binding.includePrivacyDialogPrivacyBtn.btnIncludeRight.id -> {
                privacyListener?.onAgree()
                dismiss()
            }
            binding.includePrivacyDialogPrivacyBtn.btnIncludeLeft.id -> {
                privacyListener?.onCancel()
            }
        }
    }


}

/*
 * Shows a terms or privacy text and records the user's agreement before a report is exported.
 * onCreate builds a presenter, which drives this screen through the View callbacks: it picks the
 * layout mode, loads the text, and opens the export screen once a sign request succeeds. The
 * useType extra selects the mode. In report mode the agree button works only while the checkbox is
 * ticked, and that tick is stored as the flag that later skips this screen.
 */
package com.belmerix.ui.module.aboutTerms

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityAboutTermsBinding
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.exportReport.ExportReportActivity
import com.belmerix.utils.TermsTargetType

class AboutTermsActivity : BaseActivity(), AboutTermsContract.View, View.OnClickListener {

    private lateinit var presenter: AboutTermsContract.Presenter

    private lateinit var binding: ActivityAboutTermsBinding

    private val fileName = "report_of_agreement_tw_v1"

    /**
     * Read from stored configuration in initParam. It is true only when the stored string is
     * "true", ignoring case.
     */
    private var skipTerms: Boolean = false

    /**
     * CREATE_REPORT (1) or ORIGINAL_TERM (2). The presenter compares only against CREATE_REPORT,
     * so any other value behaves like ORIGINAL_TERM.
     */
    private var useType: Int = 0

    /**
     * Mirrors the checkbox and gates the agree button in report mode.
     */
    private var isCheckPrivacy: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initParam must run first because it creates the presenter that initView and getFileText
        // use. If skipping sends the user to export, finish() does not end onCreate, so the view
        // and the text are still set up.
        initParam()
        initView()
        presenter.getFileText(useType, this, fileName)
    }

    override fun initParam() {
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        networkController = NetworkController.getInstance()
        val view: AboutTermsContract.View = this

        presenter = AboutTermsPresenter(view, resources, networkController, configurationService)

        // A missing extra falls back to ORIGINAL_TERM.
        useType = intent.getIntExtra("useType", ORIGINAL_TERM)
        // This is the same key that saveConfigCheckPrivacy writes. A box ticked on an earlier
        // visit therefore makes report mode jump straight to export.
        skipTerms = configurationService.getConfig(
            getString(R.string.create_report),
            getString(R.string.terms_status),
            "false"
        ).toBoolean()

        presenter.checkSkipTerms(useType, skipTerms)
    }

    override fun initView() {
        binding.closeAboutTerms.setOnClickListener(this)
        binding.btnAgreeAboutTerms.setOnClickListener(this)
        binding.checkBoxAgree.setOnCheckedChangeListener(onCheckChange)
        binding.btnDisagreeAboutTerms.setOnClickListener(this)

        presenter.checkResource(useType)
    }

    override fun goToExportActivity() {
        startActivity(Intent(this, ExportReportActivity::class.java))
        finish()
    }

    override fun onGetFileText(textFile: String) {
        binding.textFileAboutTerms.text = textFile
    }

    override fun createReportView() {
        binding.textAboutTermsTitle.setText(R.string.report_privacy_title)
        binding.textAboutTermsTitle.gravity = Gravity.CENTER
        binding.btnViewAboutTerms.visibility = View.VISIBLE
        binding.checkAboutTerms.visibility = View.VISIBLE
        binding.closeAboutTerms.visibility = View.GONE
        binding.textAboutTermsSubTitle.visibility = View.GONE
        binding.titleLineAboutTerms.setBackgroundColor(getColor(R.color.enterprise_silver))
    }

    override fun createOriginalView() {
        binding.btnViewAboutTerms.visibility = View.GONE
        binding.checkAboutTerms.visibility = View.GONE
        binding.topCheckLineAboutTerms.visibility = View.GONE
        binding.bottomLineAboutTerms.visibility = View.GONE
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnDisagreeAboutTerms,
            R.id.closeAboutTerms -> {
                onBackPressed()
            }

            R.id.btnAgreeAboutTerms -> {
                // In report mode the tap is ignored until the privacy checkbox is ticked. In the
                // other mode no tick is needed.
                if (useType == CREATE_REPORT && !isCheckPrivacy) return
                // The button is disabled before the request so repeated taps cannot send it twice.
                // The presenter calls enableAgreeBtn on failure or when offline.
                disableAgreeBtn()
                val isNetWorkEnable = NetworkUtil.getConnectivityEnable(this)
                val msg = getString(R.string.please_check_connection)
                // The file name and export target are the same in both modes, and success always
                // opens the export screen.
                presenter.callPrivacyApi(isNetWorkEnable, msg, fileName, TermsTargetType.EXPORT_REPORT.targetType)
            }
        }
    }

    private fun disableAgreeBtn() {
        binding.textAgreeAboutTerms.text = getString(R.string.processing)
        binding.btnAgreeAboutTerms.isEnabled = false
        binding.btnAgreeAboutTerms.background = ContextCompat.getDrawable(
            this,
            R.drawable.backgroung_button_processing
        )
    }

    override fun enableAgreeBtn() {
        binding.textAgreeAboutTerms.text = getString(R.string.agree)
        binding.btnAgreeAboutTerms.isEnabled = true
        binding.btnAgreeAboutTerms.background = ContextCompat.getDrawable(
            this,
            R.drawable.selector_enterprise_blue_darkblue
        )
    }

    /**
     * Each toggle is saved at once. For example, ticking stores "true", which initParam later
     * reads as skipTerms.
     */
    private val onCheckChange = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        isCheckPrivacy = binding.checkBoxAgree.isChecked
        presenter.saveConfigCheckPrivacy(isChecked.toString())
    }

    companion object {
        const val ORIGINAL_TERM = 2
        const val CREATE_REPORT = 1
    }
}

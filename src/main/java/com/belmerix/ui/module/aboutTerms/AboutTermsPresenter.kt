/*
 * Makes the decisions for the terms screen and reports them back through the View. It picks report
 * or original mode from useType and reads the matching raw text resource. It sends the agreement
 * through NetworkController and saves the checkbox state to the configuration store that the
 * activity reads on start.
 */
package com.belmerix.ui.module.aboutTerms

import android.content.Context
import android.content.res.Resources

import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.GuidelineSignCallback
import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper
import com.belmerix.utils.CountryConfig

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class AboutTermsPresenter(
    private val view: AboutTermsContract.View,
    private val resource: Resources,
    private val networkController: NetworkController,
    private val configurationService: ConfigurationService
) : AboutTermsContract.Presenter {

    override fun checkSkipTerms(useType: Int, skipTerms: Boolean) {
        if (useType == AboutTermsActivity.CREATE_REPORT && skipTerms) view.goToExportActivity()
    }

    /**
     * Report mode opens the resource chosen from fileName. Every other useType opens the newest
     * privacy resource for the country config's file name.
     */
    override fun getFileText(useType: Int, context: Context, fileName: String) {
        val writer: Writer = StringWriter()
        val buffer = CharArray(1024)
        val inputStream: InputStream = if (useType == AboutTermsActivity.CREATE_REPORT) {
            resource.openRawResource(
                PrivacyFileVersionHelper.getReportOfAgreementPoliceResources(
                    context,
                    fileName
                )
            )
        } else {
            resource.openRawResource(
                PrivacyFileVersionHelper.getNewestPrivacyPoliceResources(
                    context,
                    CountryConfig
                        .getInstance().privacyFileName
                )
            )
        }
        try {
            val reader: Reader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    StandardCharsets.UTF_8
                )
            )
            var n: Int
            // Copies the text in chunks of up to 1024 chars until read returns -1.
            while (reader.read(buffer).also { n = it } != -1) writer.write(buffer, 0, n)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        view.onGetFileText(writer.toString())
    }

    override fun checkResource(useType: Int) {
        if (useType == AboutTermsActivity.CREATE_REPORT) view.createReportView()
        else view.createOriginalView()
    }

    /**
     * Without a connection, no request is made, msg is shown as a toast and the agree button is enabled again.
     */
    override fun callPrivacyApi(
        hasNetwork: Boolean,
        msg: String,
        fileName: String,
        termsTarget: String
    ) = if (hasNetwork) {
        // The result arrives later through the listener, and the activity keeps the agree button
        // disabled until then.
        networkController.guidelineSign(
            fileName,
            termsTarget,
            object : GuidelineSignCallback.Listener {
                override fun onSuccess() {
                    view.goToExportActivity()
                }

                // Re-enables the button that the activity disabled, so the user can retry.
                override fun onFail() {
                    view.enableAgreeBtn()
                }
            }
        )
    } else {
        view.showToast(msg)
        view.enableAgreeBtn()
    }

    /**
     * Stores "true" or "false" as text. The activity parses it back with toBoolean as skipTerms.
     */
    override fun saveConfigCheckPrivacy(isChecked: String) {
        configurationService.setConfig(
            resource.getString(R.string.create_report),
            resource.getString(R.string.terms_status),
            isChecked
        )
    }
}

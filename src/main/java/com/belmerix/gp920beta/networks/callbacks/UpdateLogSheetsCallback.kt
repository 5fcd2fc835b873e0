/*
 * Resets the log-sheets index configuration entry to "-1" once a log-sheets call completes. This
 * happens after a transport failure, after CallbackUtil's failure handling, and after any
 * response.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.networks.CallbackUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class UpdateLogSheetsCallback(private val context: Context): Callback {
    private val config: ConfigurationService by lazy { GP920Application.getSqLiteDatabaseManager().provideConfigurationService() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        updateLogSheetsIndexConfig()
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is never read and the status is not checked, so even a non-2xx reply resets the
        // index.
        response.close()
        CallbackUtil.removeFailCount(call)
        updateLogSheetsIndexConfig()
    }

    private fun updateLogSheetsIndexConfig() {
        config.setConfig(
            context.getString(R.string.config_section_log_sheets),
            context.getString(R.string.config_name_log_sheets_index),
            "-1"
        )
    }
}

/*
 * Base class for activities: onCreate pulls the shared network controller, configuration service
 * and both database managers from the application into lateinit fields, and attachBaseContext
 * wraps the incoming context with a display-DPI adjustment. Subclasses may use these fields only
 * after super.onCreate has run. A connectivity helper shows a long toast when offline.
 */
package com.belmerix.ui.module.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.ScreenUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Reading any of these lateinit fields before onCreate assigns them throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var networkController: NetworkController
    protected lateinit var configurationService: ConfigurationService
    protected lateinit var databaseManager: IDatabaseManager
    protected lateinit var sqLiteDatabaseManager: ISQLiteDatabaseManager

    // Getter-style access used by subclasses (getNetworkController() etc.); JVM names differ from
    // the property getters.
    @JvmName("provideNetworkController")
    protected fun getNetworkController(): NetworkController = networkController
    @JvmName("provideConfigurationService")
    protected fun getConfigurationService(): ConfigurationService = configurationService
    @JvmName("provideDatabaseManager")
    protected fun getDatabaseManager(): IDatabaseManager = databaseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        networkController = NetworkController.getInstance()
        // The configuration service comes from the same application-level SQLite manager that is
        // stored separately below.
        configurationService =
            GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        databaseManager = GP920Application.getDatabaseManager()
        sqLiteDatabaseManager = GP920Application.getSqLiteDatabaseManager()
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the adjusted context applies to every later
        // resource lookup, including the toast text.
        super.attachBaseContext(ScreenUtils.setDisplayDpi(newBase))
    }


    /**
     * Returns true when connected; otherwise shows the toast and returns false, so callers can
     * guard a network action with one if.
     */
    fun checkHaveNetworkToShowToast(): Boolean = if (!NetworkUtil.getConnectivityEnable(this)) {
        Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_LONG).show()
        false
    } else true

    /**
     * Neither initParam nor initView is called here; each subclass decides when and in what order
     * to call them.
     */
    protected abstract fun initParam()

    protected abstract fun initView()
}

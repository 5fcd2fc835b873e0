/*
 * Fragment counterpart of the activity base: onCreate fills the same four lateinit dependencies
 * from the application. The network controller is readable by any caller but settable only by this
 * class and its subclasses. The network check needs the fragment to be attached.
 */
package com.belmerix.ui.module.base

import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.NetworkUtil

abstract class BaseFragment : Fragment() {
    lateinit var networkController: NetworkController
        protected set

    protected lateinit var configurationService: ConfigurationService
    protected lateinit var databaseManager: IDatabaseManager
    protected lateinit var sqLiteDatabaseManager: ISQLiteDatabaseManager

    // Getter-style access used by subclasses; the JVM name differs from the property getter.
    @JvmName("provideDatabaseManager")
    protected fun getDatabaseManager(): IDatabaseManager = databaseManager
    /**
     * The dependency fields are assigned here, so code that runs before onCreate must not read
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        networkController = NetworkController.getInstance()
        configurationService =
            GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        databaseManager = GP920Application.getDatabaseManager()
        sqLiteDatabaseManager = GP920Application.getSqLiteDatabaseManager()
    }




    protected fun checkNetworkStatus(): Boolean {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context, so call this only while it is attached.
        return if (NetworkUtil.getConnectivityEnable(requireContext())) {
            true
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_check_connection),
                Toast.LENGTH_LONG
            ).show()
            false
        }
    }

    /**
     * Like the activity base, this class never calls these methods itself.
     */
    protected abstract fun initView()
    protected abstract fun initParam()
}

/*
 * Supplies the connections data source from the application's database manager each time it is
 * invoked as a function.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource

internal object MeterInfoConnectionsDaoProvider : () -> IConnectionsDataSource {
    override fun invoke(): IConnectionsDataSource {
        return GP920Application.getSqLiteDatabaseManager()
            .provideConnectionDataSource()
    }
}

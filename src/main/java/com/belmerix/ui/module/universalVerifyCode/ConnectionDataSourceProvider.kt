/*
 * Hands out the connection data source from the application's SQLite database manager on each
 * invocation, exposed as a plain function type.
 */
package com.belmerix.ui.module.universalVerifyCode

import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource

object ConnectionDataSourceProvider : () -> IConnectionsDataSource {
    override fun invoke(): IConnectionsDataSource {
        return GP920Application.getSqLiteDatabaseManager()
            .provideConnectionDataSource()
    }
}

/*
 * Supplies the point-transaction DAO from the application's database manager on each invocation.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dao.PointTransDAO

internal object MeterInfoPointTransDaoProvider : () -> PointTransDAO {
    override fun invoke(): PointTransDAO {
        return GP920Application.getSqLiteDatabaseManager().providePointTransDAO()
    }
}

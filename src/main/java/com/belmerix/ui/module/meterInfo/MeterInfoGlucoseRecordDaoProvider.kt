/*
 * Supplies the glucose record DAO from the application's database manager on each invocation, as a
 * function value.
 */
package com.belmerix.ui.module.meterInfo

import com.belmerix.GP920Application
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO

internal object MeterInfoGlucoseRecordDaoProvider : () -> GlucoseRecordDAO {
    override fun invoke(): GlucoseRecordDAO {
        return GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
    }
}

/*
 * Runs on its own thread and, only when the country config enables article rules, queries every
 * glucose article rule from the database and passes the result to SetMatchRuleIDToServer for
 * calculation.
 */
package com.belmerix.gp920beta.authorization.tasks

import com.belmerix.GP920Application
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.SetMatchRuleIDToServer

class SetMatchRuleIDToServerTask : Thread() {
    override fun run() {
        super.run()
        pushScheduleArticle()
    }

    private fun pushScheduleArticle() {
        if (CountryConfig.getInstance().isArticleRule) {
            GP920Application.getDatabaseManager().queryAllGlucoseArticleRule {
                // A null query result skips the calculation entirely.
                if (it != null) {
                    SetMatchRuleIDToServer(it).calculationGlucoseData()
                }
            }
        }
    }
}

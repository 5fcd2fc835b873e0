/*
 * Wipes local user data as a side effect of construction: creating a ClearDB runs every step in
 * its init block. The legacy ClearDatabase goes first, then the SQLite tables opened through
 * DatabaseHelper, then the CountryConfig singleton, then the tables behind IDatabaseManager. The
 * instance holds no other state, so constructing it is the whole operation.
 */
package com.belmerix.utils

import android.content.Context
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.database.DatabaseHelper
import com.belmerix.gp920beta.database.tables.A1cRecord
import com.belmerix.gp920beta.database.tables.Configuration
import com.belmerix.gp920beta.database.tables.Connections
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.database.tables.MeasurePlan
import com.belmerix.gp920beta.database.tables.Meter
import com.belmerix.gp920beta.database.tables.MeterBattery
import com.belmerix.gp920beta.database.tables.Note
import com.belmerix.gp920beta.database.tables.NoteInfo
import com.belmerix.gp920beta.database.tables.NoteOption
import com.belmerix.gp920beta.database.tables.PhotoLink
import com.belmerix.gp920beta.database.tables.PhotoLinkWithoutSync
import com.belmerix.gp920beta.database.tables.PointTrans
import com.belmerix.gp920beta.database.tables.RecordComment
import com.belmerix.gp920beta.database.tables.RecordKey
import com.belmerix.gp920beta.utilities.ClearDatabase
import com.belmerix.gp920beta.utilities.Profile

class ClearDB(val context: Context) {

    /**
     * Declared above init on purpose: property initializers and init blocks run in source order,
     * so moving this field below init would leave it unset when clearRoom runs.
     */
    val databaseManager: IDatabaseManager = GP920Application.getDatabaseManager()

    init {
        ClearDatabase().clearDatabase(context)
        clearDatabase()
        clearService()
        clearRoom()
    }

    /**
     * Calls each delete method of the database manager in turn; a table left off this list keeps
     * its data after a clear.
     */
    private fun clearRoom() {
        databaseManager.deleteRightestCareStickers()
        databaseManager.deleteMarketing()
        databaseManager.deleteHealthData()
        databaseManager.deleteHbA1cRecord()
        databaseManager.deleteGlucoseNotePhoto()
        databaseManager.deleteGlucoseMessageTable()
        databaseManager.deleteGlucoseMessageChannel()
        databaseManager.deleteErrorRecord()
        databaseManager.deleteConfiguration()
        databaseManager.deleteFollow()
        databaseManager.deleteFollowInviteLink()
        databaseManager.deleteGlucoseArticleRule()
        databaseManager.deleteGlucoseArticleRuleMessage()
        databaseManager.deleteGlucoseArticleRulePushServer()
        databaseManager.deleteMatterMostChannel()
        databaseManager.deleteMatterMostMember()
        databaseManager.deleteMatterMostMessage()
        databaseManager.deleteMatterMostTeam()
        databaseManager.deleteNotificationConfig()
        databaseManager.deleteErrorCode()
    }

    private fun clearDatabase() {
        val dbHelper = DatabaseHelper.getInstance(GP920Application.getInstance())
        val db = dbHelper.writableDatabase
        // Emptying sqlite_sequence resets AUTOINCREMENT counters, so rows inserted afterwards get
        // ids from 1 again. Each delete with a null where clause removes all rows.
        db.delete("sqlite_sequence", null, null)
        db.delete(GlucoseRecord().tableName, null, null)
        db.delete(A1cRecord().tableName, null, null)
        db.delete(Configuration().tableName, null, null)
        db.delete(MeasurePlan().tableName, null, null)
        // MeasurePlan is the only table here that initData refills straight after its delete.
        MeasurePlan().initData(db)
        db.delete(PhotoLink().tableName, null, null)
        db.delete(RecordComment().tableName, null, null)
        db.delete(RecordKey().tableName, null, null)
        db.delete(Note().tableName, null, null)
        db.delete(Meter().tableName, null, null)
        db.delete(PhotoLinkWithoutSync().tableName, null, null)
        db.delete(Connections().tableName, null, null)
        db.delete(NoteOption().tableName, null, null)
        db.delete(NoteInfo().tableName, null, null)
        db.delete(MeterBattery().tableName, null, null)
        // Fully qualified because kotlin.Unit is imported and would otherwise shadow this table
        // class.
        db.delete(com.belmerix.gp920beta.database.tables.Unit().tableName, null, null)
        db.delete(PointTrans().tableName, null, null)
        // The cached account and profile singletons are dropped too, so they aren't served stale
        // after their tables are emptied.
        AccountStatus.clearInstance()
        Profile.clearInstance()
    }

    private fun clearService() {
        CountryConfig.clearInstance()
    }
}

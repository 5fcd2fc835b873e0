/*
 * Reads the HbA1c records not yet synced and sends each to the server, either as a delete or as an
 * upload. Each record gets its own network executor task, so no order among them is kept.
 */
package com.belmerix.gp920beta.authorization.tasks

import com.belmerix.GP920Application
import com.belmerix.database.dataSource.INewHbA1cRecordDataSource
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.NetworkController

class HbA1cUploadOrDeleteTask {

    private val newHbA1cRecordDataSource: INewHbA1cRecordDataSource by lazy { GP920Application.getDatabaseManager().provideNewHbA1cRecordDataSource() }
    private val networkController: NetworkController by lazy { NetworkController.getInstance() }
    private val appExecutors: AppExecutors by lazy { AppExecutors.getInstance() }

    fun run() {
        newHbA1cRecordDataSource.queryHbA1cRecordUnSync { list ->
            if (list.isNotEmpty()) {
                list.forEach { entity ->
                    if (entity.isDelete == 1 && entity.recordId > 0) {
                        // A delete needs both isDelete equal to 1 and a positive recordId; a
                        // deleted record without a positive recordId goes to the upload branch.
                        appExecutors.networkIO().execute {
                            //Delete HbA1c entity
                            networkController.deleteHbA1c(entity)
                        }
                    } else {
                        appExecutors.networkIO().execute {
                            //Upload HbA1c entity
                            networkController.uploadHbA1c(entity)
                        }
                    }

                }
            }
        }
    }
}

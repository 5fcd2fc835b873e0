/*
 * Reads the channel list that the DAO's hidden-channel query returns, on the disk I/O executor,
 * and passes it to the callback. That callback therefore runs on the disk thread rather than the
 * main thread.
 */
package com.belmerix.database.implement

import com.belmerix.database.dao.matter_most.MatterMostChannelDao
import com.belmerix.database.dataSource.IMatterMostChannelDataSource
import com.belmerix.database.entity.matterMost.MatterMostChannel
import com.belmerix.executor.AppExecutors

class MatterMostChannelDataSourceImpl(
    private val matterMostChannelDao: MatterMostChannelDao,
    private val appExecutors: AppExecutors
) : IMatterMostChannelDataSource {

    override fun getIsHiddenMatterMostChannelList(callback: (List<MatterMostChannel>) -> Unit) {
        appExecutors.diskIO().execute {
            val list = matterMostChannelDao.queryIsHiddenMatterMostChannel()
            callback.invoke(list)
        }
    }
}

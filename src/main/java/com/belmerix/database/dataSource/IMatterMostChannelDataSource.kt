/*
 * Declares one read that passes a list of channel entities to a callback.
 */
package com.belmerix.database.dataSource

import com.belmerix.database.entity.matterMost.MatterMostChannel

interface IMatterMostChannelDataSource {

	fun getIsHiddenMatterMostChannelList(callback: (List<MatterMostChannel>) -> Unit)

}

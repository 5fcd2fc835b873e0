/*
 * Contract that returns the channels marked hidden through a callback.
 */
package com.belmerix.database.data_source

import com.belmerix.database.entity.matter_most.MatterMostChannel

interface IMatterMostChannelDataSource {
    fun getIsHiddenMatterMostChannelList(callback: (List<MatterMostChannel>) -> Unit)
}

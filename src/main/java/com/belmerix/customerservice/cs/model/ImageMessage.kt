/*
 * Image chat message carrying a local file path plus thumbnail and original URLs.
 */
package com.belmerix.customerservice.cs.model

class ImageMessage(
    id: String,
    type: Type,
    val filePath: String,
    val thumbnailUrl: String,
    val originalUrl: String,
    timeStamp: Long
) : BaseMessage(id, type, timeStamp)

package com.belmerix.downloadlibrary

/**
 * Supplies the address DownloadService fetches.
 */
interface IUrlParser {
    fun getUrl(): String
}

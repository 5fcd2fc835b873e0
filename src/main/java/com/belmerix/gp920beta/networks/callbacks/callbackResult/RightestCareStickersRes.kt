/*
 * Holds a sticker listing: a uid, an error message and a nullable list of folders, each with a
 * name, a type and sticker file names.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

class RightestCareStickersRes {
    var uid = 0
    var data: List<Data>? = ArrayList()
    var errMsg = ""

    class Data {
        var folderName = ""
        var type = ""
        var stickers: List<StickersData> = ArrayList()

        class StickersData {
            var fileName = ""
        }
    }
}

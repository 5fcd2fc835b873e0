/*
 * Declares the calls a photo screen presenter must offer for resolving and downloading a shared
 * image; View declares no members.
 */
package com.belmerix.ui.module.support.chat.photo

interface PhotoContract {
    interface View

    interface Presenter {
        fun getPublicImgLink(serverInfo: String, token: String, fileId: String)

        fun downloadMatterMostImage(publicLink: String)
    }
}

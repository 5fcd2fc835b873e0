/*
 * Sends the photo screen's two network requests off the main thread. Each presenter method wraps
 * the matching NetworkController call in runOnIOThread. This class implements IAppExecutors
 * itself, but both thread hops only forward to the injected appExecutorsRun. Nothing in this class
 * passes a request's result back to the view.
 */
package com.belmerix.ui.module.support.chat.photo

import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.networks.NetworkController

class PhotoPresenter(private val view: PhotoContract.View, private val networkController: NetworkController, private val appExecutorsRun: IAppExecutors) : PhotoContract.Presenter, IAppExecutors {
    override fun getPublicImgLink(serverInfo: String, token: String, fileId: String) {
        runOnIOThread {
            networkController.getMatterMostImagePublicLink(serverInfo, token, fileId)
        }
    }

    override fun downloadMatterMostImage(publicLink: String) {
        runOnIOThread {
            networkController.downloadMatterMostImage(publicLink)
        }
    }

    override fun runOnIOThread(block: () -> Unit) {
        appExecutorsRun.runOnIOThread(block)
    }

    override fun runOnUiThread(block: () -> Unit) {
        appExecutorsRun.runOnUiThread(block)
    }
}

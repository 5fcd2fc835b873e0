/*
 * Runs both blocks at once and synchronously on the calling thread.
 */
package com.belmerix.executor

class AppExecutorsMockito: IAppExecutors {
    override fun runOnUiThread(block: () -> Unit) = block()
    override fun runOnIOThread(block: () -> Unit) = block()
}

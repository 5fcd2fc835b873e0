/*
 * Dispatches blocks to the executors returned by AppExecutors.mainThread() and diskIO(), so the
 * caller returns before the block runs.
 */
package com.belmerix.executor

class AppExecutorsRun(private var appExecutors: AppExecutors): IAppExecutors {
    override fun runOnUiThread(block: () -> Unit) = appExecutors.mainThread().execute { block() }
    override fun runOnIOThread(block: () -> Unit) = appExecutors.diskIO().execute { block() }
}

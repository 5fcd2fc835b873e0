/*
 * Lets callers pick a UI or IO thread without knowing which executor implementation runs the
 * block.
 */
package com.belmerix.executor

interface IAppExecutors {
    fun runOnUiThread(block: () -> Unit)
    fun runOnIOThread(block: () -> Unit)
}

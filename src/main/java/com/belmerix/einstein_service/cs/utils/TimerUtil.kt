/*
 * Runs blocks later on two lazily created background Timer threads: a fixed 300 ms delay, and a 60
 * s agent-transfer delay that can be cancelled.
 */
package com.belmerix.einstein_service.cs.utils

import java.util.Timer
import java.util.TimerTask

internal object TimerUtil {
    private val timer by lazy { Timer() }
    private val timerAgent by lazy { Timer() }

    private lateinit var taskAgent: TimerTask

    /**
     * The block runs on the Timer thread, not the UI thread.
     */
    internal fun postDelay(block: () -> Unit) = timer.schedule(
        object : TimerTask() {
            override fun run() {
                block()
                this.cancel()
            }
        },
        300
    )

    /**
     * Each call replaces taskAgent, so cancelTransferAgentCustomerTimer only reaches the most
     * recently scheduled task.
     */
    internal fun transferAgentCustomerTimer(block: () -> Unit) {
        taskAgent = object : TimerTask() { override fun run() { block(); this.cancel() } }
        timerAgent.schedule(
            taskAgent,
            60_000
        )
    }

    /**
     * Requires at least one earlier transferAgentCustomerTimer call; before that, the lateinit
     * taskAgent throws when accessed.
     */
    internal fun cancelTransferAgentCustomerTimer() {
        taskAgent.cancel()
    }
}

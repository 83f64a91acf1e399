package com.drabelix.dal

import android.content.Context

/**
 * Contract for timing, breadcrumbs and handled-exception reporting to New Relic.
 */
interface INewRelicManager {

    /**
     * Starts the progress timer.
     */
    fun startProgressTimer()

    /**
     * Cancels the active progress timer.
     */
    fun cancelProgressTimer()

    /**
     * Initializes New Relic with the provided context.
     *
     * @param context the context.
     */
    fun init(context: Context)

    /**
     * Logs a message as a New Relic breadcrumb
     *
     * @param message The message to be recorded.
     */
    fun recordBreadcrumb(message: String?)

    /**
     * Reports a handled exception to New Relic as a single message.
     *
     * @param message The exception message.
     */
    fun recordHandledException(message: String?)

    /**
     * Reports a handled exception with an additional stack trace to New Relic.
     *
     * @param message The exception message.
     * @param stackTrace The stack trace information.
     */
    fun recordHandledException(message: String?, stackTrace: String?)

    /**
     * Reports a handled exception with multiple stack trace entries to New Relic.
     *
     * @param message The exception message.
     * @param stackTrace A list of stack trace lines.
     */
    fun recordHandledException(message: String?, stackTrace: List<String?>?)

    /**
     * Adds request information to the queue.
     *
     * @param callInfo A string containing information about the request.
     */
    fun addRequestToQueue(callInfo: String?)
}

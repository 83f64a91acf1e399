/*
 * Collects log lines in memory, each prefixed with a UTC timestamp and ending in a newline.
 * readBufferLogs drains them, and all methods synchronize on the one buffer.
 */
package com.npaw.youbora.lib6.loggers

import com.npaw.youbora.lib6.YouboraLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class BufferLogger: YouboraLog.YouboraLogger {

    /**
     * SimpleDateFormat keeps shared state, and it is used only inside the synchronized
     * logYouboraMessage.
     */
    private var df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    private var bufferLogs = ""

    init {
        df.timeZone = TimeZone.getTimeZone("UTC")
    }

    @Synchronized
    override fun logYouboraMessage(message: String, logLevel: YouboraLog.Level) {
        bufferLogs += "${getInstant()} $logLevel: $message\n"
    }

    private fun getInstant(): String {
        return df.format(Date())
    }

    @Synchronized
    fun readBufferLogs(maxSize: Int = -1) : String {
        // For example, with a buffer of "a\nbb\n" and maxSize 4, the last newline in "a\nbb" is at
        // index 1, so "a" is returned and "bb\n" stays. With no newline in that prefix, the whole
        // buffer is returned.
        val limit = if (maxSize == -1 || bufferLogs.length <= maxSize) {
            bufferLogs.lastIndex
        } else {
            val substring = bufferLogs.substring(0, maxSize)
            substring.lastIndexOf("\n").takeIf { it != -1 } ?: bufferLogs.lastIndex
        }
        val returnLog = if (limit == bufferLogs.lastIndex) {
            bufferLogs
                .also { bufferLogs = "" }
        } else {
            bufferLogs
                .substring(0, limit)
                .also { bufferLogs = bufferLogs.substring(limit + 1) }
        }
        return returnLog
    }

    @Synchronized
    fun size() = bufferLogs.length

}

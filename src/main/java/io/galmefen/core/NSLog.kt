/*
 * Writes log lines to Android's Log under one tag. The message is built lazily, and a throwable's
 * stack trace is appended when one is given.
 */
package io.galmefen.core

import android.util.Log
import androidx.annotation.Keep
import io.galmefen.core.logger.BaseLogger

@Keep
internal object NSLog : BaseLogger() {

    private const val TAG = "Galmefen"

    @JvmStatic
    var level: Level = Level.INFO

    override fun println(priority: Int, throwable: Throwable?, lazyMessage: () -> String) {
        if (!isLoggable(priority)) return
        // If the message lambda throws, the line is dropped instead of failing the caller.
        val message = runCatching { lazyMessage() }.getOrNull() ?: return
        val messageWithThrowable = when {
            throwable != null -> "${message}\n${Log.getStackTraceString(throwable)}"
            else -> message
        }
        Log.println(priority, TAG, messageWithThrowable)
    }

    private fun isLoggable(priority: Int): Boolean {
        // Passes when the priority reaches the configured level or when the system enables the
        // tag. For example, DEBUG (3) under level INFO (4) passes only through Log.isLoggable.
        return level.priority <= priority || Log.isLoggable(TAG, priority)
    }

    @Keep
    internal enum class Level(val priority: Int) {
        DEBUG(Log.DEBUG),
        ERROR(Log.ERROR),
        INFO(Log.INFO),
        WARN(Log.WARN)
    }

}

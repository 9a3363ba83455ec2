/*
 * Implements ILogger by prefixing each message and passing it, with any throwable, to the NSLog
 * call of the same level.
 */
package io.galmefen.android.logger

import io.galmefen.android.NSLog

internal class SdkLogger(private val prefix: String) : ILogger {

    /**
     * For prefix "Core", the message "started" becomes "[Core] started".
     */
    private fun getMessage(message: String) = "[$prefix] $message"

    override fun v(message: String, t: Throwable?) = NSLog.v(getMessage(message), t)

    override fun d(message: String, t: Throwable?) = NSLog.d(getMessage(message), t)

    override fun i(message: String, t: Throwable?) = NSLog.i(getMessage(message), t)

    override fun w(message: String, t: Throwable?) = NSLog.w(getMessage(message), t)

    override fun e(message: String, t: Throwable?) = NSLog.e(getMessage(message), t)
}

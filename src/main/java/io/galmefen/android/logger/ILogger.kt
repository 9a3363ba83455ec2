/*
 * Declares five leveled logging calls, each taking a message and an optional throwable (null by
 * default) and returning an Int.
 */
package io.galmefen.android.logger

import androidx.annotation.Keep

@Keep
internal interface ILogger {
    fun v(message: String, t: Throwable? = null): Int

    fun d(message: String, t: Throwable? = null): Int

    fun i(message: String, t: Throwable? = null): Int

    fun w(message: String, t: Throwable? = null): Int

    fun e(message: String, t: Throwable? = null): Int
}

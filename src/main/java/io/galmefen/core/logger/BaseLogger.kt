/*
 * Every level helper and string overload here ends in one abstract println that takes an Android
 * Log priority, an optional throwable and a message lambda. String overloads wrap their text in a
 * lambda, so subclasses implement only the lazy form and decide whether the lambda is ever
 * invoked. @JvmOverloads lets Java callers leave out the throwable argument.
 */
package io.galmefen.core.logger

import android.util.Log
import androidx.annotation.Keep

@Keep
abstract class BaseLogger {

    /**
     * Only abstract member, and the single point where all the other overloads end up.
     */
    abstract fun println(priority: Int, t: Throwable?, lazyMessage: () -> String)

    @JvmOverloads
    fun println(priority: Int, message: String, t: Throwable? = null) =
        println(priority, t) { message }

    @JvmOverloads
    fun v(message: String, t: Throwable? = null) =
        v(t) { message }

    @JvmOverloads
    fun v(t: Throwable? = null, lazyMessage: () -> String) =
        println(Log.VERBOSE, t, lazyMessage)

    @JvmOverloads
    fun d(message: String, t: Throwable? = null) =
        d(t) { message }

    @JvmOverloads
    fun d(t: Throwable? = null, lazyMessage: () -> String) =
        println(Log.DEBUG, t, lazyMessage)

    @JvmOverloads
    fun i(message: String, t: Throwable? = null) =
        i(t) { message }

    @JvmOverloads
    fun i(t: Throwable? = null, lazyMessage: () -> String) =
        println(Log.INFO, t, lazyMessage)

    @JvmOverloads
    fun w(message: String, t: Throwable? = null) =
        w(t) { message }

    @JvmOverloads
    fun w(t: Throwable? = null, lazyMessage: () -> String) =
        println(Log.WARN, t, lazyMessage)

    @JvmOverloads
    fun e(message: String, t: Throwable? = null) =
        e(t) { message }

    @JvmOverloads
    fun e(t: Throwable? = null, lazyMessage: () -> String) =
        println(Log.ERROR, t, lazyMessage)
}

/*
 * Forwards each call to NSLog with the message rebuilt as "[prefix] text" inside a new lambda,
 * never invoking the caller's lambda itself.
 */
package io.galmefen.core.logger

import androidx.annotation.Keep
import io.galmefen.core.NSLog

@Keep
class SdkLogger(private val prefix: String) : BaseLogger() {
    override fun println(priority: Int, t: Throwable?, lazyMessage: () -> String) {
        NSLog.println(priority, t) { "[$prefix] ${lazyMessage()}" }
    }
}

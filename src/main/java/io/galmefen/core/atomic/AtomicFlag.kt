/*
 * One-shot flag over an AtomicBoolean, where set returns true only for the first caller after
 * construction or reset.
 */
package io.galmefen.core.atomic

import androidx.annotation.Keep

import java.util.concurrent.atomic.AtomicBoolean

@Keep
class AtomicFlag {
    private val flag = AtomicBoolean(false)

    fun isSet() = flag.get()

    /**
     * This also sets the flag, and it throws IllegalArgumentException when the flag was already
     * set.
     */
    fun require() = require(value = set()) {
        "Flag is already set"
    }

    fun reset() = flag.set(false)

    fun set() = flag.compareAndSet(false, true)
}

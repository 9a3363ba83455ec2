/*
 * Maps elements, dropping null results and every element whose block throws.
 */
package io.galmefen.core.extensions

import androidx.annotation.Keep

@Keep
inline fun <T, R> Collection<T>.mapTry(block: (T) -> R?): List<R> =
    mapNotNull {
        runCatching { block(it) }.getOrNull()
    }

/**
 * This version is lazy.
 */
@Keep
inline fun <T, R : Any> Sequence<T>.mapTry(noinline block: (T) -> R?): Sequence<R> =
    mapNotNull {
        runCatching { block(it) }.getOrNull()
    }

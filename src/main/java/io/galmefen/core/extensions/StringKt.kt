/*
 * Small String and ByteArray helpers for hex hashing, null-or-empty filtering, concatenation and
 * epoch milliseconds.
 */
package io.galmefen.core.extensions

import androidx.annotation.Keep
import java.security.MessageDigest
import java.util.Date

@get:Keep
val String?.ifNotEmpty: String? get() = this.takeUnless { it.isNullOrEmpty() }

@get:Keep
val String.sha256: String get() = digest("SHA-256")

@get:Keep
val currentTime: Long get() = Date().time

@Keep
infix fun String.append(str: String) = this + str

@Keep
infix fun String.prepend(str: String) = str + this

/**
 * The text is hashed as its UTF-8 bytes.
 */
@Keep
fun String.digest(algorithm: String): String =
    toByteArray().digest(algorithm).toHex()

@Keep
fun ByteArray.digest(algorithm: String): ByteArray =
    MessageDigest.getInstance(algorithm).digest(this)

/**
 * Each byte becomes two lowercase hex digits, e.g. 10 gives 0a and -1 gives ff.
 */
@Keep
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

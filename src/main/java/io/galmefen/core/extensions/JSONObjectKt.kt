/*
 * Reads ByteArray values: getByteArray throws if absent or mistyped, optByteArray returns null.
 */
package io.galmefen.core.extensions

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
fun JSONObject.getByteArray(name: String): ByteArray =
    get(name) as ByteArray

@Keep
fun JSONObject.optByteArray(name: String): ByteArray? =
    opt(name) as? ByteArray

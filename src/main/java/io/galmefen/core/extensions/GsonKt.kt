/*
 * Keeps one Gson, built on first use, and wraps its parsing: parseJson reads JSON from a string or
 * from any object's toString into the reified type.
 */
package io.galmefen.core.extensions

import androidx.annotation.Keep
import com.google.gson.Gson
import kotlin.reflect.KClass

val GSON: Gson
    @Keep get() = gsonLazy.value

/**
 * lazy runs GsonProvider only once, on the first GSON read, and shares that instance afterwards.
 */
private val gsonLazy = lazy(GsonProvider)

@Keep
inline fun <reified T> parseJson(obj: Any): T =
    GSON.fromJson(obj.toString(), T::class.java)

@Keep
inline fun <reified T> parseJson(string: String): T =
    GSON.fromJson(string, T::class.java)

/**
 * Null or empty JSON fails rather than giving null.
 */
@Keep
fun <T : Any> Gson.fromJson(json: String?, type: KClass<T>): T =
    requireNotNull(fromJson(json, type.javaObjectType)) { "No JSON to parse" }

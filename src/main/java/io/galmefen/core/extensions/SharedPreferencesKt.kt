/*
 * Stores objects in SharedPreferences as JSON strings from the shared GSON instance and reads them
 * back. The reified and KClass overloads pass down to the Type overloads, which do the conversion.
 * A failed parse or serialization gives null instead of throwing.
 */
package io.galmefen.core.extensions

import android.content.SharedPreferences
import androidx.annotation.Keep
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * The editor is set up by f, then saved with apply(), which reports no success result.
 */
@Keep
inline fun SharedPreferences.edit(f: SharedPreferences.Editor.() -> Unit) =
    edit().also(f).apply()

@Keep
inline fun <reified T : Any> SharedPreferences.getObject(key: String): T? =
    runCatching { getObject(key, T::class) }.getOrNull()

/**
 * javaObjectType turns a primitive class such as Int into java.lang.Integer for Gson.
 */
@Keep
fun <T : Any> SharedPreferences.getObject(key: String, clazz: KClass<T>): T? =
    getObject(key, clazz.javaObjectType)

@Keep
fun <T> SharedPreferences.getObject(key: String, type: Type): T? =
    runCatching { getString(key, null)?.let { GSON.fromJson<T>(it, type) } }.getOrNull()

@Keep
inline fun <reified T : Any> SharedPreferences.Editor.putObject(
    key: String, value: T?
): SharedPreferences.Editor =
    putObject(key, value, T::class.java)

@Keep
fun <T> SharedPreferences.Editor.putObject(
    key: String, value: T?, clazz: KClass<*>
): SharedPreferences.Editor =
    putObject(key, value, clazz.javaObjectType)

@Keep
fun <T> SharedPreferences.Editor.putObject(
    key: String, value: T?, type: Type
): SharedPreferences.Editor =
    putString(
        key,
        value?.let {
            // A value Gson cannot serialize stores null under the key, the same as a null value.
            runCatching {
                GSON.toJson(value, type)
            }.getOrNull()
        }
    )

@Keep
fun SharedPreferences.Editor.putEnum(key: String, value: Enum<*>?): SharedPreferences.Editor =
    putString(key, value?.name)

package io.galmefen.android.extensions

import androidx.annotation.Keep
import com.google.gson.Gson

val GSON: Gson
    @Keep get() = gsonLazy.value

/**
 * Built on first access; the default synchronized lazy shares one instance.
 */
private val gsonLazy = lazy(GsonProvider)

@Keep
inline fun <reified T> parseJson(obj: Any): T =
    GSON.fromJson(obj.toString(), T::class.java)

@Keep
inline fun <reified T> parseJson(string: String): T =
    GSON.fromJson(string, T::class.java)

/*
 * Creates Gson instances with one factory registered, which gives types that have sealed
 * subclasses a SealedTypeAdapter; being a function object, it passes straight to lazy.
 */
package io.galmefen.core.extensions

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import serialization.SealedTypeAdapter

object GsonProvider : () -> Gson {

    override fun invoke(): Gson =
        Gson().newBuilder().apply {
            registerTypeAdapterFactory(SealedTypeAdapterFactory())
        }.create()

    // Sealed classes get a SealedTypeAdapter; every other type uses Gson's next adapter.
    class SealedTypeAdapterFactory : TypeAdapterFactory {

        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            val kotlinClass = type.rawType.kotlin
            // An empty sealedSubclasses list covers ordinary classes and sealed classes without
            // subclasses alike, so both are delegated.
            return if (kotlinClass.sealedSubclasses.any()) {
                SealedTypeAdapter(
                    sealedKClass = kotlinClass,
                    gson = gson
                ) as TypeAdapter<T>
            } else {
                // getDelegateAdapter skips this factory, so the lookup cannot loop back here.
                gson.getDelegateAdapter(this, type)
            }
        }
    }
}

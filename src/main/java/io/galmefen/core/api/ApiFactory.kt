/*
 * Creates Retrofit service implementations against the base URL given to the constructor. The
 * reified and KClass overloads both lead into the Class overload. That overload builds a new
 * Retrofit instance on every call, with scalar and Gson converters and the one shared OkHttp
 * client.
 */
package io.galmefen.core.api

import androidx.annotation.Keep
import io.galmefen.core.extensions.GSON
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlin.reflect.KClass

@Keep
class ApiFactory(private val url: String) {
    @Keep
    companion object {
        /**
         * The system property galmefen.api.url, read once, points it at another backend.
         */
        @JvmStatic
        val default = ApiFactory(System.getProperty("galmefen.api.url", "https://api.portal.sdk-backend.example/api/v1/"))
    }
    inline fun <reified T: Any> create(): T = create(T::class)

    fun <T: Any> create(service: KClass<T>) = create(service.java)

    /**
     * Scalars is added before Gson, so Retrofit uses it for String and primitive bodies and hands
     * other types to Gson.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .baseUrl(url)
            .client(getApiServiceHttpClient())
            .build()
            .create(service)
}

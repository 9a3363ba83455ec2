/*
 * Builds OkHttp clients, creating a new one on every property read. Bypass clients apply the
 * configure extension and then VpnSocketFactory.
 */
package io.galmefen.core.okhttp

import androidx.annotation.Keep

import io.galmefen.core.extensions.configure

import okhttp3.OkHttpClient

@Keep
object OkHttpFactory {

    val default: OkHttpClient
        get() = OkHttpClient()

    val bypass: OkHttpClient
        get() = bypass { }

    fun bypass(block: OkHttpClient.Builder.() -> Unit): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .configure()
                .apply {
                    socketFactory(VpnSocketFactory)
                    // The caller's block runs last, so it can override the socket factory or any
                    // configured setting.
                    block(this)
                }

        return builder.build()
    }
}

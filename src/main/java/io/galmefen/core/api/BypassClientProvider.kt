/*
 * Supplies the OkHttp client as a function object, so it can go straight into lazy; each call
 * returns OkHttpFactory.bypass.
 */
package io.galmefen.core.api

import io.galmefen.core.okhttp.OkHttpFactory
import okhttp3.OkHttpClient

internal class BypassClientProvider: () -> OkHttpClient {
    companion object {
        val instance = BypassClientProvider()
    }
    override fun invoke(): OkHttpClient = OkHttpFactory.bypass
}

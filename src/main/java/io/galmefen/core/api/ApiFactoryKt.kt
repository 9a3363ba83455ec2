/*
 * Holds the single OkHttp client for API services, created on first access.
 */
package io.galmefen.core.api

import androidx.annotation.Keep
import okhttp3.OkHttpClient

private val apiServiceHttpClientLazy: Lazy<OkHttpClient> = lazy(BypassClientProvider.instance)

@Keep
internal fun getApiServiceHttpClient(): OkHttpClient = apiServiceHttpClientLazy.value

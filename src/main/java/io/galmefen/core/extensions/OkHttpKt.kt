package io.galmefen.core.extensions

import androidx.annotation.Keep
import io.galmefen.core.NetworkLogger
import io.galmefen.core.ProductAuthenticator
import io.galmefen.core.RequestHeadersInterceptor
import okhttp3.OkHttpClient

// Adds the logging interceptor, the request headers interceptor and the product authenticator.
fun OkHttpClient.Builder.configure(): OkHttpClient.Builder =
    apply {
        // The logging interceptor is added first and so runs before RequestHeadersInterceptor.
        addInterceptor(NetworkLogger.interceptor)
        addInterceptor(RequestHeadersInterceptor())
        authenticator(ProductAuthenticator())
    }

@Keep
inline fun OkHttpClient.Builder.build(block: OkHttpClient.Builder.() -> Unit): OkHttpClient {
    // Builder settings from block apply before build() takes them.
    block()
    return build()
}

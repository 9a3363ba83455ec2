package io.galmefen.android.extensions

import androidx.annotation.Keep
import interceptors.InterceptorProvider
import network.NetworkInterceptor
import network.ProxyAuthenticator
import okhttp3.OkHttpClient

// Adds the optional extra interceptor, the network interceptor and the proxy authenticator.
fun OkHttpClient.Builder.configureClient(): OkHttpClient.Builder =
    apply {
        // When present, the extra interceptor is added first and so runs before
        // NetworkInterceptor.
        InterceptorProvider.interceptor()?.let { addInterceptor(it) }
        addInterceptor(NetworkInterceptor())
        authenticator(ProxyAuthenticator())
    }

@Keep
inline fun OkHttpClient.Builder.build(block: OkHttpClient.Builder.() -> Unit): OkHttpClient {
    // Builder settings from block apply before build() takes them.
    block()
    return build()
}

/*
 * Supplies an OkHttp interceptor that passes full request and response bodies to NSLog.v.
 */
package io.galmefen.core

import okhttp3.logging.HttpLoggingInterceptor

internal object NetworkLogger {

    internal val interceptor = HttpLoggingInterceptor(::log).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private fun log(message: String) {
        NSLog.v(message)
    }

}

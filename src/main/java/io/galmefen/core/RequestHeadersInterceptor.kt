/*
 * Adds identifying headers to each outgoing OkHttp request before passing it down the chain. A
 * product token is added when the request resolves to a product, and app headers are added when
 * package info is available. Core build, build type and version headers are always appended.
 */
package io.galmefen.core

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import io.galmefen.core.extensions.getApplicationContext
import io.galmefen.core.extensions.getPackageInfo
import io.galmefen.core.products.Product
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The original request is left as it is, and headers go onto a copy that is sent in its
        // place.
        val requestBuilder = originalRequest.newBuilder()
        val relevantProduct = originalRequest.resolveProduct()
        // When no product is resolved, the request carries no product headers.
        relevantProduct?.let {
            addProductHeaders(requestBuilder, it)
        }
        // With flags 0, no optional package data is requested; a null result skips the app
        // headers.
        val packageInfo = getApplicationContext().getPackageInfo(0)
        packageInfo?.let {
            addPackageHeaders(requestBuilder, it)
        }
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is kept beside this one.
        requestBuilder.addHeader("x-galmefen-core-build", BuildConfig.BUILD_TIME.toString())
        requestBuilder.addHeader("x-galmefen-core-build-type", BuildConfig.BUILD_TYPE)
        requestBuilder.addHeader("x-galmefen-core-version", BuildConfig.VERSION_NAME)
        return chain.proceed(requestBuilder.build())
    }

    internal fun addPackageHeaders(
        builder: Request.Builder,
        packageInfo: PackageInfo
    ) {
        // Debuggable apps have the FLAG_DEBUGGABLE bit set; for example, flags with that bit set
        // give "debug", and any other value gives "release".
        val buildType = if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            "debug"
        } else {
            "release"
        }
        val appId = packageInfo.packageName
        // getLongVersionCode combines versionCodeMajor with versionCode; for example, versionCode
        // 42 with major 0 gives "42".
        val appVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
        builder.addHeader("x-galmefen-app-build-type", buildType)
        builder.addHeader("x-galmefen-app-id", appId)
        builder.addHeader("x-galmefen-app-version", appVersionCode)
        // The name is sanitized because OkHttp rejects header values with non-ASCII characters;
        // for example, "1.0 β" becomes "1.0 ".
        builder.addHeader("x-galmefen-app-version-name", packageInfo.versionName.sanitizeHeaderValue())
    }

    internal fun addProductHeaders(
        builder: Request.Builder,
        relevantProduct: Product
    ) {
        val authResponse = NSSettings.getAuthResponse(getApplicationContext(), relevantProduct)
        // A null token means the x-product-token header is omitted.
        authResponse.token?.let {
            builder.addHeader("x-product-token", it)
        }
    }

    /**
     * Drops every character from U+007F upward, so only code points below 127 remain.
     */
    fun String.sanitizeHeaderValue(): String {
        return replace("[\\u007f-\\uffff]".toRegex(), "") // Removes all characters from 127 (DEL) upward
    }
}

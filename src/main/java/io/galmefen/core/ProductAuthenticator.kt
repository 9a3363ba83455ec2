/*
 * OkHttp Authenticator that exchanges the request's product refresh token for new tokens, saves
 * them and retries with a new x-product-token header. Any failure on that path clears all stored
 * settings except the account ID and rethrows.
 */
package io.galmefen.core

import android.content.Context
import io.galmefen.core.api.models.AuthData
import io.galmefen.core.api.requests.RefreshTokenRequest
import io.galmefen.core.extensions.getApplicationContext
import io.galmefen.core.products.Product
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class ProductAuthenticator : Authenticator {

    /**
     * Throws rather than returning null when the product cannot be resolved or the refresh fails.
     */
    override fun authenticate(route: Route?, response: Response): Request {
        val originalRequest = response.request
        val product = originalRequest.resolveProduct()
        requireNotNull(product) { "Product not defined" }

        NSLog.v("Authenticating request... (product = ${product.id})")
        return runCatching {
            originalRequest.newBuilder().apply {
                attachProductToken(getApplicationContext(), this, product)
            }.build()
        }.onFailure {
            NSLog.d("Could not renew token, clearing all data...", it)
            NSSettings.clearAll(getApplicationContext())
        }.getOrThrow()
    }

    private fun attachProductToken(context: Context, builder: Request.Builder, product: Product) {
        val oldToken = NSSettings.getAuthResponse(context, product)
        // runBlocking runs the suspend API call inside OkHttp's synchronous callback. A failed
        // refresh call yields null, so the next check fails.
        val newToken = runBlocking { refreshToken(oldToken.refreshToken) }
        requireNotNull(newToken)
        val token = requireNotNull(newToken.token) { "Could not renew product token (undefined)" }
        NSLog.v("New token received")
        // Saved before the header is set, so later requests and isAvailable use the new pair.
        NSSettings.setAuthResponse(context, product, newToken)
        builder.header("x-product-token", token)
    }

    private suspend fun refreshToken(refreshToken: String?): AuthData? {
        return runCatching {
            val request = RefreshTokenRequest(token = refreshToken)
            ApiServiceHolder.api.refreshToken(request)
        }.getOrNull()
    }

}

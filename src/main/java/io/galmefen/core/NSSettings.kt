/*
 * Persists the account ID and per-product token pairs in the default Preferences store, with token
 * keys prefixed by the product id. The core writes tokens after authentication, and the
 * authenticator rewrites them on refresh or wipes the store on failure.
 */
package io.galmefen.core

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import io.galmefen.core.api.models.AuthData
import io.galmefen.core.preferences.Preferences
import io.galmefen.core.products.Product

@Keep
internal object NSSettings {

    private const val KEY_ACCOUNT_ID = "accountId"

    fun getAccountId(context: Context): String? {
        return Preferences.default[context].getString(KEY_ACCOUNT_ID, null)
    }

    fun requireAccountId(context: Context): String = requireNotNull(getAccountId(context)) {
        "Required account ID not available"
    }

    internal fun setAccountId(context: Context, value: String) {
        Preferences.default[context].edit {
            putString(KEY_ACCOUNT_ID, value)
        }
    }

    /**
     * Missing keys give an AuthData with null fields instead of an exception, which isAvailable
     * treats as not authenticated.
     */
    internal fun getAuthResponse(context: Context, product: Product): AuthData = with(Preferences.default[context]) {
        val refreshToken = getString("${product.id}_refreshToken", null)
        val token = getString("${product.id}_token", null)
        return AuthData(refreshToken, token)
    }

    internal fun setAuthResponse(context: Context, product: Product, response: AuthData) = with(Preferences.default[context]) {
        edit {
            putString("${product.id}_token", response.token)
            putString("${product.id}_refreshToken", response.refreshToken)
        }
    }

    /**
     * Wipes every stored key, including the tokens of all products, then writes the account ID
     * back so that isAvailable's account check still passes.
     */
    fun clearAll(context: Context) {
        val accountId = getAccountId(context)
        Preferences.default[context].edit { clear() }
        // Recover account ID
        accountId?.let { setAccountId(context, it) }
    }

}

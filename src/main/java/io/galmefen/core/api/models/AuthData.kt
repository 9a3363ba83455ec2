/*
 * Gson model of a token pair; both fields default to null when absent.
 */
package io.galmefen.core.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthData(
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("token") val token: String? = null
)

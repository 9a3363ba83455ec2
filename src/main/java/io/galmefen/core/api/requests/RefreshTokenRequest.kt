/*
 * Gson request body with a single, nullable token field.
 */
package io.galmefen.core.api.requests

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RefreshTokenRequest(@SerializedName("token") val token: String?)

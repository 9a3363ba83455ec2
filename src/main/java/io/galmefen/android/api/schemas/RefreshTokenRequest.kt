package io.galmefen.android.api.schemas

import com.google.gson.annotations.SerializedName

/**
 * Request to refresh an authentication token.
 *
 * @property token The refresh token used to obtain a new access token. Can be null if not available.
 */
internal data class RefreshTokenRequest(
  @SerializedName("token")
  val token: String?,
)

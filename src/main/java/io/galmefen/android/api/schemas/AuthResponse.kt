/*
 * Both tokens are nullable and default to null, so callers must check them.
 */
package io.galmefen.android.api.schemas

import com.google.gson.annotations.SerializedName

internal data class AuthResponse(
  @SerializedName("token")
  val token: String? = null,

  @SerializedName("refreshToken")
  val refreshToken: String? = null
)

/*
 * Request body for authentication, serialized by Gson under the JSON keys named in each
 * SerializedName annotation.
 */
package io.galmefen.android.api.schemas

import com.google.gson.annotations.SerializedName
import io.galmefen.android.api.models.AppInfo
import io.galmefen.android.api.models.SdkInfo

/**
 * Only secretKey may be left null.
 */
internal data class AuthRequest(
  @SerializedName("deviceId")
  val deviceId: String,

  @SerializedName("secretKey")
  val secretKey: String?,

  @SerializedName("product")
  val product: String,

  @SerializedName("app")
  val app: AppInfo,

  @SerializedName("sdk")
  val sdk: SdkInfo,
)

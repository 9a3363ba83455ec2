/*
 * Gson-mapped settings response with the same fields as the EasyVpn variant, minus the optional
 * session name.
 */
package io.galmefen.android.api.schemas

import com.google.gson.annotations.SerializedName
import io.galmefen.android.api.models.easyvpn.Credentials

/**
 * The JSON key _id is read into productId.
 */
internal data class NetnodeSdkSettingsResponse(
  @SerializedName("_id")
  val productId: String,
  @SerializedName("consentDialog")
  val consentDialog: String,
  @SerializedName("account")
  val account: String,
  @SerializedName("kind")
  val kind: String,
  @SerializedName("state")
  val state: String,
  @SerializedName("credentials")
  val credentials: Credentials,
)

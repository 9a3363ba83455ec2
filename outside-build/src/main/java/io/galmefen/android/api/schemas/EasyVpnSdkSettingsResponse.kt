package io.galmefen.android.api.schemas

import com.google.gson.annotations.SerializedName
import io.galmefen.android.api.models.easyvpn.Credentials

/**
 * Represents the response from the API when requesting Sdk settings.
 *
 * @property productId The ID of the product.
 * @property consentDialog The consent dialog of the product.
 * @property account The account of the product.
 * @property kind The kind of the product.
 * @property state The state of the product.
 * @property credentials The credentials of the product.
 * @property sessionName The session name (optional).
 */
internal data class EasyVpnSdkSettingsResponse(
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
  @SerializedName("sessionName")
  val sessionName: String? = null,
)

/*
 * Gson request body carrying app, device, product and SDK data plus a nullable secretKey, each
 * under the JSON key named in its @SerializedName.
 */
package io.galmefen.core.api.requests

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.galmefen.core.api.models.AppData
import io.galmefen.core.api.models.SdkClient

@Keep
data class AuthRequest(
    @SerializedName("app")
    val app: AppData,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("product")
    val product: String,
    @SerializedName("sdk")
    val sdk: SdkClient,
    @SerializedName("secretKey")
    val secretKey: String?
)

/*
 * Gson model of an app's identity, where the JSON key id maps to appId and versionName may be
 * null.
 */
package io.galmefen.core.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppData(
    @SerializedName("id") val appId: String,
    @SerializedName("buildType") val buildType: String,
    @SerializedName("version") val version: Long,
    @SerializedName("versionName") val versionName: String?
)

/*
 * Gson model of an SDK build, holding a numeric build timestamp plus the build type, platform and
 * version as strings.
 */
package io.galmefen.core.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SdkClient(
    @SerializedName("buildTS") val buildTS: Long,
    @SerializedName("buildType") val buildType: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("version") val version: String
)

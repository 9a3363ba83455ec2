package io.galmefen.core

import android.content.Context
import org.robolectric.Shadows.shadowOf
import stubs.SdkBackend

/**
 * One backend stand-in for the whole run, since ApiFactory.default reads its URL once; touch it
 * before anything signs in.
 */
object TestBackend {
    data class Settings(val name: String, val limit: Int)

    val backend = SdkBackend(
        listOf("settings", "expired", "refused").associateWith { """{"name":"$it","limit":3}""" }
    ).also { System.setProperty("galmefen.api.url", it.start()) }

    /** Starts the backend, and does the host app's part: the version name that requests carry. */
    fun hostApp(context: Context) {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
    }

    fun requestsTo(path: String) = backend.requests.filter { it.requestUrl!!.encodedPath.endsWith(path) }
}

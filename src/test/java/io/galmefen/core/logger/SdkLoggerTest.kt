/*
 * Reads what SdkLogger and NetworkLogger wrote under the Galmefen tag through Robolectric's
 * ShadowLog. NSLog's level is global, so resetLevel puts it back to INFO after each test, keeping
 * a DEBUG setting from reaching other tests.
 */
package io.galmefen.core.logger

import android.util.Log
import io.galmefen.core.NSLog
import io.galmefen.core.NetworkLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SdkLoggerTest {
    private fun messages() = ShadowLog.getLogsForTag("Galmefen").map { it.msg }

    @After
    fun resetLevel() {
        NSLog.level = NSLog.Level.INFO
    }

    @Test
    fun prefixesMessagesAndDropsThoseBelowTheLevel() {
        val logger = SdkLogger("Vpn")
        logger.e("down", IllegalStateException("boom"))
        logger.d("hidden")
        // At INFO the error is kept and the debug message is dropped. The error line carries the
        // prefix, a newline and the throwable's trace.
        assertEquals(1, messages().size)
        assertTrue(messages()[0].startsWith("[Vpn] down\njava.lang.IllegalStateException: boom"))

        NSLog.level = NSLog.Level.DEBUG
        logger.d("shown")
        assertEquals("[Vpn] shown", messages().last())
    }

    @Test
    fun httpLogsPassWhenThePlatformEnablesTheTag() {
        // This test relies on the tag being loggable at VERBOSE for the interceptor's lines to be
        // kept.
        ShadowLog.setLoggable("Galmefen", Log.VERBOSE)
        val server = MockWebServer().apply { enqueue(MockResponse()) }
        val client = OkHttpClient.Builder().addInterceptor(NetworkLogger.interceptor).build()

        client.newCall(Request.Builder().url(server.url("/logged")).build()).execute().close()
        assertTrue(messages().any { it.startsWith("--> GET ") && it.endsWith("/logged") })
        server.shutdown()
    }
}

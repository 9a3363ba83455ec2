/*
 * Checks that OkHttpFactory.bypass adds the SDK headers once a product is signed in. It also
 * checks that each new socket is protected through GalmefenCore.vpnService before connecting, but
 * only while that service is set. RecordingVpnService asserts that every socket it gets is bound
 * but not yet connected, and keeps it. Counting its list therefore shows how many sockets went
 * through protect.
 */
package io.galmefen.core.okhttp

import android.net.VpnService
import io.galmefen.core.GalmefenCore
import io.galmefen.core.TestBackend
import io.galmefen.core.products.Product
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class OkHttpFactoryTest {
    /** The app's VpnService, as a host would hand it in; it records each socket it protects. */
    class RecordingVpnService : VpnService() {
        val protected = mutableListOf<Socket>()

        override fun protect(socket: Socket): Boolean {
            assertTrue(socket.isBound && !socket.isConnected)
            protected += socket
            return true
        }
    }

    @Test
    fun bypassClientSendsTheSdkHeadersOverProtectedSockets() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        TestBackend.hostApp(context)
        val product = Product("bypass").also { Product.register(it) }
        assertTrue(GalmefenCore.initialize(context, "account-1", product))
        val server = MockWebServer().apply { start() }
        val vpnService = RecordingVpnService()
        GalmefenCore.vpnService = vpnService

        fun send() = OkHttpFactory.bypass.newCall(
            Request.Builder().url(server.url("/ping")).tag(String::class.java, "bypass").build()
        ).execute().close()

        server.enqueue(MockResponse())
        send()
        val request = server.takeRequest()
        assertNotNull(request.getHeader("x-product-token"))
        assertEquals("2.1.1-beta01", request.getHeader("x-galmefen-core-version"))
        // One request to a fresh server opens one socket, so exactly one protect call is expected.
        assertEquals(1, vpnService.protected.size)

        // With vpnService cleared, the count must stay 1. This holds whether the second request
        // reuses the pooled connection or opens a new socket.
        GalmefenCore.vpnService = null
        server.enqueue(MockResponse())
        send()
        assertEquals(1, vpnService.protected.size)
        // Without a VpnService, the factory's socket comes back unbound.
        assertTrue(!VpnSocketFactory.createSocket().isBound)
        server.shutdown()
    }
}

/*
 * Drives BaseWebSocket against a local Socket.IO server. ChatSocket turns its connect and
 * disconnect callbacks into queued event names that the test blocks on. The server records ids and
 * handshakes, which show what the client sent. The steps run in order: connect, disconnect, then a
 * query change and a reconnect.
 */
package io.galmefen.android.bases

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SocketIoServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseWebSocketTest {
    class ChatSocket(url: String) : BaseWebSocket("chat", url) {
        val events = LinkedBlockingQueue<String>()

        override fun onConnect(vararg args: Any) = events.put("connect")

        override fun onDisconnect(vararg args: Any) = events.put("disconnect")

        /**
         * Poll waits up to ten seconds and returns null on timeout. A missing event therefore
         * fails as a mismatch instead of hanging the run.
         */
        fun await(event: String) = assertEquals(event, events.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun connectsWithItsQueryReportsItsIdAndDisconnects() {
        val server = SocketIoServer()
        val socket = ChatSocket(server.start())
        socket.query["user"] = "u1"

        socket.connect()
        socket.await("connect")
        assertTrue(socket.isConnected)
        assertEquals(server.connected.last(), socket.socketId)
        assertEquals("u1", server.handshakes.last().queryParameter("user"))

        val id = socket.socketId
        socket.disconnect()
        socket.await("disconnect")
        assertFalse(socket.isConnected)
        assertEquals(id, server.disconnected.poll(10, TimeUnit.SECONDS))

        // The query is edited after the first session and pushed with updateQuery, and the next
        // handshake is expected to carry the new room.
        socket.query["room"] = "r2"
        socket.updateQuery()
        socket.connect()
        socket.await("connect")
        assertEquals("r2", server.handshakes.last().queryParameter("room"))
        socket.disconnect()
    }
}

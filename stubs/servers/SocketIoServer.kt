// Stand-in for a socket.io server, for the tests only: Engine.IO 4 over a websocket (the open packet
// with a session id) and Socket.IO 5 on the main namespace (connect answered with a socket id,
// disconnect), on okhttp's mockwebserver. It keeps each handshake's URL and the ids it saw leave.
package stubs

import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

class SocketIoServer : Dispatcher() {
    private val server = MockWebServer()

    /** The URL of every handshake, query included. */
    val handshakes = CopyOnWriteArrayList<HttpUrl>()

    /** The socket ids handed out, and those whose client disconnected, in order. */
    val connected = CopyOnWriteArrayList<String>()
    val disconnected = LinkedBlockingQueue<String>()

    /** Starts on a free loopback port and answers the URL that a client takes. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/").toString().removeSuffix("/")
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        if (url?.encodedPath != "/socket.io/" || url.queryParameter("transport") != "websocket") {
            return MockResponse().setResponseCode(400)
        }
        handshakes += url
        return MockResponse().withWebSocketUpgrade(Session())
    }

    private inner class Session : WebSocketListener() {
        private var socketId: String? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val sid = UUID.randomUUID().toString()
            webSocket.send("""0{"sid":"$sid","upgrades":[],"pingInterval":25000,"pingTimeout":20000,"maxPayload":1000000}""")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            when {
                // Socket.IO connect to the main namespace, with or without an auth payload.
                text == "40" || text.startsWith("40{") -> {
                    val id = UUID.randomUUID().toString().also { socketId = it }
                    connected += id
                    webSocket.send("""40{"sid":"$id"}""")
                }
                text == "41" -> socketId?.let { disconnected += it }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }
    }
}

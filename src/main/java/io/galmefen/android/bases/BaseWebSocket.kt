/*
 * Base for socket.io clients that builds one socket from a url, an OkHttp client and query
 * parameters, wires connection events to overridable hooks and logs failures. Fill the query map
 * before socket or updateQuery is first touched, because options captures queryString when it is
 * created.
 */
package io.galmefen.android.bases

import android.net.Uri
import androidx.annotation.Keep
import io.galmefen.core.logger.SdkLogger
import io.galmefen.core.okhttp.OkHttpFactory
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import okhttp3.OkHttpClient

@Keep
abstract class BaseWebSocket(private val tag: String, private val url: String) {

    private val options by lazy {
        IO.Options().apply {
            callFactory = okHttpClient
            webSocketFactory = okHttpClient
            query = queryString
            reconnection = true
            transports = arrayOf("websocket")
        }
    }

    val logger by lazy { SdkLogger(tag) }

    open val okHttpClient: OkHttpClient by lazy { OkHttpFactory.default }

    // Registers a listener whose exceptions are logged instead of propagated
    fun Socket.onTry(event: String, fn: Emitter.Listener): Emitter {
        // Exceptions thrown by fn are caught and logged with the event name, so a failing handler
        // does not escape the emitter.
        return on(event) {
            try {
                fn.call(*it)
            } catch (t: Throwable) {
                logger.d("Exception on event $event", t)
            }
        }
    }

    /**
     * First access, including through isConnected, socketId or connect, forces options and
     * okHttpClient to be built; onPrepareSocket runs after the four built-in handlers are
     * registered.
     */
    val socket by lazy {
        IO.socket(url, options).apply {
            onTry("connect") { onConnect(*it) }
            onTry("connect_error") { onError(*it) }
            onTry("disconnect") { onDisconnect(*it) }
            onTry("reconnect_failed") { onReconnectFailed(*it) }
            onPrepareSocket(this)
        }
    }

    val query = mutableMapOf<String, String>()

    private val queryString: String?
        get() = Uri.Builder().apply {
            query.forEach { entry -> appendQueryParameter(entry.key, entry.value) }
        }.build().query

    val isConnected: Boolean
        get() = socket.connected()
    val socketId: String
        get() = socket.id()

    open fun connect() {
        logger.d("Connecting to $url?$queryString")
        socket.connect()
    }

    open fun disconnect() {
        logger.d("Disconnecting")
        socket.close()
    }

    fun updateQuery() {
        // Rebuilds the query string from the current map and stores it on options; calling it
        // before the socket exists also forces options to be created.
        options.query = queryString
    }

    open fun onPrepareSocket(socket: Socket) {
    }

    open fun onConnect(vararg args: Any) {
        logger.d("Connection opened")
    }

    open fun onDisconnect(vararg args: Any) {
        logger.d("Connection closed (reason = ${args[0] as? String})")
    }

    open fun onError(vararg args: Any) {
        logger.d("Connection error", args.getOrNull(0) as? Throwable)
    }

    open fun onReconnectFailed(vararg args: Any) {
        logger.d("Reconnection error")
    }

}

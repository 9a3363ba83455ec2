// Stand-in for the SDK's backend, a sign-in service that can't be had here: a plain working server on
// okhttp's mockwebserver, for the tests and the example only. It issues random token pairs, refreshes
// them, serves each product's settings to a live token of that product and keeps what it answered.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [settings] maps a product id to the settings JSON that the backend serves for it.
 */
class SdkBackend(private val settings: Map<String, String>) : Dispatcher() {
    private class Tokens(val product: String, val token: String, val refreshToken: String)

    private val server = MockWebServer()
    private val byToken = ConcurrentHashMap<String, Tokens>()
    private val byRefreshToken = ConcurrentHashMap<String, Tokens>()

    /** Every request answered, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** Starts on a free loopback port and answers the base URL that the SDK takes. */
    fun start(): String {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        return server.url("/api/v1/").toString()
    }

    /** The tokens issued so far stop working; their refresh tokens still work. */
    fun expireTokens() = byToken.clear()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        return when (request.method + " " + request.requestUrl?.encodedPath) {
            "POST /api/v1/sdk/auth" -> {
                val body = bodyOf(request)
                val deviceId = body?.get("deviceId")?.takeUnless { it.isJsonNull }?.asString
                val product = body?.get("product")?.takeUnless { it.isJsonNull }?.asString
                if (deviceId.isNullOrEmpty() || product.isNullOrEmpty()) status(400) else issue(product)
            }
            "POST /api/v1/sdk/auth/refresh-token" -> {
                val refreshToken = bodyOf(request)?.get("token")?.takeUnless { it.isJsonNull }?.asString
                val old = refreshToken?.let { byRefreshToken.remove(it) } ?: return status(401)
                byToken.remove(old.token)
                issue(old.product)
            }
            "GET /api/v1/sdk/settings" -> {
                val tokens = request.getHeader("x-product-token")?.let { byToken[it] } ?: return status(401)
                settings[tokens.product]?.let { json(it) } ?: status(404)
            }
            else -> status(404)
        }
    }

    private fun issue(product: String): MockResponse {
        val tokens = Tokens(product, UUID.randomUUID().toString(), UUID.randomUUID().toString())
        byToken[tokens.token] = tokens
        byRefreshToken[tokens.refreshToken] = tokens
        return json(JsonObject().apply {
            addProperty("token", tokens.token)
            addProperty("refreshToken", tokens.refreshToken)
        }.toString())
    }

    private fun bodyOf(request: RecordedRequest): JsonObject? =
        runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrNull()

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun status(code: Int) = MockResponse().setResponseCode(code)
}

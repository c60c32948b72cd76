package com.sollato.hdis.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Stand-in for the HDIS REST backend, which does not exist here: a small HTTP server on
 * 127.0.0.1 with in-memory state seeded from `seed/<area>.json`, serving the routes the app's
 * Retrofit APIs declare. Every answer is the envelope `{"code":200,"msg":"ok","data":…}`; an error
 * has the HTTP status as its code and a message. Sessions are bearer tokens issued at login.
 */
class StubServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = mutableListOf<Route>()
    private val areas = mutableMapOf<String, Any>()

    /** token → user id of the signed-in account. */
    val sessions: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        registerRoutes()
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newFixedThreadPool(4)
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() {
        server.stop(0)
        (server.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }

    /** One area's in-memory state, created from its seed on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> area(name: String, init: () -> T): T = synchronized(areas) {
        areas.getOrPut(name, init) as T
    }

    /** Registers a route; `{name}` segments of [pattern] become path parameters. */
    fun route(method: String, pattern: String, auth: Boolean = true, handler: Call.() -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), auth, handler)
    }

    fun newToken(userId: String): String = UUID.randomUUID().toString().also { sessions[it] = userId }

    private fun handle(exchange: HttpExchange) {
        try {
            val segments = exchange.requestURI.rawPath.trim('/').split('/')
            val method = exchange.requestMethod
            val match = routes.firstNotNullOfOrNull { r -> r.match(method, segments)?.let { r to it } }
                ?: throw StubError(404, "接口不存在：$method ${exchange.requestURI.path}")
            val (route, params) = match
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            val userId = token?.let { sessions[it] }
            if (route.auth && userId == null) throw StubError(401, "登录已过期，请重新登录")
            val call = Call(this, params, query(exchange), exchange.requestBody.readBytes(),
                exchange.requestHeaders.getFirst("Content-Type"), userId, token)
            when (val result = synchronized(this) { route.handler(call) }) {
                is Raw -> send(exchange, 200, result.bytes, result.contentType, result.fileName)
                else -> sendJson(exchange, 200, envelope(200, "ok", toJson(result)))
            }
        } catch (e: StubError) {
            sendJson(exchange, e.status, envelope(e.status, e.message, JsonNull))
        } catch (e: Exception) {
            sendJson(exchange, 500, envelope(500, "服务器内部错误：${e.message}", JsonNull))
        } finally {
            exchange.close()
        }
    }

    private fun envelope(code: Int, msg: String, data: JsonElement) =
        JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(msg), "data" to data))

    private fun sendJson(exchange: HttpExchange, status: Int, body: JsonElement) =
        send(exchange, status, body.toString().toByteArray(), "application/json; charset=utf-8", null)

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String, fileName: String?) {
        exchange.responseHeaders.add("Content-Type", type)
        fileName?.let { exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"$it\"") }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (k, v) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private class Route(
        val method: String,
        val segments: List<String>,
        val auth: Boolean,
        val handler: Call.() -> Any?,
    ) {
        fun match(method: String, path: List<String>): Map<String, String>? {
            if (method != this.method || path.size != segments.size) return null
            val params = mutableMapOf<String, String>()
            for ((pattern, actual) in segments.zip(path)) {
                when {
                    pattern.startsWith("{") -> params[pattern.trim('{', '}')] = URLDecoder.decode(actual, "UTF-8")
                    pattern != actual -> return null
                }
            }
            return params
        }
    }
}

/** A request as a route sees it. */
class Call(
    val server: StubServer,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val bodyBytes: ByteArray,
    val contentType: String?,
    val userId: String?,
    val token: String?,
) {
    val body: JsonObject by lazy {
        if (bodyBytes.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(bodyBytes.decodeToString()).jsonObject
    }

    fun path(name: String): String = params.getValue(name)
}

/** An answer outside the envelope, such as a file download. */
class Raw(val bytes: ByteArray, val contentType: String, val fileName: String? = null)

/** Ends a route with an error envelope and this HTTP status. */
class StubError(val status: Int, override val message: String) : RuntimeException(message)

fun fail(message: String, status: Int = 400): Nothing = throw StubError(status, message)

/** Maps, lists, strings, numbers, booleans and JSON elements to JSON. */
fun toJson(value: Any?): JsonElement = when (value) {
    null, Unit -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Enum<*> -> JsonPrimitive(value.name)
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    is Array<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

/** Reads `seed/<area>.json` from the class path. */
fun seed(area: String): JsonObject =
    Json.parseToJsonElement(
        StubServer::class.java.getResource("/seed/$area.json")?.readText()
            ?: error("missing seed/$area.json"),
    ).jsonObject

/** Starts the stand-in on the port given as the first argument (default 8080). */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("HDIS backend stand-in listening on ${server.baseUrl}")
}

/** JSON to plain values: objects become mutable maps, arrays mutable lists, numbers Long or Double. */
fun fromJson(element: JsonElement?): Any? = when (element) {
    null, JsonNull -> null
    is JsonObject -> element.mapValuesTo(LinkedHashMap()) { fromJson(it.value) }
    is JsonArray -> element.mapTo(mutableListOf()) { fromJson(it) }
    is JsonPrimitive -> when {
        element.isString -> element.content
        element.content == "true" || element.content == "false" -> element.content.toBoolean()
        else -> element.content.toLongOrNull() ?: element.content.toDouble()
    }
}

/** A seed section as a list of mutable records. */
@Suppress("UNCHECKED_CAST")
fun JsonObject.records(key: String): MutableList<MutableMap<String, Any?>> =
    (fromJson(this[key]) as? MutableList<MutableMap<String, Any?>>) ?: mutableListOf()

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
fun JsonObject.double(key: String): Double? = str(key)?.toDoubleOrNull()
fun JsonObject.bool(key: String): Boolean? = str(key)?.toBooleanStrictOrNull()
fun JsonObject.strings(key: String): List<String>? = (this[key] as? JsonArray)?.map { (it as JsonPrimitive).content }
fun JsonObject.need(key: String): String = str(key)?.takeIf { it.isNotBlank() } ?: fail("缺少参数：$key")

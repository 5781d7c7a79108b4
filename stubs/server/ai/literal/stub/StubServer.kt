// A stand-in for the SDK's REST server (not part of the SDK; test scope only): a small HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver that does the real work for the routes the SDK
// calls (session start, insights, direct uploads and their PUT, screens, videos) and lets tests read
// back everything it holds. JSON names follow the SDK's model classes in ai.literal.core.model.
package ai.literal.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * Accepts API requests that carry `Authorization: Bearer <acceptedToken>`; the blob upload URLs it
 * hands out are signed by their random key and take no token, like a storage service's URLs.
 */
class StubServer(private val acceptedToken: String) {

    /** A session opened by `sdk_session/start`, with the team created for it and the request body. */
    class StoredSession(val id: String, val teamId: String, val request: JSONObject)

    /** A blob registered by `direct_uploads`; [bytes] stays null until its PUT succeeds. */
    class StoredBlob(
        val key: String,
        val signedId: String,
        val teamId: String,
        val filename: String,
        val contentType: String,
        val byteSize: Long,
        val checksum: String
    ) {
        @Volatile
        var bytes: ByteArray? = null
    }

    /** A stored insight, screen or video: the id given to it, its team and the request body. */
    class StoredRecord(val id: String, val teamId: String, val body: JSONObject)

    /**
     * One request as received (body already gunzipped, header names lower-cased) and the status it
     * was answered with.
     */
    class RecordedRequest(
        val method: String,
        val path: String,
        val headers: Map<String, String>,
        val body: ByteArray,
        val status: Int
    ) {
        val bodyText: String get() = String(body, Charsets.UTF_8)
    }

    private class HttpError(val status: Int, message: String) : Exception(message)

    /** When set, `sdk_session/start` is answered 403 and no session is created. */
    @Volatile
    var refuseSessions = false

    /** When true, the bytes of every upload PUT arrive altered, as if damaged on the way. */
    @Volatile
    var damageUploads = false

    private val sessions = CopyOnWriteArrayList<StoredSession>()
    private val teams = ConcurrentHashMap.newKeySet<String>()
    private val blobsByKey = ConcurrentHashMap<String, StoredBlob>()
    private val blobsBySignedId = ConcurrentHashMap<String, StoredBlob>()
    private val insights = CopyOnWriteArrayList<StoredRecord>()
    private val screens = CopyOnWriteArrayList<StoredRecord>()
    private val videos = CopyOnWriteArrayList<StoredRecord>()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** `http://127.0.0.1:PORT/` once started; the SDK's endpoint setting takes this (it appends `api/v1/`). */
    @Volatile
    lateinit var baseUrl: String
        private set

    /** Binds a free port on 127.0.0.1 and returns the base URL. */
    @Synchronized
    fun start(): String {
        check(server == null) { "StubServer already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        executor = pool
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    fun sessions(): List<StoredSession> = sessions.toList()
    fun insights(): List<StoredRecord> = insights.toList()
    fun blobs(): List<StoredBlob> = blobsByKey.values.toList()
    fun blob(signedId: String): StoredBlob? = blobsBySignedId[signedId]
    fun screens(): List<StoredRecord> = screens.toList()
    fun videos(): List<StoredRecord> = videos.toList()
    fun requests(): List<RecordedRequest> = requests.toList()

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        var body = ByteArray(0)
        val (status, answer) = try {
            body = readBody(exchange)
            route(exchange, method, path, body)
        } catch (e: HttpError) {
            e.status to error(e.message)
        } catch (e: JSONException) {
            400 to error("malformed JSON: ${e.message}")
        }
        val headers = exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.joinToString(",") }
        requests.add(RecordedRequest(method, path, headers, body, status))
        val bytes = answer?.toString()?.toByteArray(Charsets.UTF_8)
        if (bytes != null) exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1L)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private fun readBody(exchange: HttpExchange): ByteArray {
        val raw = exchange.requestBody.use { it.readBytes() }
        val encoding = exchange.requestHeaders.getFirst("Content-Encoding")
        return when {
            encoding == null || encoding.equals("identity", true) -> raw
            encoding.equals("gzip", true) -> GZIPInputStream(ByteArrayInputStream(raw)).use { it.readBytes() }
            else -> throw HttpError(415, "unsupported Content-Encoding $encoding")
        }
    }

    private fun route(exchange: HttpExchange, method: String, path: String, body: ByteArray): Pair<Int, JSONObject?> {
        UPLOAD_PATH.matchEntire(path)?.let { match ->
            requireMethod(method, "PUT")
            return putBlob(match.groupValues[1], exchange.requestHeaders.getFirst("Content-MD5"), body)
        }
        if (!path.startsWith(API_PREFIX)) throw HttpError(404, "no route $path")
        if (exchange.requestHeaders.getFirst("Authorization") != "Bearer $acceptedToken") {
            throw HttpError(401, "invalid token")
        }
        val route = path.removePrefix(API_PREFIX)
        if (route == "sdk_session/start") {
            requireMethod(method, "POST")
            return startSession(json(body))
        }
        val match = TEAM_ROUTE.matchEntire(route) ?: throw HttpError(404, "no route $path")
        requireMethod(method, "POST")
        val teamId = match.groupValues[1]
        if (teamId !in teams) throw HttpError(404, "unknown team $teamId")
        val request = json(body)
        return when (match.groupValues[2]) {
            "session_insights" -> storeInsight(teamId, request)
            "direct_uploads" -> registerBlob(teamId, request)
            "screens" -> attach(teamId, request, screens)
            else -> attach(teamId, request, videos)
        }
    }

    private fun startSession(request: JSONObject): Pair<Int, JSONObject?> {
        if (refuseSessions) throw HttpError(403, "session start refused")
        request.getJSONObject("app")
        request.getJSONObject("device")
        request.getJSONObject("session")
        val session = StoredSession(newId(), newId(), request)
        teams.add(session.teamId)
        sessions.add(session)
        return 201 to JSONObject().put("session_id", session.id).put("team_id", session.teamId)
    }

    private fun storeInsight(teamId: String, request: JSONObject): Pair<Int, JSONObject?> {
        requireSession(teamId, request.getString("session_id"))
        request.getString("kind")
        val record = StoredRecord(request.getString("id"), teamId, request)
        insights.add(record)
        return 201 to JSONObject().put("id", record.id)
    }

    private fun registerBlob(teamId: String, request: JSONObject): Pair<Int, JSONObject?> {
        val blob = request.getJSONObject("blob")
        val stored = StoredBlob(
            key = newId(),
            signedId = newId(),
            teamId = teamId,
            filename = blob.getString("filename"),
            contentType = blob.getString("content_type"),
            byteSize = blob.getLong("byte_size"),
            checksum = blob.getString("checksum")
        )
        blobsByKey[stored.key] = stored
        blobsBySignedId[stored.signedId] = stored
        val headers = JSONObject().put("Content-Type", stored.contentType).put("Content-MD5", stored.checksum)
        val directUpload = JSONObject().put("url", "${baseUrl}uploads/${stored.key}").put("headers", headers)
        return 200 to JSONObject().put("signed_id", stored.signedId).put("direct_upload", directUpload)
    }

    private fun putBlob(key: String, contentMd5: String?, bytes: ByteArray): Pair<Int, JSONObject?> {
        val blob = blobsByKey[key] ?: throw HttpError(404, "unknown upload $key")
        if (damageUploads && bytes.isNotEmpty()) bytes[0] = (bytes[0] + 1).toByte()
        val actual = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes))
        if (contentMd5 != blob.checksum || actual != blob.checksum) {
            throw HttpError(422, "checksum mismatch: registered ${blob.checksum}, header $contentMd5, content $actual")
        }
        if (bytes.size.toLong() != blob.byteSize) {
            throw HttpError(422, "size mismatch: registered ${blob.byteSize}, received ${bytes.size}")
        }
        blob.bytes = bytes
        return 200 to null
    }

    private fun attach(teamId: String, request: JSONObject, into: MutableList<StoredRecord>): Pair<Int, JSONObject?> {
        requireSession(teamId, request.getString("session_id"))
        val signedId = request.getString("signed_id")
        val blob = blobsBySignedId[signedId]?.takeIf { it.teamId == teamId }
            ?: throw HttpError(404, "unknown blob $signedId")
        if (blob.bytes == null) throw HttpError(422, "blob $signedId was never uploaded")
        val record = StoredRecord(newId(), teamId, request)
        into.add(record)
        return 201 to JSONObject().put("id", record.id)
    }

    private fun requireSession(teamId: String, sessionId: String) {
        if (sessions.none { it.id == sessionId && it.teamId == teamId }) {
            throw HttpError(404, "unknown session $sessionId")
        }
    }

    private fun requireMethod(method: String, expected: String) {
        if (method != expected) throw HttpError(405, "method $method not allowed")
    }

    private fun json(body: ByteArray) = JSONObject(String(body, Charsets.UTF_8))

    private fun error(message: String?) = JSONObject().put("error", message ?: "error")

    private fun newId() = UUID.randomUUID().toString()

    private companion object {
        const val API_PREFIX = "/api/v1/"
        val TEAM_ROUTE = Regex("teams/([^/]+)/(session_insights|direct_uploads|screens|videos)")
        val UPLOAD_PATH = Regex("/uploads/([^/]+)")
    }
}

// Stand-in for the merchant backend servers (API, file upload, file downloads), which can't be had:
// a loopback HTTP server answering the app's endpoints from an in-memory Store seeded from
// seed.json. start() sets the system property merchant.backend, which the app's NetManager puts in
// place of scheme, host and port of every base URL.
package server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object BackendServer {
    const val PROPERTY = "merchant.backend"

    /** The path prefix of the main API's base URL (https://api.example/estmadp2/). */
    private const val API_PREFIX = "/estmadp2/"

    private var http: HttpServer? = null
    private var port = 0

    /** The data; a fresh copy of the seed after each start() or reset(). */
    @Volatile
    lateinit var store: Store
        private set

    /** Served at /files/<name>: the seed's "files" (update APK, mini-program packages) and the uploads. */
    val files: File by lazy { Files.createTempDirectory("merchant-backend").toFile().also { it.deleteOnExit() } }

    /** Starts the server once per JVM (later calls only reset the store) and answers its address. */
    @Synchronized
    fun start(): String {
        reset()
        // the port of the JVM's first start again, where it is free: clients the app keeps for the
        // process (the older Rx services) still reach the server after a stop() and start()
        val server = http ?: (runCatching { HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0) }.getOrNull()
            ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)).also {
            it.createContext("/") { exchange -> serve(exchange) }
            it.executor = Executors.newCachedThreadPool { r -> Thread(r, "merchant-backend").apply { isDaemon = true } }
            it.start()
            http = it
            port = it.address.port
        }
        System.setProperty(COS_DIR, File(files, "cos").path) // the COS stand-in keeps uploads where the backend reads them
        return "http://127.0.0.1:${server.address.port}".also { System.setProperty(PROPERTY, it) }
    }

    /** The system property of the COS stand-in's store (com.tencent.cos.xml.CosLocalStore). */
    private const val COS_DIR = "cos.dir"

    /** The object uploaded to COS under the key that ends in [fileId] (keys are the path, then the file id). */
    fun cosFile(fileId: String): File? = System.getProperty(COS_DIR)?.let { dir -> File(dir).walk().firstOrNull { it.isFile && it.name == fileId } }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
        System.clearProperty(PROPERTY)
        System.clearProperty(COS_DIR)
    }

    /** Drops every change and session: the store is the seed again. */
    @Synchronized
    fun reset() {
        store = Store.seeded()
        store.table("files").forEach { row ->
            val file = File(files, row.text("name")!!)
            val zip = row.getAsJsonObject("zip") ?: return@forEach file.writeText(row.text("content") ?: "")
            // A package (e.g. a mini-program's wgt): one zip entry per key, JSON values written as JSON.
            ZipOutputStream(file.outputStream()).use { out ->
                zip.entrySet().forEach { (name, value) ->
                    out.putNextEntry(ZipEntry(name))
                    out.write((if (value.isJsonPrimitive) value.asString else value.toString()).toByteArray())
                }
            }
        }
    }

    /** The address of a served file, e.g. for the update APK's download path. */
    fun fileUrl(name: String) = "${System.getProperty(PROPERTY)}/files/$name"

    private fun serve(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            when {
                path.startsWith("/files/") -> download(exchange, path.removePrefix("/files/"))
                path.startsWith("/fds/") -> download(exchange, path.removePrefix("/fds/")) // the e-contracts
                path == "/nagent-fds/app/pic" -> upload(exchange)
                else -> reply(exchange, 200, api(exchange, path))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reply(exchange, 500, "")
        } finally {
            exchange.close()
        }
    }

    /** One API call: envelope, session check, handler, answer. */
    private fun api(exchange: HttpExchange, fullPath: String): String {
        val path = if (fullPath.contains(API_PREFIX)) fullPath.substringAfter(API_PREFIX) else fullPath.removePrefix("/")
        val envelope: Envelope = if (OldApiEndpoints.owns(path)) OldEnvelope else if (path == TerminalEndpoints.PATH) TerminalEnvelope else NewEnvelope
        val text = exchange.requestBody.reader(Charsets.UTF_8).readText()
        val request = Endpoints.parse(text)
        val token = envelope.token(request)?.takeIf { it.isNotEmpty() } ?: exchange.requestHeaders.getFirst("tokenId")
        return synchronized(this) {
            val user = store.sessions[token]?.let { store.user(it) }
            try {
                if (user == null && !Endpoints.open(path) && !OldApiEndpoints.open(path)) throw ApiError("STM998", "登录已失效，请重新登录")
                val handler = Endpoints.handler(path) ?: throw ApiError("999404", "服务暂未开通（$path）")
                val body = handler(Call(path, request, envelope.body(request), user, store))
                envelope.answer("000000", "成功", Endpoints.toJson(path, body), token)
            } catch (e: ApiError) {
                envelope.answer(e.code, e.message, null, token)
            } catch (e: Exception) {
                e.printStackTrace()
                envelope.answer("999999", "系统繁忙，请稍后再试", null, token)
            }
        }
    }

    private fun download(exchange: HttpExchange, name: String) {
        val file = File(files, name)
        if (name.contains("..") || !file.isFile) return reply(exchange, 404, "")
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    /** The multipart upload (FileUploadReq's mpos_* fields and the part "file"): stores the file and answers its name and URL. */
    private fun upload(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        val fields = HashMap<String, String>()
        var content: ByteArray? = null
        if (!boundary.isNullOrEmpty()) MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore('"') ?: continue
                if (name == "file") content = part.body.readByteArray() else fields[name] = part.body.readUtf8()
            }
        }
        val answer = synchronized(this) {
            val data = content ?: return@synchronized NewEnvelope.answer("100002", "上传文件不能为空", null, null)
            val name = (fields["mpos_file_id"] ?: store.next("F")) + "." + (fields["mpos_file_type"]?.takeIf { it.isNotBlank() } ?: "png")
            File(files, name).writeBytes(data)
            store.table("uploads").add(JsonObject().apply {
                addProperty("fileName", name)
                fields.forEach { (k, v) -> addProperty(k, v) }
            })
            NewEnvelope.answer("000000", "成功", JsonObject().apply {
                addProperty("fileName", name)
                addProperty("fileUrl", fileUrl(name))
            }, null)
        }
        reply(exchange, 200, answer)
    }

    private fun reply(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}

/*
 * Stand-in for the app's backend (agreements, config values, feedback) and for the today-in-history API
 * (api.jisuapi.com), neither of which can be reached here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that serves exactly the endpoints of app.network.api.ApiService, working each answer
 * out from the request and its own small data. The app is pointed at it through the settings
 * "base_url_1" (= url("/app/")) and "base_url_3" (= url("/jisu/")).
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class BackendServer(private val versionName: String = "1.0.0") {

    data class Event(val year: String, val month: String, val day: String, val title: String, val content: String)

    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** the appkey this server issues under the config key "lxtjkj" and checks on each history query */
    val appKey: String = UUID.randomUUID().toString().replace("-", "").substring(0, 16)

    /** feedback received, in order */
    val feedback = CopyOnWriteArrayList<JsonObject>()

    /** how many requests it has answered */
    val answered = AtomicInteger()

    val events = CopyOnWriteArrayList(
        listOf(
            Event("1949", "10", "1", "中华人民共和国成立", "首都北京举行开国大典。"),
            Event("1969", "7", "20", "阿波罗11号登月", "人类首次登上月球。"),
            Event("1997", "7", "1", "香港回归", "中国政府恢复对香港行使主权。"),
            Event("1912", "1", "1", "中华民国成立", "孙中山在南京就任临时大总统。"),
            Event("2008", "8", "8", "北京奥运会开幕", "第二十九届夏季奥运会在北京开幕。")
        )
    )

    private val pages = mapOf(
        1 to ("privacy" to "隐私政策"),
        2 to ("user" to "用户协议"),
        7 to ("sdk-list" to "第三方SDK列表"),
        8 to ("detailed-list" to "个人信息收集清单")
    )

    val port: Int get() = server.address.port

    fun url(path: String): String = "http://127.0.0.1:$port$path"

    fun start(): BackendServer {
        server.createContext("/app/protocol/list") { ex ->
            val list = pages.map { (type, page) ->
                mapOf("protocolType" to type, "channel" to "official", "appSource" to "jsrl",
                    "protocolUrl" to url("/app/page/${page.first}.html"))
            }
            ok(ex, list)
        }
        server.createContext("/app/page/") { ex ->
            val name = ex.requestURI.path.removePrefix("/app/page/").removeSuffix(".html")
            val page = pages.values.firstOrNull { it.first == name }
            if (page == null) send(ex, 404, "text/html", "<html><head><title>404</title></head></html>")
            else send(ex, 200, "text/html", "<html><head><title>${page.second}</title></head><body><h1>${page.second}</h1></body></html>")
        }
        server.createContext("/app/config/get") { ex ->
            val body = gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java)
            val key = body?.get("configKey")?.asString
            val value = when (key) {
                "lxtjkj" -> appKey
                "version_message_info" -> gson.toJson(
                    mapOf("versionId" to versionName, "mustUpdate" to "0", "downloadUrl" to url("/app/download"),
                        "versionBody" to "当前版本 $versionName")
                )
                else -> null
            }
            if (value == null) reply(ex, mapOf("code" to 404, "message" to "配置不存在", "data" to null))
            else ok(ex, mapOf("configKey" to key, "configValue" to value, "appSource" to body.get("appSource")?.asString,
                "channelName" to body.get("channelName")?.asString, "status" to 1))
        }
        server.createContext("/app/feedback/add") { ex ->
            val body = gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java)
            val content = body?.get("content")?.takeUnless { it.isJsonNull }?.asString
            if (content.isNullOrBlank()) {
                reply(ex, mapOf("code" to 400, "message" to "反馈内容不能为空", "data" to null))
            } else {
                feedback.add(body)
                ok(ex, "反馈已提交，感谢您的建议（第${feedback.size}条）")
            }
        }
        server.createContext("/jisu/todayhistory/query") { ex ->
            val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
                val (k, v) = it.split("=", limit = 2)
                k to URLDecoder.decode(v, "UTF-8")
            }
            val month = query["month"]?.toIntOrNull()
            val day = query["day"]?.toIntOrNull()
            when {
                query["appkey"] != appKey -> reply(ex, mapOf("status" to 101, "msg" to "APPKEY无效", "result" to null))
                month == null || day == null -> reply(ex, mapOf("status" to 201, "msg" to "日期有误", "result" to null))
                else -> reply(ex, mapOf("status" to 0, "msg" to "ok",
                    "result" to events.filter { it.month.toInt() == month && it.day.toInt() == day }.sortedBy { it.year.toInt() }))
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun ok(ex: HttpExchange, data: Any?) = reply(ex, mapOf("code" to 200, "message" to "ok", "data" to data))

    private fun reply(ex: HttpExchange, body: Any) = send(ex, 200, "application/json", gson.toJson(body))

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        answered.incrementAndGet()
    }
}

/*
 * Registers this device's push token with the web backend and applies the topic subscriptions the
 * server sends back. registerDevice builds a JSON payload from WebSessionUtils and POSTs it with
 * the session cookie. On a 2xx success reply it passes the "topics" and "unsubscribe" arrays to
 * updateTopics, which filters them through filterTopics before calling the FirebaseMessaging
 * singleton. Every failure is only logged. registerDevice does blocking network I/O, so callers
 * must run it off the main thread.
 */
package app.push

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.google.firebase.messaging.FirebaseMessaging
import com.pngv2.app.App
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

object ReportService {

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Bound to the main looper, so showToast can be called from any thread and the Toast is still
     * shown on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Update topik lewat API Messaging singleton: unsubscribe dulu baru subscribe.
     */
    fun updateTopics(toSub: JSONArray?, toUnsub: JSONArray?) {
        val messaging = FirebaseMessaging.getInstance()
        filterTopics(toUnsub).forEach { messaging.unsubscribeFromTopic(it) }
        filterTopics(toSub).forEach { messaging.subscribeToTopic(it) }
    }

    /**
     * Buang topik yang tak aman — hanya yang cocok whitelist karakter topik yang dipakai.
     */
    fun filterTopics(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        // Accepts 1 to 900 characters from letters, digits and _.~%-. For example, "news_1" is
        // kept, while "a b" and "" are dropped.
        val allowed = Pattern.compile("^[a-zA-Z0-9_.~%-]{1,900}$")
        val out = ArrayList<String>()
        for (i in 0 until arr.length()) {
            // optString turns non-string entries into text, so the number 42 becomes "42" and
            // passes the pattern.
            val t = arr.optString(i)
            if (allowed.matcher(t).matches()) out.add(t)
        }
        return out
    }

    /** Daftarkan device+token ke web. Best-effort, hanya LOG. */
    @JvmStatic
    fun registerDevice(ctx: Context, token: String, ua: String, why: String) {
        val payload = JSONObject()
            .put("token", token)
            .put("device_id", WebSessionUtils.getDeviceId(ctx))
            .put("version_code", 2)
            .put("version_name", "1.0.1".take(32))
            .put("model", WebSessionUtils.getDeviceName())
            .put("os", (Build.VERSION.RELEASE ?: "").take(32))
            .put("push_allowed", WebSessionUtils.isPushAllowed(ctx))

        val urlStr = App.API_BASE.trimEnd('/') + "/app-api/push/register"
        var conn: HttpURLConnection? = null
        try {
            conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 20_000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", ua)
                setRequestProperty("X-PngApp", "1")
                WebSessionUtils.getSessionCookie()?.let {
                    if (!it.isBlank()) setRequestProperty("Cookie", it)
                }
            }
            // The body is written and its stream closed before responseCode is read, because
            // reading responseCode sends the request.
            conn.outputStream.use { it.write(payload.toString().toByteArray(Charsets.UTF_8)) }

            val code = conn.responseCode
            // errorStream can be null, and the safe calls plus orEmpty then leave body as "".
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()

            if (code in 200..299) {
                // A 2xx body that is not JSON throws here and is caught below, so it is only
                // logged.
                val root = JSONObject(body)
                // A missing "success" field counts as success. Only an explicit false stops
                // processing before any topic change.
                if (!root.optBoolean("success", true)) {
                    Log.w("PngPush", "register $why ditolak: ${root.optString("message")}")
                    return
                }
                // Accepts the payload either wrapped in "data" or placed directly at the root.
                val data = root.optJSONObject("data") ?: root
                // Terapkan daftar topik dari server.
                updateTopics(data.optJSONArray("topics"), data.optJSONArray("unsubscribe"))
                Log.i("PngPush", "register $why ok (user_bound=${data.optBoolean("user_bound")})")
            } else {
                Log.w("PngPush", "register $why → HTTP $code")
            }
        } catch (e: Exception) {
            Log.w("PngPush", "register $why gagal", e)
        } finally {
            // Runs on every path, including the early return after a rejection.
            conn?.disconnect()
        }
    }

    fun showToast(ctx: Context, msg: String?, prefix: String?) {
        // Toasts appear only when DEBUG_TOAST is set and API_BASE is non-blank. A null msg or
        // prefix is printed as "null".
        if (!App.DEBUG_TOAST || App.API_BASE.isBlank()) return
        val appCtx = ctx.applicationContext
        mainHandler.post {
            Toast.makeText(appCtx, "$prefix: $msg", Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Checks the backend for a newer release and turns the answer into one of three outcomes: failed,
 * no update, or update available. run does a blocking GET with a 10 s connect and 15 s read
 * timeout, sending the caller's user agent and an optional cookie. checkTime is not read here and
 * is passed unchanged to UpdateCheckTask. Because the post happens after the try block,
 * UpdateManager receives a result even when the request throws.
 */
package app.push

import android.util.Log
import com.pngv2.app.App
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Worker "cek versi": `GET /app-api/version?vc=<versionCode>`. Kalau update ada (termasuk force)
 * → buat [ReleaseInfo]; hasil cek selalu dikirim ke [UpdateManager] lewat handler-nya.
 */
class VersionChecker(
    val owner: UpdateManager,
    val ua: String,
    val cookie: String?,
    val checkTime: Long
) : Runnable {

    override fun run() {
        // The query sends the fixed code 2, and the same 2 is the threshold for a newer release
        // below.
        val urlStr = App.API_BASE.trimEnd('/') + "/app-api/version?vc=2"

        var conn: HttpURLConnection? = null
        // null = cek gagal; (true, null) = tidak ada update; (true, info) = ada update
        var result: Pair<Boolean, ReleaseInfo?>? = null
        try {
            conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                connectTimeout = 10_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", ua)
                setRequestProperty("X-PngApp", "1")
                cookie?.let { if (it.isNotBlank()) setRequestProperty("Cookie", it) }
            }
            val code = conn.responseCode
            // A non-2xx status or "success": false leaves result null, so it is reported as a
            // failed check rather than "no update".
            if (code in 200..299) {
                val body = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                val root = JSONObject(body)
                if (root.optBoolean("success", true)) {
                    val data = root.optJSONObject("data") ?: root
                    // The labeled run lets each rejection return Pair(true, null) early. result is
                    // assigned only after the block finishes.
                    result = kotlin.run<Pair<Boolean, ReleaseInfo?>> check@{
                        val latest = data.optJSONObject("latest") ?: return@check Pair(true, null)
                        val latestCode = latest.optInt("version_code", 0)
                        // A missing or zero version_code counts as no update. For example, a
                        // latest code of 3 continues past this check.
                        if (latestCode <= 2) return@check Pair(true, null)
                        // "update" defaults to true, and force=true overrides update=false. For
                        // example, update=false with force=true still yields a ReleaseInfo.
                        if (!data.optBoolean("update", true) && !data.optBoolean("force", false)) {
                            return@check Pair(true, null)
                        }

                        val url = latest.optString("apk_url")?.trim().orEmpty()
                        // "/files/a.apk" is prefixed with API_BASE. "//cdn/x" and "a.apk" are left
                        // as they are and then fail the scheme check.
                        val full = if (url.startsWith("/") && !url.startsWith("//")) {
                            App.API_BASE.trimEnd('/') + url
                        } else url
                        if (!full.startsWith("https://") && !full.startsWith("http://")) {
                            return@check Pair(true, null)
                        }

                        Pair(
                            true,
                            ReleaseInfo(
                                latestCode,
                                latest.optString("version_name").takeIf { it != "null" }.orEmpty(),
                                full,
                                latest.optLong("apk_size", 0L),
                                latest.optString("apk_sha256").trim().lowercase().takeIf { it != "null" }.orEmpty(),
                                latest.optString("notes").takeIf { it != "null" }.orEmpty(),
                                data.optBoolean("force", false)
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including bad JSON or a network error, leaves result null.
            Log.w("PngUpdate", "cek versi gagal", e)
        } finally {
            conn?.disconnect()
        }

        // Selalu kirim hasil cek ke UpdateManager lewat handler-nya.
        owner.mainHandler.post(UpdateCheckTask(owner, result, checkTime))
    }
}

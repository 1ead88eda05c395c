/*
 * Downloads a release APK on a worker thread, hashing it with SHA-256 as it is written and posting
 * throttled progress updates to the main thread. The file is written under a ".part" name and
 * renamed to ".apk" only after the hash matches release.sha256. The run ends by posting the result
 * to host.mainHandler, whatever the outcome.
 */
package app.push

import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import g0.a_2
import util.HexUtils

internal class DownloadTask(
    private val host: UpdateManager,
    private val release: ReleaseInfo,
    private val userAgent: String,
    private val progressBar: ProgressBar,
    private val label: TextView,
    private val dialog: AlertDialog,
) : Runnable {
    override fun run() {
        // If external storage gives no directory, an "updates" folder in the cache directory is
        // used instead.
        val dir = host.activity.getExternalFilesDir("updates") ?: File(host.activity.cacheDir, "updates")
        dir.mkdirs()
        // Every file already in the folder is deleted, including earlier downloads, so only this
        // version's files remain.
        dir.listFiles()?.forEach { it.delete() }
        val part = File(dir, "update-${release.versionCode}.apk.part")
        val apk = File(dir, "update-${release.versionCode}.apk")
        var connection: HttpURLConnection? = null
        // The result is null on a failed status, cancellation, rename failure or exception;
        // Pair(true, null) on a hash mismatch; and Pair(true, apk) on success.
        val result: Pair<Boolean, File?>? =
            try {
                connection =
                    (URL(release.apkUrl).openConnection() as HttpURLConnection).apply {
                        setConnectTimeout(15000)
                        setReadTimeout(30000)
                        setInstanceFollowRedirects(true)
                        setRequestProperty("User-Agent", userAgent)
                    }
                if (connection.responseCode !in 200..299) {
                    null
                } else {
                    var total = connection.contentLength.toLong()
                    // contentLength is -1 when the server sends no length, so release.apkSize is
                    // used as the total instead.
                    if (total <= 0) total = release.apkSize
                    val digest = MessageDigest.getInstance("SHA-256")
                    var written = 0L
                    var cancelled = false
                    connection.inputStream.use { input ->
                        FileOutputStream(part).use { output ->
                            val buffer = ByteArray(65536)
                            var read: Int
                            var lastPost = 0L
                            while (true) {
                                // Cancellation stops the download and reports no result
                                if (host.cancelled) {
                                    cancelled = true
                                    break
                                }
                                // Cancellation is checked only between reads, so it takes effect
                                // after at most one more 64 KiB chunk.
                                read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                digest.update(buffer, 0, read)
                                written += read
                                val now = System.currentTimeMillis()
                                // Progress posts are throttled to one per 120 ms; lastPost starts
                                // at 0, so the first chunk always posts.
                                if (now - lastPost > 120) {
                                    lastPost = now
                                    host.mainHandler.post(
                                        DownloadProgressTask(total, progressBar, written, label, host),
                                    )
                                }
                            }
                        }
                    }
                    if (cancelled) {
                        null
                    } else {
                        // This final post shows the full byte count, even if the last chunk's
                        // update was throttled away.
                        host.mainHandler.post(DownloadProgressTask(total, progressBar, written, label, host))
                        val actual = HexUtils.toHex(digest.digest())
                        if (actual != release.sha256) {
                            Log.w("PngUpdate", "sha256 tidak cocok: $actual ≠ ${release.sha256}")
                            part.delete()
                            Pair(first = true, second = null)
                        } else if (!part.renameTo(apk)) {
                            null
                        } else {
                            Pair(first = true, second = apk)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w("PngUpdate", "unduh pembaruan gagal", e)
                // Any exception removes the partial file and yields a null result.
                part.delete()
                null
            } finally {
                connection?.disconnect()
            }
        host.mainHandler.post(a_2(host, dialog, result, release, 2))
    }
}

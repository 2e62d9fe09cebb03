/*
 * Streams a URL into a file on a new thread. On success it saves the file's path under "apkpath"
 * and then posts onDone to the main looper. While isEnable is false nothing starts. On any failure
 * the file is deleted and onDone is never called.
 */
package download

import android.os.Handler
import android.os.Looper
import android.util.Log
import http.HttpManager
import okhttp3.OkHttpClient
import okhttp3.Request
import tool.KvStore
import java.io.File

/** The upgrade download: fetches the file, keeps its path as "apkpath" and hands it on. */
object DlTool {
    var isEnable = false
    var isDebug = false

    fun download(url: String, file: File, onDone: (File) -> Unit) {
        // No thread is started and onDone is never called.
        if (!isEnable) return
        Thread {
            try {
                val request = Request.Builder().url(url).build()
                (HttpManager.instance.client ?: OkHttpClient()).newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("download failed: ${response.code()}")
                    file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                KvStore.putString("apkpath", file.path)
                if (isDebug) Log.d("DlTool", "downloaded $url to ${file.path}")
                // onDone runs on the main thread, so it can start activities directly.
                Handler(Looper.getMainLooper()).post { onDone(file) }
            } catch (e: Exception) {
                // Removes a partly written file, so no leftover is mistaken for a finished
                // download.
                file.delete()
                Log.e("DlTool", "download of $url failed", e)
            }
        }.start()
    }
}

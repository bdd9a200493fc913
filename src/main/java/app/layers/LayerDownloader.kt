/*
 * Downloads a layer's file into externalCacheDir through Android's DownloadManager, and does
 * nothing when no Wi-Fi, cellular or Ethernet network is active. For a file already cached, it
 * first sends a HEAD request and lets LastModifiedCallback decide, using this class's
 * dateFormatter, whether to delete and refetch it. Each enqueued job is recorded in the shared
 * downloads map.
 */
package app.layers

import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import app.api.model.Layer
import app.api.model.ExportFormat
import okhttp3.OkHttpClient
import okhttp3.Request
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class LayerDownloader(val context: Context?) {
    /**
     * Matches HTTP dates such as the Last-Modified header; the English locale keeps day and month
     * names parseable whatever the device language is.
     */
    var dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss zzz",
        Locale.ENGLISH
    )
    var downloadManager: DownloadManager?

    init {
        // This is null when context is null, and requestDownload's non-null assertion then throws.
        downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
    }

    fun download(layer: Layer) {
        Timber.d("download file for layer $layer")

        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = connectivityManager?.activeNetwork
        val capabilities =
            if (activeNetwork != null) connectivityManager?.getNetworkCapabilities(activeNetwork) else null
        // Stays false with no context, no active network or no capabilities, so the method returns
        // without downloading.
        var connected = false
        if (capabilities != null) {
            connected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        if (!connected) {
            return
        }

        // TILES layers use the zip archive path, and KML layers use the plain path.
        val fileURL = when (layer.type) {
            ExportFormat.TILES -> layer.zipPath
            ExportFormat.KML -> layer.path
        }

        // The name is the layer id plus an extension, so each layer maps to one cache file that
        // later calls check and overwrite.
        val filename = when (layer.type) {
            ExportFormat.TILES -> "${layer.id}.zip"
            ExportFormat.KML -> "${layer.id}.kml"
        }
        val fileExists = fileExists(filename)
        Timber.d("fileExists $fileExists")
        if (fileExists) {
            // Runs from the OkHttp callback when a refresh is needed: it deletes the stale copy,
            // then enqueues a download under the same name.
            val callback = {
                File(context?.externalCacheDir, filename).delete()
                requestDownload(layer, Uri.parse(fileURL), filename)
            }

            // lastModified() gives epoch milliseconds, which LastModifiedCallback compares with
            // the server date.
            val localFileDate = Instant.ofEpochMilli(File(context?.externalCacheDir, filename).lastModified())

            Timber.d("localFileDate = $localFileDate")
            val url = if (fileURL.startsWith("ws:", ignoreCase = true))
                "http:" + fileURL.substring(3)
            else if (fileURL.startsWith("wss:", ignoreCase = true))
                "https:" + fileURL.substring(4)
            else
                fileURL

            // Ask the server for the remote file's modification date only
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .head()
                .build()

            val lastModifiedCallback = LastModifiedCallback(callback, this, localFileDate)

            // This is asynchronous: download returns before the HEAD answer arrives, and any
            // refetch happens later from the callback.
            client.newCall(request).enqueue(lastModifiedCallback)
        } else {
            val fileURI = Uri.parse(fileURL)
            requestDownload(layer, fileURI, filename)
        }
    }

    fun fileExists(fileName: String): Boolean {
        val file =
            File(context?.externalCacheDir, fileName)
        return file.exists()
    }

    /**
     * Enqueues a job with a visible notification that is allowed on metered and roaming networks
     * and writes straight into externalCacheDir under fileName.
     */
    fun requestDownload(layer: Layer, fileURI: Uri, fileName: String) {
        Timber.d("requestDownload fileURI = $fileURI")
        val destinationFile = File(context?.externalCacheDir, fileName)
        Timber.d("requestDownload destinationFile = $destinationFile")

        val request = DownloadManager.Request(fileURI)
            .setTitle("Download layer")
            .setDescription("Downloading")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationUri(Uri.fromFile(destinationFile))
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        val downloadID = downloadManager!!.enqueue(request)
        Timber.d("downloadID = $downloadID")

        // Keyed by the id that enqueue returned, so the job can be traced back to its layer and
        // file.
        downloads[downloadID] =
            LayerDownload(
                layerId = layer.id,
                fileName = fileName
            )
    }

    companion object {
        /**
         * Shared across all downloader instances, and written from OkHttp's threads too, so it is
         * a concurrent map.
         */
        val downloads: MutableMap<Long, LayerDownload> = ConcurrentHashMap()
    }
}

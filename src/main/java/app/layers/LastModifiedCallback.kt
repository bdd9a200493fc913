/*
 * Decides from a HEAD response whether a cached layer file is stale, and calls onNeedDownload when
 * it is. A missing, empty or unparsable Last-Modified header triggers the download, and so do a
 * server date newer than localFileDate and a failed request. Only a parsable date no later than
 * the local one skips it.
 */
package app.layers

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeParseException
import timber.log.Timber
import java.io.IOException

class LastModifiedCallback(
    val onNeedDownload: () -> Unit,
    val downloader: LayerDownloader,
    val localFileDate: Instant
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val lastModifiedHeader = response.header("Last-Modified")

        var shouldDownload: Boolean

        if (lastModifiedHeader.isNullOrEmpty()) {
            shouldDownload = true
        } else {
            try {
                val parsedDate = downloader.dateFormatter.parse(lastModifiedHeader)
                val lastModified = Instant.from(parsedDate)

                Timber.d("lastModified $lastModified")

                // The server date must be strictly newer, so equal dates keep the local file. For
                // example, a server date one hour after localFileDate causes a refetch.
                shouldDownload = lastModified > localFileDate

                Timber.d("lastModified.isAfter(localFileDate)?  ${lastModified > localFileDate}")
            } catch (e: DateTimeParseException) {
                shouldDownload = true
                Timber.e(e)
            }
        }

        Timber.d("shouldDownload $shouldDownload")

        if (shouldDownload) {
            onNeedDownload()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        onNeedDownload()
    }
}

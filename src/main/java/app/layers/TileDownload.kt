package app.layers

import java.util.UUID

/**
 * Maps a DownloadManager id to the layer and the cache file name it fills.
 */
data class TileDownload(val layerId: UUID, val fileName: String)

/*
 * Pairs a DownloadManager job with the layer and cache file name it fetches.
 */
package app.layers

import java.util.UUID

data class LayerDownload(val layerId: UUID, val fileName: String)

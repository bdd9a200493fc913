package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName strings, not the constant names, are the serialized values.
 */
enum class ExportFormat {
    @SerializedName("tiles") TILES,

    @SerializedName("kml") KML
}

package app.api.model

import serialization.JsonKey

/**
 * The JsonKey names, not the constant names, are the serialized values.
 */
enum class ExportFormat {
    @JsonKey("tiles") TILES,

    @JsonKey("kml") KML
}

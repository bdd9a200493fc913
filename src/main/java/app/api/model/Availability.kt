package app.api.model

import serialization.JsonKey

/**
 * Each state serializes as its lowercase JsonKey name, not the constant name.
 */
enum class Availability {
    @JsonKey("available") AVAILABLE,

    @JsonKey("pending") PENDING,

    @JsonKey("unavailable") UNAVAILABLE
}

package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Each state serializes as its lowercase SerializedName, not the constant name.
 */
enum class Availability {
    @SerializedName("available") AVAILABLE,

    @SerializedName("pending") PENDING,

    @SerializedName("unavailable") UNAVAILABLE
}

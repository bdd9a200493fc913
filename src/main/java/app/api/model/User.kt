package app.api.model

import serialization.JsonKey
import java.util.UUID

/**
 * Each field names its JSON key, so renaming a property keeps the wire format.
 */
data class User(
    @field:JsonKey("id") val id: UUID,
    @field:JsonKey("email") val email: String,
    @field:JsonKey("profile") val profile: UserProfile
) {
    companion object {
        const val MODEL_VERSION = 1
    }
}

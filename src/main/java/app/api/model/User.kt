/*
 * User record whose id, email and profile fields each carry an explicit SerializedName;
 * MODEL_VERSION is a compile-time constant on the companion.
 */
package app.api.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class User(
    @field:SerializedName("id") val id: UUID,
    @field:SerializedName("email") val email: String,
    @field:SerializedName("profile") val profile: UserProfile
) {
    companion object {
        const val MODEL_VERSION = 1
    }
}

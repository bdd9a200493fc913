/*
 * Wraps a single User object under the data field of a response.
 */
package app.api.model

data class UserResponse(
        val data: User
)

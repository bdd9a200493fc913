/*
 * Holds access and refresh tokens, the token type and an integer expiresIn.
 */
package app.api.model

data class TokenResponse(
    val accessToken: String,
    val tokenType: String,
    val refreshToken: String,
    val expiresIn: Int
)

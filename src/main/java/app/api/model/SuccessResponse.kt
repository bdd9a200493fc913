/*
 * Carries one boolean success flag as the whole response body.
 */
package app.api.model

data class SuccessResponse(val success: Boolean)

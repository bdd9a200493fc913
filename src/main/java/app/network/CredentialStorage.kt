package app.network

import android.content.Context
import android.content.SharedPreferences
import app.api.ApiService

/**
 * Keeps the OAuth tokens (and the login name, "key_username") in the app's private preferences.
 */
class CredentialStorage(context: Context) {
    /**
     * Changing the file name would lose every stored login.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    /**
     * Set by ApiServiceProvider; the refresh authenticator calls the API through it.
     */
    @JvmField
    var apiService: ApiService? = null

    /**
     * Both tokens go in one edit, so they change together; apply() writes to disk in the
     * background.
     */
    fun saveTokens(accessToken: String, refreshToken: String) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    /**
     * The Authorization header value, or null when nobody is logged in.
     */
    fun getToken(): String? = preferences.getString(KEY_ACCESS_TOKEN, null)?.let { "Bearer $it" }

    /**
     * The raw token, without the Bearer prefix.
     */
    fun getRefreshToken(): String? = preferences.getString(KEY_REFRESH_TOKEN, null)

    /**
     * Removes every key in the file, the login name included.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "key_access_token"
        private const val KEY_REFRESH_TOKEN = "key_refresh_token"
    }
}

package auth

import app.network.CredentialStorage
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 reply, trades the refresh token for new tokens and retries the request with the new access token.
 */
class OAuthRefreshAuthenticator(private val credentialStorage: CredentialStorage) : Authenticator {
    /**
     * Locking on credentialStorage lets only one refresh run at a time.
     */
    override fun authenticate(route: Route?, response: Response): Request? = synchronized(credentialStorage) {
        // Requests without a token (the grants themselves) and retries that failed again are given up.
        val sent = response.request.header("Authorization")
        if (sent == null || response.priorResponse != null) return null
        // A call that failed at the same time may have refreshed the tokens already; else refresh them here.
        if (sent == credentialStorage.getToken()) {
            val refreshToken = credentialStorage.getRefreshToken() ?: return null
            // execute() blocks on OkHttp's thread. A failed refresh returns null, so the caller
            // gets the original 401.
            val tokens = credentialStorage.apiService?.refreshToken(refreshToken)?.execute()?.body() ?: return null
            credentialStorage.saveTokens(tokens.accessToken, tokens.refreshToken)
        }
        // If the tokens were cleared in the meantime, the caller gets the 401.
        return response.request.newBuilder().header("Authorization", credentialStorage.getToken() ?: return null).build()
    }
}

package core

import android.content.Context
import app.layers.NoteRepository
import app.network.CredentialStorage
import repository.UserRepository

/**
 * The session: what the user's login left on the device.
 */
class Repository(
    val context: Context,
    val credentialStorage: CredentialStorage,
    val userRepository: UserRepository,
    val notesRepository: NoteRepository
) {
    /**
     * Forgets the tokens, the login name and the stored user.
     */
    suspend fun logout() {
        credentialStorage.clear()
        // Only the credentials and the user go here; notesRepository and its notes are left
        // untouched by logout.
        userRepository.preferencesDataSource.user = null
    }
}

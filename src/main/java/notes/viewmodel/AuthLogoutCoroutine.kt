/*
 * Logs out via the auth repository, then clears the event value; a failed logout returns before
 * clearing.
 */
package notes.viewmodel

import viewmodel.SettingsViewModel

suspend fun logout(viewModel: SettingsViewModel) {
    try {
        viewModel.authRepository.logout()
    } catch (e: Exception) {
        return
    }
    try {
        viewModel.event.value = null
    } catch (e: Exception) { }
}

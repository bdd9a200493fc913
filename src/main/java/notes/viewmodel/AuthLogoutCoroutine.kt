package notes.viewmodel

suspend fun logout(viewModel: AuthenticationViewModel) {
    try {
        viewModel.authRepository.logout()
    } catch (e: Exception) {
        // If the repository logout throws, the logout event is left unchanged.
        return
    }
    try {
        viewModel.logoutEvent.value = null
    } catch (e: Exception) { }
}

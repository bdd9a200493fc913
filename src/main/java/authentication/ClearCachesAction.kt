/*
 * Ends the session and wipes local data: it launches logout and note deletion in their view
 * models' scopes, clears three storage directories, then sends navigation to first run.
 */
package authentication

import androidx.lifecycle.viewModelScope
import com.solneren.fieldscout.ui.authentication.AuthenticationActivity
import kotlinx.coroutines.launch
import viewmodel.MainViewModel.Navigation

internal class ClearCachesAction(private val activity: AuthenticationActivity) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        try {
            activity.viewModel.viewModelScope.launch {
                activity.viewModel.logout()
            }
            activity.notesViewModel.viewModelScope.launch {
                activity.notesViewModel.deleteAll()
            }
            AuthenticationActivity.clearDirectory(activity.cacheDir)
            AuthenticationActivity.clearDirectory(activity.externalCacheDir)
            AuthenticationActivity.clearDirectory(activity.getExternalFilesDir(null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is outside the try, so first-run navigation happens even if clearing throws, and
        // the launched jobs may not have finished yet.
        activity.viewModel.navigation.value =
            Navigation.ToFirstRun
    }
}

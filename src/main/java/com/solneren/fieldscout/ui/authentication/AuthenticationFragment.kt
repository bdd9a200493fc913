/*
 * Routes the user once an authentication check finishes. On success it goes to the map screen. On
 * failure it erases the data of both view models and deletes the app's cache and external file
 * directories, then goes to the first-run screen. Both view models are activity-scoped, so the
 * erase calls act on the instances shared with the activity's other fragments. The observer is
 * registered before authenticate() is called, so the result reaches it whenever it arrives; other
 * states are ignored.
 */
package com.solneren.fieldscout.ui.authentication

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentAuthenticationBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.extension.findNavController
import resource.ResourceState
import viewmodel.AuthViewModel
import viewmodel.RegistrationViewModel
import java.io.File

class AuthenticationFragment : Fragment(R.layout.fragment_authentication) {

    private val binding by bindingViewLifecycleAware { FragmentAuthenticationBinding.bind(requireView()) }
    private val authViewModel: AuthViewModel by activityViewModels()
    private val registrationViewModel: RegistrationViewModel by activityViewModels()
    /**
     * Looked up on first use, inside the observer, when the fragment is attached; a null activity
     * makes navigation a no-op.
     */
    private val navController by lazy { activity?.findNavController() }

    /**
     * Recursively delete files and folders
     */
    private fun deleteRecursively(dir: File?): Boolean =
        if (dir != null && dir.isDirectory) {
            // A directory is deleted only after every child is; all() stops at the first child
            // that fails, leaving the directory and its remaining children in place and returning
            // false.
            dir.list().all { child -> deleteRecursively(File(dir, child)) } && dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            // A null path, which externalCacheDir and getExternalFilesDir can return when external
            // storage is unavailable, yields false.
            false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        authViewModel.authState.observe(viewLifecycleOwner) {
            when (it.state) {
                ResourceState.Success -> {
                    navController?.navigate(R.id.navigate_to_map_fragment, Bundle())
                }
                ResourceState.Error -> {
                    // Erase stored data and clear the app's directories
                    val context = requireContext()
                    // The whole wipe shares one try, so an exception in any step skips the
                    // remaining steps but still reaches the navigation below.
                    try {
                        authViewModel.erase()
                        registrationViewModel.erase()
                        deleteRecursively(context.cacheDir)
                        deleteRecursively(context.externalCacheDir)
                        deleteRecursively(context.getExternalFilesDir(null))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    navController?.navigate(R.id.navigate_to_first_run_fragment, Bundle())
                }
                else -> {}
            }
        }

        // Start the check; the observer above handles the result
        authViewModel.authenticate()
    }
}

package com.solneren.fieldscout.ui.authentication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import authentication.ClearCachesAction
import authentication.NavigationHandler
import dagger.android.AndroidInjection
import java.io.File
import javax.inject.Inject
import notes.viewmodel.NotesViewModel
import viewmodel.MainViewModel

/**
 * The launcher: with a stored session it opens the main screen, otherwise it clears what is left of the last one and
 * opens the first run.
 */
class AuthenticationActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: MainViewModel
    lateinit var notesViewModel: NotesViewModel

    companion object {
        /**
         * Recursively delete files and folders
         */
        fun clearDirectory(dir: File?): Boolean =
            if (dir != null && dir.isDirectory) {
                // all() stops at the first child that fails to delete, so the directory itself is then
                // kept; dir.list() can return null, which this call does not guard.
                dir.list().all { child -> clearDirectory(File(dir, child)) } && dir.delete()
            } else if (dir != null && dir.isFile) {
                // A plain file is deleted directly, and its result is what the parent's all()
                // checks.
                dir.delete()
            } else {
                // Null or missing paths report false, e.g. when external storage is unavailable and
                // externalCacheDir is null.
                false
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger-android expects injection before super.onCreate, so the injected fields are set
        // before any restored fragment is attached.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
        notesViewModel = ViewModelProvider(this, viewModelFactory)[NotesViewModel::class.java]

        // Both observers are tied to this activity, so results arrive only while it is started and
        // stop when it is destroyed.
        viewModel.navigation.observe(this, NavigationHandler(this))
        viewModel.authFailed.observe(this, ClearCachesAction(this))

        // Start the check; the observers above handle the result
        viewModel.authenticate()
    }
}

package util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a web address in the browser.
 */
object UriLauncher {
    fun open(context: Context, uri: Uri) {
        // There is no chooser and no check: with no app for the address, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

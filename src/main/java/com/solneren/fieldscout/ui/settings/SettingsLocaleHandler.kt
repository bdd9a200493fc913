package com.solneren.fieldscout.ui.settings

import android.app.Activity
import android.content.Intent
import com.solneren.fieldscout.ui.authentication.AuthenticationActivity

/**
 * Starts the app again at its launcher, in a new task, so a new language or the logged-out state takes effect.
 */
class SettingsLocaleHandler(private val activity: Activity) : Function0<Unit> {
    override fun invoke() {
        // NEW_TASK with CLEAR_TASK drops every activity of the current task, so no screen keeps
        // the old language or session.
        activity.startActivity(
            Intent(activity, AuthenticationActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}

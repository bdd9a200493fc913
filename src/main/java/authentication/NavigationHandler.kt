/*
 * Turns a Navigation value into a screen change for the authentication activity. ToMain opens
 * MainActivity, ToFirstRun opens FirstRunActivity, and both branches then finish the current
 * activity.
 */
package authentication

import android.content.Intent
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.authentication.AuthenticationActivity
import com.solneren.fieldscout.ui.authentication.FirstRunActivity
import viewmodel.MainViewModel.Navigation

internal class NavigationHandler(private val activity: AuthenticationActivity) : Function1<Navigation, Unit> {
    override fun invoke(navigation: Navigation) {
        when (navigation) {
            Navigation.ToMain -> {
                val intent =
                    Intent(
                        activity,
                        MainActivity::class.java
                    )
                activity.startActivity(intent)
                // Finishing removes the authentication screen from the back stack, so pressing
                // back on the next screen does not return here.
                activity.finish()
            }
            Navigation.ToFirstRun -> {
                val intent =
                    Intent(
                        activity,
                        FirstRunActivity::class.java
                    )
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}

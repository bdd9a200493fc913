/*
 * Bottom-bar behavior that never allows swipe-to-dismiss, so the bar must be dismissed by other
 * means.
 */
package lv.chi.photopicker.utils

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

internal class NonDismissibleBehavior: BaseTransientBottomBar.Behavior() {
    override fun canSwipeDismissView(child: View): Boolean {
        return false
    }

}

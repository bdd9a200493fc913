package extensions

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Draws the screen edge to edge: the content lies behind the status and navigation bars, which are
 * transparent.
 */
fun Window.transparentBars() {
    // Without this, content stays inset from the bars and nothing shows through them.
    WindowCompat.setDecorFitsSystemWindows(this, false)
    statusBarColor = Color.TRANSPARENT
    navigationBarColor = Color.TRANSPARENT
}

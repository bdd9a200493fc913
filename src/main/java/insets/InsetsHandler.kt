package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.solneren.fieldscout.ui.MainActivity

/**
 * The main screen's window insets (kind 2): the container takes the bottom system inset as padding, the menu button
 * and the offline icon the top one, so they sit below the status area.
 */
class InsetsHandler(val kind: Int, val target: Any) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // kind is not checked, and target must be a MainActivity or the cast throws.
        val binding = (target as MainActivity).binding
        // Only system-bar insets count, so an open keyboard does not lift the container.
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only one side of each padding is replaced, so applying insets again does not add up.
        binding.container.setPadding(binding.container.paddingLeft, binding.container.paddingTop, binding.container.paddingRight, systemInsets.bottom)
        binding.buttonMenu.setPadding(binding.buttonMenu.paddingLeft, systemInsets.top, binding.buttonMenu.paddingRight, binding.buttonMenu.paddingBottom)
        binding.iconOffline.setPadding(binding.iconOffline.paddingLeft, systemInsets.top, binding.iconOffline.paddingRight, binding.iconOffline.paddingBottom)
        return insets
    }
}

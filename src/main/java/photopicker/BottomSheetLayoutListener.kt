/*
 * Resizes the picker's bottom sheet once, after a layout pass. It reads the coordinator's measured
 * height and sets the sheet's height to that plus the dimension resource named by the fragment's
 * typedValue.
 */
package photopicker

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.karumi.dexter.R

internal class BottomSheetLayoutListener(private val fragment: PhotoPickerFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The listener is removed first so that the height change, which requests another layout,
        // does not call it again.
        view.removeOnLayoutChangeListener(this)
        val bottomSheet = fragment.requireView().findViewById<FrameLayout>(
            R.id.design_bottom_sheet
        )

        val layoutParams = bottomSheet.layoutParams
        val coordinator = fragment.requireView().findViewById<CoordinatorLayout>(
            R.id.coordinator
        )
        // Bottom sheet height: coordinator height plus the dimension referenced by typedValue
        layoutParams.height = coordinator.measuredHeight + fragment.requireContext().resources.
            getDimensionPixelSize(fragment.typedValue.resourceId)
        bottomSheet.layoutParams = layoutParams
    }
}

package base

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The app's bottom-sheet dialogs: the sheet first opens to heightRatio of the screen height (all of
 * it when the content is shorter) and can be dragged up to its full height.
 */
open class BaseDialogFragment(private val heightRatio: Double = 0.8) : BottomSheetDialogFragment() {

    /**
     * Set in onStart because the dialog only exists by then. For example, 2000 px at 0.8 gives a
     * 1600 px peek.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.peekHeight =
            (resources.displayMetrics.heightPixels * heightRatio).toInt()
    }
}

package app.balloon

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.skydoves.balloon.Balloon

class BalloonTouchListener(private val balloon: Balloon, private val dismissWhenTouchOutside: Boolean = true) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Outside touches are consumed even when dismissWhenTouchOutside is false; other events
        // pass through.
        if (motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
            if (dismissWhenTouchOutside) balloon.dismiss()
            return true
        }
        return false
    }
}

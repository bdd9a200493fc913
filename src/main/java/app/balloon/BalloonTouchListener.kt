package app.balloon

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.skydoves.balloon.Balloon

class BalloonTouchListener(private val balloon: Balloon) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Outside touches are consumed even when balloon.r.D leaves the balloon open; other events
        // pass through.
        if (motionEvent.action == MotionEvent.ACTION_OUTSIDE) {
            if (balloon.r.D) balloon.d()
            return true
        }
        return false
    }
}

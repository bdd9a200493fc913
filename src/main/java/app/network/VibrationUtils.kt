package app.network

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.appcompat.widget.q0_2

object VibrationUtils {
    @Suppress("deprecation")
    fun vibrate(vibrator: Vibrator) {
        // Q and later take the effect from q0_2.e; O to P use a 10 ms one-shot at default
        // amplitude; older releases take a plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(q0_2.e());
        } else {
            val duration = 10L
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibe: VibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(vibe)
            } else vibrator.vibrate(duration)
        }
    }
}

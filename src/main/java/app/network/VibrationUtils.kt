package app.network

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationUtils {
    @Suppress("deprecation")
    fun vibrate(vibrator: Vibrator) {
        // Q and later take the predefined tick effect; O to P use a 10 ms one-shot at default
        // amplitude; older releases take a plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        } else {
            val duration = 10L
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else vibrator.vibrate(duration)
        }
    }
}

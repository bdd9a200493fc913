/*
 * Publishes a smoothed compass heading in degrees while observed: sensor listeners are registered
 * when an observer becomes active and removed when none remain. Each accelerometer or magnetometer
 * event low-pass filters its own stored reading, both readings become a rotation matrix and
 * orientation angles, and the azimuth is smoothed again into the value.
 */
package app.layers2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData

class OrientationLiveData(context: Context) : LiveData<Float>(), SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val accelerometerReading = FloatArray(3)
    private val magnetometerReading = FloatArray(3)

    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    override fun onActive() {
        sensorManager?.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onInactive() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        when (sensorEvent?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                lowPass(sensorEvent!!.values, accelerometerReading)
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                lowPass(sensorEvent!!.values, magnetometerReading)
            }
        }

        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // Index 0 from getOrientation is the azimuth in radians, from -π to π, so this lies
        // between -180 and 180 degrees.
        val currentDegree = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()

        // Moves the value a tenth of the way to the new heading, an unset value counting as 0:
        // headings of 90 give 9, then 17.1.
        value = (currentDegree - (value ?: 0.0f)) * 0.1f + (value ?: 0.0f)
    }

    // Moves each smoothed reading a tenth of the way toward the new sample, as the heading above.
    private fun lowPass(input: FloatArray, output: FloatArray) {
        for (i in output.indices) output[i] += (input[i] - output[i]) * 0.1f
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

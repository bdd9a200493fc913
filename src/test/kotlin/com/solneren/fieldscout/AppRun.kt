package com.solneren.fieldscout

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.solneren.fieldscout.data.database.IrrigationRoomDatabase
import com.solneren.fieldscout.data.database.NotesRoomDatabase
import com.solneren.fieldscout.stubs.ApiStandIn
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app as Android would under Robolectric: from its launcher, opening each activity the app starts. */
object AppRun {
    /**
     * Read on each use: every test gets a new application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the API stand-in and points the app's API base URL setting at it (before the app builds its ApiService). */
    fun serve(): ApiStandIn = ApiStandIn.start(0).also { System.setProperty("fieldscout.apiBaseUrl", it.baseUrl()) }

    /** The launcher activity, then every activity it opens in turn: returns the one the app stays on. */
    fun launch(): Activity = follow(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))

    /**
     * The component's class is taken to be an Activity; Class.forName throws if no such class
     * exists.
     */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Recurses until an activity starts nothing more; every activity on the way stays created.
     */
    fun follow(activity: Activity): Activity {
        idle()
        return shadowOf(app).nextStartedActivity?.let { follow(start(it)) } ?: activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, while answers from the network and the background arrive. */
    fun <T> await(done: () -> T?): T {
        // 1000 tries with at least 10 ms of sleep each: at least ten seconds before it fails.
        repeat(1000) {
            idle()
            done()?.let { return it }
            // The sleep lets network and background threads answer; idle() never waits for them.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The intent of the next activity the app starts. */
    fun awaitStarted(): Intent = await { shadowOf(app).nextStartedActivity }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The app's databases are static singletons: close them after each test. */
    fun closeDatabases() {
        NotesRoomDatabase.INSTANCE?.close()
        // Set to null so the next test's application opens a new database and not the closed one.
        NotesRoomDatabase.INSTANCE = null
        IrrigationRoomDatabase.INSTANCE?.close()
        IrrigationRoomDatabase.INSTANCE = null
    }

    /** Each test's application initializes WorkManager again: forget the last one. */
    fun forgetWorkManager() {
        // Reached by reflection through a private field name.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }
}

package com.solneren.fieldscout

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the API stand-in, then the app from its launcher; saves what the app shows.
 * Not a test (surefire picks only *Test classes); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        // Started before the launch so the app's base URL points at it.
        val api = AppRun.serve()
        println("API stand-in: ${api.baseUrl()}  (seed user scout@example.com / fieldscout)")
        // Follows every activity the launcher starts; the screenshot is of the last one.
        val activity = AppRun.launch()
        // The directory defaults to app/target, relative to the working directory.
        val file = File(System.getProperty("fieldscout.buildDir", "app/target"), "start-screen.png")
        AppRun.screenshot(activity, file)
        println("The app shows ${activity.javaClass.simpleName}; screenshot: ${file.absolutePath}")
        api.stop()
    }
}

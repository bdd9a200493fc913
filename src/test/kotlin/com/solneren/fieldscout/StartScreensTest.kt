/*
 * Walks the app from its launcher through first run, login, settings and about under Robolectric.
 * One API server serves the whole class and is started before any activity is built. Each test
 * drives real views with clicks and text input, then reads the started intents, toasts or stored
 * credentials to check the outcome. logIn chains the first-run Login button into a LoginActivity
 * form submission and is reused by the login and settings cases. Databases and WorkManager are
 * reset after every test because the app keeps them static.
 */
package com.solneren.fieldscout

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.preference.Preference
import androidx.viewpager.widget.ViewPager
import app.network.CredentialStorage
import com.solneren.fieldscout.AppRun.app
import com.solneren.fieldscout.stubs.ApiStandIn
import com.solneren.fieldscout.ui.MainActivity
import com.solneren.fieldscout.ui.about.AboutActivity
import com.solneren.fieldscout.ui.authentication.FirstRunActivity
import com.solneren.fieldscout.ui.authentication.LoginActivity
import com.solneren.fieldscout.ui.settings.SettingsActivity
import com.solneren.fieldscout.ui.settings.SettingsFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app from its launcher against the API stand-in: first run, login, settings, about. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    companion object {
        lateinit var api: ApiStandIn

        /**
         * Runs once per class and before any activity exists, because AppRun.serve sets the base
         * URL property the app reads when it builds its ApiService.
         */
        @BeforeClass @JvmStatic
        fun serve() { api = AppRun.serve() }

        @AfterClass @JvmStatic
        fun stop() = api.stop()
    }

    /**
     * Runs after every test so that the next test's application opens fresh database singletons
     * and initializes WorkManager again.
     */
    @After
    fun close() {
        AppRun.closeDatabases()
        AppRun.forgetWorkManager()
    }

    /** First run's Login, then the login form filled in and sent. */
    private fun logIn(password: String): LoginActivity {
        // Without stored tokens the launcher settles on first run. Robolectric only records the
        // LoginActivity intent its button starts, so the next line builds that activity from the
        // recorded intent.
        AppRun.launch().findViewById<Button>(R.id.button_login).performClick()
        val login = AppRun.start(AppRun.awaitStarted()) as LoginActivity
        login.binding.editEmail.setText("scout@example.com")
        login.binding.editPassword.setText(password)
        login.binding.buttonLogin.performClick()
        return login
    }

    @Test
    fun withoutTokensTheLauncherOpensFirstRunWithItsPages() {
        val firstRun = AppRun.launch()
        assertTrue(firstRun is FirstRunActivity)
        val pager = firstRun.findViewById<ViewPager>(R.id.container)
        // Each of the three pages is made current and every attached child page is read. The pager
        // also keeps neighbouring pages attached, so titles can repeat, which is why the
        // comparison uses sets.
        val titles = (0..2).flatMap { page ->
            pager.currentItem = page
            AppRun.idle()
            pager.children.map { it.findViewById<TextView>(R.id.text_title).text.toString() }.toList()
        }
        val expected = listOf(R.string.title_first_run_1, R.string.title_first_run_2, R.string.title_first_run_3)
        assertEquals(expected.map { app.getString(it) }.toSet(), titles.toSet())
    }

    @Test
    fun theSeedUserLogsInToTheMainScreen() {
        logIn("fieldscout")
        val main = AppRun.awaitStarted()
        // CLEAR_TASK on the main screen's intent means the first-run and login activities are
        // dropped from the task when it opens.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(AppRun.start(main) is MainActivity)
        assertEquals("scout@example.com", CredentialStorage(app).preferences.getString("key_username", null))
    }

    @Test
    fun aWrongPasswordShowsTheFormErrorAndRestoresTheButton() {
        val login = logIn("wrong")
        // The toast appears only after the server has answered, so the looper is idled until one
        // exists.
        assertEquals(app.getString(R.string.form_error_login), AppRun.await { ShadowToast.getTextOfLatestToast() })
        assertEquals(View.VISIBLE, login.binding.buttonLogin.visibility)
        assertNull(CredentialStorage(app).getToken())
    }

    @Test
    fun withTokensTheLauncherOpensTheMainScreen() {
        // Tokens are stored before launch, so the launcher's next started activity is
        // MainActivity. It is checked on the launcher itself, without following it.
        CredentialStorage(app).saveTokens("access", "refresh")
        val launcher = AppRun.start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        AppRun.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginNeedsAValidEmailAndAPasswordAndForgotPasswordOpensTheResetForm() {
        val login = AppRun.start(Intent(app, LoginActivity::class.java)) as LoginActivity
        // Each setText runs the form's watchers at once, so isEnabled is read without idling. A
        // password of x with an email of scout@ stays disabled, the full email enables the button,
        // and an empty password disables it again.
        login.binding.editPassword.setText("x")
        login.binding.editEmail.setText("scout@")
        assertFalse(login.binding.buttonLogin.isEnabled)
        login.binding.editEmail.setText("scout@example.com")
        assertTrue(login.binding.buttonLogin.isEnabled)
        login.binding.editPassword.setText("")
        assertFalse(login.binding.buttonLogin.isEnabled)
        login.binding.buttonForgotPassword.performClick()
        // The reset form opens as an ACTION_VIEW intent for a browser, and only the end of its URL
        // is checked.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.endsWith("password-reset-form?locale=en-GB"))
    }

    @Test
    fun settingsShowTheUserAndLogoutReturnsToFirstRun() {
        logIn("fieldscout")
        AppRun.awaitStarted()
        val settings = AppRun.start(Intent(app, SettingsActivity::class.java)) as SettingsActivity
        // The settings screen must hold exactly one fragment; single() fails the test otherwise.
        val fragment = settings.supportFragmentManager.fragments.single() as SettingsFragment
        assertEquals("scout@example.com", fragment.findPreference<Preference>("email")!!.summary)
        settings.findViewById<Button>(R.id.button_logout).performClick()
        val restart = AppRun.awaitStarted()
        // Logout starts a restart intent. Following it leads to first run again because the tokens
        // are gone.
        assertTrue(AppRun.follow(AppRun.start(restart)) is FirstRunActivity)
        assertNull(CredentialStorage(app).getToken())
    }

    @Test
    fun aboutButtonsOpenTheirTargetsAndBackCloses() {
        val about = AppRun.start(Intent(app, AboutActivity::class.java))
        // The four buttons are clicked in this order, and each click's intent is read right away,
        // so the list lines up with the expected targets below.
        val targets = listOf(R.id.button_about_maps, R.id.button_faq, R.id.button_contact, R.id.button_manual).map {
            about.findViewById<View>(it).performClick()
            shadowOf(app).nextStartedActivity.let { intent -> "${intent.action} ${intent.dataString}" }
        }
        assertEquals(
            listOf(
                "android.intent.action.VIEW https://www.vendor.example",
                "android.intent.action.VIEW https://manual.vendor.example",
                "android.intent.action.SENDTO mailto:support@vendor.example",
                "android.intent.action.VIEW https://www.vendor.example/manual.pdf"
            ), targets
        )
        about.findViewById<View>(R.id.button_back).performClick()
        assertTrue(about.isFinishing)
    }
}

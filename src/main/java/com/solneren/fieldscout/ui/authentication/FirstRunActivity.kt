/*
 * Shows the intro pages to a user who is not logged in. After injection it sets the layout and, on
 * a fresh start only, adds FirstRunFragment to first_run_container.
 */
package com.solneren.fieldscout.ui.authentication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solneren.fieldscout.R
import dagger.android.AndroidInjection

/**
 * Hosts the intro pages (FirstRunFragment) for someone not logged in.
 */
class FirstRunActivity : AppCompatActivity() {

    companion object {
        const val MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so fragments restored during that call already
        // find their dependencies.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_run)
        // When restoring, the fragment manager brings back the earlier FirstRunFragment, so only a
        // first creation adds one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.first_run_container, FirstRunFragment()).commit()
        }
    }
}

/*
 * Shows the about screen by setting the activity layout and adding AboutFragment into
 * about_container, but only on a fresh creation.
 */
package com.solneren.fieldscout.ui.about

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solneren.fieldscout.R

/**
 * Hosts AboutFragment.
 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.about_container, AboutFragment()).commit()
        }
    }
}

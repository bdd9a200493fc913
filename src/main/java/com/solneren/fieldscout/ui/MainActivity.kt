/*
 * Main screen: it hosts the map fragment inside a drawer layout, applies the saved locale, pulls
 * notes and irrigation data from the server when it starts online, and routes drawer taps to
 * dialogs or other activities. onCreate must run first, because it fills the lateinit fields
 * (injected factory, binding, drawer, layerViewModel) that onClick, openFieldsList and
 * setOfflineIconVisible later read. GPS and location-permission flags are Kotlin observable
 * delegates that forward every write to optional listeners. onResume keeps the offline icon in
 * step with network state, and a broadcast receiver logs finished downloads and removes them from
 * LayerDownloader.downloads.
 */
package com.solneren.fieldscout.ui

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.solneren.fieldscout.BuildConfig
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.about.AboutActivity
import com.solneren.fieldscout.ui.notes.NotesDialogFragment
import com.solneren.fieldscout.ui.settings.SettingsActivity
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.solneren.fieldscout.databinding.ActivityMainBinding
import dagger.android.AndroidInjection
import app.ui.irrigation.IrrigationListDialogFragment
import app.layers.LayerDownloader
import extensions.transparentBars
import fields.FieldsDialogFragment
import insets.InsetsHandler
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.layers2.LayerViewModel
import logging.Logger
import app.fieldmap.MapFragment
import utils.LocationHelper
import app.network.NetworkLiveData
import notes.viewmodel.FieldListViewModel
import viewmodel.MainViewModel
import notes.viewmodel.LocationViewModel
import notes.viewmodel.MessageDialogFragment
import notes.viewmodel.NotesViewModel
import notes.viewmodel.WorkInfoObserver

class MainActivity : AppCompatActivity(), PermissionListener, View.OnClickListener {
    // region properties
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Fetched in onCreate and read by openFieldsList; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layerViewModel: LayerViewModel

    /**
     * Assigned in onCreate before anything reads it; setOfflineIconVisible relies on it, so
     * calling that earlier throws.
     */
    lateinit var binding: ActivityMainBinding

    lateinit var drawer: DrawerLayout

    /**
     * Each dialog is created once per activity instance and shown again on every request, so later
     * opens reuse the same fragment object.
     */
    val fieldsDialog = FieldsDialogFragment()

    val notesDialog = NotesDialogFragment()

    val irrigationDialog = IrrigationListDialogFragment()

    val messageDialog = MessageDialogFragment()

    /**
     * Tracks every WorkManager job tagged "sync_data"; WorkInfoObserver is attached to it in
     * onCreate.
     */
    val syncStatus: LiveData<List<WorkInfo>> =
        WorkManager.getInstance(this).getWorkInfosByTagLiveData("sync_data")

    /**
     * Backing delegate for isGPSEnabled: every write, even true to true, calls gpsStateListener
     * with the old and new values.
     */
    val gpsEnabledState = GpsEnabledProperty(false, this)
    val locationPermissionState = LocationPermissionProperty(false, this)

    /**
     * Takes (oldValue, newValue); while it is null, GPS state writes are stored but reported to no
     * one.
     */
    var gpsStateListener: ((Boolean, Boolean) -> Unit)? = null

    var locationPermissionListener: ((Boolean, Boolean) -> Unit)? = null

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    val downloadReceiver = DownloadCompleteReceiver()

    /**
     * Starts false; in this class it is only ever set to true, either here on a successful result
     * or by the LocationHelper callback.
     */
    var isGPSEnabled: Boolean by gpsEnabledState

    var hasLocationPermission: Boolean by locationPermissionState
    // endregion properties

    // region override methods
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result of the request to turn GPS on
        if (requestCode == 43 && resultCode == RESULT_OK) {
            // A cancelled result (resultCode != RESULT_OK) leaves the flag unchanged, so no
            // listener is called.
            isGPSEnabled = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when(view?.id) {
            R.id.button_menu -> {
                drawer.openDrawer(Gravity.LEFT)
            }

            R.id.menu_parcels -> {
                // The drawer is closed before the next screen opens, so it is not left open behind
                // the dialog or the new activity.
                drawer.closeDrawers()
                openFieldsList()
            }

            R.id.menu_notes -> {
                drawer.closeDrawers()
                notesDialog.show(supportFragmentManager, "notesList")
            }

            R.id.menu_about -> {
                drawer.closeDrawers()
                startActivity(Intent(this, AboutActivity::class.java))
            }

            R.id.menu_settings -> {
                drawer.closeDrawers()
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before the
        // ViewModelProvider calls below use it.
        AndroidInjection.inject(this)
        super.onCreate(bundle)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map is added to the nav host container; clearMapSelection looks up the
        // fragments under that same id. A recreated activity gets its map back from the saved state.
        if (bundle == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.navHostFragment.id, MapFragment())
                .commit()
        }


        // region localisation
        PreferenceManager.getDefaultSharedPreferences(this).getString("locale", Locale.getDefault().language)!!.let { language ->
            val locale = Locale(language)
            // Example: a stored value of "de" becomes Locale("de"); with no stored value, the
            // device's current language is kept.
            Locale.setDefault(locale)
            resources.configuration.apply {
                setLocale(locale)
                // The updated configuration is written back to this activity's resources;
                // getString calls made after this point use the chosen locale.
                resources.updateConfiguration(this, resources.displayMetrics)
            }
        }
        // endregion localisation

        window.transparentBars()

        drawer = findViewById(R.id.drawer_layout)

        // region view models
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
        // Scoped to this activity, so fragments that ask for the activity-scoped LayerViewModel
        // share this instance and its fieldsRepository.
        layerViewModel = ViewModelProvider(this, viewModelFactory).get(LayerViewModel::class.java)
        val notesViewModel = ViewModelProvider(this, viewModelFactory).get(NotesViewModel::class.java)
        val fieldListViewModel = ViewModelProvider(this, viewModelFactory).get(FieldListViewModel::class.java)
        // LocationViewModel is built with the default factory, not viewModelFactory.
        ViewModelProvider(this).get(LocationViewModel::class.java)
        // endregion view models

        // region backend pull
        // Notes and irrigations are pulled from the server when the screen starts online, as
        // onResume counts it: the active network uses Wi-Fi, cellular or ethernet.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network with none of the three transports, or with no capabilities, counts as offline,
        // and the pull is skipped until the next onCreate.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
            // Both pulls receive the activity itself as their context argument.
            notesViewModel.syncNotesWithBackend(this)
            fieldListViewModel.syncIrrigationWithBackend(this)
        }
        // endregion backend pull

        // region gps
        val locationHelper = LocationHelper(this)
        // The callback only ever sets the flag to true; nothing here turns it back to false when
        // GPS is switched off.
        val listener = object : LocationHelper.GpsListener {
            override fun onGpsEnabled() {
                isGPSEnabled = true
            }
        }
        locationHelper.turnGpsOn(listener)
        // endregion gps

        hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Every DOWNLOAD_COMPLETE broadcast reaches the receiver, including ones for downloads
        // that LayerDownloader did not start; onReceive then simply finds no map entry to remove.
        registerReceiver(downloadReceiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))

        ViewCompat.setOnApplyWindowInsetsListener(binding.container, InsetsHandler(2, this))

        // The observer is bound to this activity's lifecycle, so it stops receiving sync_data work
        // updates once the activity is destroyed.
        syncStatus.observe(this, WorkInfoObserver(this))

        binding.buttonMenu.setOnClickListener(this)
        binding.layoutNavigationDrawer.menuParcels.setOnClickListener(this)
        binding.layoutNavigationDrawer.menuNotes.setOnClickListener(this)
        binding.layoutNavigationDrawer.menuAbout.setOnClickListener(this)
        binding.layoutNavigationDrawer.menuSettings.setOnClickListener(this)
        // The version name is formatted into the R.string.text_version resource and shown at the
        // foot of the drawer.
        binding.layoutNavigationDrawer.tvVersion.text = String.format(getString(R.string.text_version, BuildConfig.VERSION_NAME))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(downloadReceiver)
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("onPause")
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        // A denial only shows a toast; hasLocationPermission keeps its old value, so
        // locationPermissionListener is not called.
        Toast.makeText(this, "Permission required for showing location", Toast.LENGTH_LONG).show()
    }

    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // Writing the delegated property calls locationPermissionListener with (old, true).
        hasLocationPermission = true
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
        // The request continues without showing any rationale UI first.
        token!!.continuePermissionRequest()
    }

    override fun onResume() {
        super.onResume()

        Logger.debug("onResume")

        // Each connectivity change shows the icon when the network is lost and hides it when the
        // network returns.
        NetworkLiveData.instance.observe(this) { isConnected: Boolean ->
            setOfflineIconVisible(!isConnected)
        }

        // Online when the active network uses Wi-Fi, cellular or ethernet
        var isOnline = false
        // Connectivity is read through NetworkLiveData's application context rather than through
        // this activity.
        val connectivityManager = NetworkLiveData.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    isOnline = true
                }
            }
        }

        // Only the offline case is forced here; when online the icon keeps its current state until
        // NetworkLiveData reports a change.
        if(!isOnline) {
            setOfflineIconVisible(true)
        }
    }

    fun setOfflineIconVisible(visible: Boolean) {
        // GONE takes the icon out of the layout, so it leaves no empty gap.
        binding.iconOffline.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Opens the fields list, or clears the map selection when the loaded field list is empty
     */

    fun openFieldsList() {
        // A null anywhere in this chain makes fields null, and a null list falls through to
        // showing the dialog.
        val fields = layerViewModel.fieldsRepository.fieldCollection.value?.data?.data

        // Example: a loaded list of 0 fields clears the map selection and opens no dialog; a list
        // of 3 fields opens the dialog.
        if (fields != null && fields.isEmpty()) {
            clearMapSelection()
        } else {
            fieldsDialog.show(supportFragmentManager, "fieldsList")
        }
    }

    // region selection
    fun clearMapSelection() {
        // Takes the fragment in the nav host. Only a MapFragment in that slot reacts.
        when (val fragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)) {
            is MapFragment -> {
                // If the nav host holds no fragment, or a fragment that is not a MapFragment, the
                // when matches nothing and nothing happens.
                fragment.clearSelectedField()
            }
        }
    }
    // endregion selection

    // region inner classes
    class GpsEnabledProperty(
        initialValue: Boolean,
        private val activity: MainActivity
    ) : ObservableProperty<Boolean>(initialValue) {
        /**
         * Example: setting isGPSEnabled from false to true calls gpsStateListener(false, true);
         * setting true again calls it with (true, true).
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            activity.gpsStateListener?.let {
                it(oldValue, newValue)
            }
        }
    }

    class LocationPermissionProperty(
        initialValue: Boolean,
        private val activity: MainActivity
    ) : ObservableProperty<Boolean>(initialValue) {
        /**
         * Mirrors GpsEnabledProperty, but reports to the activity's locationPermissionListener
         * instead.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            activity.locationPermissionListener?.let {
                it(oldValue, newValue)
            }
        }
    }

    class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // If the extra is missing, the id is -1; the query and the map lookup then match
            // nothing.
            val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Logger.debug("onDownloadComplete downloadID = $downloadId")
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            downloadManager?.let {
                val cursor: Cursor? = it.query(query)
                // moveToFirst is false when the download id has no row, and in that case no status
                // is logged.
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    Logger.debug("downloadID = $downloadId")
                    Logger.debug("status = ${cursor.getInt(columnIndex)}")
                }
                // The cursor is closed whether or not a row was read.
                cursor?.close()
            }
            // The entry is removed whatever the status turned out to be, so failed downloads are
            // also dropped from the map.
            LayerDownloader.downloads.let {
                if (it.containsKey(downloadId)) {
                    it.remove(downloadId)
                }
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity; the caller adds any flags it needs and
         * starts it.
         */
        fun newIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }
}

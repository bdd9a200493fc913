package com.solneren.fieldscout

import android.app.Application
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.Configuration
import di.ModuleGroup
import inject.DispatchingInjector
import inject.InjectorOwner
import javax.inject.Inject
import app.network.NetworkLiveData
import network.NetworkMonitor
import timezone.AssetZoneRulesLoader
import timezone.TimeZoneSupport
import util.EdgeToEdgeHelper
import v1.PreferenceHelper
import worker.FieldScoutWorkerFactory
import zone.ZoneRulesLoader

class FieldScoutApplication : Application(), InjectorOwner {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingInjector<Any>

    @Inject
    lateinit var fieldScoutWorkerFactory: FieldScoutWorkerFactory

    override fun androidInjector(): DispatchingInjector<Any> = dispatchingAndroidInjector

    override fun onCreate() {
        super.onCreate()
        // Register the zone rules loader only on the first start
        if (!TimeZoneSupport.initialized.getAndSet(true)) {
            val initializer = AssetZoneRulesLoader(this)
            // The loader must be set before zone rules are first used; afterwards it can no longer
            // take effect.
            if (ZoneRulesLoader.initialized.get()) {
                throw IllegalStateException("Already initialized")
            }
            // compareAndSet fails if another initializer, such as a default, was installed in the
            // meantime.
            if (!ZoneRulesLoader.initializer.compareAndSet(null, initializer)) {
                throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
            }
        }
        // Injection must run before the configuration below reads fieldScoutWorkerFactory, a
        // lateinit that would throw otherwise.
        ModuleGroup(applicationContext).inject(this)

        PreferenceHelper.initialize(
            this,
            Configuration.Builder().setWorkerFactory(fieldScoutWorkerFactory).build()
        )

        EdgeToEdgeHelper.networkMonitor = NetworkMonitor()
        EdgeToEdgeHelper.fileProviderAuthority = "com.solneren.fieldscout.fileprovider"
        NetworkLiveData.application = this
        // Requests networks that have cellular or Wi-Fi transport.
        NetworkLiveData.networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
    }
}

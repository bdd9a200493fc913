/*
 * Starts the app process: builds the dependency graph, injects this object, sets up WorkManager
 * with the injected worker factory, sets up the photo picker, and gives NetworkLiveData the
 * application and a request for cellular or Wi-Fi networks. Android components get their injector
 * through androidInjector, which only works once onCreate has run the injection.
 */
package com.solneren.fieldscout

import android.app.Application
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AppComponent
import app.factory.AppWorkerFactory
import com.jakewharton.threetenabp.AndroidThreeTen
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.network.NetworkLiveData
import lv.chi.photopicker.ChiliPhotoPicker
import network.GlideImageLoader

class FieldScoutApplication : Application(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fieldScoutWorkerFactory: AppWorkerFactory

    override fun androidInjector(): DispatchingAndroidInjector<Any> = dispatchingAndroidInjector

    override fun onCreate() {
        super.onCreate()
        // Register the zone rules loader only on the first start
        AndroidThreeTen.init(this)
        // Must run before WorkManager.initialize below, which reads the lateinit
        // fieldScoutWorkerFactory and would otherwise throw.
        AppComponent(applicationContext).inject(this)

        WorkManager.initialize(
            this,
            Configuration.Builder().setWorkerFactory(fieldScoutWorkerFactory).build()
        )

        ChiliPhotoPicker.init(GlideImageLoader(), "com.solneren.fieldscout.fileprovider")
        NetworkLiveData.application = this
        NetworkLiveData.networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
    }
}

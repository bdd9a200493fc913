package app.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import factory.ChildWorkerFactory
import javax.inject.Provider

/**
 * The app's WorkerFactory: builds each registered worker through its factory; null (WorkManager's
 * default) for any other class.
 */
class AppWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // Matches on Class.getName, the binary name, so a nested worker's name contains '$'; the
        // entries are scanned linearly.
        val factory = workerFactories.entries.firstOrNull { it.key.name == workerClassName }?.value ?: return null
        return factory.get().create(appContext, workerParameters)
    }
}

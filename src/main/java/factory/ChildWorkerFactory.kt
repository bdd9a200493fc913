package factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one kind of worker with its dependencies; AppWorkerFactory picks it by worker class.
 */
interface ChildWorkerFactory {
    /**
     * This is called for each worker run and must return a new worker every time.
     */
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}

/*
 * Runs the worker's doWork and stores its result, or any thrown error, in the worker's future.
 */
package app.worker

import androidx.work.CoroutineWorker

class StartWorkContinuation(val worker: CoroutineWorker)  {
    suspend fun run() {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (throwable: Throwable) {
            worker.future.setException(throwable)
        }
    }
}

/*
 * Presents a coroutine Job as a ListenableFuture: every future method delegates to a
 * ResolvableFuture completer, which a handler registered on the job settles when the job ends.
 */
package app.worker

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class JobListenableFuture<R>(private val job: Job) : ListenableFuture<R> {
    val completer = ResolvableFuture.create<R>()

    init {
        // Registered in init so the handler is attached before the future is handed out; for an
        // already finished job it runs at once.
        job.invokeOnCompletion(FutureCompletionHandler(this))
    }

    override fun isCancelled(): Boolean =
        completer.isCancelled

    /**
     * Cancels only the completer, not the job.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        completer.cancel(mayInterruptIfRunning)

    override fun addListener(listener: Runnable, executor: Executor) =
        completer.addListener(listener, executor)

    override fun get(): R = completer.get()
    override fun get(timeout: Long, unit: TimeUnit): R = completer.get(timeout, unit)
    override fun isDone(): Boolean = completer.isDone

}

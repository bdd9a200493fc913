/*
 * Job completion callback settling the owning future's completer: cancellation cancels it, other
 * failures fail it with the underlying cause, and normal completion requires it to be already
 * resolved.
 */
package app.worker

import java.util.concurrent.CancellationException

class FutureCompletionHandler(private val future: JobListenableFuture<*>) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        if (throwable == null) {
            // There is no exception - the job completed normally.
            require(future.completer.isDone)
        } else if (throwable is CancellationException) {
            future.completer.cancel(true)
        } else {
            future.completer.setException(throwable.cause ?: throwable)
        }
    }
}

package notes.viewmodel

// Swallows the error without doing anything.
object ErrorIgnorer : Function1<Throwable, Unit> {
    /**
     * Any throwable passed in is dropped, so the failure leaves no trace.
     */
    override fun invoke(error: Throwable) {}
}

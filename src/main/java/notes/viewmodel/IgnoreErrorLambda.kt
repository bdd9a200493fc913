/*
 * Error handler that takes any Throwable and does nothing with it.
 */
package notes.viewmodel

object IgnoreErrorLambda : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
    }
}

/*
 * Declares a single no-argument callback, perform, returning nothing.
 */
package app.balloon

interface Action {
    fun perform()
}

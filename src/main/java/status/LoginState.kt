/*
 * Stages a LoginEvent can report: a load in progress, success with data, or failure with a
 * message.
 */
package status

enum class LoginState { Loading, Success, Failure }

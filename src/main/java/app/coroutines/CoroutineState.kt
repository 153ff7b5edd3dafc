/*
 * Three markers for coroutine progress; getCoroutineSuspended hands out COROUTINE_SUSPENDED.
 */
package app.coroutines

enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}

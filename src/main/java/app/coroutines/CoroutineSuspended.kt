/*
 * Returns the COROUTINE_SUSPENDED enum constant, typed as a plain Any.
 */
package app.coroutines

fun getCoroutineSuspended(): Any {
    return CoroutineState.COROUTINE_SUSPENDED
}

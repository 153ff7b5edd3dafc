/*
 * Declares a no-argument fun interface, so a lambda can supply R.
 */
package app.function

/** Nullary function. */
fun interface NullaryFunction<R> : Function<R> {
    operator fun invoke(): R
}

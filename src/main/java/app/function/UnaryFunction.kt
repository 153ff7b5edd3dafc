/*
 * Declares a one-argument fun interface that a lambda converts to through SAM conversion.
 */
package app.function

/** Unary function. */
fun interface UnaryFunction<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}

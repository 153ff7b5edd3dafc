package app.function

import r5.b

/** Unary function. */
fun interface UnaryFunction<P1, R> : b<R> {
    /**
     * A single abstract method lets a lambda implement this interface.
     */
    operator fun invoke(p1: P1): R
}

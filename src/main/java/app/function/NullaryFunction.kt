package app.function

import r5.b

/** Nullary function. */
fun interface NullaryFunction<R> : b<R> {
    /**
     * Being a fun interface, a Kotlin lambda can implement this directly.
     */
    operator fun invoke(): R
}

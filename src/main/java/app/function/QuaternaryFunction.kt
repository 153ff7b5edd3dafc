/*
 * Declares a four-argument fun interface whose instances are called like functions through invoke.
 */
package app.function

/** Quaternary function. */
fun interface QuaternaryFunction<P1, P2, P3, P4, R> : Function<R> {
    operator fun invoke(
        p1: P1,
        p2: P2,
        p3: P3,
        p4: P4,
    ): R
}

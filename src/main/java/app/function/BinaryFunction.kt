/*
 * Declares a two-argument fun interface, callable through its operator invoke.
 */
package app.function

/** Binary function. */
fun interface BinaryFunction<P1, P2, R> : Function<R> {
    operator fun invoke(
        p1: P1,
        p2: P2,
    ): R
}

/*
 * Declares a three-argument fun interface whose operator invoke lets instances be called directly.
 */
package app.function

/** Ternary function. */
fun interface TernaryFunction<P1, P2, P3, R> : Function<R> {
    operator fun invoke(
        p1: P1,
        p2: P2,
        p3: P3,
    ): R
}

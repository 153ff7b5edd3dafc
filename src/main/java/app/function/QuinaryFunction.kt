package app.function

/** Quinary function. */
interface QuinaryFunction<P1, P2, P3, P4, P5, R> : Function<R>

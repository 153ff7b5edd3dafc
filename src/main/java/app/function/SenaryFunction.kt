package app.function

/** Senary function. */
interface SenaryFunction<P1, P2, P3, P4, P5, P6, R> : Function<R>

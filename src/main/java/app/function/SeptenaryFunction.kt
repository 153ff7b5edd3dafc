package app.function

/** Septenary function. */
interface SeptenaryFunction<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>

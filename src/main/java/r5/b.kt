package r5

/** Base type of the app.function interfaces: a function that returns [R]. */
interface b<R>

package app.result

/**
 * The one value a block returns when it has no result of its own, such as the body of newThread.
 */
object UnitResult

package app.context

/**
 * Receiver of the app-wide helpers in app.ext, such as toAppInstance for the crash reporter.
 */
object AppContextHolder

/*
 * Builds a Thread that runs the given block, changes only the options passed with non-default
 * values, and starts it unless start is false.
 */
package app.thread

import app.function.NullaryFunction

public fun newThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1, block: NullaryFunction<Unit>
): Thread {
    val thread = object : Thread() {
        public override fun run() {
            block.invoke()
        }
    }

    if (daemon)
        thread.isDaemon = true

    // The default of -1, or any value of zero or below, keeps the priority the thread inherits.
    if (priority > 0)
        thread.priority = priority

    if (name != null)
        thread.name = name

    if (loader != null)
        thread.contextClassLoader = loader

    if (start)
        thread.start()

    return thread
}

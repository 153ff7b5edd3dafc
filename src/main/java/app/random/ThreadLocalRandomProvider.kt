/*
 * Supplies each calling thread with its own java.util.Random, which is created on that thread's
 * first getRandom call.
 */
package app.random

import java.util.Random

/** Provider of a thread-local [Random]. */
class ThreadLocalRandomProvider : RandomProvider() {
    @JvmField
    val randomStorage = RandomThreadLocal()

    override fun getRandom(): Random = randomStorage.get()

    class RandomThreadLocal : ThreadLocal<Random>() {
        public override fun initialValue(): Random = Random()
    }
}

package app.random

import java.io.Serializable

/** Abstract integer number provider. */
abstract class IntProvider {
    /** Returns an integer number. */
    abstract val value: Int

    /** Default integer number provider, delegating to [defaultInstance]. */
    class DefaultIntProvider : IntProvider(), Serializable {
        /**
         * Reads defaultInstance on every access, so this class holds no state to serialize.
         */
        override val value: Int
            get() = defaultInstance.value
    }

    /**
     * defaultProvider is created before defaultInstance, which is harmless because it only reads
     * defaultInstance when value is read.
     */
    companion object {
        /** Default integer number provider. */
        @JvmField
        val defaultProvider: DefaultIntProvider = DefaultIntProvider()

        /** Integer number provider that [DefaultIntProvider] delegates to. */
        @JvmStatic
        val defaultInstance: IntProvider = ThreadLocalRandomProvider()
    }
}

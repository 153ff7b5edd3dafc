package app.random

import java.util.Random

/** Integer number provider that draws its values from the [Random] it gives. */
abstract class RandomProvider : IntProvider() {
    abstract fun getRandom(): Random

    override val value: Int
        get() = getRandom().nextInt()
}

/*
 * Declares a two-method int source; because the companion Default is itself a Random, callers can
 * write Random.nextInt() without holding an instance.
 */
package f.e0

import java.io.Serializable

abstract class Random {

    abstract fun nextInt(): Int

    abstract fun nextInt(until: Int): Int

    /**
     * The companion is itself a Random and forwards each call to one instance fetched when it is
     * initialised.
     */
    companion object Default : Random(), Serializable {

        private val defaultRandom: Random = f.b0.b.PlatformImplementations.defaultPlatformRandom()

        override fun nextInt(): Int = defaultRandom.nextInt()

        override fun nextInt(until: Int): Int = defaultRandom.nextInt(until)
    }
}

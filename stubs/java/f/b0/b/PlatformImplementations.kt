package f.b0.b

import f.e0.Random

/**
 * A small replacement of the platform implementations Kotlin's standard library keeps internal:
 * gives f.e0.Random its default instance from the platform's java.util.Random.
 */
object PlatformImplementations {

    fun defaultPlatformRandom(): Random = object : Random() {
        private val random = java.util.Random()

        override fun nextInt(): Int = random.nextInt()

        /** A value from 0 up to, not including, until. */
        override fun nextInt(until: Int): Int = random.nextInt(until)
    }
}

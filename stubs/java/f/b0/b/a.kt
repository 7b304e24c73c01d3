package f.b0.b

import f.e0.c
import java.util.Random

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: gives
 * f.e0.c its default instance from the platform's java.util.Random.
 */
object a {

    fun b(): c = object : c() {
        private val random = Random()

        override fun b(): Int = random.nextInt()

        /** A value in 0 until i. */
        override fun c(i: Int): Int = random.nextInt(i)
    }
}

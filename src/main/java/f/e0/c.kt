package f.e0

import java.io.Serializable

abstract class c {

    abstract fun b(): Int

    abstract fun c(i: Int): Int

    /**
     * The companion is itself a c and forwards each call to one instance fetched when it is
     * initialised.
     */
    companion object a : c(), Serializable {

        private val a: c = f.b0.b.a.b()

        override fun b(): Int = a.b()

        override fun c(i: Int): Int = a.c(i)
    }
}

package g

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: a byte
 * buffer kept as a circular doubly-linked list of segments. Only the members g.a0 uses.
 */
class f {
    /** The head segment, or null when the buffer is empty. */
    @JvmField
    var a: y? = null

    private var size = 0L

    /** Sets the byte count. */
    fun Y(size: Long) {
        this.size = size
    }

    /** The byte count. */
    fun Z(): Long = size
}

package g

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: one
 * segment of a g.f buffer, the bytes a[b until c], linked to its neighbours in the buffer's ring.
 */
class y(
    /** The bytes. */
    @JvmField val a: ByteArray,
    /** First readable position. */
    @JvmField var b: Int,
    /** First position after the readable bytes. */
    @JvmField var c: Int,
    /** True when other segments or byte strings use the same array. */
    @JvmField var d: Boolean,
    /** True when this segment owns the array and may append to it. */
    @JvmField var e: Boolean
) {
    /** The next segment. */
    @JvmField
    var f: y? = null

    /** The previous segment. */
    @JvmField
    var g: y? = null

    /** Links segment in right after this one and returns it. */
    fun c(segment: y): y {
        segment.g = this
        segment.f = f
        f!!.g = segment
        f = segment
        return segment
    }
}

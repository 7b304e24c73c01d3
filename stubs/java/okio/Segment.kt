package okio

/**
 * A small replacement of okio's Segment (see ByteString for why okio's own is not used): one
 * segment of a Buffer, the bytes data[pos until limit], linked to its neighbours in the buffer's
 * ring.
 */
class Segment(
    @JvmField val data: ByteArray,
    /** First readable position. */
    @JvmField var pos: Int,
    /** First position after the readable bytes. */
    @JvmField var limit: Int,
    /** True when other segments or byte strings use the same array. */
    @JvmField var shared: Boolean,
    /** True when this segment owns the array and may append to it. */
    @JvmField var owner: Boolean
) {
    @JvmField
    var next: Segment? = null

    @JvmField
    var prev: Segment? = null

    /** Links segment in right after this one and returns it. */
    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }
}

package okio

/**
 * A small replacement of okio's Buffer (see ByteString for why okio's own is not used): a byte
 * buffer kept as a circular doubly-linked list of segments. Only the members SegmentedByteString
 * uses.
 */
class Buffer {
    /** The head segment, or null when the buffer is empty. */
    @JvmField
    var head: Segment? = null

    /** The byte count. */
    @get:JvmName("size")
    var size = 0L
}

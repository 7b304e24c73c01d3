package okio

// A small replacement of okio's checks (see ByteString for why okio's own are not used): the range
// check and array compare SegmentedByteString uses.

/** Throws when offset and byteCount don't lie inside 0..size. */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/** True when byteCount bytes of a from aOffset equal those of b from bOffset. */
fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (n in 0 until byteCount) {
        if (a[n + aOffset] != b[n + bOffset]) return false
    }
    return true
}

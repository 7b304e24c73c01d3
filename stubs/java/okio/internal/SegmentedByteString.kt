package okio.internal

import okio.SegmentedByteString

// A small replacement of okio's segment lookup (see okio.ByteString for why okio's own is not
// used): finds which segment of a SegmentedByteString holds a position.

/** The index of the segment holding pos: the first whose end offset lies past pos. */
internal fun SegmentedByteString.segment(pos: Int): Int {
    var low = 0
    var high = segments.size - 1
    while (low < high) {
        val mid = (low + high) ushr 1
        if (directory[mid] <= pos) low = mid + 1 else high = mid
    }
    return low
}

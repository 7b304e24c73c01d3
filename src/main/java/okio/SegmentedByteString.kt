/*
 * Presents bytes spread across several arrays as one ByteString. The base class gets an empty
 * array, so every operation is overridden. Reads map a logical offset through directory, using
 * segment() to find the segment that holds it, while base64, hex, toString and lowercasing first
 * flatten the bytes with toByteArray(). digest, hashCode, rangeEquals and write walk the segments
 * in order without flattening.
 */
package okio

import okio.internal.segment
import java.security.MessageDigest

/**
 * directory holds segments.size cumulative end offsets, then each segment's start position inside
 * its array. For example, 3 bytes from position 10 of one array and 5 from position 0 of another
 * give [3, 8, 10, 0] and a size of 8.
 */
internal class SegmentedByteString(
    @Transient internal val segments: Array<ByteArray>,
    @Transient internal val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    private fun toByteString(): ByteString = ByteString(toByteArray())

    /** Returns a copy as a regular byte array. */
    fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        var segmentOffset = 0
        var pos = 0
        // With directory [3, 8, 10, 0], segment 0 copies 3 bytes from position 10 into
        // result[0..3], then segment 1 copies 5 bytes from position 0 into result[3..8].
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            // Each segment contributes its end offset minus the previous end offset.
            segments[s].copyInto(result, pos, segmentPos, segmentPos + (nextSegmentOffset - segmentOffset))
            pos += nextSegmentOffset - segmentOffset
            segmentOffset = nextSegmentOffset
        }
        return result
    }

    override fun base64(): String = toByteString().base64()

    /**
     * Each segment's slice is fed to the digest in logical order, so the result equals digesting
     * the flattened bytes; an unknown algorithm name makes MessageDigest.getInstance throw.
     */
    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var segmentOffset = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            digest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
        }
        return ByteString(digest.digest())
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        // Equal to any ByteString of the same size and bytes, however the bytes are split into
        // segments.
        other is ByteString && other.size == size && rangeEquals(0, other, 0, size) -> true
        else -> false
    }

    override fun hashCode(): Int {
        // A cached 0 means not yet computed, so contents that really hash to 0 are rehashed on
        // every call.
        var result = hashCode
        if (result != 0) return result

        var segmentOffset = 0
        // Starting at 1 and folding 31 * result + byte follows the java.util.Arrays.hashCode
        // formula over the flat bytes; bytes 1, 2 give 31 * 32 + 2 = 994.
        result = 1
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val data = segments[s]
            val limit = segmentPos + (nextSegmentOffset - segmentOffset)
            for (index in segmentPos until limit) {
                // Bytes are folded in logical order, so the hash does not depend on how the bytes
                // are segmented.
                result = 31 * result + data[index]
            }
            segmentOffset = nextSegmentOffset
        }

        hashCode = result
        return result
    }

    /**
     * The last cumulative end offset is the total byte count.
     */
    override fun getSize(): Int = directory[segments.size - 1]

    override fun hex(): String = toByteString().hex()

    /**
     * There is no single backing array, so each call builds a fresh copy.
     */
    override fun internalArray(): ByteArray = toByteArray()

    override fun internalGet(pos: Int): Byte {
        // pos must lie in 0 until size; the check comes before any directory lookup.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = segment(pos)
        // The first segment starts at logical offset 0. Every other segment starts where the
        // previous one ends.
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // With directory [3, 8, 10, 0], pos 4 is in segment 1 at index 4 - 3 + 0 = 1, and pos 2 is
        // in segment 0 at index 2 - 0 + 10 = 12.
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // An out-of-range request returns false rather than throwing.
        if (offset < 0 || offset > size - byteCount) return false
        var otherOffset = otherOffset
        var segment = segment(offset)
        var pos = offset
        val limit = pos + byteCount
        while (pos < limit) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            // This stops at the segment's end or at the limit, whichever comes first. For a
            // segment covering 3..8 with pos 5 and limit 10, stepSize is 3.
            val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
            // The other string compares itself against this segment's slice, so its own layout,
            // segmented or not, handles its side.
            if (!other.rangeEquals(otherOffset, segments[segment], segmentPos + (pos - segmentOffset), stepSize)) {
                return false
            }
            otherOffset += stepSize
            pos += stepSize
            // After the first step, pos always sits at the start of the next segment.
            segment++
        }
        return true
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // Both ranges must fit. Otherwise the method answers false.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) return false
        // Same walk as the ByteString overload, comparing raw arrays slice by slice.
        var otherOffset = otherOffset
        var segment = segment(offset)
        var pos = offset
        val limit = pos + byteCount
        while (pos < limit) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
            if (!arrayRangeEquals(
                    segments[segment],
                    segmentPos + (pos - segmentOffset),
                    other,
                    otherOffset,
                    stepSize
                )) {
                return false
            }
            otherOffset += stepSize
            pos += stepSize
            segment++
        }
        return true
    }

    override fun toString(): String = toByteString().toString()

    override fun toAsciiLowercase(): ByteString = toByteString().toAsciiLowercase()

    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val limit = offset + byteCount
        var segment = segment(offset)
        var pos = offset
        while (pos < limit) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val segmentPos = directory[segments.size + segment]
            val stepSize = minOf(limit, segmentOffset + segmentSize) - pos
            // The new segment references this string's array for the range, so no bytes are copied
            // into the buffer.
            val s = Segment(
                segments[segment],
                segmentPos + (pos - segmentOffset),
                segmentPos + (pos - segmentOffset) + stepSize,
                true,
                false
            )
            // In a non-empty buffer head.prev is the tail of the circular list, so pushing after
            // it appends and keeps byte order.
            val head = buffer.head
            // In an empty buffer, the new segment becomes the head and links to itself in both
            // directions.
            if (head == null) {
                s.prev = s
                s.next = s.prev
                buffer.head = s.next
            } else {
                // Otherwise it is attached through head.prev.
                head.prev!!.push(s)
            }
            pos += stepSize
            segment++
        }
        // The size grows once, for the whole range, after all segments are linked.
        buffer.size += byteCount
    }

}

package okio

import android.util.Base64
import java.security.MessageDigest

/**
 * A small replacement of okio's ByteString, whose constructor and the members SegmentedByteString
 * overrides okio keeps internal to its own module: an immutable byte string over one array, the
 * base of SegmentedByteString. Only the members SegmentedByteString overrides or calls.
 */
open class ByteString(internal val data: ByteArray) {

    /** Cached hash code; 0 means not yet computed. */
    @Transient
    internal var hashCode = 0

    /** Base64 with padding. */
    open fun base64(): String = Base64.encodeToString(data, Base64.NO_WRAP)

    /** The digest of the bytes under the named algorithm, such as "MD5" or "SHA-256". */
    open fun digest(algorithm: String): ByteString =
        ByteString(MessageDigest.getInstance(algorithm).digest(data))

    /** The byte count; callers read it through size. */
    open fun getSize(): Int = data.size

    @get:JvmName("size")
    val size: Int
        get() = getSize()

    /** Lowercase hex, two digits a byte. */
    open fun hex(): String {
        val digits = "0123456789abcdef"
        val out = StringBuilder(data.size * 2)
        for (b in data) {
            out.append(digits[(b.toInt() shr 4) and 0xf]).append(digits[b.toInt() and 0xf])
        }
        return out.toString()
    }

    /** A copy of the bytes. */
    open fun internalArray(): ByteArray = data.copyOf()

    /** The byte at pos. */
    open fun internalGet(pos: Int): Byte = data[pos]

    /** True when byteCount bytes from offset equal those of other from otherOffset. */
    open fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean =
        other.rangeEquals(otherOffset, data, offset, byteCount)

    /** True when both ranges fit and byteCount bytes from offset equal other's from otherOffset. */
    open fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            arrayRangeEquals(data, offset, other, otherOffset, byteCount)

    /** This byte string with the ASCII capitals A-Z lowered. */
    open fun toAsciiLowercase(): ByteString {
        val out = data.copyOf()
        for (n in out.indices) {
            if (out[n] in 'A'.code.toByte()..'Z'.code.toByte()) out[n] = (out[n] + 32).toByte()
        }
        return ByteString(out)
    }

    /** Appends byteCount bytes from offset to buffer as one segment sharing this array. */
    open fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val s = Segment(data, offset, offset + byteCount, true, false)
        val head = buffer.head
        if (head == null) {
            s.prev = s
            s.next = s
            buffer.head = s
        } else {
            head.prev!!.push(s)
        }
        buffer.size += byteCount
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is ByteString && other.size == data.size && other.rangeEquals(0, data, 0, data.size)

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = data.contentHashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String = "[size=${data.size} hex=${hex()}]"

    companion object {
        /** The empty byte string. */
        @JvmField
        val EMPTY = ByteString(ByteArray(0))
    }
}

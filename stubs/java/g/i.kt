package g

import android.util.Base64
import java.security.MessageDigest

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: an
 * immutable byte string over one array, the base of g.a0. Only the members a0 overrides or calls.
 */
open class i(private val data: ByteArray) {

    /** Cached hash code; 0 means not yet computed. */
    @Transient
    private var hash = 0

    /** The bytes this byte string is built on (not a copy). */
    internal fun g(): ByteArray = data

    internal fun h(): Int = hash

    internal fun r(value: Int) {
        hash = value
    }

    /** Base64 with padding. */
    open fun a(): String = Base64.encodeToString(data, Base64.NO_WRAP)

    /** The digest of the bytes under the named algorithm, such as "MD5" or "SHA-256". */
    open fun d(algorithm: String): i = i(MessageDigest.getInstance(algorithm).digest(data))

    /** The byte count; callers read it through v(). */
    open fun i(): Int = data.size

    fun v(): Int = i()

    /** Lowercase hex, two digits a byte. */
    open fun k(): String {
        val digits = "0123456789abcdef"
        val out = StringBuilder(data.size * 2)
        for (b in data) {
            out.append(digits[(b.toInt() shr 4) and 0xf]).append(digits[b.toInt() and 0xf])
        }
        return out.toString()
    }

    /** A copy of the bytes. */
    open fun l(): ByteArray = data.copyOf()

    /** The byte at pos. */
    open fun m(pos: Int): Byte = data[pos]

    /** True when byteCount bytes from offset equal those of other from otherOffset. */
    open fun p(offset: Int, other: i, otherOffset: Int, byteCount: Int): Boolean =
        other.q(otherOffset, data, offset, byteCount)

    /** True when both ranges fit and byteCount bytes from offset equal other's from otherOffset. */
    open fun q(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
        offset >= 0 && offset <= data.size - byteCount &&
            otherOffset >= 0 && otherOffset <= other.size - byteCount &&
            c.a(data, offset, other, otherOffset, byteCount)

    /** This byte string with the ASCII capitals A-Z lowered. */
    open fun x(): i {
        val out = data.copyOf()
        for (n in out.indices) {
            if (out[n] in 'A'.code.toByte()..'Z'.code.toByte()) out[n] = (out[n] + 32).toByte()
        }
        return i(out)
    }

    /** Appends byteCount bytes from offset to buffer as one segment sharing this array. */
    open fun z(buffer: f, offset: Int, byteCount: Int) {
        val s = y(data, offset, offset + byteCount, true, false)
        val head = buffer.a
        if (head == null) {
            s.g = s
            s.f = s
            buffer.a = s
        } else {
            head.g!!.c(s)
        }
        buffer.Y(buffer.Z() + byteCount)
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is i && other.v() == data.size && other.q(0, data, 0, data.size)

    override fun hashCode(): Int {
        var result = h()
        if (result == 0) {
            result = data.contentHashCode()
            r(result)
        }
        return result
    }

    override fun toString(): String = "[size=${data.size} hex=${k()}]"

    companion object {
        /** The empty byte string. */
        @JvmField
        val d = i(ByteArray(0))
    }
}

package g

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: the
 * range check and array compare g.a0 uses.
 */
object c {

    /** Throws when offset and byteCount don't lie inside 0..size. */
    @JvmStatic
    fun b(size: Long, offset: Long, byteCount: Long) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }

    /** True when byteCount bytes of a from aOffset equal those of b from bOffset. */
    @JvmStatic
    fun a(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
        for (n in 0 until byteCount) {
            if (a[n + aOffset] != b[n + bOffset]) return false
        }
        return true
    }
}

package g.f0

import g.a0

/**
 * A small replacement, under the names this code calls, of outside code that can't be had: finds
 * which segment of a g.a0 holds a position.
 */
internal object c {

    /** The index of the segment holding pos: the first whose end offset lies past pos. */
    fun b(s: a0, pos: Int): Int {
        var low = 0
        var high = s.segments.size - 1
        while (low < high) {
            val mid = (low + high) ushr 1
            if (s.directory[mid] <= pos) low = mid + 1 else high = mid
        }
        return low
    }
}

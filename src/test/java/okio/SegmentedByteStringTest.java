/*
 * Checks that a SegmentedByteString, whose bytes are spread over several arrays through an offset
 * directory, acts as one contiguous ByteString. The tests cover copying, hex, base64, digest,
 * toString, equality and hash against plain byte strings, single-byte and range reads, and writing
 * ranges into a Buffer. Each test builds the same eight bytes through abcdefgh, so every result
 * can be checked against the literal "abcdefgh". The last test checks only that Random.Default
 * gives bounded and varied values.
 */
package okio;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import f.e0.Random;
import org.junit.Test;

/** SegmentedByteString as a byte string, and f.e0.Random's default instance. */
public class SegmentedByteStringTest {

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** "abcdefgh": 3 bytes from position 10 of one array, 5 from position 0 of another. */
    private static SegmentedByteString abcdefgh() {
        byte[] first = ascii("0123456789abcXYZ");
        byte[] second = ascii("defghXYZ");
        // The directory holds the cumulative end positions 3 and 8, then each segment's start in
        // its array, 10 and 0. So positions 0..2 come from indexes 10..12 of the first array
        // ("abc"), and positions 3..7 come from indexes 0..4 of the second ("defgh"); the XYZ
        // bytes lie outside both.
        return new SegmentedByteString(new byte[][] {first, second}, new int[] {3, 8, 10, 0});
    }

    @Test
    public void bytesHexBase64AndDigest() throws Exception {
        SegmentedByteString s = abcdefgh();
        assertEquals(8, s.size());
        // The copy must hold only the eight bytes the directory covers, with no XYZ bytes from
        // past either segment.
        assertArrayEquals(ascii("abcdefgh"), s.internalArray());
        assertEquals("6162636465666768", s.hex());
        assertEquals("YWJjZGVmZ2g=", s.base64());
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(ascii("abcdefgh"));
        // The digest matches one taken over the contiguous bytes only if the segments are fed in
        // order.
        assertArrayEquals(sha, s.digest("SHA-256").internalArray());
        assertEquals("[size=8 hex=6162636465666768]", s.toString());
    }

    @Test
    public void equalsAndHashCodeWithPlainByteString() {
        SegmentedByteString s = abcdefgh();
        ByteString plain = new ByteString(ascii("abcdefgh"));
        assertTrue(s.equals(plain));
        assertTrue(plain.equals(s));
        // Equality holds both ways across the two types, so the hashes must agree too; a different
        // last byte or a shorter length must each fail.
        assertEquals(plain.hashCode(), s.hashCode());
        assertFalse(s.equals(new ByteString(ascii("abcdefgX"))));
        assertFalse(s.equals(new ByteString(ascii("abcdefg"))));
    }

    @Test
    public void getByteAndRangeEquals() {
        SegmentedByteString s = abcdefgh();
        assertEquals('a', s.internalGet(0));
        assertEquals('c', s.internalGet(2));
        // Positions 2 and 3 straddle the boundary: 2 maps to index 12 of the first array, and 3
        // maps to index 0 of the second.
        assertEquals('d', s.internalGet(3));
        assertEquals('h', s.internalGet(7));
        try {
            // Position 8 equals size, so the read must throw.
            s.internalGet(8);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        // Across the segment boundary, against a byte string and an array.
        assertTrue(s.rangeEquals(2, new ByteString(ascii("xcdef")), 1, 4));
        // Bytes 1..7 run across both segments and match "bcdefgh".
        assertTrue(s.rangeEquals(1, ascii("bcdefgh"), 0, 7));
        // Only the fourth byte differs ('f' against 'X'), so a mismatch at the end still gives
        // false.
        assertFalse(s.rangeEquals(2, new ByteString(ascii("cdeX")), 0, 4));
        // Out of range answers false.
        assertFalse(s.rangeEquals(6, ascii("ghi"), 0, 3));
        // Offset 1 plus count 2 passes the end of the two-byte array; likewise 6 plus 3 passes
        // size 8 in the line above.
        assertFalse(s.rangeEquals(0, ascii("ab"), 1, 2));
        assertFalse(s.rangeEquals(-1, new ByteString(ascii("ab")), 0, 1));
    }

    @Test
    public void writesRangesIntoBuffer() {
        SegmentedByteString s = abcdefgh();
        Buffer buffer = new Buffer();
        // Writes "cdef" and then "a", so the buffer must read "cdefa" however the writes share
        // segments.
        s.write(buffer, 2, 4);
        s.write(buffer, 0, 1);
        assertEquals(5L, buffer.size());
        StringBuilder read = new StringBuilder();
        Segment segment = buffer.head;
        // Walks the circular segment list once from head, reading each segment's pos..limit slice
        // and checking that each next link has a matching prev.
        do {
            read.append(new String(segment.data, segment.pos, segment.limit - segment.pos, StandardCharsets.US_ASCII));
            assertSame(segment, segment.next.prev);
            segment = segment.next;
        } while (segment != buffer.head);
        assertEquals("cdefa", read.toString());
    }

    @Test
    public void defaultRandomGivesValuesInRange() {
        Set<Integer> seen = new HashSet<>();
        // 300 draws miss one of six values with a probability below 1e-22, so all six must appear.
        for (int n = 0; n < 300; n++) {
            int value = Random.Default.nextInt(6);
            assertTrue(value >= 0 && value < 6);
            seen.add(value);
        }
        assertEquals(6, seen.size());
        Set<Integer> ints = new HashSet<>();
        for (int n = 0; n < 10; n++) {
            ints.add(Random.Default.nextInt());
        }
        // Ten unbounded draws must not all be equal.
        assertTrue(ints.size() > 1);
    }
}

package g;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import f.e0.c;
import org.junit.Test;

/** g.a0 as a byte string, and f.e0.c's default instance. */
public class SegmentedByteStringTest {

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** "abcdefgh": 3 bytes from position 10 of one array, 5 from position 0 of another. */
    private static a0 abcdefgh() {
        byte[] first = ascii("0123456789abcXYZ");
        byte[] second = ascii("defghXYZ");
        return new a0(new byte[][] {first, second}, new int[] {3, 8, 10, 0});
    }

    @Test
    public void bytesHexBase64AndDigest() throws Exception {
        a0 s = abcdefgh();
        assertEquals(8, s.v());
        assertArrayEquals(ascii("abcdefgh"), s.l());
        assertEquals("6162636465666768", s.k());
        assertEquals("YWJjZGVmZ2g=", s.a());
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(ascii("abcdefgh"));
        assertArrayEquals(sha, s.d("SHA-256").l());
        assertEquals("[size=8 hex=6162636465666768]", s.toString());
    }

    @Test
    public void equalsAndHashCodeWithPlainByteString() {
        a0 s = abcdefgh();
        i plain = new i(ascii("abcdefgh"));
        assertTrue(s.equals(plain));
        assertTrue(plain.equals(s));
        assertEquals(plain.hashCode(), s.hashCode());
        assertFalse(s.equals(new i(ascii("abcdefgX"))));
        assertFalse(s.equals(new i(ascii("abcdefg"))));
    }

    @Test
    public void getByteAndRangeEquals() {
        a0 s = abcdefgh();
        assertEquals('a', s.m(0));
        assertEquals('c', s.m(2));
        assertEquals('d', s.m(3));
        assertEquals('h', s.m(7));
        try {
            s.m(8);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        // Across the segment boundary, against a byte string and an array.
        assertTrue(s.p(2, new i(ascii("xcdef")), 1, 4));
        assertTrue(s.q(1, ascii("bcdefgh"), 0, 7));
        assertFalse(s.p(2, new i(ascii("cdeX")), 0, 4));
        // Out of range answers false.
        assertFalse(s.q(6, ascii("ghi"), 0, 3));
        assertFalse(s.q(0, ascii("ab"), 1, 2));
        assertFalse(s.p(-1, new i(ascii("ab")), 0, 1));
    }

    @Test
    public void writesRangesIntoBuffer() {
        a0 s = abcdefgh();
        f buffer = new f();
        s.z(buffer, 2, 4);
        s.z(buffer, 0, 1);
        assertEquals(5L, buffer.Z());
        StringBuilder read = new StringBuilder();
        y segment = buffer.a;
        do {
            read.append(new String(segment.a, segment.b, segment.c - segment.b, StandardCharsets.US_ASCII));
            assertSame(segment, segment.f.g);
            segment = segment.f;
        } while (segment != buffer.a);
        assertEquals("cdefa", read.toString());
    }

    @Test
    public void defaultRandomGivesValuesInRange() {
        Set<Integer> seen = new HashSet<>();
        for (int n = 0; n < 300; n++) {
            int value = c.a.c(6);
            assertTrue(value >= 0 && value < 6);
            seen.add(value);
        }
        assertEquals(6, seen.size());
        Set<Integer> ints = new HashSet<>();
        for (int n = 0; n < 10; n++) {
            ints.add(c.a.b());
        }
        assertTrue(ints.size() > 1);
    }
}

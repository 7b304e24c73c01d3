package com.code.toolbox.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each type's characters, at the lengths the screen allows. */
public class PasswordGeneratorTest {

    @Test
    public void eachTypeDrawsFromItsCharactersAtTheAskedLength() {
        String[] only = {"[0-9]*", "[a-zA-Z]*", "[0-9a-zA-Z]*", "[\\x21-\\x7e]*"};
        String[] some = {"\\d", "[a-z]", "[A-Z]", "[^0-9a-zA-Z]"};
        for (int type = 0; type < 4; type++) {
            for (int length : new int[] {6, 30}) {
                assertEquals(length, PasswordGenerator.generate(type, length).length());
            }
            String p = PasswordGenerator.generate(type, 400);
            assertTrue(p, p.matches(only[type]));
            for (int s = 0; s < 4; s++) {
                boolean expected = s == 0 ? type != 1 : s < 3 ? type != 0 : type == 3;
                assertEquals(type + " " + some[s], expected, p.matches(".*" + some[s] + ".*"));
            }
        }
    }
}

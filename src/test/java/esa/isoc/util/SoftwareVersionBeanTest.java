/*
 * Checks how SoftwareVersionBean parses strings and integer parts, how it prints them, and its
 * ordering, equality, hashCode and atLeast. It also checks that it refuses a string with an empty
 * major part and a two-element int array.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoftwareVersionBeanTest {

    @Test
    public void parsesWithAnySeparatorAndKeepsTheComponentsGiven() {
        SoftwareVersionBean v = new SoftwareVersionBean("1.12.3");
        assertEquals(1, v.getMajor());
        assertEquals(12, v.getMinor());
        assertEquals(3, v.getPatch());
        assertEquals("1.12.3", v.toString());
        // Any of '.', '-' or '+' splits the parts, so both strings give the same version as the
        // three-int constructor.
        assertEquals(new SoftwareVersionBean(2, 4, 6), new SoftwareVersionBean("2-4-6"));
        assertEquals(new SoftwareVersionBean(2, 4, 6), new SoftwareVersionBean("2+4+6"));
        // toString writes back only as many parts as were given, whether they came from a string
        // or from ints.
        assertEquals("2.4", new SoftwareVersionBean("2.4").toString());
        assertEquals("7", new SoftwareVersionBean("7").toString());
        assertEquals("2.4", new SoftwareVersionBean(2, 4).toString());
        assertEquals("7", new SoftwareVersionBean(7).toString());
        // A one-part version equals its zero-padded three-part form, even though its toString
        // shows just "7".
        assertEquals(new SoftwareVersionBean(7, 0, 0), new SoftwareVersionBean("7"));
    }

    @Test
    public void orderingEqualityAndAtLeast() {
        SoftwareVersionBean v = new SoftwareVersionBean(1, 2, 3);
        assertTrue(v.compareTo(new SoftwareVersionBean(2, 0, 0)) < 0);
        assertTrue(v.compareTo(new SoftwareVersionBean(1, 1, 9)) > 0);
        assertTrue(v.compareTo(new SoftwareVersionBean(1, 2, 4)) < 0);
        assertEquals(v, new SoftwareVersionBean("1.2.3"));
        assertEquals(v.hashCode(), new SoftwareVersionBean("1.2.3").hashCode());
        assertFalse(v.equals(new SoftwareVersionBean(1, 2)));
        assertFalse(v.equals("1.2.3"));
        assertTrue(v.atLeast(new SoftwareVersionBean(1, 2, 3)));
        // Missing parts read as zero here, so 1.2 counts as 1.2.0, which 1.2.3 reaches, while 1.3
        // counts as 1.3.0, which it does not.
        assertTrue(v.atLeast(new SoftwareVersionBean(1, 2)));
        assertFalse(v.atLeast(new SoftwareVersionBean(1, 3)));
    }

    @Test
    public void nonNumericMajorIsRefused() {
        try {
            // The string starts with a separator, so the major part is empty and integer parsing
            // fails with NumberFormatException.
            new SoftwareVersionBean(".2.3");
            fail();
        } catch (NumberFormatException e) {
            // expected
        }
        try {
            // The int[] constructor refuses this two-element array with IllegalArgumentException,
            // although the two-int constructor accepts the same values.
            new SoftwareVersionBean(new int[] {1, 2});
            fail();
        } catch (IllegalArgumentException e) {
            // expected
        }
    }
}

/*
 * Tests that ClasspathProperties.getInstance returns one shared instance per file name loaded from
 * the classpath. A missing key gives null, or the default passed in. getPath ends with the file
 * name, and a file missing from the classpath makes getInstance throw.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClasspathPropertiesTest {

    @Test
    public void oneInstancePerFileFromTheClasspath() {
        ClasspathProperties p = ClasspathProperties.getInstance("classpath-test.properties");
        assertSame(p, ClasspathProperties.getInstance("classpath-test.properties"));
        assertEquals("hello", p.getProperty("greeting"));
        assertNull(p.getProperty("missing"));
        assertEquals("fallback", p.getProperty("missing", "fallback"));
        assertTrue(p.getPath().endsWith("/classpath-test.properties"));
    }

    @Test(expected = RuntimeException.class)
    public void missingFileIsRefused() {
        ClasspathProperties.getInstance("no-such.properties");
    }
}

/*
 * Tests CompositeException through a subclass that adds nothing: collecting causes given as
 * messages, exceptions or other composites, and joining their messages in toString. Also tests
 * that GMTDateFormat formats in UTC with its default and a given pattern.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class CompositeExceptionTest {
    static class ValidationException extends CompositeException {
    }

    @Test
    public void causesAreJoinedInToString() {
        // With no causes yet, containsCauses is false and toString is the empty string.
        ValidationException e = new ValidationException();
        assertFalse(e.containsCauses());
        assertEquals("", e.toString());
        IllegalStateException cause = new IllegalStateException("no map");
        e.addCause("bad ra");
        e.addCause("bad dec", new IllegalArgumentException("x"));
        e.addCause(cause);
        ValidationException other = new ValidationException();
        other.addCause("bad id");
        // A composite added as a cause contributes its own messages. toString puts each message on
        // its own line, a trailing newline included, and takes an exception's message when it is
        // given without text.
        e.addCause(other);
        assertTrue(e.containsCauses());
        assertEquals("bad ra\nbad dec\nno map\nbad id\n", e.toString());
        // The third entry wraps the exception that was added. An entry added from a message alone
        // has no cause.
        assertSame(cause, e.getCauses().get(2).getCause());
        assertNull(e.getCauses().get(0).getCause());
    }

    @Test
    public void gmtFormatOfAKnownInstant() {
        // The default pattern ends in "(UTC)" followed by a space. A given pattern also formats in
        // UTC, so the results do not depend on the machine's time zone. timeStamp formats the
        // current time with the default pattern.
        assertEquals("2004-02-29T23:59:59(UTC) ", new GMTDateFormat().format(new Date(1078099199000L)));
        assertEquals("1970-01-01", new GMTDateFormat("yyyy-MM-dd").format(new Date(0)));
        assertTrue(GMTDateFormat.timeStamp().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\(UTC\\) "));
    }
}

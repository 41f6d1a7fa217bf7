/*
 * Tests DbmsOutput against a stub connection from DbmsOutputServer that acts as the server's
 * dbms_output package. After enable, lines put by PL/SQL calls are read by getResult and joined
 * with newlines, and a read drains the buffer. While output is disabled it cannot be read, and
 * output longer than one fetch is still returned whole.
 */
package esa.isoc.util;

import static org.junit.Assert.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oraclestub.DbmsOutputServer;

import org.junit.Test;

public class DbmsOutputTest {
    private final Connection conn = new DbmsOutputServer().connect();

    /**
     * Puts a line the way server-side code would, through an anonymous block with one bound
     * parameter.
     */
    private void putLine(String line) throws SQLException {
        CallableStatement call = conn.prepareCall("begin dbms_output.put_line(:1); end;");
        call.setString(1, line);
        call.executeUpdate();
        call.close();
    }

    @Test
    public void linesPutByTheServerAreRead() throws SQLException {
        DbmsOutput output = new DbmsOutput(conn);
        output.enable();
        putLine("first line");
        putLine("second line");
        assertEquals("first line\nsecond line", output.getResult());
        // The first read drained the buffer, so a second read returns the empty string.
        assertEquals("", output.getResult());
    }

    @Test
    public void disabledOutputCannotBeRead() throws SQLException {
        DbmsOutput output = new DbmsOutput(conn);
        output.enable(2000);
        // This line is buffered while output is enabled and is lost once output is disabled.
        putLine("dropped");
        output.disable();
        try {
            // getResult must throw IllegalStateException while output is disabled.
            output.getResult();
            fail();
        } catch (IllegalStateException e) {
            // expected
        }
        putLine("not buffered");
        output.enable(2000);
        // After enabling again, neither the discarded line nor the one put while disabled is
        // returned.
        assertEquals("", output.getResult());
    }

    @Test
    public void outputLongerThanOneChunkIsReadInFull() throws SQLException {
        DbmsOutput output = new DbmsOutput(conn);
        output.enable();
        StringBuilder expected = new StringBuilder();
        // 400 lines of about 203 characters each, roughly 81000 in all, so getResult has to fetch
        // more than once. The expected text joins the lines with "\n" and has no newline after the
        // last.
        for (int i = 0; i < 400; i++) {
            String line = i + " " + Formatter.padRight("", 200, 'x');
            putLine(line);
            expected.append(i == 0 ? "" : "\n").append(line);
        }
        assertEquals(expected.toString(), output.getResult());
    }
}

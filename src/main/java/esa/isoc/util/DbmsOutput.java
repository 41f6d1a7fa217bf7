package esa.isoc.util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Enables support for the Oracle DBMS_OUTPUT package in the JDBC driver. Oracle supplies
 * this package to allow SP's to send messages to clients; for the JDBC driver it simply
 * routes any output from a SP to the DBMS_OUTPUT package and then the output may be
 * retrieved.
 * <p>
 * A typical sequence is:
 * <ul>
 * <li>new DbmsOutput( conn )
 * <li>enable(...)
 * <li>execute oracle SP or SQL
 * <li>getResult()
 * <li>disable()
 * </ul>
 * <br>
 * <p>
 * <b>Please note</b> that disable() is automatically performed during finalize().
 * </p>
 */
public class DbmsOutput {
	// Maximum buffer size
	private static int ORACLE9_MAX_BUFFER_SIZE = 1000000;

	private Connection conn;

	/** Indicates whether DbmsOutput is enabled */
	private boolean enabled = false;

	/** Size of buffer (if enabled) */
	private long lastSize;

	private static Log log = LogFactory.getLog(DbmsOutput.class.getName());

	public DbmsOutput(Connection aConn) throws SQLException {
		conn = aConn;
	}

	/**
	 * Enables support for the DBMS_OUTPUT package with the given buffer size. Does
	 * nothing if already enabled with the same size.
	 * 
	 * @throws SQLException
	 *             for errors
	 */
	public void enable(long size) throws SQLException {
		// A repeated call with the same size makes no database round trip.
		if (enabled && size == lastSize)
			return;

		CallableStatement enableStatement = conn
				.prepareCall("begin dbms_output.enable(:1); end;");

		try {
			enableStatement.setLong(1, size);
			enableStatement.executeUpdate();
		} finally {
			enableStatement.close();
		}

		enabled = true;
		lastSize = size;

		// simple logging solution
		log.info("Support for DBMS_OUTPUT package enabled (max size=" + size + ")");
	}

	/**
	 * Enables support for the DBMS_OUTPUT package for the maximum buffer size (1000 000
	 * bytes).
	 * 
	 * @throws SQLException
	 *             for errors
	 */
	public void enable() throws SQLException {
		enable(ORACLE9_MAX_BUFFER_SIZE);
	}

	public void disable() throws SQLException {
		CallableStatement disableStatement = conn
				.prepareCall("begin dbms_output.disable; end;");
		try {
			disableStatement.executeUpdate();
		} finally {
			disableStatement.close();
		}

		enabled = false;

		// simple logging solution
		log.info("Support for DBMS_OUTPUT package disabled");
	}

	/**
	 * @return The buffered output, in its entirety.
	 * @throws SQLException
	 *             for errors
	 */
	public String getResult() throws SQLException {
		if (!enabled)
			throw new IllegalStateException("Must enable before trying to get results");

		// Each execution concatenates lines until the buffer would pass :maxbytes or the buffer is
		// drained, and reports the drained state through :done.
		CallableStatement showOutputStatement = conn.prepareCall(
				"declare "//
						+ "    l_line varchar2(255); "//
						+ "    l_done number; "//
						+ "    l_buffer long; "//
						+ "begin "//
						+ "  loop "//
						+ "    exit when length(l_buffer)+255 > :maxbytes OR l_done = 1; "//
						+ "    dbms_output.get_line( l_line, l_done ); "//
						+ "    l_buffer := l_buffer || l_line || chr(10); " + "  end loop; " + " :done := l_done; "
						+ " :buffer := l_buffer; " + "end;");
		StringBuffer result = new StringBuffer(1024);
		try {
			showOutputStatement.registerOutParameter(2, Types.INTEGER);
			showOutputStatement.registerOutParameter(3, Types.VARCHAR);
			// Repeats in chunks until the procedure reports done = 1, so output longer than one
			// chunk is still read in full.
			do {
				// Caps each chunk at 32000 bytes, within the varchar2 limit of a PL/SQL out
				// parameter.
				showOutputStatement.setInt(1, 32000); // max => Limit of ~32000
				showOutputStatement.executeUpdate();
				// Each chunk ends with a newline, so the last line of one chunk and the first line
				// of the next stay apart.
				result.append(showOutputStatement.getString(3));
			} while (showOutputStatement.getInt(2) != 1);
		} finally {
			try {
				showOutputStatement.close();
			} catch (SQLException th) {
				// ignore
			}
		}
		return result.toString().trim();
	}

	/**
	 * Depends on garbage collection running the finalizer; it needs an open connection and issues
	 * a disable even if enable was never called.
	 */
	@Override
	protected void finalize() throws SQLException {
		disable();
	}
}

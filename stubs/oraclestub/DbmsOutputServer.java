/*
 * Stand-in for an Oracle server, which cannot be had here: it covers only the DBMS_OUTPUT package
 * as esa.isoc.util.DbmsOutput uses it, on an in-memory buffer. connect() hands out a
 * java.sql.Connection whose prepareCall knows four blocks: dbms_output.enable(:1),
 * dbms_output.disable, dbms_output.put_line(:1) and DbmsOutput's get_line loop. Its statements
 * take setInt/setLong/setString, registerOutParameter, executeUpdate, getInt, getString and close;
 * other SQL raises SQLException and other calls UnsupportedOperationException.
 */
package oraclestub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DbmsOutputServer {
    private static final String ENABLE = "begin dbms_output.enable(:1); end;";
    private static final String DISABLE = "begin dbms_output.disable; end;";
    private static final String PUT_LINE = "begin dbms_output.put_line(:1); end;";
    private static final String GET_LINES = "declare l_line varchar2(255); l_done number; l_buffer long; begin loop "
            + "exit when length(l_buffer)+255 > :maxbytes OR l_done = 1; dbms_output.get_line( l_line, l_done ); "
            + "l_buffer := l_buffer || l_line || chr(10); end loop; :done := l_done; :buffer := l_buffer; end;";

    /**
     * One buffer and one enabled flag serve every connection this server hands out, whereas Oracle
     * keeps the DBMS_OUTPUT buffer per session.
     */
    private final LinkedList<String> lines = new LinkedList<String>();
    private boolean enabled;

    public Connection connect() {
        return proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                // Every Connection method except one-argument prepareCall throws here, including
                // close and commit, which a real Oracle connection supports.
                if (!m.getName().equals("prepareCall") || args.length != 1) {
                    throw new UnsupportedOperationException(m.getName());
                }
                String sql = ((String) args[0]).trim().replaceAll("\\s+", " ");
                // Only these four blocks are accepted, compared after whitespace is collapsed. Any
                // other SQL is refused, even SQL that Oracle would run.
                if (!sql.equals(ENABLE) && !sql.equals(DISABLE) && !sql.equals(PUT_LINE) && !sql.equals(GET_LINES)) {
                    throw new SQLException("ORA-06550: block not known to the stand-in: " + sql);
                }
                return proxy(CallableStatement.class, new Call(sql));
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private class Call implements InvocationHandler {
        private final String sql;
        private final Map<Integer, Object> in = new HashMap<Integer, Object>();
        private final Map<Integer, Object> out = new HashMap<Integer, Object>();

        Call(String sql) {
            this.sql = sql;
        }

        public Object invoke(Object p, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("setInt") || name.equals("setLong") || name.equals("setString")) {
                in.put((Integer) args[0], args[1]);
                return null;
            }
            if (name.equals("registerOutParameter")) {
                out.put((Integer) args[0], null);
                return null;
            }
            if (name.equals("executeUpdate")) {
                execute();
                return 0;
            }
            if (name.equals("getInt") || name.equals("getString")) {
                if (!out.containsKey(args[0])) {
                    throw new SQLException("ORA-17041: missing OUT parameter at index " + args[0]);
                }
                Object value = out.get(args[0]);
                return name.equals("getInt") && value == null ? Integer.valueOf(0) : value;
            }
            if (name.equals("close")) {
                return null;
            }
            throw new UnsupportedOperationException(name);
        }

        private Object bind(int index) throws SQLException {
            if (!in.containsKey(index)) {
                throw new SQLException("ORA-01008: not all variables bound");
            }
            return in.get(index);
        }

        private void execute() throws SQLException {
            synchronized (DbmsOutputServer.this) {
                if (sql.equals(ENABLE)) {
                    // The size bound to enable is only checked for presence and never limits the
                    // buffer, whereas Oracle raises a buffer overflow error once that size is
                    // exceeded.
                    bind(1);
                    enabled = true;
                } else if (sql.equals(DISABLE)) {
                    enabled = false;
                    lines.clear();
                } else if (sql.equals(PUT_LINE)) {
                    Object line = bind(1);
                    if (enabled) {
                        lines.add(line == null ? null : line.toString());
                    }
                } else {
                    getLines(((Number) bind(1)).longValue());
                }
            }
        }

        /** Runs the get_line loop; a null buffer or done takes no part in the exit test, as in PL/SQL. */
        private void getLines(long maxbytes) {
            StringBuilder buffer = null;
            Integer done = null;
            while (!((buffer != null && buffer.length() + 255 > maxbytes) || (done != null && done == 1))) {
                String line = null;
                done = lines.isEmpty() ? 1 : 0;
                if (done == 0) {
                    line = lines.removeFirst();
                }
                if (buffer == null) {
                    buffer = new StringBuilder();
                }
                buffer.append(line == null ? "" : line).append('\n');
            }
            out.put(2, done);
            out.put(3, buffer.toString());
        }
    }
}

/*
 * Checks that NamingThreadFactory names pool threads after the given pool name with a count
 * starting at 1. It also checks that a name set by a wrapped factory, like the lambda here, is
 * kept, and that daemonizingFactory makes daemon threads.
 */
package esa.isoc.util.concurrent;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

public class NamingThreadFactoryTest {
    /**
     * Only passed to newThread; these tests never start the threads it creates, except the one the
     * executor starts itself.
     */
    private static final Runnable NOTHING = new Runnable() {
        public void run() {
        }
    };

    @Test
    public void poolThreadsCarryThePoolName() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor(new NamingThreadFactory("monitor"));
        String name = pool.submit(new Callable<String>() {
            public String call() {
                return Thread.currentThread().getName();
            }
        }).get();
        // The name was captured inside the task on the pool's own thread, so shutting down after
        // get() does not affect it.
        pool.shutdown();
        assertEquals("monitor-thread-1", name);
        assertEquals("other-name", new NamingThreadFactory("monitor", NamingThreadFactory.daemonizingFactory(r -> new Thread(r, "other-name"))).newThread(NOTHING).getName());
    }

    @Test
    public void daemonizingFactoryMakesDaemons() {
        Thread t = NamingThreadFactory.daemonizingFactory().newThread(NOTHING);
        assertTrue(t.isDaemon());
        // Without a wrapped factory, the daemon thread gets the default pool-N-thread-1 style
        // name. Wrapping it in NamingThreadFactory replaces that name with the pool name.
        assertTrue(t.getName().matches("pool-\\d+-thread-1"));
        assertTrue(new NamingThreadFactory("daemons", NamingThreadFactory.daemonizingFactory()).newThread(NOTHING).getName().startsWith("daemons-thread-"));
    }
}

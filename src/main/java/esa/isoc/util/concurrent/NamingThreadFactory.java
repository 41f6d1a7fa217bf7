package esa.isoc.util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} that renames threads after the pool they
 * belong to. This may be useful for multi-threaded applications where
 * several threads belong to, for instance, the monitoring thread pool.
 */
public class NamingThreadFactory implements ThreadFactory {

    ThreadFactory delegate;
    String pattern;
    String replacement;

    /**
     * This default use case gives threads a new name like
     * "[poolName]-thread-1", "[poolName]-thread-2" etc.
     */
    public NamingThreadFactory(String poolName) {
        // The default factory names threads "pool-N-thread-M", which the pattern below rewrites to
        // "poolName-thread-M".
        this(poolName, Executors.defaultThreadFactory());
    }

    /**
     * This use case replaces the "pool-N-" prefix of the names given by
     * the delegate factory with "[poolName]-".
     */
    public NamingThreadFactory(String poolName, ThreadFactory factory) {
        // The pattern is anchored, so only a leading "pool-N-" is replaced; a name from the
        // delegate without that prefix is kept unchanged.
        this("^pool-\\d+-", poolName + "-", factory);
    }

    /**
     * Use this for a specific replacement rule.
     */
    protected NamingThreadFactory(String pattern, String replacement, ThreadFactory factory) {
        this.pattern = pattern;
        this.replacement = replacement;
        delegate = factory;
    }

    final public Thread newThread(Runnable r) {
        Thread t = delegate.newThread(r);
        // The delegate's name is the input to rename, so a delegate that sets no recognisable name
        // leaves the thread name as it was.
        t.setName(rename(t.getName()));
        return t;
    }

    /**
     * The pattern is a regular expression and the replacement follows replaceAll rules, so a "$"
     * or "\" in the replacement is read as a group reference or escape.
     */
    protected String rename(String oldName) {
        return oldName.replaceAll(pattern, replacement);
    }

    public static ThreadFactory daemonizingFactory()
    {
        return daemonizingFactory(Executors.defaultThreadFactory());
    }

    /**
     * The wrapper only adds the daemon flag; naming, priority and thread group come from f.
     */
    public static ThreadFactory daemonizingFactory(ThreadFactory f)
    {
        return new ThreadFactory() {
            ThreadFactory factory = f;

            public Thread newThread(Runnable r) {
                Thread t = factory.newThread(r);
                t.setDaemon(true);
                return t;
            }
        };
    }
}

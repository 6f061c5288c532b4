/*
 * Lets callers choose how executor services are built from a thread factory and a pool size.
 */
package app.measurement.ipc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService newExecutor(ThreadFactory factory, int poolSize);
}

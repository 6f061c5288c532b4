/*
 * Supplies an executor with a single thread and an unbounded queue, so submitted tasks run one at
 * a time in submission order.
 */
package app.measurement.ipc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleThreadExecutorFactory implements ExecutorFactory {
    SingleThreadExecutorFactory() {
    }

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int poolSize) {
        return createExecutor(1, threadFactory, 1);
    }

    public static final ExecutorService createExecutor(int i, ThreadFactory threadFactory, int i2) {
        // A single worker thread that is released after a minute of idleness.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back to change the
        // pool size or the timeout.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}

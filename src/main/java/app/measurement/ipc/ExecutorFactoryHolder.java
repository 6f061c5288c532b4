/*
 * Holds the shared executor factory, which starts as a single-thread default. The field is
 * volatile, so a read on any thread sees the latest value written.
 */
package app.measurement.ipc;

public abstract class ExecutorFactoryHolder {
    private static final ExecutorFactory defaultFactory = new SingleThreadExecutorFactory();
    private static volatile ExecutorFactory factory = ExecutorFactoryHolder.defaultFactory;

    public static ExecutorFactory getFactory() {
        return factory;
    }
}

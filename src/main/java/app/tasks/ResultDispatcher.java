/*
 * Forwards every result, whatever its state, by posting a ResultNotifier built from this
 * dispatcher and the result to the executor. The lock guards listener and is shared with the
 * notifier through the static accessors.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ResultDispatcher
  implements ResultListener
{
  private final Executor executor;
  private final Object lock = new Object();
  private ResultHandler listener;
  
  public ResultDispatcher(Executor executor, ResultHandler listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  // Accessors used by ResultNotifier.
  static ResultHandler getListener(ResultDispatcher dispatcher)
  {
    return dispatcher.listener;
  }
  
  static Object getLock(ResultDispatcher dispatcher)
  {
    return dispatcher.lock;
  }
  
  @Override
  public final void onResult(Result result)
  {
    // Only the null check is held under the lock; the post happens after the lock is released.
    synchronized (this.lock)
    {
      if (this.listener == null) {
        return;
      }
    }
    this.executor.execute(new ResultNotifier(this, result));
  }
}

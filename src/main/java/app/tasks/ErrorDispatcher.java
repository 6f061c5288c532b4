/*
 * Forwards only failed results to an ErrorHandler. Results that are still pending or that
 * succeeded are dropped, and for each remaining one an ErrorNotifier is posted to the executor.
 * The listener is checked under the lock here and again by the notifier when it runs.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ErrorDispatcher
  implements ResultListener
{
  private final Executor executor;
  /**
   * Guarded by lock and read through getListener by ErrorNotifier.
   */
  private ErrorHandler listener;
  private final Object lock = new Object();
  
  public ErrorDispatcher(Executor executor, ErrorHandler listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  // Accessors used by ErrorNotifier.
  static ErrorHandler getListener(ErrorDispatcher dispatcher)
  {
    return dispatcher.listener;
  }
  
  static Object getLock(ErrorDispatcher dispatcher)
  {
    return dispatcher.lock;
  }
  
  @Override
  public final void onResult(Result result)
  {
    // Failure means finished and not successful; delivery happens later on the executor, not on
    // the caller's thread.
    if ((!result.isPending()) && (!result.isSuccess())) {
      synchronized (this.lock)
      {
        if (this.listener == null) {
          return;
        }
      }
      this.executor.execute(new ErrorNotifier(this, result));
      return;
    }
  }
}

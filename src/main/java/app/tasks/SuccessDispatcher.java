/*
 * Reacts only to successful results: when one arrives and a SuccessHandler is set, it posts a
 * SuccessNotifier to the executor. The notifier receives just this dispatcher, so only the
 * dispatcher's listener and lock reach it, not the result.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class SuccessDispatcher
  implements ResultListener
{
  private final Executor executor;
  private final Object lock = new Object();
  private SuccessHandler listener;
  
  public SuccessDispatcher(Executor executor, SuccessHandler listener)
  {
    this.executor = executor;
    this.listener = listener;
  }
  
  // Accessors used by SuccessNotifier.
  static SuccessHandler getListener(SuccessDispatcher dispatcher)
  {
    return dispatcher.listener;
  }
  
  static Object getLock(SuccessDispatcher dispatcher)
  {
    return dispatcher.lock;
  }
  
  @Override
  public final void onResult(Result result)
  {
    // Pending and failed results are ignored.
    if (result.isSuccess()) {
      synchronized (this.lock)
      {
        if (this.listener == null) {
          return;
        }
      }
      this.executor.execute(new SuccessNotifier(this));
      return;
    }
  }
}

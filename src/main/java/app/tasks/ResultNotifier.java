/*
 * Runnable that hands its stored result to its dispatcher's listener when run, and does nothing if
 * no listener is set.
 */
package app.tasks;

final class ResultNotifier
  implements Runnable
{
  final ResultDispatcher owner;
  final Result result;
  
  ResultNotifier(ResultDispatcher dispatcher, Result result)
  {
    this.owner = dispatcher;
    this.result = result;
  }
  
  @Override
  public final void run()
  {
    // The null check and the handle call both run while the dispatcher's lock is held.
    synchronized (ResultDispatcher.getLock(this.owner))
    {
      if (ResultDispatcher.getListener(this.owner) != null) {
        ResultDispatcher.getListener(this.owner).handle(this.result);
      }
      return;
    }
  }
}

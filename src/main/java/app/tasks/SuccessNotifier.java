/*
 * Runnable that, when run, calls onSuccess on its dispatcher's listener while holding the
 * dispatcher's lock, and does nothing if no listener is set.
 */
package app.tasks;

final class SuccessNotifier
  implements Runnable
{
  final SuccessDispatcher owner;
  
  SuccessNotifier(SuccessDispatcher dispatcher)
  {
    this.owner = dispatcher;
  }
  
  @Override
  public final void run()
  {
    synchronized (SuccessDispatcher.getLock(this.owner))
    {
      if (SuccessDispatcher.getListener(this.owner) != null) {
        SuccessDispatcher.getListener(this.owner).onSuccess();
      }
      return;
    }
  }
}

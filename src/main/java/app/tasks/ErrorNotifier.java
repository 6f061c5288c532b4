/*
 * Runs on the dispatcher's executor and calls the handler's onFailure with the result's error,
 * holding the dispatcher's lock so the listener check and the call happen together.
 */
package app.tasks;

import java.util.Objects;

final class ErrorNotifier
  implements Runnable
{
  final ErrorDispatcher owner;
  final Result result;
  
  ErrorNotifier(ErrorDispatcher dispatcher, Result result)
  {
    this.owner = dispatcher;
    this.result = result;
  }
  
  @Override
  public final void run()
  {
    synchronized (ErrorDispatcher.getLock(this.owner))
    {
      if (ErrorDispatcher.getListener(this.owner) != null) {
        // requireNonNull throws NullPointerException with the message "null reference" when the
        // result carries no error.
        ErrorDispatcher.getListener(this.owner).onFailure(Objects.requireNonNull(this.result.getError(), "null reference"));
      }
      return;
    }
  }
}

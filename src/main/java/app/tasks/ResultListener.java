/*
 * Listener notified with a Result when one is available.
 */
package app.tasks;

public interface ResultListener
{
  void onResult(Result result);
}

/*
 * Callback run, with no arguments, when an operation succeeds.
 */
package app.tasks;

public interface SuccessHandler
{
  void onSuccess();
}

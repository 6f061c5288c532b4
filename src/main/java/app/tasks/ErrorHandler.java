/*
 * Callback given the exception when an operation fails.
 */
package app.tasks;

public interface ErrorHandler
{
  void onFailure(Exception exception);
}

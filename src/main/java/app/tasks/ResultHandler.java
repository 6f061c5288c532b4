/*
 * Callback that receives a Result to act on.
 */
package app.tasks;

public interface ResultHandler
{
  void handle(Result result);
}

/*
 * State of an operation: pending, succeeded, or failed with an exception.
 */
package app.tasks;

public interface Result
{
  boolean isPending();
  
  boolean isSuccess();
  
  Exception getError();
}

package app.tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class DispatchersTest
{
  private static Result result(final boolean pending, final boolean success, final Exception error)
  {
    return new Result()
    {
      @Override public boolean isPending() { return pending; }
      @Override public boolean isSuccess() { return success; }
      @Override public Exception getError() { return error; }
    };
  }
  
  @Test
  public void eachDispatcherDeliversOnlyInItsOwnCase()
  {
    final List<String> delivered = new ArrayList<>();
    // A direct executor runs each delivery on the calling thread, so `delivered` is complete as
    // soon as onResult returns and no waiting is needed.
    Executor direct = Runnable::run;
    ResultListener[] dispatchers = {
      new SuccessDispatcher(direct, () -> delivered.add("success")),
      new ErrorDispatcher(direct, e -> delivered.add("failure " + e.getMessage())),
      new ResultDispatcher(direct, r -> delivered.add("result"))
    };
    // Cases in order: pending, success, failure; row i of `expected` is what all three dispatchers
    // together deliver for results[i].
    Result[] results = { result(true, false, null), result(false, true, null), result(false, false, new Exception("boom")) };
    List<List<String>> expected = Arrays.asList(
      Arrays.asList("result"),
      Arrays.asList("success", "result"),
      Arrays.asList("failure boom", "result"));
    for (int i = 0; i < results.length; i++)
    {
      delivered.clear();
      for (ResultListener dispatcher : dispatchers) {
        dispatcher.onResult(results[i]);
      }
      assertEquals(expected.get(i), delivered);
    }
  }
}

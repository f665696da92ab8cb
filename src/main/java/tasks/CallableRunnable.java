/*
 * Runs a Callable and settles the completion source with the outcome. A return value becomes the
 * result, a CancellationException cancels, and any other exception becomes the error.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class CallableRunnable implements Runnable {
  public final Callable callable;

  public final TaskCompletionSource completionSource;

  public CallableRunnable(final TaskCompletionSource completionSource, final Callable callable) {
    this.completionSource = completionSource;
    this.callable = callable;
  }

  @Override
  public void run() {
    try {
      completionSource.trySetResult(callable.call());
    } catch (CancellationException e) {
      completionSource.trySetCancelled();
    } catch (Exception e) {
      completionSource.trySetException(e);
    }
  }
}

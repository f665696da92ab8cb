/*
 * Calls a continuation with its antecedent task and settles the continuation's completion source
 * with the outcome. A return value becomes the result, a CancellationException cancels, and any
 * other exception becomes the error. Task.continueWith runs it on the executor when the antecedent
 * has already finished.
 */
package tasks;

import java.util.concurrent.CancellationException;

public final class TaskContinuationRunnable implements Runnable {
  public final Continuation continuation;

  public final TaskCompletionSource completionSource;

  public final Task task;

  public TaskContinuationRunnable(final TaskCompletionSource completionSource,
      final Continuation continuation, final Task task) {
    this.completionSource = completionSource;
    this.continuation = continuation;
    this.task = task;
  }

  @Override
  public void run() {
    try {
      completionSource.trySetResult(continuation.then(task));
    } catch (CancellationException e) {
      completionSource.trySetCancelled();
    } catch (Exception e) {
      completionSource.trySetException(e);
    }
  }
}

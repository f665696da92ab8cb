/*
 * Adapts a user continuation into a Void continuation that a pending task can keep and call on
 * completion. The real work is handed to the executor wrapped in a TaskContinuationRunnable, which
 * gets the source, the continuation and the completed task.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * A continuation queued on a pending task: when the task completes, it runs the continuation on
 * its executor and copies the outcome to the source; a rejecting executor fails the source.
 */
public final class ContinuationEntry<TResult, TContinuationResult>
    implements Continuation<TResult, Void> {
  public final Task<TResult> task;

  public final TaskCompletionSource<TContinuationResult> completionSource;

  public final Continuation<TResult, TContinuationResult> continuation;

  public final Executor executor;

  public ContinuationEntry(final Task<TResult> task,
      final TaskCompletionSource<TContinuationResult> completionSource,
      final Continuation<TResult, TContinuationResult> continuation, final Executor executor) {
    this.task = task;
    this.completionSource = completionSource;
    this.continuation = continuation;
    this.executor = executor;
  }

  @Override
  public Void then(final Task<TResult> completedTask) {
    try {
      // An executor that refuses the command throws here, before the continuation runs; the source
      // then fails with that exception wrapped, so waiters on its task still wake. With
      // ExecutorConfig.executor the continuation runs inline on the completing thread.
      executor.execute(new TaskContinuationRunnable(completionSource, continuation, completedTask));
    } catch (Exception e) {
      completionSource.trySetException(new WrappedException(e));
    }
    return null;
  }
}

/*
 * Completion here and in Task goes through the task's lock, so only the first of concurrent trySet
 * calls takes effect.
 */
package tasks;

/**
 * The producer side of a {@link Task}: whoever holds the source completes its task once; later
 * trySet calls return false and change nothing.
 */
public class TaskCompletionSource<TResult> {
  public final Task<TResult> task = new Task<>();

  public boolean trySetResult(final TResult result) {
    return task.trySetResult(result);
  }

  public boolean trySetCancelled() {
    return task.trySetCancelled();
  }

  public boolean trySetException(final Exception exception) {
    synchronized (task.lock) {
      if (task.completed) {
        return false;
      }
      task.completed = true;
      task.error = exception;
      task.errorObserved = false;
      // completed is set before notifyAll, so threads looping on it under the lock exit;
      // continuations then run while the lock is still held.
      task.lock.notifyAll();
      task.runContinuations();
      return true;
    }
  }
}
